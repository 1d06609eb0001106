/*
 * Binds MatchDetailActivity's three views for ButterKnife: bind looks up each required view by id
 * in source, casts the toolbar and the title to their field types and stores the edit button as a
 * plain View. findRequiredView fails when an id is absent, and the string names the field in that
 * error.
 */
package cn.quavavio.quavavio.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class MatchDetailActivity$$ViewBinder<T extends MatchDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_match_end_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_match_end_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_match_end_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.activity_match_end_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.activity_match_end_edit, "field 'mButtonEdit'");
    target.mButtonEdit = view;
  }

  /**
   * Nulls all three fields so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mTitle = null;
    target.mButtonEdit = null;
  }
}
