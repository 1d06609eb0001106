/*
 * Robolectric tests of signing in and out: by phone and password, the checks on the fields, QQ and
 * WeChat, sign-out from settings, and sign-out forced through the chat library's connection
 * listener. Sign-in screens come from the drawer header while signed out or from
 * SignInActivity.getStartIntent(false), and Screens' helpers drive them. Each test then checks the
 * application's uid, token and login state, the chat manager's current user and which screen
 * starts next. Account 1001, phone 13800000001 and password player123, is the one signed in by
 * phone.
 */
package cn.quavavio.quavavio.account;

import static cn.quavavio.quavavio.account.Screens.click;
import static cn.quavavio.quavavio.account.Screens.next;
import static cn.quavavio.quavavio.account.Screens.toast;
import static cn.quavavio.quavavio.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.ReloginActivity;
import cn.quavavio.quavavio.ui.SettingActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.ui.SignUpActivity;
import cn.quavavio.quavavio.util.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static {
        TestServer.root();
    }

    private final BaseApplication mApp = BaseApplication.getApplication();

    /**
     * Opens sign-in as the drawer header does, which needs the app signed out, and fills both
     * fields without pressing the button.
     */
    private SignInActivity signIn(String phone, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, Screens.drawer(0)).setup().get();
        type(signIn, R.id.activity_sign_in_input_phone_number, phone);
        type(signIn, R.id.activity_sign_in_input_password, password);
        return signIn;
    }

    /** The drawer header opens sign-in while signed out; a wrong password is refused, the right one signs in. */
    @Test
    public void signInWithPhoneAndPassword() {
        SignInActivity signIn = signIn("13800000001", "player999");
        // player999 is wrong for account 1001, so sign-in is refused with a toast and the app
        // stays signed out.
        click(signIn, R.id.activity_sign_in_button);
        toast("密码错误");
        assertFalse(mApp.isLogged());

        type(signIn, R.id.activity_sign_in_input_password, "player123");
        click(signIn, R.id.activity_sign_in_button);
        // A successful sign-in finishes the sign-in screen; the uid, the token stored for 1001 and
        // the chat's current user are then all checked.
        TestServer.waitUntil(signIn::isFinishing);
        assertEquals("1001", mApp.getUid());
        assertEquals(TestServer.store().find("users", "uid", "1001").getString("token"), mApp.getToken());
        assertEquals("1001", EMChatManager.getInstance().getCurrentUser());
        // back on the main screen, made again: its drawer shows the account
        next(signIn, ReloginActivity.class);
        TestServer.waitUntil(() -> "小王爱网球".equals(Screens.text(MainActivity.sInstance, R.id.header_drawer_text_username)));
    }

    @Test
    public void signInNeedsBothFieldsAKnownPhoneAndSixToSixteenCharacters() {
        SignInActivity signIn = signIn("13800000001", "");
        // With the password empty the button stays disabled; it is enabled once both fields hold
        // text.
        assertFalse(signIn.findViewById(R.id.activity_sign_in_button).isEnabled());
        type(signIn, R.id.activity_sign_in_input_phone_number, "13700000009");
        type(signIn, R.id.activity_sign_in_input_password, "secret1");
        assertTrue(signIn.findViewById(R.id.activity_sign_in_button).isEnabled());
        // 13700000009 belongs to no account, so the server refuses it.
        click(signIn, R.id.activity_sign_in_button);
        toast("该手机号尚未注册");
        assertFalse(mApp.isLogged());

        // the longest password sign-up takes (16) signs in too
        JSONObject user = Screens.newUser(false).fluentPut("password", "0123456789abcdef");
        type(signIn, R.id.activity_sign_in_input_phone_number, user.getString("phone"));
        type(signIn, R.id.activity_sign_in_input_password, "0123456789abcdef");
        click(signIn, R.id.activity_sign_in_button);
        // The new account was left signed out, so this sign-in is what logs it in.
        TestServer.waitUntil(mApp::isLogged);
        assertEquals(user.getString("uid"), mApp.getUid());
    }

    /**
     * QQ sign-in makes an account from the QQ identity once, then signs that account in again;
     * WeChat needs its app here, but not from the sign-up page.
     */
    @Test
    public void signInWithQQOrWeChat() {
        // getStartIntent(false) opens sign-in directly, without the drawer.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, SignInActivity.getStartIntent(false)).setup().get();
        click(signIn, R.id.activity_sign_in_button_oauth_wechat);
        // Without the WeChat app here, the sign-in page's WeChat button only toasts.
        toast("您还没有安装微信");
        click(signIn, R.id.activity_sign_in_button_oauth_qq);
        // The first QQ sign-in makes an account from the QQ identity, named local qq, and signs it
        // in.
        TestServer.waitUntil(signIn::isFinishing);
        JSONObject user = TestServer.store().find("users", "qq_openid", "local-qq");
        assertEquals(user.getString("uid"), mApp.getUid());
        assertEquals("local qq", user.getString("nickname"));
        next(signIn, MainActivity.class);

        mApp.signOut();
        signIn = Robolectric.buildActivity(SignInActivity.class, SignInActivity.getStartIntent(false)).setup().get();
        click(signIn, R.id.activity_sign_in_button_oauth_qq);
        TestServer.waitUntil(signIn::isFinishing);
        assertEquals(user.getString("uid"), mApp.getUid());
        // Signing in with QQ again reuses that account: exactly one row holds the QQ identity.
        assertEquals(1, TestServer.store().where("users", "qq_openid", "local-qq").size());

        mApp.signOut();
        signIn = Robolectric.buildActivity(SignInActivity.class, SignInActivity.getStartIntent(false)).setup().get();
        click(signIn, R.id.activity_sign_in_button_sign_up);
        SignUpActivity signUp = next(signIn, SignUpActivity.class);
        // The sign-up page's WeChat button signs in even though the sign-in page's did not,
        // landing on the account that holds local-weixin.
        click(signUp, R.id.fragment_sign_up1_button_oauth_wechat);
        TestServer.waitUntil(mApp::isLogged);
        assertEquals(TestServer.store().find("users", "wx_openid", "local-weixin").getString("uid"), mApp.getUid());
        next(signUp, MainActivity.class);
    }

    /** Settings' sign-out forgets the account here and in the chat. */
    @Test
    public void signOut() {
        TestServer.signIn("13800000001");
        // Drawer row 14's intent builds settings; idling 20 ms lets its rows appear before the
        // click.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, Screens.drawer(14)).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        click(setting, R.id.activity_setting_button_sign_out);
        assertTrue(setting.isFinishing());
        // Sign-out finishes settings and starts the relogin screen, which finishes at once; the
        // app is then signed out with an empty token and no chat user.
        ReloginActivity relogin = next(setting, ReloginActivity.class);
        assertTrue(relogin.isFinishing());
        assertFalse(mApp.isLogged());
        assertEquals("", mApp.getToken());
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }

    /** The chat reports the account used on another device (after a confirm) or removed: signed out. */
    @Test
    @SuppressWarnings("unchecked")
    public void signedOutByTheChat() throws Exception {
        TestServer.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads the chat manager's private listener list by reflection and takes its last entry,
        // expected to be the one the new main screen registered.
        Field field = EMChatManager.class.getDeclaredField("mConnectionListeners");
        field.setAccessible(true);
        List<EMConnectionListener> listeners = (List<EMConnectionListener>) field.get(EMChatManager.getInstance());
        EMConnectionListener listener = listeners.get(listeners.size() - 1);

        // After this first code the app toasts and signs out but starts nothing until the dialog's
        // positive button is pressed; then relogin starts.
        listener.onDisconnected(-1014);
        toast("账号在其他设备登陆");
        assertFalse(mApp.isLogged());
        assertNull(shadowOf(main).getNextStartedActivity());
        Screens.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        next(main, ReloginActivity.class);

        TestServer.signIn("13800000001");
        // After signing in again, this code toasts and starts relogin with no dialog to press.
        listener.onDisconnected(-1023);
        toast("账号被移除");
        next(main, ReloginActivity.class);
        assertFalse(mApp.isLogged());
    }
}
