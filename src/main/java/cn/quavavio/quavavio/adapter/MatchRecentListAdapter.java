/*
 * Shows recent games in a RecyclerView built on LoadMoreAdapter, where every row uses one layout
 * and view type 0. Binding hands the item and its position to a ViewHolder. The holder fills the
 * texts and image, and the adapter's type decides whether distance and head counts appear and
 * which detail screen a row tap opens. A divider stub is inflated when each holder is built. A
 * status-bar stub is inflated only on the first setShowStatusBar call, and its button opens the
 * payment screen for the row's order.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MatchRecentListBean;
import cn.quavavio.quavavio.support.ui.MyViewHolder;
import cn.quavavio.quavavio.ui.GameDetailActivity;
import cn.quavavio.quavavio.ui.MatchDetailActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.StringCheckUtil;

import java.util.ArrayList;

public class MatchRecentListAdapter extends LoadMoreAdapter<MatchRecentListBean.ItemsEntity> {
  /**
   * Copied into every holder this adapter creates; the value 24 switches rows to the distance,
   * head-count and game-detail behaviour.
   */
  private int mType;
  /**
   * Static, so all instances of this adapter share one value; each bind overwrites it, so it holds
   * the last position bound, not the clicked one.
   */
  private static int mPosition;

  public MatchRecentListAdapter(ArrayList<MatchRecentListBean.ItemsEntity> items, int type) {
    super(items);
    mType = type;
  }

  @Override public void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewHolder h = (ViewHolder) holder;
    h.setItem(mItems.get(position));
    // The holder keeps the adapter position so that its click handlers can pass it to the detail
    // and payment screens.
    h.setPosition(position);
    mPosition = position;
  }

  @Override public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
    // The match type is always empty here, so the payment intent built by these holders receives
    // an empty match type.
    return ViewHolder.newInstance(parent, mType, "");
  }

  @Override public int myGetItemViewType(int position) {
    return 0;
  }

  /**
   * Holds one recent-game row; its views are filled by ButterKnife in the constructor.
   */
  static class ViewHolder extends MyViewHolder<MatchRecentListBean.ItemsEntity>
      implements View.OnClickListener {
    @Bind(R.id.item_list_recent_game_title) TextView title;
    @Bind(R.id.item_list_recent_game_time) TextView time;
    @Bind(R.id.item_list_recent_game_court_name) TextView location;
    @Bind(R.id.item_list_recent_game_max_people) TextView maxPeople;
    @Bind(R.id.item_list_recent_game_apply_people) TextView applyPeople;
    @Bind(R.id.item_list_recent_game_distance) TextView distance;
    @Bind(R.id.item_list_recent_game_image) ImageView image;
    @Bind(R.id.item_list_recent_game_mygame_divider) ViewStub mDivider;
    @Bind(R.id.item_list_recent_game_mygame_viewstub) ViewStub mStatusBar;
    /**
     * ViewStub.inflate removes the stub from its parent, so a second call would throw; these flags
     * keep each stub to one inflate per holder.
     */
    private boolean mStatusBarHasInflated;
    private boolean mDividerHasInflate;
    private TextView mStatusText;
    private TextView mStatusButton;
    private int mType;
    private String mMatchType;
    private MatchRecentListBean.ItemsEntity mItem;
    private int mPosition;

    public static ViewHolder newInstance(ViewGroup parent, int type, String matchType) {
      View itemView = SomeUtils.inflate(R.layout.item_list_recent_game, parent);

      return new ViewHolder(itemView, type, matchType);
    }

    ViewHolder(View itemView, int type, String matchType) {
      super(itemView);
      mType = type;
      mMatchType = matchType;
      // Binding must come before setShowDividerView, because mDivider is null until ButterKnife
      // assigns it.
      ButterKnife.bind(this, itemView);
      setShowDividerView();
    }

    /**
     * A null item changes nothing, so a recycled holder keeps the texts and mItem of the row it
     * showed before.
     */
    @Override public void setItem(MatchRecentListBean.ItemsEntity item) {
      if (item != null) {
        mItem = item;
        title.setText(item.getTitle());
        // The stamp is in seconds. The long literal makes the product long, so 1,500,000,000 s
        // becomes 1,500,000,000,000 ms without int overflow.
        time.setText(DateStringUtils.getDate(item.getStart_unixstamp() * 1000L));
        location.setText(item.getLocation_name());
        GlideUtils.loadImage(item.getIcon(), image);
        // For type 24 the row reads, for example, "3.2km" and "5" + "/10人"; for any other type
        // these three texts are emptied.
        distance.setText(
            24 == mType ? (item.getDistance() + "km") : "");
        applyPeople.setText(
            24 == mType ? ("" + item.getWillnum()) : "");
        maxPeople.setText(
            24 == mType ? ("/" + item.getMax_people() + "人") : "");
      }
    }

    public void setPosition(int position) {
      mPosition = position;
    }

    /**
     * mItem is read without a check, so setItem must have received a non-null item first. The
     * status text and button are looked up once and cached with the stub.
     */
    public void setShowStatusBar() {
      if (!mStatusBarHasInflated) {
        View view = mStatusBar.inflate();
        mStatusText = (TextView) view.findViewById(R.id.item_match_recent_status_bar_text);
        mStatusButton = (TextView) view.findViewById(R.id.item_match_recent_status_bar_button);

        mStatusButton.setOnClickListener(this);
        mStatusBarHasInflated = true;
      }

      // With no status, both status views are hidden. Codes outside the listed cases keep whatever
      // text the status view already had.
      if (mItem.get_status() == null) {
        mStatusText.setVisibility(View.GONE);
        mStatusButton.setVisibility(View.GONE);
      } else {
        switch (mItem.get_status().getCode()) {
          case 201:
            mStatusText.setText("未支付");
            break;
          case 202:
            mStatusText.setText("已付款");
            break;
          case 205:
            mStatusText.setText("已完成");
            break;
          case 206:
            mStatusText.setText("已失效");
            break;
          case 207:
            mStatusText.setText("已解散");
            break;
          case 208:
            mStatusText.setText("已删除");
            break;
          case 209:
            mStatusText.setText("已退款");
            break;
        }

        // only unpaid orders show the pay button
        mStatusButton.setVisibility(
            (201 == mItem.get_status().getCode()) ? View.VISIBLE : View.GONE);
      }
    }

    /**
     * Called once from the constructor; the flag keeps a second call from inflating the stub
     * again.
     */
    private void setShowDividerView() {
      if (!mDividerHasInflate) {
        mDivider.inflate();
        mDividerHasInflate = true;
      }
    }

    /**
     * Type 24 opens the game detail screen. With an order it passes "tml" and the order id;
     * without one it passes "tnl" and the game id. The id slot not supplied is set to -1. Any
     * other type opens the match detail screen for the item id.
     */
    @OnClick(R.id.item_list_recent_game) public void click(View view) {
      if (mType == 24) {
        if (mItem.getOrder() != null) {
          view.getContext()
              .startActivity(GameDetailActivity.getStartIntent("tml",
                  -1,
                  mItem.getOrder().getId(),
                  mPosition, -1, null));
        } else {
          view.getContext()
              .startActivity(GameDetailActivity.getStartIntent("tnl",
                  mItem.getId(),
                  -1,
                  mPosition, -1, null));
        }
      } else {
        view.getContext().startActivity(MatchDetailActivity.getFinishIntent(mItem.getId()));
      }
    }

    /**
     * Registered only on the status button, which is visible only for code 201. The order number
     * is read without a null check, and when StringCheckUtil reports the icon empty an empty
     * string is passed instead.
     */
    @Override public void onClick(View v) {
      v.getContext()
          .startActivity(
              PayActivity.getStartIntent(mItem.getOrder().getOrder_no(), mMatchType, mPosition,
                  "tm", "" + mItem.getDocument_id(),
                  StringCheckUtil.isEmpty(mItem.getIcon()) ? "" : mItem.getIcon()));
    }
  }
}
