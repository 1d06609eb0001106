/*
 * Fades a view's background in as a CoordinatorLayout app bar scrolls: the child is tied to any
 * AppBarLayout dependency, and on every change of that dependency its background alpha is set from
 * how far the app bar has moved. The scroll range is the header height minus the toolbar height,
 * read from dimension resources on each call.
 */
package cn.quavavio.quavavio.custom;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.SomeUtils;

public class ToolbarTranslucentBehavior extends CoordinatorLayout.Behavior<View> {

    public ToolbarTranslucentBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // For example, a 200 px header and a 56 px toolbar give a range of 144 px.
        int totalScrollRange = SomeUtils.getDimensionPixelSize(R.dimen.fragment_private_teacher_header_height) -
                SomeUtils.getDimensionPixelSize(R.dimen.my_toolbar_size);

        float currentOffset = Math.abs(dependency.getY());

        // Fade the toolbar background in as the header scrolls out of view
        if (currentOffset <= totalScrollRange) {
            // With a range of 144 and an offset of 72, alpha is 127.5, cast down to 127; an offset
            // of 144 gives a fully opaque 255.
            float alpha = (255 * currentOffset) / totalScrollRange;
            // mutate gives this background its own drawable state, so changing its alpha does not
            // change other views that share the same drawable.
            child.getBackground().mutate().setAlpha((int) alpha);
        } else {
            // Past the range the app bar has scrolled further than the header, so the background
            // stays fully opaque.
            child.getBackground().mutate().setAlpha(255);
        }
        // Returning true tells CoordinatorLayout that the child view changed.
        return true;
    }
}
