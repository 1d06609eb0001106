/*
 * Connects a MatchRankFragment to the views of its inflated layout and later lets go of them. bind
 * resolves eighteen view ids from source through the ButterKnife finder and stores each view in
 * the fragment field of the same role. unbind sets the same eighteen fields back to null.
 * MatchRankFragment calls ButterKnife.bind right after inflating its layout and ButterKnife.unbind
 * in onDestroyView, so the fields are only usable between those two calls.
 */
package cn.quavavio.quavavio.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;

public class MatchRankFragment$$ViewBinder<T extends cn.quavavio.quavavio.fragment.MatchRankFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind. Each field takes two finder calls, so the
   * method stops at the first id that is missing or of the wrong type, and any later fields stay
   * unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id; the quoted field text only
    // names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_tab, "field 'tabLayout'");
    // castView converts the found View to the field's declared type and throws, with the same
    // description, if the view is of another class.
    target.tabLayout = (TabLayout) finder.castView(view, R.id.fragment_match_rank_tab, "field 'tabLayout'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.fragment_match_rank_view_pager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_username, "field 'username'");
    target.username = (TextView) finder.castView(view, R.id.fragment_match_rank_username, "field 'username'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_avatar, "field 'avatar'");
    target.avatar = (AvatarView) finder.castView(view, R.id.fragment_match_rank_avatar, "field 'avatar'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_gender, "field 'gender'");
    target.gender = (GenderView) finder.castView(view, R.id.fragment_match_rank_gender, "field 'gender'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_single, "field 'singleRank'");
    target.singleRank = (TextView) finder.castView(view, R.id.fragment_match_rank_single, "field 'singleRank'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_single_score, "field 'singleScore'");
    target.singleScore = (TextView) finder.castView(view, R.id.fragment_match_rank_single_score, "field 'singleScore'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_single_champion, "field 'singleChampion'");
    target.singleChampion = (TextView) finder.castView(view, R.id.fragment_match_rank_single_champion, "field 'singleChampion'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_single_session, "field 'singleSession'");
    target.singleSession = (TextView) finder.castView(view, R.id.fragment_match_rank_single_session, "field 'singleSession'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_single_win, "field 'singleWin'");
    target.singleWin = (TextView) finder.castView(view, R.id.fragment_match_rank_single_win, "field 'singleWin'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_single_win_rate, "field 'singleWinRate'");
    target.singleWinRate = (TextView) finder.castView(view, R.id.fragment_match_rank_single_win_rate, "field 'singleWinRate'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_doubles, "field 'doublesRank'");
    target.doublesRank = (TextView) finder.castView(view, R.id.fragment_match_rank_doubles, "field 'doublesRank'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_doubles_score, "field 'doublesScore'");
    target.doublesScore = (TextView) finder.castView(view, R.id.fragment_match_rank_doubles_score, "field 'doublesScore'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_double_champion, "field 'doublesChampion'");
    target.doublesChampion = (TextView) finder.castView(view, R.id.fragment_match_rank_double_champion, "field 'doublesChampion'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_double_session, "field 'doublesSession'");
    target.doublesSession = (TextView) finder.castView(view, R.id.fragment_match_rank_double_session, "field 'doublesSession'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_double_win, "field 'doublesWin'");
    target.doublesWin = (TextView) finder.castView(view, R.id.fragment_match_rank_double_win, "field 'doublesWin'");
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_double_win_rate, "field 'doublesWinRate'");
    target.doublesWinRate = (TextView) finder.castView(view, R.id.fragment_match_rank_double_win_rate, "field 'doublesWinRate'");
    // tabTitle is bound last although the fragment declares it first; each lookup stands alone, so
    // the order of these pairs does not matter.
    view = (View) finder.findRequiredView(source, R.id.fragment_match_rank_tab_title, "field 'tabTitle'");
    target.tabTitle = (TextView) finder.castView(view, R.id.fragment_match_rank_tab_title, "field 'tabTitle'");
  }

  /**
   * Nulling the fields drops the fragment's references to the destroyed view tree. After this, any
   * code that touches these fields, such as a late bindData, would hit a NullPointerException,
   * which is why MatchRankFragment checks getView before binding data.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.username = null;
    target.avatar = null;
    target.gender = null;
    target.singleRank = null;
    target.singleScore = null;
    target.singleChampion = null;
    target.singleSession = null;
    target.singleWin = null;
    target.singleWinRate = null;
    target.doublesRank = null;
    target.doublesScore = null;
    target.doublesChampion = null;
    target.doublesSession = null;
    target.doublesWin = null;
    target.doublesWinRate = null;
    target.tabTitle = null;
  }
}
