/*
 * Exercises MainActivity, built as SplashActivity starts it, in several areas. These are the
 * drawer rows signed in and signed out, the bottom tabs, the two-press exit, and the start-up
 * update check against the server's newest app version. They also cover the rate prompt driven by
 * the settings preferences and the prompt for a user whose tennis answer is missing. Several tests
 * change a user or version record in TestServer's data and restore it in finally, so later tests
 * see the original values. tap and answer idle the main looper around each click, so the effects
 * have been delivered before they are read.
 */
package cn.quavavio.quavavio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MultiClickUtil;

/** The main screen: the drawer, the tabs, the update check, the exit, the rate and supplement prompts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static {
        TestServer.root();
    }

    /** MainActivity as SplashActivity starts it. */
    private static ActivityController<MainActivity> main() {
        // setup() takes the activity through create, start and resume, so its start-up requests
        // are already sent.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    /** Taps the drawer row (0 is the header); what it starts once the drawer has closed. */
    private static String tap(ListView drawer, int position) {
        if (position == 0) {
            // the header drops a tap within 800 ms (uptime, which starts anew in each test) of the
            // last tap under its key: another key forgets an earlier test's tap
            MultiClickUtil.isMultiClick("test");
            // One second of looper time puts this tap outside the 800 ms window, so it is not
            // dropped.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            drawer.getAdapter().getView(0, null, drawer).performClick();
        } else {
            // The row view is passed as null, and the position doubles as the row id.
            drawer.performItemClick(null, position, position);
        }
        // 200 ms of looper time lets the drawer close, which is when the row's screen is started.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return "-";
        }
        // Implicit intents have no component, so the action and data stand in. The phone row gives
        // "android.intent.action.DIAL tel:...".
        String name = next.getComponent() == null ? next.getAction() + " " + next.getData()
                : next.getComponent().getShortClassName().replace(".ui.", "");
        // The title extra tells apart rows that open the same web screen.
        return next.getStringExtra("title") != null ? name + " " + next.getStringExtra("title") : name;
    }

    @Test
    public void theDrawerLeadsSignedInUsersToEachRowsScreen() {
        JSONObject user = TestServer.signIn("13800000002");
        MainActivity main = main().get();
        ListView drawer = (ListView) main.findViewById(R.id.activity_main_drawer_list);
        final TextView name = (TextView) drawer.getAdapter().getView(0, null, drawer)
                .findViewById(R.id.header_drawer_text_username);
        // The header shows the nickname only once the user's profile has loaded. Tapping earlier
        // could reach the signed-out behaviour.
        TestServer.waitUntil(() -> user.getString("nickname").equals(name.getText().toString()));
        List<String> targets = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            targets.add(tap(drawer, i));
        }
        // There are fifteen rows, header included. "-" marks a row that started nothing within 200
        // ms.
        assertEquals(Arrays.asList("UserInfoActivity", "AddFriendActivity", "MyFollowActivity", "MyDynamicsActivityTemp",
                "-", "ADDetailActivity 我的钱包", "ADDetailActivity 我的订单", "-", "AppointmentActivity",
                "PrivateTeacherListActivity", "CourseActivity", "MatchDetailActivity", "-",
                "android.intent.action.DIAL tel:01000000000", "SettingActivity"), targets);
        // back once asks to press again; twice within two seconds leaves
        main.onBackPressed();
        // The first back press only shows the toast.
        assertEquals(main.getString(R.string.activity_main_double_click_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedOutTheDrawerAndTheMessageTabLeadToSignIn() {
        MainActivity main = main().get();
        ListView drawer = (ListView) main.findViewById(R.id.activity_main_drawer_list);
        // These indexes are the header, AddFriend, the first web-page row and Settings in the
        // signed-in list. Signed out, each goes to sign-in instead.
        for (int i : new int[]{0, 1, 5, 14}) {
            assertEquals("SignInActivity", tap(drawer, i));
        }
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.fragment_main_rg);
        main.findViewById(R.id.activity_main_tab_news).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(main.findViewById(R.id.fragment_main_news_view_pager));
        main.findViewById(R.id.activity_main_tab_mine).performClick();
        assertEquals("SignInActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName()
                .replace(".ui.", ""));
        // The mine tab sends the user to sign-in, and the checked tab stays on news.
        assertEquals(R.id.activity_main_tab_news, tabs.getCheckedRadioButtonId());
    }

    /** The check at the start offers the server's newest version only when it is newer than the installed one. */
    @Test
    public void theUpdateCheckOffersANewerVersion() {
        main();
        // A single log under this tag means the start-up check has finished. With no newer
        // version, it shows no dialog.
        TestServer.waitUntil(() -> ShadowLog.getLogsForTag("UmengUpdateAgent").size() == 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        List<JSONObject> versions = TestServer.store().list("app_versions");
        JSONObject newest = versions.get(versions.size() - 1);
        // Raising the newest record's code to 2 makes it newer than the installed one. The finally
        // block puts back 1.
        newest.put("version_code", 2);
        try {
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                // Clearing the dialog shadow lets the wait below see only this round's prompt.
                ShadowAlertDialog.reset();
                MainActivity main = main().get();
                TestServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
                android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(newest.getString("notes"), shadowOf(prompt).getMessage().toString());
                prompt.getButton(button).performClick();
                ShadowLooper.idleMainLooper();
                assertFalse(prompt.isShowing());
                Intent download = shadowOf(main).getNextStartedActivity();
                // Only the positive button starts a view intent on the version's url. The negative
                // button starts nothing.
                assertEquals(button == DialogInterface.BUTTON_POSITIVE ? newest.getString("url") : null,
                        download == null ? null : download.getDataString());
            }
        } finally {
            newest.put("version_code", 1);
        }
    }

    /** The rate prompt shows on resume while the setting asks for it; each answer clears it. */
    @Test
    public void theRatePromptShowsWhileTheSettingAsks() {
        SharedPreferences sp = BaseApplication.getApplication().getSettingSP();
        // commit() writes synchronously, so the flag is set before the activity resumes.
        sp.edit().putBoolean("show_mark_dialog", true).commit();
        ActivityController<MainActivity> controller = main();
        // The neutral answer clears the flag without setting never_show_mark, and it restarts
        // install_date at the current time.
        answer(controller, "MAMD", DialogInterface.BUTTON_NEUTRAL);
        assertFalse(sp.getBoolean("show_mark_dialog", true));
        assertFalse(sp.getBoolean("never_show_mark", false));
        assertTrue(System.currentTimeMillis() - sp.getLong("install_date", 0) < 60000);
        controller.pause().resume();
        // With the flag cleared, resuming again adds no "MAMD" fragment.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("MAMD"));
        sp.edit().putBoolean("show_mark_dialog", true).commit();
        controller.pause().resume();
        // The negative answer sets never_show_mark.
        answer(controller, "MAMD", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(sp.getBoolean("never_show_mark", false));
    }

    /** A user who never said whether they play tennis is asked (tag "9"), and the answer is saved. */
    @Test
    public void aUserWhoNeverToldTheirLevelIsAsked() {
        JSONObject user = TestServer.signIn("13800000003");
        Object grade = user.get("tennis_grade");
        // A have_like_tennis of 0 is what makes the supplement prompt appear.
        user.put("have_like_tennis", 0);
        try {
            ActivityController<MainActivity> controller = main();
            TestServer.waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("MASID") != null);
            DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MASID");
            ((RadioGroup) dialog.getDialog().findViewById(R.id.dialog_supplement_info_rg)).check(R.id.dialog_supplement_info_rb1);
            answer(controller, "MASID", DialogInterface.BUTTON_POSITIVE);
            // The answer is sent to the server in the background, so the test waits for the user
            // record there to change.
            TestServer.waitUntil(() -> "1".equals(user.getString("have_like_tennis")));
            assertEquals("1", user.getString("like_tennis"));
            assertEquals("1.0", user.getString("tennis_grade"));
        } finally {
            user.put("have_like_tennis", 1);
            user.put("tennis_grade", grade);
        }
    }

    private static void answer(ActivityController<MainActivity> controller, String tag, int button) {
        ShadowLooper.idleMainLooper();
        // The first idle commits the dialog fragment so it can be found by tag. The second
        // delivers what the click posts.
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
