/*
 * Binds the activity's ViewPager, TabLayout and Toolbar fields by looking up their ids in the
 * source, and sets the same fields back to null on unbind.
 */
package cn.quavavio.quavavio.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class TempActivity$$ViewBinder<T extends TempActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout; castView then narrows the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.activity_match_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_match_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.activity_match_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.activity_match_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.activity_match_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.activity_match_toolbar, "field 'mToolbar'");
  }

  /**
   * Clears every reference that bind assigned, so the activity no longer holds these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mToolbar = null;
  }
}
