/*
 * Feeds a RecyclerView listing match entries for one user, choosing per row between an optional
 * statistics header, a borrowed recent-match row and a battle-detail row. LoadMoreAdapter calls
 * myGetItemViewType, then myOnCreateViewHolder with that type, then myOnBindViewHolder, which
 * casts by the same type, so the three methods must agree. The header fetches league totals over
 * the network in its constructor, while detail rows show a title, medal or round, and up to six
 * battles.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MatchRecentListBean;
import cn.quavavio.quavavio.bean.MatchUserDetailBean;
import cn.quavavio.quavavio.customview.MatchRankDetailItem;
import cn.quavavio.quavavio.support.ui.MyViewHolder;
import cn.quavavio.quavavio.ui.MatchDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class MatchRankDetailAdapter extends LoadMoreAdapter<MatchRecentListBean.ItemsEntity> {

  /**
   * mUid selects whose header statistics are fetched and, when it matches the logged-in user,
   * turns on the status bar of recent rows.
   */
  private String mUid;
  private boolean mHasHeader;
  private String mMatchType;
  /**
   * The three type codes are shared by myGetItemViewType and myOnCreateViewHolder; any code other
   * than 0 or 1 builds a header.
   */
  private final int VIEW_TYPE_DETAIL = 0;
  private final int VIEW_TYPE_RECENT = 1;
  private final int VIEW_TYPE_HEADER = 2;

  /**
   * Without hasHeader, mHasHeader stays false and no header row appears.
   */
  public MatchRankDetailAdapter(ArrayList<MatchRecentListBean.ItemsEntity> items, String uid, String matchType) {
    super(items);
    mUid = uid;
    mMatchType = matchType;
  }

  public MatchRankDetailAdapter(ArrayList<MatchRecentListBean.ItemsEntity> items, String uid, String matchType, boolean hasHeader) {
    super(items);
    mUid = uid;
    mMatchType = matchType;
    mHasHeader = hasHeader;
  }

  @Override
  public void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Header rows need no binding here because the header loads its own data once, when it is
    // created.
    if (myGetItemViewType(position) == VIEW_TYPE_RECENT) {
      MatchRecentListAdapter.ViewHolder vh = (MatchRecentListAdapter.ViewHolder) holder;
      vh.setItem(mItems.get(position));
      // isEmpty guards against a null uid before the equals comparison.
      if (!TextUtils.isEmpty(mUid) && mUid.equals(BaseApplication.getApplication().getUid())) {
        vh.setShowStatusBar();
      }
      vh.setPosition(position);
      return;
    }
    if (myGetItemViewType(position) == VIEW_TYPE_DETAIL) {
      ViewHolder h = (ViewHolder) holder;
      h.setItem(mItems.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
    // Recent rows borrow MatchRecentListAdapter's holder, passing 24 and mMatchType through
    // unchanged.
    return viewType == VIEW_TYPE_RECENT ? MatchRecentListAdapter.ViewHolder.newInstance(parent, 24, mMatchType)
        : viewType == VIEW_TYPE_DETAIL ? ViewHolder.newInstance(parent) : HeaderViewHolder.newInstance(parent, mUid);
  }

  @Override
  public int myGetItemViewType(int position) {
    // Position 0 is the header only when mHasHeader is set; otherwise league_status 1 gives a
    // recent row, and any other status, such as 0 or 2, gives a detail row.
    return mHasHeader && position == 0 ? VIEW_TYPE_HEADER
        : getItem(position).getLeague_status() == 1 ? VIEW_TYPE_RECENT : VIEW_TYPE_DETAIL;
  }

  static class ViewHolder extends MyViewHolder<MatchRecentListBean.ItemsEntity> {

    @Bind(R.id.item_match_rank_detail_title) TextView title;
    @Bind(R.id.item_match_rank_detail_button) View button;
    @Bind(R.id.item_match_rank_detail_holder) LinearLayout holder;
    @Bind(R.id.item_match_rank_detail_medal) ImageView medal;
    @Bind(R.id.item_match_rank_detail_text_grade) TextView grade;

    @Bind({
        R.id.item_match_rank_detail_item1, R.id.item_match_rank_detail_item2, R.id.item_match_rank_detail_item3,
        R.id.item_match_rank_detail_item4, R.id.item_match_rank_detail_item5, R.id.item_match_rank_detail_item6
    })
    List<MatchRankDetailItem> detailItems;

    private MatchRecentListBean.ItemsEntity mItem;

    public static ViewHolder newInstance(ViewGroup viewGroup) {
      return new ViewHolder(SomeUtils.inflate(R.layout.item_match_rank_detail, viewGroup));
    }

    private ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void setItem(MatchRecentListBean.ItemsEntity itemsEntity) {
      // mItem is kept for click, which reads its id after binding.
      mItem = itemsEntity;
      title.setText(mItem.getTitle());
      int rank = mItem.getAwards_ranking();
      // Rank 0 shows the round text instead of a medal, e.g. round 3 gives 第3轮. Rank 1 or 2 shows
      // the matching medal. Any other rank, such as 3, reaches the default case and hides the
      // medal while grade is also hidden, so neither is shown.
      medal.setVisibility(rank == 0 ? View.GONE : View.VISIBLE);
      grade.setVisibility(rank == 0 ? View.VISIBLE : View.GONE);
      if (rank == 0) {
        grade.setText(String.format("第%d轮", itemsEntity.getRound_number()));
      } else {
        switch (rank) {
          case 1:
            medal.setImageResource(R.drawable.ic_medal1);
            break;
          case 2:
            medal.setImageResource(R.drawable.ic_medal2);
            break;
          default:
            medal.setVisibility(View.GONE);
            break;
        }
      }

      // Holders are recycled, so all six rows are hidden first and only those with a battle are
      // shown again; an entry with two battles leaves rows 3 to 6 hidden.
      for (View view : detailItems) {
        view.setVisibility(View.GONE);
      }
      if (mItem.getBattles() != null) {
        // at most six battle rows are available in the layout
        for (int i = 0; i < mItem.getBattles().size() && i <= 5; i++) {
          MatchRecentListBean.BattlesEntity battles = itemsEntity.getBattles().get(i);
          MatchRankDetailItem detailItem = detailItems.get(i);
          detailItem.setVisibility(View.VISIBLE);
          // Only rows after the first get a divider.
          detailItem.setHasDivider(i > 0);
          detailItem.setSession(battles.getRound_number());
          detailItem.setNameLine1(battles.getUser_a1().getNickname(), battles.getUser_b1().getNickname());
          // A second name line is set only when user_a2 exists, so singles battles fill just line
          // one.
          if (battles.getUser_a2() != null) {
            detailItem.setNameLine2(battles.getUser_a2().getNickname(), battles.getUser_b2().getNickname());
          }
          detailItem.setScore(battles.getScore_a(), battles.getScore_b());
        }
      }
    }

    @OnClick(R.id.item_match_rank_detail_button)
    public void click(View view) {
      // Needs setItem to have run on this holder; the intent carries the bound entry's id.
      view.getContext().startActivity(MatchDetailActivity.getFinishIntent(mItem.getId()));
    }
  }

  static class HeaderViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.fragment_dynamics_match_header_times) TextView mTimes;
    @Bind(R.id.fragment_dynamics_match_header_win) TextView mWin;
    @Bind(R.id.fragment_dynamics_match_header_rate) TextView mRate;
    @Bind(R.id.fragment_dynamics_match_header_single_rank) TextView mSingleRank;
    @Bind(R.id.fragment_dynamics_match_header_single_score) TextView mSingleScore;
    @Bind(R.id.fragment_dynamics_match_header_doubles_rank) TextView mDoubleRank;
    @Bind(R.id.fragment_dynamics_match_header_doubles_score) TextView mDoubleScore;

    public static HeaderViewHolder newInstance(ViewGroup parent, String uid) {
      return new HeaderViewHolder(SomeUtils.inflate(R.layout.fragment_dynamics_match_header, parent), uid);
    }

    private HeaderViewHolder(View itemView, String uid) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The request is sent once per header holder, when it is created, not on each rebind.
      load(uid);
    }

    private void load(String uid) {
      VolleyHelper.get(AppContent.MATCH_USER_DETAIL + "?uid=" + uid, new VolleyHelper.Callback() {
        @Override public void success(String response) {
          MatchUserDetailBean bean = JSON.parseObject(response, MatchUserDetailBean.class);
          if (bean != null) {
            MatchUserDetailBean.InfoEntity info = bean.getInfo();
            // Counts are joined with an empty string so setText gets a CharSequence, because
            // TextView.setText(int) would treat the number as a resource id; the win rate is
            // already a string.
            mTimes.setText(info.getLeague_number() + "");
            mWin.setText(info.getLeague_win_number() + "");
            mRate.setText(info.getLeague_win_rate());
            mSingleRank.setText(info.getLeague_singles_ranking() + "");
            mSingleScore.setText(info.getLeague_singles_points() + "");
            mDoubleRank.setText(info.getLeague_doubles_ranking() + "");
            mDoubleScore.setText(info.getLeague_doubles_points() + "");
          }
        }

        // On a failed request the header keeps whatever text its layout defines.
        @Override public void error(VolleyError error) {

        }
      });
    }
  }
}
