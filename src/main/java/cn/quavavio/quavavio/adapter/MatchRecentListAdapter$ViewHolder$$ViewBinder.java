/*
 * Connects one recent-game row to its holder: each view is looked up by resource id, cast to the
 * type of the holder field and stored in that field. The whole row then gets a debounced click
 * listener that forwards to the holder's click method. bind has to run before the holder reads any
 * of these fields, and unbind sets them back to null.
 */
package cn.quavavio.quavavio.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.quavavio.quavavio.R;

public class MatchRecentListAdapter$ViewHolder$$ViewBinder<T extends MatchRecentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the row, and the quoted field name goes
    // into the error message, so a layout that lacks one of these ids fails here rather than
    // later.
    view = finder.findRequiredView(source, R.id.item_list_recent_game_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_list_recent_game_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_time, "field 'time'");
    target.time = finder.castView(view, R.id.item_list_recent_game_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_court_name, "field 'location'");
    target.location = finder.castView(view, R.id.item_list_recent_game_court_name, "field 'location'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_apply_people, "field 'applyPeople'");
    target.applyPeople = finder.castView(view, R.id.item_list_recent_game_apply_people, "field 'applyPeople'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_max_people, "field 'maxPeople'");
    target.maxPeople = finder.castView(view, R.id.item_list_recent_game_max_people, "field 'maxPeople'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.item_list_recent_game_distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_image, "field 'image'");
    target.image = finder.castView(view, R.id.item_list_recent_game_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_mygame_divider, "field 'mDivider'");
    target.mDivider = finder.castView(view, R.id.item_list_recent_game_mygame_divider, "field 'mDivider'");
    view = finder.findRequiredView(source, R.id.item_list_recent_game_mygame_viewstub, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.item_list_recent_game_mygame_viewstub, "field 'mStatusBar'");
    // The row root is used only to attach the listener and is not stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.item_list_recent_game, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap does not start two detail screens.
        @Override public void doClick(
          View p0
        ) {
          target.click(p0 );
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listener stays on the row view.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.location = null;
    target.applyPeople = null;
    target.maxPeople = null;
    target.distance = null;
    target.image = null;
    target.mDivider = null;
    target.mStatusBar = null;
  }
}
