/*
 * Binds seven views of a recent-game row to the holder's fields and clears them again. The views
 * are the title, time, court name, distance, image, and the applied and maximum people counts.
 * bind looks each one up by id in the source and casts it to its field's type; unbind sets all
 * seven back to null.
 */
package cn.quavavio.quavavio.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

public class GameRecentHolder$$ViewBinder<T extends cn.quavavio.quavavio.viewholder.GameRecentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_list_recent_game_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_list_recent_game_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_time, "field 'time'");
    target.time = finder.castView(view, R.id.item_list_recent_game_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_court_name, "field 'courtName'");
    target.courtName = finder.castView(view, R.id.item_list_recent_game_court_name, "field 'courtName'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.item_list_recent_game_distance, "field 'distance'");
    // The image field is typed as a rounded image view, so the view under this id must be of that
    // type for the assignment to succeed.
    view = finder.findRequiredView(source, R.id.item_list_recent_game_image, "field 'image'");
    target.image = finder.castView(view, R.id.item_list_recent_game_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_apply_people, "field 'applyPeople'");
    target.applyPeople = finder.castView(view, R.id.item_list_recent_game_apply_people, "field 'applyPeople'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_max_people, "field 'maxPeople'");
    target.maxPeople = finder.castView(view, R.id.item_list_recent_game_max_people, "field 'maxPeople'");
  }

  /**
   * After this the holder keeps no view references, and refreshView on it would find null fields
   * until it is bound again.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.courtName = null;
    target.distance = null;
    target.image = null;
    target.applyPeople = null;
    target.maxPeople = null;
  }
}
