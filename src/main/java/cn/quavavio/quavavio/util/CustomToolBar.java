package cn.quavavio.quavavio.util;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;

/**
 * Sets up the shared toolbar (layout toolbar_basic) of an activity: it becomes the action bar
 * without its own title, the title goes into toolbar_basic_title and the back view finishes the
 * activity. Call it after setContentView.
 */
public class CustomToolBar {

    public static void custom(AppCompatActivity activity, int titleRes) {
        custom(activity, activity.getString(titleRes));
    }

    public static void custom(final AppCompatActivity activity, String title) {
        activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar_basic));
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) activity.findViewById(R.id.toolbar_basic_title)).setText(title);
        activity.findViewById(R.id.toolbar_basic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
