/*
 * Lists league ranking entries with a single row type, showing either singles or doubles figures
 * according to the type given at construction. Each row shows place, nickname, avatar, win-loss
 * record, gold count and points. A tap opens MatchDetailActivity for that row's user.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MatchRankListBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.support.ui.MyViewHolder;
import cn.quavavio.quavavio.ui.MatchDetailActivity;

import java.util.ArrayList;

public class MatchRankListAdapter extends LoadMoreAdapter<MatchRankListBean.ItemsEntity> {

  /**
   * 0 means singles; any other value selects the doubles getters in setItem.
   */
  private int mType;

  public MatchRankListAdapter(ArrayList<MatchRankListBean.ItemsEntity> items, int type) {
    super(items);
    mType = type;
  }

  @Override
  public void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MatchRankListViewHolder h = (MatchRankListViewHolder) holder;
    h.setItem(mItems.get(position));
  }

  @Override
  public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflating with attachToRoot false gives the row the parent's layout params without adding it
    // to the parent, which RecyclerView does itself.
    return new MatchRankListViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_rank_list, parent, false), mType);
  }

  @Override
  public int myGetItemViewType(int position) {
    return 0;
  }

  static class MatchRankListViewHolder extends MyViewHolder<MatchRankListBean.ItemsEntity> {
    @Bind(R.id.item_match_rank_list_rank) TextView rank;
    @Bind(R.id.item_match_rank_list_nickname) TextView nickname;
    @Bind(R.id.item_match_rank_list_avatar) AvatarView avatarView;
    @Bind(R.id.item_match_rank_list_win) TextView win;
    @Bind(R.id.item_match_rank_list_champion) TextView champion;
    @Bind(R.id.item_match_rank_list_score) TextView score;

    /**
     * Set from the bound entry so that onClick can open that user's detail.
     */
    private String mUid;
    int type;

    public MatchRankListViewHolder(View itemView, int type) {
      super(itemView);
      this.type = type;
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void setItem(MatchRankListBean.ItemsEntity item) {
      boolean isSingle = type == 0;
      mUid = item.getUid() + "";
      int rankNum = item.getRanking();

      // All four figures come from the same group, e.g. type 1 reads the league_doubles win, lose,
      // gold and points values.
      int winNum = isSingle ? item.getLeague_singles_win_number() : item.getLeague_doubles_win_number();
      int loseNum = isSingle ? item.getLeague_singles_lose_number() : item.getLeague_doubles_lose_number();
      int championNum = isSingle ? item.getLeague_singles_gold_number() : item.getLeague_doubles_gold_number();
      int scoreNum = isSingle ? item.getLeague_singles_points() : item.getLeague_doubles_points();
      // set rank
      if (rankNum < 4) {
        // Places 1 to 3 are shown only by a background image, so the text is cleared; e.g. rankNum
        // 2 gives ic_rank2 with no digits.
        rank.setText(null);
        switch (rankNum) {
          case 1:
            rank.setBackgroundResource(R.drawable.ic_rank1);
            break;
          case 2:
            rank.setBackgroundResource(R.drawable.ic_rank2);
            break;
          case 3:
            rank.setBackgroundResource(R.drawable.ic_rank3);
            break;
        }
      } else {
        // From place 4 on, the background is removed so that a recycled row from a top-three entry
        // does not keep its image, and the number is drawn as text.
        rank.setBackgroundDrawable(null);
        rank.setText(rankNum + "");
      }

      nickname.setText(item.getNickname());
      avatarView.setAvatar(item.getGravatar(), 0, 0, item.getUid());

      // win
      win.setText(String.format("%d胜%d负", winNum, loseNum));

      // champion
      champion.setText(championNum + "");

      // score
      score.setText(scoreNum + "");
    }

    @OnClick(R.id.item_match_rank_list_holder)
    public void onClick(View view) {
      // The uid is passed as the string stored by setItem, together with 27 unchanged.
      view.getContext().startActivity(MatchDetailActivity.getRankIntent(mUid, 27));
    }
  }
}
