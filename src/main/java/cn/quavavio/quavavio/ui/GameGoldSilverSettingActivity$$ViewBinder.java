/*
 * Wires the five annotated views of GameGoldSilverSettingActivity to its fields through
 * ButterKnife. bind looks up each view by its layout id in the source and casts it to the field's
 * type, and unbind clears the same five fields. bind must run after the layout has been set,
 * because every lookup is required.
 */
package cn.quavavio.quavavio.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class GameGoldSilverSettingActivity$$ViewBinder<T extends cn.quavavio.quavavio.ui.GameGoldSilverSettingActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,  final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so a
        // layout that lacks any of these views stops binding at that view.
        view = (View) finder.findRequiredView(source, R.id.activity_game_gold_silver_setting_toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.activity_game_gold_silver_setting_toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.activity_game_gold_silver_setting_date, "field 'date'");
        target.date = finder.castView(view, R.id.activity_game_gold_silver_setting_date, "field 'date'");
        view = (View) finder.findRequiredView(source, R.id.activity_game_gold_silver_setting_single_stub, "field 'singleStub'");
        target.singleStub = finder.castView(view, R.id.activity_game_gold_silver_setting_single_stub, "field 'singleStub'");
        view = (View) finder.findRequiredView(source, R.id.activity_game_gold_silver_setting_double_stub, "field 'doubleStub'");
        target.doubleStub = finder.castView(view, R.id.activity_game_gold_silver_setting_double_stub, "field 'doubleStub'");
        view = (View) finder.findRequiredView(source, R.id.activity_game_gold_silver_setting_confirm, "field 'confirm'");
        target.confirm = finder.castView(view, R.id.activity_game_gold_silver_setting_confirm, "field 'confirm'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field so the target keeps no references to the old view tree; any
        // field read after this point is null.
        target.toolbar = null;
        target.date = null;
        target.singleStub = null;
        target.doubleStub = null;
        target.confirm = null;
    }
}
