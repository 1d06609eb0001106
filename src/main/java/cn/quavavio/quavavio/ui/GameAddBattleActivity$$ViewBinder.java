/*
 * Connects the views of the add-battle screen to the activity's fields and later clears them. bind
 * looks up each of nine views by resource id in the given source, casts it to the field's type and
 * assigns it, and unbind sets the same nine fields to null. bind has to run before the activity
 * touches any of these fields, which its onCreate arranges by calling ButterKnife.bind right after
 * setContentView.
 */
package cn.quavavio.quavavio.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class GameAddBattleActivity$$ViewBinder<T extends GameAddBattleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the layout,
        // and the quoted field description is used only in that failure message; castView likewise
        // fails if the view is not of the cast type.
        view = finder.findRequiredView(source, R.id.activity_game_add_fighting_toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.activity_game_add_fighting_toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.activity_game_edit_toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = (TextView) finder.castView(view, R.id.activity_game_edit_toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.activity_game_add_fighting_date, "field 'date'");
        target.date = (TextView) finder.castView(view, R.id.activity_game_add_fighting_date, "field 'date'");
        view = finder.findRequiredView(source, R.id.activity_game_add_fighting_round, "field 'round'");
        target.round = (TextView) finder.castView(view, R.id.activity_game_add_fighting_round, "field 'round'");
        view = finder.findRequiredView(source, R.id.activity_game_add_fighting_confirm, "field 'confirm'");
        target.confirm = (Button) finder.castView(view, R.id.activity_game_add_fighting_confirm, "field 'confirm'");
        view = finder.findRequiredView(source, R.id.activity_game_add_fighting_single_stub, "field 'singleStub'");
        target.singleStub = (ViewStub) finder.castView(view, R.id.activity_game_add_fighting_single_stub, "field 'singleStub'");
        view = finder.findRequiredView(source, R.id.activity_game_add_fighting_double_stub, "field 'doubleStub'");
        target.doubleStub = (ViewStub) finder.castView(view, R.id.activity_game_add_fighting_double_stub, "field 'doubleStub'");
        view = finder.findRequiredView(source, R.id.activity_game_add_fighting_score_a, "field 'scoreA'");
        target.scoreA = (EditText) finder.castView(view, R.id.activity_game_add_fighting_score_a, "field 'scoreA'");
        view = finder.findRequiredView(source, R.id.activity_game_add_fighting_score_b, "field 'scoreB'");
        target.scoreB = (EditText) finder.castView(view, R.id.activity_game_add_fighting_score_b, "field 'scoreB'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the references to the views, so the target holds none
        // after unbind; a field added to bind needs a matching line here.
        target.toolbar = null;
        target.toolbarTitle = null;
        target.date = null;
        target.round = null;
        target.confirm = null;
        target.singleStub = null;
        target.doubleStub = null;
        target.scoreA = null;
        target.scoreB = null;
    }
}
