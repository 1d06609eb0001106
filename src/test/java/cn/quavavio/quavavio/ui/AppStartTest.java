package cn.quavavio.quavavio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.util.ThreadUtils;

/**
 * The start: SplashActivity by the launcher intent, with the stand-in server running, the screens
 * it starts followed until MainActivity shows, and what the main screen shows printed. Signed out,
 * the first launch lands on the walkthrough, which waits for sign in or sign up; the next launch
 * (the version now stored) reaches the main screen. -Dstart.phone=<a seeded phone> starts signed in
 * as that user (signedIn; 13800000001 without it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static {
        TestServer.root();
    }

    @Test
    public void signedOut() {
        Activity landing = launch();
        assertTrue(landing instanceof WalkthroughActivity);
        print(landing);
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        assertEquals("点击登录", print(main).get(0));
    }

    @Test
    public void signedIn() {
        String phone = System.getProperty("start.phone", "13800000001");
        String nickname = TestServer.signIn(phone).getString("nickname");
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(print(main).get(0).startsWith(nickname + " / "));
    }

    /** The intent the launcher sends, built as the system builds it. */
    static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * SplashActivity by the launcher intent, once the app's one background thread is free (an
     * earlier splash screen's wait may still hold it).
     */
    static Activity startSplash() {
        try {
            ThreadUtils.getSingleThreadPool().submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return start(launcherIntent());
    }

    /** Starts the activity of the intent as the system would, up to resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the app starts next (waiting for it); any started before it are dropped. */
    static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next[0];
    }

    /** One launch: the splash screens followed (each finishes itself) to the screen that stays. */
    static Activity launch() {
        Activity a = startSplash();
        System.out.println("start: " + a.getClass().getSimpleName());
        while (a instanceof SplashActivity || a instanceof SplashADActivity) {
            final Activity splash = a;
            Intent next = nextStarted();
            TestServer.waitUntil(splash::isFinishing);
            a = start(next);
            System.out.println("  -> " + a.getClass().getSimpleName());
        }
        return a;
    }

    /**
     * Prints what the screen shows; for the main screen its lines: the drawer header (user name
     * first), the tab, the first feed's rows, the drawer rows.
     */
    static List<String> print(Activity a) {
        List<String> lines = new ArrayList<>();
        if (a instanceof MainActivity) {
            ListView drawer = (ListView) a.findViewById(R.id.activity_main_drawer_list);
            final ListView feed = (ListView) a.findViewById(R.id.fragment_timeline_hot_list_view);
            // the header and the feed come from the server: wait for the answers (the feed may stay empty)
            settle(() -> feed.getAdapter().getCount() > feed.getHeaderViewsCount()
                    || ShadowToast.getLatestToast() != null);
            lines.add(texts(drawer.getAdapter().getView(0, null, drawer)));
            RadioGroup tabs = (RadioGroup) a.findViewById(R.id.fragment_main_rg);
            lines.add("tab: " + ((RadioButton) a.findViewById(tabs.getCheckedRadioButtonId())).getText());
            int rows = feed.getAdapter().getCount() - feed.getHeaderViewsCount();
            lines.add("hot feed: " + rows + " rows" + (ShadowToast.getLatestToast() != null
                    ? " (" + ShadowToast.getTextOfLatestToast() + ")" : ""));
            for (int i = 0; i < rows; i++) {
                lines.add("  " + texts(feed.getAdapter().getView(feed.getHeaderViewsCount() + i, null, feed)));
            }
            lines.add("drawer: " + rowTexts(drawer.getAdapter(), drawer));
            System.out.println("MainActivity");
            System.out.println("  drawer header: " + lines.get(0));
        } else {
            lines.add(texts(a.getWindow().getDecorView()));
            System.out.println(a.getClass().getSimpleName());
        }
        for (String line : lines.subList(a instanceof MainActivity ? 1 : 0, lines.size())) {
            System.out.println("  " + line);
        }
        return lines;
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    private static void settle(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            do {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            } while (!condition.call() && System.currentTimeMillis() < end);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the list's rows after its header. */
    private static String rowTexts(Adapter adapter, ViewGroup parent) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < adapter.getCount(); i++) {
            String row = texts(adapter.getView(i, null, parent));
            if (!row.isEmpty()) {
                out.append(out.length() > 0 ? " | " : "").append(row);
            }
        }
        return out.toString();
    }

    /** The texts of the shown TextViews under the view, in order, joined by " / ". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " / " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
