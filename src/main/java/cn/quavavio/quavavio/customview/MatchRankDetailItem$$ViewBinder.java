/*
 * Assigns the eight child views of a MatchRankDetailItem: two name lines for each side, both
 * scores, the divider and the session label. bind looks up each id with findRequiredView, so a
 * missing id fails with the quoted field named. It casts the text views with castView and stores
 * the divider as a plain View, and unbind nulls all eight. The setters of MatchRankDetailItem
 * write to these fields, so they can only be called while the view is bound.
 */
package cn.quavavio.quavavio.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class MatchRankDetailItem$$ViewBinder<T extends cn.quavavio.quavavio.customview.MatchRankDetailItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cmrdi_left_name1, "field 'leftName1'");
    target.leftName1 = finder.castView(view, R.id.cmrdi_left_name1, "field 'leftName1'");
    view = finder.findRequiredView(source, R.id.cmrdi_left_name2, "field 'leftName2'");
    target.leftName2 = finder.castView(view, R.id.cmrdi_left_name2, "field 'leftName2'");
    view = finder.findRequiredView(source, R.id.cmrdi_left_score, "field 'leftScore'");
    target.leftScore = finder.castView(view, R.id.cmrdi_left_score, "field 'leftScore'");
    view = finder.findRequiredView(source, R.id.cmrdi_right_score, "field 'rightScore'");
    target.rightScore = finder.castView(view, R.id.cmrdi_right_score, "field 'rightScore'");
    view = finder.findRequiredView(source, R.id.cmrdi_right_name1, "field 'rightName1'");
    target.rightName1 = finder.castView(view, R.id.cmrdi_right_name1, "field 'rightName1'");
    view = finder.findRequiredView(source, R.id.cmrdi_right_name2, "field 'rightName2'");
    target.rightName2 = finder.castView(view, R.id.cmrdi_right_name2, "field 'rightName2'");
    view = finder.findRequiredView(source, R.id.cmrdi_divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.cmrdi_session, "field 'session'");
    target.session = finder.castView(view, R.id.cmrdi_session, "field 'session'");
  }

  /**
   * Drops every reference made in bind; any setter called afterward would hit a null field.
   */
  @Override public void unbind(T target) {
    target.leftName1 = null;
    target.leftName2 = null;
    target.leftScore = null;
    target.rightScore = null;
    target.rightName1 = null;
    target.rightName2 = null;
    target.divider = null;
    target.session = null;
  }
}
