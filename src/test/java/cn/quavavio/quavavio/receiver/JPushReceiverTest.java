/*
 * Checks that a tapped push notification starts the screen named by the "type" field of its JSON
 * extra, always as a new task. tap sends the notification-opened broadcast, runs the main looper
 * so the receiver handles it, and returns the intent it started. screen cuts that intent down to
 * the bare activity name. Text that is not JSON, a push with no type, or an "activity" push with
 * no role all fall back to MainActivity.
 */
package cn.quavavio.quavavio.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import cn.quavavio.quavavio.TestServer;

/** A tapped push notification (the broadcast JPush sends) opens the screen of its type. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    static {
        // Runs once at class load, before any test in this class builds the application.
        TestServer.root();
    }

    /** Sends the notification-opened broadcast with the push's extra JSON; the screen it opens. */
    private static Intent tap(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // The broadcast is delivered through the main looper. Without idling it, nothing has
        // started yet, getNextStartedActivity returns null, and the flag check below throws.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The receiver starts the screen from a non-activity context, so every tap must add
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return next;
    }

    private static String screen(String extra) {
        // The greedy regex removes everything up to the last dot, so
        // "cn.quavavio.quavavio.ui.NewsDetailActivity" becomes "NewsDetailActivity".
        return tap(extra).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void aDynamicsPushOpensTheDynamic() {
        Intent next = tap("{\"type\":\"dynamic\",\"document_id\":\"5\"}");
        assertEquals("cn.quavavio.quavavio.ui.DynamicsDetailActivity", next.getComponent().getClassName());
        // The push's document_id reaches the detail screen as its "id" extra.
        assertEquals("5", next.getStringExtra("id"));
        assertTrue(next.getBooleanExtra("clear", false));
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        String[][] cases = {{"train", "PracticeDetailActivity"}, {"system", "BasicWebViewActivity"},
                {"new", "NewsDetailActivity"}, {"privateTeach", "PrivateTeacherDetailActivity"},
                {"activity", "AppointmentActivity"}, {"course", "CourseActivity"}, {"league", "GameDetailActivity"},
                {"complaint", "MessageDetailActivity"}, {"activity_deposit_return", "MessageDetailActivity"},
                {"withdraw", "MessageDetailActivity"}, {"follow", "MyFollowActivity"}};
        for (String[] c : cases) {
            // c[0] is also the assertion message, so a failure names the push type. Every case
            // carries role "customer", which the "activity" row needs.
            assertEquals(c[0], c[1], screen("{\"type\":\"" + c[0] + "\",\"document_id\":\"9\",\"role\":\"customer\"}"));
        }
        // what can't be read opens the main screen: no JSON, no type, an order push without a role
        assertEquals("MainActivity", screen("not json"));
        assertEquals("MainActivity", screen("{\"document_id\":\"9\"}"));
        // This is the same as the "activity" row above but without a role, and it gives the main
        // screen instead of AppointmentActivity.
        assertEquals("MainActivity", screen("{\"type\":\"activity\",\"document_id\":\"9\"}"));
    }
}
