package cn.quavavio.quavavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.MainActivity;
import stubserver.Store;

/** Following the app's screens: the activity a screen started, typing, clicking, what it showed. */
final class Screens {

    private Screens() {
    }

    /** The next activity the screen started, checked to be of that type, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The main screen, with the drawer's header (or a row, position > 0) tapped; what it opened. */
    static Intent drawer(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the header drops taps within 800 ms of the clock's start, and of an earlier test's tap
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.forgetTaps();
        ListView list = main.findViewById(R.id.activity_main_drawer_list);
        if (position == 0) {
            main.findViewById(R.id.header_drawer_holder).performClick();
        } else {
            list.performItemClick(null, position, 0);
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("the tap opened nothing", opened);
        return opened;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the toast (other screens may toast too), then forgets the toasts shown. */
    static void toast(String expected) {
        try {
            TestServer.waitUntil(() -> ShadowToast.showedToast(expected));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    /** Waits for the latest dialog to show that message; that dialog. */
    static Dialog dialog(String expected) {
        try {
            TestServer.waitUntil(() -> expected.equals(message()));
        } catch (AssertionError e) {
            assertEquals(expected, message());
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's button (DialogInterface.BUTTON_*). */
    static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The code the SMS stand-in logged for the phone. */
    static String smsCode(String phone) {
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String line = logs.get(logs.size() - 1).msg;
        assertEquals("verification code for +86 " + phone, line.substring(0, line.length() - 6));
        return line.substring(line.length() - 4);
    }

    /**
     * A new account (like a fresh sign-up: no tennis info yet) with a phone nobody has, signed in
     * unless told; its row.
     */
    static JSONObject newUser(boolean signIn) {
        Store store = TestServer.store();
        JSONObject user = new JSONObject(new LinkedHashMap<>(store.find("users", "uid", "1001")));
        user.put("uid", store.nextId("users", "uid"));
        user.put("phone", newPhone());
        user.put("nickname", "新用户");
        user.put("have_like_tennis", 0);
        user.remove("token");
        user.remove("id");
        store.insert("users", user);
        return signIn ? TestServer.signIn(user.getString("phone")) : user;
    }

    /** A phone number nobody has yet. */
    static String newPhone() {
        return "139" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
    }
}
