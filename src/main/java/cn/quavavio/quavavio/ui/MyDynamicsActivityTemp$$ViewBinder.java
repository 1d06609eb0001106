/*
 * Binds and clears the mToolbar field of MyDynamicsActivityTemp for ButterKnife: bind finds the
 * view with the toolbar id in the source, casts it to Toolbar and stores it, and unbind sets the
 * field back to null.
 */
package cn.quavavio.quavavio.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class MyDynamicsActivityTemp$$ViewBinder<T extends MyDynamicsActivityTemp> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is missing, the lookup fails and names "field 'mToolbar'" in its error.
        view = (View) finder.findRequiredView(source, R.id.activity_my_dynamics_toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.activity_my_dynamics_toolbar, "field 'mToolbar'");
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
    }
}
