/*
 * Attaches the round label and expand arrow of a game-round group row to the holder's two fields.
 * bind finds each view by id in the source and casts it to the field's type, failing with the
 * quoted field name if the id is absent; unbind sets both fields back to null.
 */
package cn.quavavio.quavavio.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class GameEditGroupHolder$$ViewBinder<T extends cn.quavavio.quavavio.viewholder.GameEditGroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_expandable_group_edit_game_round, "field 'round'");
    target.round = finder.castView(view, R.id.item_expandable_group_edit_game_round, "field 'round'");
    view = finder.findRequiredView(source, R.id.item_expandable_group_edit_game_round_arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.item_expandable_group_edit_game_round_arrow, "field 'arrow'");
  }

  @Override public void unbind(T target) {
    target.round = null;
    target.arrow = null;
  }
}
