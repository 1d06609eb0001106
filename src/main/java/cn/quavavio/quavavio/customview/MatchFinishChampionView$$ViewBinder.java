/*
 * Binds the views of the inflated rank-list row to the fields of a MatchFinishChampionView, and
 * releases them again. bind looks up each id in source with findRequiredView, which uses the
 * quoted field description in its failure message, and castView converts the typed fields. unbind
 * nulls the same nine fields so the target no longer holds the views. bind has to run after the
 * layout has been inflated into source, which the view's init does.
 */
package cn.quavavio.quavavio.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class MatchFinishChampionView$$ViewBinder<T extends cn.quavavio.quavavio.customview.MatchFinishChampionView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here instead of
   * leaving a null field. The partner holder and mHide are stored as plain View, so they need no
   * cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_match_rank_list_holder2, "field 'mPartnerHolder'");
    target.mPartnerHolder = view;
    view = finder.findRequiredView(source, R.id.item_match_rank_list_rank, "field 'mRank'");
    target.mRank = finder.castView(view, R.id.item_match_rank_list_rank, "field 'mRank'");
    view = finder.findRequiredView(source, R.id.item_match_rank_list_avatar, "field 'mAvatar1'");
    target.mAvatar1 = finder.castView(view, R.id.item_match_rank_list_avatar, "field 'mAvatar1'");
    view = finder.findRequiredView(source, R.id.item_match_rank_list_nickname, "field 'mName1'");
    target.mName1 = finder.castView(view, R.id.item_match_rank_list_nickname, "field 'mName1'");
    view = finder.findRequiredView(source, R.id.item_match_rank_list_avatar2, "field 'mAvatar2'");
    target.mAvatar2 = finder.castView(view, R.id.item_match_rank_list_avatar2, "field 'mAvatar2'");
    view = finder.findRequiredView(source, R.id.item_match_rank_list_nickname2, "field 'mName2'");
    target.mName2 = finder.castView(view, R.id.item_match_rank_list_nickname2, "field 'mName2'");
    view = finder.findRequiredView(source, R.id.item_match_rank_list_win, "field 'mRecorder'");
    target.mRecorder = finder.castView(view, R.id.item_match_rank_list_win, "field 'mRecorder'");
    view = finder.findRequiredView(source, R.id.item_match_rank_list_champion, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.item_match_rank_list_champion, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.item_match_rank_list_score, "field 'mHide'");
    target.mHide = view;
  }

  /**
   * Clears every field that bind set; a later setData on the target would then reach null fields.
   */
  @Override public void unbind(T target) {
    target.mPartnerHolder = null;
    target.mRank = null;
    target.mAvatar1 = null;
    target.mName1 = null;
    target.mAvatar2 = null;
    target.mName2 = null;
    target.mRecorder = null;
    target.mScore = null;
    target.mHide = null;
  }
}
