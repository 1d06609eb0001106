/*
 * Connects the seven TextViews of a MatchFinishListView to ids in item_match_end_list, and
 * detaches them again. bind resolves each id from source with findRequiredView, then castView
 * converts it to the field's TextView type. Both calls take a description that names the field in
 * the error raised when the id is missing or has the wrong type. unbind sets the same seven fields
 * to null. The view's init calls bind after inflating, and setData relies on every field being
 * set.
 */
package cn.quavavio.quavavio.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class MatchFinishListView$$ViewBinder<T extends cn.quavavio.quavavio.customview.MatchFinishListView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines fetches one view and then casts it into its field; the pairs do not depend
   * on each other, so their order carries no meaning.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_match_end_list_rank, "field 'mRound'");
    target.mRound = finder.castView(view, R.id.item_match_end_list_rank, "field 'mRound'");
    view = finder.findRequiredView(source, R.id.item_match_end_list_winner_nickname1, "field 'mWinNickname1'");
    target.mWinNickname1 = finder.castView(view, R.id.item_match_end_list_winner_nickname1, "field 'mWinNickname1'");
    view = finder.findRequiredView(source, R.id.item_match_end_list_winner_nickname2, "field 'mWinNickname2'");
    target.mWinNickname2 = finder.castView(view, R.id.item_match_end_list_winner_nickname2, "field 'mWinNickname2'");
    view = finder.findRequiredView(source, R.id.item_match_end_list_loser_nickname1, "field 'mLoseNickname1'");
    target.mLoseNickname1 = finder.castView(view, R.id.item_match_end_list_loser_nickname1, "field 'mLoseNickname1'");
    view = finder.findRequiredView(source, R.id.item_match_end_list_loser_nickname2, "field 'mLoseNickname2'");
    target.mLoseNickname2 = finder.castView(view, R.id.item_match_end_list_loser_nickname2, "field 'mLoseNickname2'");
    view = finder.findRequiredView(source, R.id.item_match_end_list_score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.item_match_end_list_score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.item_match_end_list_accumulate, "field 'mAccumulate'");
    target.mAccumulate = finder.castView(view, R.id.item_match_end_list_accumulate, "field 'mAccumulate'");
  }

  /**
   * After this the target holds no view references, and setData would then fail on a null field.
   */
  @Override public void unbind(T target) {
    target.mRound = null;
    target.mWinNickname1 = null;
    target.mWinNickname2 = null;
    target.mLoseNickname1 = null;
    target.mLoseNickname2 = null;
    target.mScore = null;
    target.mAccumulate = null;
  }
}
