/*
 * Robolectric tests of the settings screens: notification switches, password and phone changes,
 * third-party binding, feedback, about, rating, clearing the cache and the service row. Most tests
 * make a fresh account with Screens.newUser, open a screen through the drawer or directly, and
 * drive it with Screens' type and click. They then wait with TestServer.waitUntil and settle until
 * the test server's store rows and the application's state match. newUser copies account 1001's
 * row, so new accounts keep its password player123, which the password and phone tests type as the
 * right one.
 */
package cn.quavavio.quavavio.account;

import static cn.quavavio.quavavio.account.Screens.click;
import static cn.quavavio.quavavio.account.Screens.dialog;
import static cn.quavavio.quavavio.account.Screens.next;
import static cn.quavavio.quavavio.account.Screens.smsCode;
import static cn.quavavio.quavavio.account.Screens.text;
import static cn.quavavio.quavavio.account.Screens.toast;
import static cn.quavavio.quavavio.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.ChangePhoneActivity;
import cn.quavavio.quavavio.ui.SettingActivity;
import cn.quavavio.quavavio.ui.SettingDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.VolleyHelper;

/**
 * Robolectric runs each test on a simulated Android framework, so views, loopers, dialogs and
 * toasts are the shadows Screens reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    static {
        // Runs once when the class loads, before any test; its return value is not kept here.
        TestServer.root();
    }

    /**
     * The application the activities share; the tests read its sign-in state, token and
     * preferences through it.
     */
    private final BaseApplication mApp = BaseApplication.getApplication();

    /** The settings screen as the drawer opens it (its rows come a moment after it shows). */
    private SettingActivity settings(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when it
        // returns.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Running 20 ms of the main looper lets the delayed row setup happen before any test
        // clicks a row.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return setting;
    }

    private SettingActivity settings() {
        // A plain explicit intent, for tests that don't need the drawer's path into settings.
        return settings(new Intent(mApp, SettingActivity.class));
    }

    /**
     * Opens a fresh settings screen, taps the given row id and returns the detail screen it
     * started; next() fails the test if another activity type starts.
     */
    private SettingDetailActivity detail(int row) {
        SettingActivity setting = settings();
        click(setting, row);
        return next(setting, SettingDetailActivity.class);
    }

    /**
     * Casts to CheckBox, so the id must name a checkbox or the cast throws.
     */
    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    /**
     * Null while the account has no msg_settings row yet, so a waitUntil comparing to "0" or "1"
     * keeps polling until the first save creates the row.
     */
    private static String switchOf(String uid, String field) {
        JSONObject row = TestServer.store().find("msg_settings", "uid", uid);
        return row == null ? null : row.getString(field);
    }

    /** Notification switches are kept by the server and shown again next time. */
    @Test
    public void notificationSwitches() {
        // A fresh signed-in account, so the switches start from a new account's defaults and the
        // rows read below belong to it alone.
        String uid = Screens.newUser(true).getString("uid");
        SettingDetailActivity noti = detail(R.id.activity_setting_noti);
        // the saved switches arrive first, as they would set the box back
        TestServer.settle();
        // Turning like-me off is expected to write receive_dig_status as "0" in the account's row.
        click(noti, R.id.activity_setting_switch_like_me);
        TestServer.waitUntil(() -> "0".equals(switchOf(uid, "receive_dig_status")));
        TestServer.settle();
        // Records the URL of each Volley request that finishes from here on, through
        // VolleyHelper's private static queue; it starts before the second screen opens, so that
        // screen's loading request is caught.
        List<String> sent = new CopyOnWriteArrayList<>();
        ((RequestQueue) ReflectionHelpers.getStaticField(VolleyHelper.class, "sQueue"))
                .addRequestFinishedListener(request -> sent.add(request.getUrl()));
        // A second detail screen must show the saved state: like-me off, while reply-me and the
        // notification switch stay on.
        SettingDetailActivity again = detail(R.id.activity_setting_noti);
        TestServer.waitUntil(() -> !checked(again, R.id.activity_setting_switch_like_me));
        assertTrue(checked(again, R.id.activity_setting_switch_reply_me) && checked(again, R.id.activity_setting_switch_notification));
        // the saved switches are shown, not sent back
        TestServer.settle();
        // Keeps only URLs that start with GET_MSG_STATUS; the list must then be exactly that one
        // URL, fetched once and with nothing appended.
        sent.removeIf(url -> !url.startsWith(AppContent.GET_MSG_STATUS));
        assertEquals(Collections.singletonList(AppContent.GET_MSG_STATUS), sent);

        // The notification switch acts for all types: turning it off is expected to set both
        // receive_comment_status and receive_follow_status to "0".
        click(again, R.id.activity_setting_switch_notification);
        TestServer.waitUntil(() -> "0".equals(switchOf(uid, "receive_comment_status")) && "0".equals(switchOf(uid, "receive_follow_status")));
        // A third visit shows the notification switch off, and the official-message and
        // coach-reply boxes off with it.
        SettingDetailActivity third = detail(R.id.activity_setting_noti);
        TestServer.waitUntil(() -> !checked(third, R.id.activity_setting_switch_notification));
        assertFalse(checked(third, R.id.activity_setting_switch_official_message) || checked(third, R.id.activity_setting_switch_coach_reply));
    }

    /** With every type off, turning one type on turns on that type alone. */
    @Test
    public void oneNotificationTypeOnAfterAllOff() {
        String uid = Screens.newUser(true).getString("uid");
        SettingDetailActivity noti = detail(R.id.activity_setting_noti);
        TestServer.settle();
        // All types go off through the notification switch first, giving the starting state this
        // test needs.
        click(noti, R.id.activity_setting_switch_notification);
        TestServer.waitUntil(() -> "0".equals(switchOf(uid, "receive_comment_status")) && "0".equals(switchOf(uid, "receive_follow_status")));
        TestServer.settle();
        // From all off, turning like-me on must set receive_dig_status to "1" while
        // receive_comment_status stays "0", leave reply-me unchecked and show the notification
        // switch checked again.
        click(noti, R.id.activity_setting_switch_like_me);
        TestServer.waitUntil(() -> "1".equals(switchOf(uid, "receive_dig_status")));
        TestServer.settle();
        assertEquals("0", switchOf(uid, "receive_comment_status"));
        assertFalse(checked(noti, R.id.activity_setting_switch_reply_me));
        assertTrue(checked(noti, R.id.activity_setting_switch_notification));
    }

    /** Change the password (the old one must be right); the new token replaces the old. */
    @Test
    public void changePassword() {
        // The later checks read password and token from the object returned here, expecting the
        // server's changes to show in it.
        JSONObject user = Screens.newUser(true);
        String phone = user.getString("phone");
        // Drawer row 14 is expected to open settings; its intent builds the screen here.
        SettingActivity setting = settings(Screens.drawer(14));
        // The password row leads to the password page only when the app knows the account has a
        // phone (bindAPhone takes the other path), so this waits for that first.
        TestServer.waitUntil(mApp::hasBoundPhone);
        click(setting, R.id.activity_setting_password);
        SettingDetailActivity password = next(setting, SettingDetailActivity.class);
        // The account line masks the fourth to seventh digits: 13912345678 reads 139****5678.
        assertEquals("当前账号：" + phone.substring(0, 3) + "****" + phone.substring(7),
                text(password, R.id.fragment_setting_password_text_account));
        type(password, R.id.fragment_setting_password_input_password_old, "wrong99");
        type(password, R.id.fragment_setting_password_input_password_new, "newpass2");
        type(password, R.id.fragment_setting_password_input_password_confirm, "newpass2");
        click(password, R.id.fragment_setting_password_button_complete);
        // A wrong old password leaves the token as it was, so it is read only after this refusal.
        dialog("原密码错误");
        String token = mApp.getToken();
        // Only the old password is typed again; the new and confirm fields still hold newpass2.
        type(password, R.id.fragment_setting_password_input_password_old, "player123");
        click(password, R.id.fragment_setting_password_button_complete);
        dialog("密码修改成功");
        assertEquals("newpass2", user.getString("password"));
        // A successful change gives a new token, which the app stores and which equals the
        // account's stored token.
        assertNotEquals(token, mApp.getToken());
        assertEquals(user.getString("token"), mApp.getToken());
    }

    /**
     * Types and taps in the order the form needs: the code request must come before smsCode, which
     * reads the latest SMSSDK log line; then the code and password are typed and submitted. The
     * caller asserts the outcome.
     */
    private static void changePhone(ChangePhoneActivity change, String phone, String password) {
        type(change, R.id.activity_change_phone_input_phone, phone);
        click(change, R.id.activity_change_phone_button_get_vc);
        type(change, R.id.activity_change_phone_input_vc, smsCode(phone));
        type(change, R.id.activity_change_phone_input_password, password);
        click(change, R.id.activity_change_phone_button_complete);
    }

    /** An account without a phone (e.g. from QQ) is sent from the password row to bind one by code. */
    @Test
    public void bindAPhone() {
        JSONObject user = Screens.newUser(true);
        // Takes the phone off the account before the main screen loads its profile, giving an
        // account with no bound phone.
        user.remove("phone");
        SettingActivity setting = settings(Screens.drawer(14));
        // the main screen's profile load tells which phone the account has
        TestServer.waitUntil(() -> !mApp.getSharedPreferences("user_information", 0).getString("uid", "").isEmpty());
        click(setting, R.id.activity_setting_password);
        // Without a bound phone the password row opens the change-phone screen, marked
        // TAG_NOT_BIND, in place of the password page.
        ChangePhoneActivity change = next(setting, ChangePhoneActivity.class);
        assertEquals(ChangePhoneActivity.TAG_NOT_BIND, change.getIntent().getType());
        String phone = Screens.newPhone();
        // Binding asks for a password too; bound123 becomes the account's password, as checked
        // below.
        changePhone(change, phone, "bound123");
        toast("手机号修改成功");
        assertEquals(phone, user.getString("phone"));
        assertEquals("bound123", user.getString("password"));
        assertTrue(mApp.hasBoundPhone());
    }

    /**
     * Refusals are tried in turn on one screen: a wrong code gets a dialog, a taken number a
     * toast, a wrong password a toast; only a free number with the right password succeeds.
     */
    @Test
    public void changingThePhoneNeedsTheCodeThePasswordAndAFreeNumber() {
        JSONObject user = Screens.newUser(true);
        // as a sign-in with the phone leaves it
        mApp.getSharedPreferences("user_information", 0).edit().putString("phone", user.getString("phone")).commit();
        SettingDetailActivity account = detail(R.id.activity_setting_account);
        click(account, R.id.fragment_setting_account_button_change_phone);
        ChangePhoneActivity change = next(account, ChangePhoneActivity.class);
        // With the phone saved in preferences, the account screen opens change-phone marked
        // TAG_BIND, unlike bindAPhone's TAG_NOT_BIND.
        assertEquals(ChangePhoneActivity.TAG_BIND, change.getIntent().getType());
        type(change, R.id.activity_change_phone_input_phone, Screens.newPhone());
        click(change, R.id.activity_change_phone_button_get_vc);
        // The password typed next is the right one, so only this code is wrong.
        type(change, R.id.activity_change_phone_input_vc, "abcd");
        type(change, R.id.activity_change_phone_input_password, "player123");
        click(change, R.id.activity_change_phone_button_complete);
        dialog("验证码错误，请重新输入");
        // 13800000002 already belongs to an account, so the number is refused.
        changePhone(change, "13800000002", "player123");
        toast("该手机号已被注册");
        String phone = Screens.newPhone();
        // The same free number is used for the wrong and the right password, so the refused try
        // must leave it free.
        changePhone(change, phone, "player999");
        toast("密码错误");
        changePhone(change, phone, "player123");
        toast("手机号修改成功");
        assertEquals(phone, user.getString("phone"));
    }

    /** Bind Weibo and unbind it; an identity bound to someone else is refused. */
    @Test
    public void bindAndUnbindThirdParties() {
        JSONObject user = Screens.newUser(true);
        // A second, signed-out account takes the WeChat identity local-weixin, so the first
        // account's WeChat bind below must be refused.
        Screens.newUser(false).put("wx_openid", "local-weixin");
        SettingDetailActivity account = detail(R.id.activity_setting_account);
        // The same button binds and unbinds, so this waits until the screen shows Weibo unbound
        // before the first tap.
        TestServer.waitUntil(() -> "未绑定".equals(text(account, R.id.fragment_setting_account_text_weibo)));
        click(account, R.id.fragment_setting_account_button_weibo);
        toast("绑定成功");
        assertEquals("已绑定", text(account, R.id.fragment_setting_account_text_weibo));
        // local-sina is the Weibo identity the bind stores in the account's row; unbinding sets
        // the field back to null.
        assertEquals("local-sina", user.getString("wb_openid"));
        click(account, R.id.fragment_setting_account_button_weibo);
        toast("解除绑定成功");
        assertEquals("未绑定", text(account, R.id.fragment_setting_account_text_weibo));
        assertNull(user.get("wb_openid"));

        // The WeChat identity is already held by the second account, so binding is refused and the
        // status stays unbound.
        click(account, R.id.fragment_setting_account_button_wechat);
        toast("该账号已绑定其他用户");
        assertEquals("未绑定", text(account, R.id.fragment_setting_account_text_wechat));
    }

    /** Feedback is stored; an empty one is not sent. */
    @Test
    public void feedback() {
        String uid = Screens.newUser(true).getString("uid");
        SettingDetailActivity feedback = detail(R.id.activity_setting_feedback);
        // Submitting with empty content shows a dialog and sends nothing.
        click(feedback, R.id.fragment_setting_feedback_button_submit);
        dialog("请输入反馈内容");
        type(feedback, R.id.fragment_setting_feedback_input_content, "夜场灯光太暗");
        type(feedback, R.id.fragment_setting_feedback_input_contact, "13900001111");
        click(feedback, R.id.fragment_setting_feedback_button_submit);
        toast("感谢您的反馈");
        // The stored row is found by uid; it holds the content under feedback and the contact
        // under phone.
        JSONObject row = TestServer.store().find("feedback", "uid", uid);
        assertEquals("夜场灯光太暗", row.getString("feedback"));
        assertEquals("13900001111", row.getString("phone"));
        // A successful send empties the content field.
        assertEquals("", text(feedback, R.id.fragment_setting_feedback_input_content));
    }

    /** About shows the version and leads to the store, feedback and the phone. */
    @Test
    public void about() {
        SettingDetailActivity about = detail(R.id.activity_setting_about);
        assertEquals("Quavavio 版本 1.0", text(about, R.id.fragment_setting_about_text));
        // button1 leads to the store page, button2 to the feedback detail screen and contact-us to
        // the dialer.
        click(about, R.id.fragment_setting_about_button1);
        assertEquals("market://details?id=cn.quavavio.quavavio", shadowOf(about).getNextStartedActivity().getDataString());
        click(about, R.id.fragment_setting_about_button2);
        // started() checks that the component is SettingDetailActivity without building the
        // screen.
        assertEquals("feedback", Screens.started(about, SettingDetailActivity.class).getType());
        click(about, R.id.fragment_setting_about_button_contact_us);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01000000000", dial.getDataString());
    }

    /** Rate the app in the store. */
    @Test
    public void rate() {
        SettingActivity setting = settings();
        // The rate row starts a VIEW intent with the same market link the about screen uses.
        click(setting, R.id.activity_setting_mark);
        Intent market = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=cn.quavavio.quavavio", market.getDataString());
    }

    /** Clearing the cache empties it, with the size shown before and after. */
    @Test
    public void clearTheCache() throws Exception {
        // A 2048-byte file in the image cache makes the shown size something other than 0B.
        File cached = new File(AppContent.CACHE_ROOT, "image/cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = settings();
        String before = text(setting, R.id.activity_setting_text_cache);
        assertNotEquals("0B", before);
        click(setting, R.id.activity_setting_cache);
        // The confirm dialog quotes the size shown before, so its expected text is built from
        // that; the positive button clears the cache.
        Screens.press(dialog("确定清除" + before + "缓存吗？"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(cached.exists());
        // After clearing, the file is gone and the size text reads 0B.
        assertEquals("0B", text(setting, R.id.activity_setting_text_cache));
    }

    /** The drawer's service row opens the dialer with the service number. */
    @Test
    public void callCustomerService() {
        // Signed in as account 1001, drawer row 13 starts the dialer with the same number about's
        // contact-us uses.
        TestServer.signIn("13800000001");
        Intent dial = Screens.drawer(13);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01000000000", dial.getDataString());
    }
}
