package cn.quavavio.quavavio.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Reading the message screens' lists and following their rows. */
final class Screens {

    private static final List<ActivityController<?>> sOpen = new ArrayList<>();

    private Screens() {
    }

    /** Starts a screen as the intent asks; closeAll() ends it, so no listener outlives its test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        sOpen.add(controller);
        return controller.setup().get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : sOpen) {
            controller.pause().stop().destroy();
        }
        sOpen.clear();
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

    /** The position of the first row showing the text. */
    static int find(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (row(list, i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks a row; the screen it opens. */
    static Intent click(Activity activity, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }
}
