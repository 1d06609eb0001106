/*
 * Wires up the click handling and the checkbox list of a MatchGenderFilterView. bind finds the
 * three option buttons and gives each a DebouncingOnClickListener that forwards the clicked view
 * to onCheck. It gives the confirm button one that calls confirm, and then gathers the three
 * option views, in the order btn_0, btn_1, btn_2, into mCheckBoxes. unbind clears only the list;
 * the click listeners stay on the views.
 */
package cn.quavavio.quavavio.customview;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.quavavio.quavavio.R;

public class MatchGenderFilterView$$ViewBinder<T extends cn.quavavio.quavavio.customview.MatchGenderFilterView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same three option ids are looked up twice: once here to attach listeners, and again
    // below to build the list.
    view = finder.findRequiredView(source, R.id.cmgf_btn_0, "method 'onCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCheck(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cmgf_btn_1, "method 'onCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCheck(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cmgf_btn_2, "method 'onCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCheck(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cmgf_btn_confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.confirm();
      }
    });
    // checkChange stores a list index as the selected option, so keeping this argument order keeps
    // each saved index pointing at the same box.
    target.mCheckBoxes = ButterKnife.Finder.listOf(
        finder.<CheckBox>findRequiredView(source, R.id.cmgf_btn_0, "field 'mCheckBoxes'"), 
        finder.<CheckBox>findRequiredView(source, R.id.cmgf_btn_1, "field 'mCheckBoxes'"), 
        finder.<CheckBox>findRequiredView(source, R.id.cmgf_btn_2, "field 'mCheckBoxes'"));
  }

  @Override public void unbind(T target) {
    target.mCheckBoxes = null;
  }
}
