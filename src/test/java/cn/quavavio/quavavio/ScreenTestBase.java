package cn.quavavio.quavavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

/** Waiting for what a screen of fragments shows, for the test bases of the areas that swap fragments in one activity. */
public abstract class ScreenTestBase {

    static {
        TestServer.root();
    }

    /** The view with the id in the fragment of the tag, once it is there. */
    public static View in(FragmentActivity a, String tag, int id) {
        TestServer.waitUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && f.getView().findViewById(id) != null;
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    /** The view of the dialog fragment of the tag, once it shows. */
    public static View dialog(FragmentActivity a, String tag) {
        TestServer.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static void waitText(View v, String text) {
        TestServer.waitUntil(() -> text.equals(text(v)));
    }

    public static void waitToast(String text) {
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent started(Activity a) {
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}
