/*
 * Finds four required views by id in the source and casts each into the matching field of the
 * target activity, so those fields are filled only after bind runs. The activity triggers it
 * through ButterKnife.bind(this) in onCreate, before it touches any of these views. unbind sets
 * the same four fields back to null, so they must not be used after that.
 */
package cn.quavavio.quavavio.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class GameSelectParticipatorActivity$$ViewBinder<T extends GameSelectParticipatorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of the four ids fails here, naming the field
   * in the message, instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_game_select_participator_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.activity_game_select_participator_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.activity_game_select_participator_swipe, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.activity_game_select_participator_swipe, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.activity_game_select_participator_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_game_select_participator_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_game_select_participator_search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.activity_game_select_participator_search_view, "field 'mSearchView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mSearchView = null;
  }
}
