package cn.quavavio.quavavio.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Reading the message screens' lists and following their rows. */
final class Screens {

    private Screens() {
    }

    /** The texts of the visible TextViews under a view, each in brackets. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The list behind a view id (the real list of a pull-to-refresh one, whose row 0 is its header). */
    static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof PullToRefreshListView
                ? (ListView) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0) : (ListView) view;
    }

    static String row(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list));
    }

    /** Clicks a row; the screen it opens. */
    static Intent click(Activity activity, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }
}
