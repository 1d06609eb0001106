/*
 * Binds the views that MatchFinishDetailFragment marks with @Bind to its fields and clears them
 * again, following ButterKnife's ViewBinder contract. bind looks up each id in the source through
 * the finder, which reports an error if a required view is missing, and casts the result to the
 * field's type. unbind sets the same thirteen fields back to null so the fragment holds no
 * references to a discarded view hierarchy.
 */
package cn.quavavio.quavavio.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.customview.IndicatorView;
import cn.quavavio.quavavio.customview.MatchFinishChampionView;

public class MatchFinishDetailFragment$$ViewBinder<T extends MatchFinishDetailFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * The string passed with each id names the target field and appears only in the error raised
   * when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_match_end_holder_title, "field 'mHolderTitle'");
    // mHolderTitle, mHolderImages and mStickyClash are declared as plain View, so they take the
    // found view without castView.
    target.mHolderTitle = view;
    view = finder.findRequiredView(source, R.id.item_match_end_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.item_match_end_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.item_match_end_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.item_match_end_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.item_match_end_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.item_match_end_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.fragment_match_detail_holder_images, "field 'mHolderImages'");
    target.mHolderImages = view;
    view = finder.findRequiredView(source, R.id.item_match_end_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.item_match_end_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.item_match_end_indicator_view, "field 'mIndicatorView'");
    target.mIndicatorView = finder.castView(view, R.id.item_match_end_indicator_view, "field 'mIndicatorView'");
    view = finder.findRequiredView(source, R.id.fragment_match_detail_champion, "field 'mChampion'");
    target.mChampion = finder.castView(view, R.id.fragment_match_detail_champion, "field 'mChampion'");
    view = finder.findRequiredView(source, R.id.fragment_match_detail_runnerup, "field 'mRunnerup'");
    target.mRunnerup = finder.castView(view, R.id.fragment_match_detail_runnerup, "field 'mRunnerup'");
    view = finder.findRequiredView(source, R.id.fragment_match_detail_holder_list, "field 'mHolderList'");
    target.mHolderList = finder.castView(view, R.id.fragment_match_detail_holder_list, "field 'mHolderList'");
    // The sticky header and its text are bound here, while the three divider text views have no
    // @Bind and are looked up by the fragment itself in bindView.
    view = finder.findRequiredView(source, R.id.fragment_match_detail_divider_clash_sticky, "field 'mStickyClash'");
    target.mStickyClash = view;
    view = finder.findRequiredView(source, R.id.fragment_match_detail_divider_clash_sticky_text, "field 'mStickyText'");
    target.mStickyText = finder.castView(view, R.id.fragment_match_detail_divider_clash_sticky_text, "field 'mStickyText'");
    view = finder.findRequiredView(source, R.id.fragment_match_detail_scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.fragment_match_detail_scroll_view, "field 'mScrollView'");
  }

  /**
   * Nulls exactly the fields bind assigned, in the same order; the divider fields the fragment
   * sets itself are left untouched.
   */
  @Override public void unbind(T target) {
    target.mHolderTitle = null;
    target.mTitle = null;
    target.mDate = null;
    target.mLocation = null;
    target.mHolderImages = null;
    target.mViewPager = null;
    target.mIndicatorView = null;
    target.mChampion = null;
    target.mRunnerup = null;
    target.mHolderList = null;
    target.mStickyClash = null;
    target.mStickyText = null;
    target.mScrollView = null;
  }
}
