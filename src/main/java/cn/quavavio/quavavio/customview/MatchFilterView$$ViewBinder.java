/*
 * Wires MatchFilterView's checkboxes to its click handlers and fills its two checkbox lists from a
 * view hierarchy, following ButterKnife's binder contract. Three filter-type boxes call cb1Click,
 * eight age boxes call cb2Click and the confirm button calls confirm, each through a
 * DebouncingOnClickListener. The same box ids are then looked up again to build cbs1 and cbs2, and
 * the order of those lists sets the indices MatchFilterView stores. unbind clears only the two
 * lists.
 */
package cn.quavavio.quavavio.customview;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.quavavio.quavavio.R;

public class MatchFilterView$$ViewBinder<T extends MatchFilterView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when an id is absent from source. The quoted text names the
        // member being bound and appears in that error message.
        View view;
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_all, "method 'cb1Click'");
        // The debouncing wrapper drops further clicks on bound views until a posted re-enable runs
        // on the main thread, so a fast double tap reaches the target once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb1Click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_single, "method 'cb1Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb1Click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_doubles, "method 'cb1Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb1Click(p0);
            }
        });
        // These eight ids share one handler, and MatchFilterView works out which option was picked
        // from the clicked view's id.
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_no_limit, "method 'cb2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb2Click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_20, "method 'cb2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb2Click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_25, "method 'cb2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb2Click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_30, "method 'cb2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb2Click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_35, "method 'cb2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb2Click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_40, "method 'cb2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb2Click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_45, "method 'cb2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb2Click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_50, "method 'cb2Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cb2Click(p0);
            }
        });
        // Only the confirm button commits the pending choices; the checkbox handlers above just
        // update them.
        view = (View) finder.findRequiredView(source, R.id.cmf_btn_confirm, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm(p0);
            }
        });
        // List order defines the row-one index: 0 is all, 1 is single and 2 is doubles, matching
        // the comment on mCheckPositions.
        target.cbs1 = ButterKnife.Finder.listOf(new CheckBox[] {
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_all, "field 'cbs1'"),
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_single, "field 'cbs1'"),
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_doubles, "field 'cbs1'")
        });
        // The row-two index runs from 0 for no limit through 7 for 50. Saved positions refer to
        // this order, so reordering the ids changes what they mean.
        target.cbs2 = ButterKnife.Finder.listOf(new CheckBox[] {
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_no_limit, "field 'cbs2'"),
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_20, "field 'cbs2'"),
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_25, "field 'cbs2'"),
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_30, "field 'cbs2'"),
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_35, "field 'cbs2'"),
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_40, "field 'cbs2'"),
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_45, "field 'cbs2'"),
                (CheckBox) finder.findRequiredView(source, R.id.cmf_btn_50, "field 'cbs2'")
        });
    }

    @Override
    public void unbind(T target) {
        // Click listeners stay on the views; only the list fields are released.
        target.cbs1 = null;
        target.cbs2 = null;
    }
}
