/*
 * Wires the avatar, name and phone fields of a GameParticipatorAdapter.ViewHolder. Each view is
 * looked up by id in source and cast to its field's type. unbind clears the same three fields, so
 * the holder drops its view references.
 */
package cn.quavavio.quavavio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class GameParticipatorAdapter$ViewHolder$$ViewBinder<T extends GameParticipatorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These are required lookups: if the layout lacks any of these ids, binding fails and the
    // error names the quoted field.
    view = finder.findRequiredView(source, R.id.item_list_game_participator_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.item_list_game_participator_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.item_list_game_participator_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_list_game_participator_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_list_game_participator_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.item_list_game_participator_phone, "field 'phone'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.phone = null;
  }
}
