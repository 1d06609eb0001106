/*
 * Binds the six views of one edit-game child row to the holder's fields and releases them again.
 * bind looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. unbind clears the same six fields.
 */
package cn.quavavio.quavavio.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class EditSingleGameExpandableChildHolder$$ViewBinder<T extends cn.quavavio.quavavio.viewholder.EditSingleGameExpandableChildHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so every id here must exist in the inflated layout. castView then hands the view
    // back typed as the field it is assigned to.
    view = finder.findRequiredView(source, R.id.item_list_game_single_edit_avatar_a1, "field 'avatarA1'");
    target.avatarA1 = finder.castView(view, R.id.item_list_game_single_edit_avatar_a1, "field 'avatarA1'");
    view = finder.findRequiredView(source, R.id.item_list_game_single_edit_avatar_b1, "field 'avatarB1'");
    target.avatarB1 = finder.castView(view, R.id.item_list_game_single_edit_avatar_b1, "field 'avatarB1'");
    view = finder.findRequiredView(source, R.id.item_list_game_single_edit_name_a1, "field 'nameA1'");
    target.nameA1 = finder.castView(view, R.id.item_list_game_single_edit_name_a1, "field 'nameA1'");
    view = finder.findRequiredView(source, R.id.item_list_game_single_edit_name_b1, "field 'nameB1'");
    target.nameB1 = finder.castView(view, R.id.item_list_game_single_edit_name_b1, "field 'nameB1'");
    view = finder.findRequiredView(source, R.id.item_list_game_single_edit_score_a1, "field 'scoreA1'");
    target.scoreA1 = finder.castView(view, R.id.item_list_game_single_edit_score_a1, "field 'scoreA1'");
    view = finder.findRequiredView(source, R.id.item_list_game_single_edit_score_b1, "field 'scoreB1'");
    target.scoreB1 = finder.castView(view, R.id.item_list_game_single_edit_score_b1, "field 'scoreB1'");
  }

  /**
   * Nulls every field that bind set, so the target holds no view references after unbinding, and
   * any later read of those fields finds null.
   */
  @Override public void unbind(T target) {
    target.avatarA1 = null;
    target.avatarB1 = null;
    target.nameA1 = null;
    target.nameB1 = null;
    target.scoreA1 = null;
    target.scoreB1 = null;
  }
}
