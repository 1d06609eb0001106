/*
 * Helpers for Robolectric tests of the private coaching screens on a tall screen, so a list can
 * lay out every row at once. Tests build users, offers and orders in the TestServer store with
 * signInNew or signIn, offer and order, then open screens with open or myOrders. Every activity
 * opened through open is tracked and torn down after the test. The wait helpers poll
 * TestServer.waitUntil until a view, toast, started intent or dialog appears, because screen
 * content arrives asynchronously.
 */
package cn.quavavio.quavavio.coach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.PrivateTeacherListActivity;
import cn.quavavio.quavavio.util.BaseApplication;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;
import stubserver.area.PayArea;

/** Private coaching screens against the stand-in server, with users, offers and orders of each test's own; a tall screen shows a list whole. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class CoachTestBase {

    static {
        // Runs once when the class loads, before any test method or @Before of any subclass.
        TestServer.root();
    }

    /**
     * Holds one entry per open() call in this test instance, so leave() can tear down every screen
     * the test started.
     */
    private final List<ActivityController<?>> mOpen = new ArrayList<>();

    @Before
    public void freshBus() {
        // Nulling the static default instance makes the next EventBus.getDefault() build a new
        // bus, so subscribers and sticky events from an earlier test in the same JVM do not leak
        // in.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void leave() {
        for (ActivityController<?> c : mOpen) {
            // Runs the remaining lifecycle steps in order, matching the resumed state that setup()
            // left each activity in.
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views exist when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        mOpen.add(c);
        return c.get();
    }

    /** A new user (a copy of player 1001), signed in with a bound phone. */
    static JSONObject signInNew(String nickname) {
        // Copies user 1001's fields and drops its id and token, so the new row carries none of
        // that user's identifiers. The phone is "139" plus the uid zero-padded to eight digits, so
        // uid 1004 gives 13900001004.
        Store store = TestServer.store();
        JSONObject user = new JSONObject(true);
        user.putAll(store.find("users", "uid", "1001"));
        user.remove("id");
        user.remove("token");
        user.put("uid", store.nextId("users", "uid"));
        user.put("phone", "139" + String.format("%08d", user.getLongValue("uid")));
        user.put("nickname", nickname);
        store.insert("users", user);
        return signIn(user.getString("phone"));
    }

    static JSONObject signIn(String phone) {
        JSONObject user = TestServer.signIn(phone);
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the phone is already stored
        // when a screen opened next reads it.
        BaseApplication.getApplication().getSharedPreferences("user_information", 0).edit().putString("phone", phone).commit();
        return user;
    }

    /** A new offer of the coach: a copy of the seeded offer 1 (1, 5 or 10 lessons at 200), a degree further north. */
    static JSONObject offer(JSONObject coach) {
        // nextId returns a string, which is parsed to an int. The new id is used for both id and
        // document_id.
        Store store = TestServer.store();
        JSONObject offer = new JSONObject(true);
        offer.putAll(store.find("private_teachers", "id", 1));
        int id = Integer.parseInt(store.nextId("private_teachers", "id"));
        offer.put("id", id);
        offer.put("document_id", id);
        offer.put("uid", coach.getString("uid"));
        JSONObject location = new JSONObject(true);
        location.put("type", "Point");
        // GeoJSON order puts longitude first and latitude second.
        location.put("coordinates", new JSONArray(Arrays.asList(116.2869, 41.0712)));
        offer.put("location", location);
        return store.insert("private_teachers", offer);
    }

    /** The student's order of lessons on the offer, as booked (and paid), done lessons confirmed, the next asked for or not. */
    static JSONObject order(JSONObject student, JSONObject offer, int lessons, int paid, int done, int requested) {
        // The price is 200 per lesson, so 5 lessons gives 1000. The title ends with the lesson
        // count.
        JSONObject order = PayArea.newOrder(TestServer.store(), student.get("uid"), "tpt", offer.get("id"),
                "私教 " + lessons + "次课", 200 * lessons, lessons);
        order.put("pay_status", paid);
        order.put("done", done);
        order.put("requested", requested);
        return order;
    }

    /** My coaching orders ("5"), once the list shows its rows and its end. */
    RecyclerView myOrders(int rows) {
        Activity a = open(PrivateTeacherListActivity.class, PrivateTeacherListActivity.createStartIntent("5"));
        RecyclerView list = a.findViewById(R.id.fragment_base_ptr_recycler_recycler_view);
        // The adapter holds one row more than the order count for the list's end row. With rows =
        // 3, the wait needs 4 items and 4 laid-out children. With rows = 0, only the end item is
        // required and the child count is not checked.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == rows + 1 && (rows == 0 || list.getChildCount() == rows + 1));
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitText(View root, int id, String text) {
        // Checks for null first, because the view may not be inflated yet when polling starts.
        TestServer.waitUntil(() -> root.findViewById(id) != null && text.equals(text(root, id)));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static Intent started(Activity a) {
        // Waits with peek so nothing is consumed, then getNextStartedActivity removes the intent,
        // so the next call sees the following start.
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static void waitToast(String text) {
        // Compares only the latest toast, so a matching toast followed by a later different one
        // does not satisfy the wait.
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types into the showing dialog (ReportInputDialog) and presses its positive button. */
    static void answerDialog(String input) {
        // Waits until a dialog is both created and showing. The cast below requires a support
        // AlertDialog.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null input leaves the field as it is and only presses the button.
        if (input != null) {
            first(dialog.getWindow().getDecorView(), EditText.class).setText(input);
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The first view of the type in the tree. */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
