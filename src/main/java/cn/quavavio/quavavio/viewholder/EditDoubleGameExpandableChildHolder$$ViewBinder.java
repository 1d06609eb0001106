package cn.quavavio.quavavio.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.customview.AvatarView;

/**
 * Assigns the ten view fields of EditDoubleGameExpandableChildHolder from views found by id under
 * a source view, and clears them again in unbind. ButterKnife.bind in the holder's initView
 * reaches bind here. The type bound lets the same binder serve subclasses of that holder.
 */
public class EditDoubleGameExpandableChildHolder$$ViewBinder<T extends EditDoubleGameExpandableChildHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView throws if the id is absent, and castView throws
   * if the view is not of the field's type. The quoted field name appears in either error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, because each view is needed only until it is cast into
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_avatarA1, "field 'avatarA1'");
    target.avatarA1 = finder.castView(view, R.id.item_list_game_double_edit_avatarA1, "field 'avatarA1'");
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_avatarA2, "field 'avatarA2'");
    target.avatarA2 = finder.castView(view, R.id.item_list_game_double_edit_avatarA2, "field 'avatarA2'");
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_avatarB1, "field 'avatarB1'");
    target.avatarB1 = finder.castView(view, R.id.item_list_game_double_edit_avatarB1, "field 'avatarB1'");
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_avatarB2, "field 'avatarB2'");
    target.avatarB2 = finder.castView(view, R.id.item_list_game_double_edit_avatarB2, "field 'avatarB2'");
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_nameA1, "field 'nameA1'");
    target.nameA1 = finder.castView(view, R.id.item_list_game_double_edit_nameA1, "field 'nameA1'");
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_nameA2, "field 'nameA2'");
    target.nameA2 = finder.castView(view, R.id.item_list_game_double_edit_nameA2, "field 'nameA2'");
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_nameB1, "field 'nameB1'");
    target.nameB1 = finder.castView(view, R.id.item_list_game_double_edit_nameB1, "field 'nameB1'");
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_nameB2, "field 'nameB2'");
    target.nameB2 = finder.castView(view, R.id.item_list_game_double_edit_nameB2, "field 'nameB2'");
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_scoreA, "field 'scoreA'");
    target.scoreA = finder.castView(view, R.id.item_list_game_double_edit_scoreA, "field 'scoreA'");
    view = finder.findRequiredView(source, R.id.item_list_game_double_edit_scoreB, "field 'scoreB'");
    target.scoreB = finder.castView(view, R.id.item_list_game_double_edit_scoreB, "field 'scoreB'");
  }

  /**
   * Drops every view reference, so the holder stops pointing at the row. The fields must be bound
   * again before refreshView can use them.
   */
  @Override public void unbind(T target) {
    target.avatarA1 = null;
    target.avatarA2 = null;
    target.avatarB1 = null;
    target.avatarB2 = null;
    target.nameA1 = null;
    target.nameA2 = null;
    target.nameB1 = null;
    target.nameB2 = null;
    target.scoreA = null;
    target.scoreB = null;
  }
}
