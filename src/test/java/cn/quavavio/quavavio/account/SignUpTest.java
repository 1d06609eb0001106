/*
 * Robolectric tests of signing up, resetting a forgotten password, completing the profile and
 * opening the licence page. The sign-up screen has a phone page and a code page. phonePage fills
 * the first and asks for a code, and the test waits until the code field exists. It reads the
 * texted code from the SMSSDK log with Screens.smsCode, and codePage submits the code and the
 * passwords. Results are checked in the server store's user rows, the application's uid and the
 * activity started next.
 */
package cn.quavavio.quavavio.account;

import static cn.quavavio.quavavio.account.Screens.click;
import static cn.quavavio.quavavio.account.Screens.dialog;
import static cn.quavavio.quavavio.account.Screens.next;
import static cn.quavavio.quavavio.account.Screens.smsCode;
import static cn.quavavio.quavavio.account.Screens.toast;
import static cn.quavavio.quavavio.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.BasicWebViewActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.PerfectInformationActivity;
import cn.quavavio.quavavio.ui.ReloginActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.ui.SignUpActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.SomeUtils;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    static {
        TestServer.root();
    }

    /** Sign-in's sign-up or find-password button, then the phone page; the code page once the phone passes. */
    private SignUpActivity phonePage(Activity signIn, int button, String phone) {
        // The button passed in picks sign-up or find-password; both open SignUpActivity, which
        // next() checks.
        click(signIn, button);
        SignUpActivity signUp = next(signIn, SignUpActivity.class);
        type(signUp, R.id.fragment_sign_up1_edit_text_phone, phone);
        // Asks for the code; the code page shows up later and only if the phone is accepted, so
        // callers wait for its field.
        click(signUp, R.id.fragment_sign_up1_button_getvc);
        return signUp;
    }

    private static void codePage(Activity signUp, String code, String password, String again) {
        type(signUp, R.id.fragment_sign_up2_input_vc, code);
        type(signUp, R.id.fragment_sign_up2_input_password, password);
        type(signUp, R.id.fragment_sign_up2_input_password_confirm, again);
        click(signUp, R.id.fragment_sign_up2_button_commit);
    }

    /**
     * A sign-in screen opened straight from its start intent, without the drawer.
     */
    private static SignInActivity signInScreen() {
        return Robolectric.buildActivity(SignInActivity.class, SignInActivity.getStartIntent(false)).setup().get();
    }

    /** Sign up with the texted code (a wrong one is refused), then on to the profile. */
    @Test
    public void signUp() {
        String phone = Screens.newPhone();
        SignUpActivity signUp = phonePage(signInScreen(), R.id.activity_sign_in_button_sign_up, phone);
        // The code page is there once its code field can be found.
        TestServer.waitUntil(() -> signUp.findViewById(R.id.fragment_sign_up2_input_vc) != null);
        String code = smsCode(phone);
        // Picks a code sure to differ from the texted one: if the code is 0000 it sends 1111,
        // otherwise 0000.
        codePage(signUp, code.equals("0000") ? "1111" : "0000", "secret1", "secret1");
        dialog("验证码错误，请重新输入");
        // no text after the 30 s wait: a voice call reads out a new code
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        TextView voice = signUp.findViewById(R.id.fragment_sign_up2_phone);
        assertEquals(View.VISIBLE, voice.getVisibility());
        ((Spanned) voice.getText()).getSpans(0, voice.length(), ClickableSpan.class)[0].onClick(voice);
        ShadowLooper.idleMainLooper();
        // The voice request logs a second SMSSDK line, and smsCode then reads that newest one.
        assertEquals(2, ShadowLog.getLogsForTag("SMSSDK").size());
        codePage(signUp, smsCode(phone), "secret1", "secret1");
        TestServer.waitUntil(signUp::isFinishing);
        JSONObject user = TestServer.store().find("users", "phone", phone);
        assertEquals("secret1", user.getString("password"));
        assertEquals(user.getString("uid"), BaseApplication.getApplication().getUid());
        // Sign-up finishes the sign-up screen and opens the profile page, which stays open.
        assertFalse(next(signUp, PerfectInformationActivity.class).isFinishing());
    }

    @Test
    public void signUpRefusesATakenPhoneAndUnequalPasswords() {
        // 13800000002 is taken, so the phone page toasts and stays, and the same screen then tries
        // a fresh number.
        SignUpActivity signUp = phonePage(signInScreen(), R.id.activity_sign_in_button_sign_up, "13800000002");
        toast("该手机号已注册");
        type(signUp, R.id.fragment_sign_up1_edit_text_phone, Screens.newPhone());
        click(signUp, R.id.fragment_sign_up1_button_getvc);
        TestServer.waitUntil(() -> signUp.findViewById(R.id.fragment_sign_up2_input_vc) != null);
        // The confirmation differs, and the mismatch dialog is expected whatever the code 1234 is.
        codePage(signUp, "1234", "secret1", "secret2");
        dialog("两次输入的密码不一致");
    }

    /** The profile after sign-up: avatar from the gallery, cropped and uploaded, nickname, gender, tennis. */
    @Test
    public void completeTheProfile() {
        String uid = Screens.newUser(true).getString("uid");
        Intent intent = SomeUtils.getIntent(PerfectInformationActivity.class).putExtra("NeedStay", false);
        PerfectInformationActivity perfect = Robolectric.buildActivity(PerfectInformationActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(perfect);
        click(perfect, R.id.activity_perfect_information_button_avatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Returning an image URI from the gallery makes the screen start a crop for result.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The crop result carries a 300×300 red bitmap under the data extra, later found uploaded
        // as the avatar.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        type(perfect, R.id.activity_sign_perfect_information_nickname, "发球机");
        ((RadioButton) perfect.findViewById(R.id.activity_perfect_information_radio_female)).setChecked(true);
        View picker = perfect.findViewById(R.id.activity_perfect_information_holder_picker);
        ((RadioButton) perfect.findViewById(R.id.activity_perfect_information_rb2)).setChecked(true);
        assertEquals(View.GONE, picker.getVisibility());
        ((RadioButton) perfect.findViewById(R.id.activity_perfect_information_rb1)).setChecked(true);
        assertEquals(View.VISIBLE, picker.getVisibility());
        click(perfect, R.id.activity_perfect_information_button_complete);
        TestServer.waitUntil(perfect::isFinishing);
        JSONObject user = TestServer.store().find("users", "uid", uid);
        assertEquals("发球机", user.getString("nickname"));
        assertEquals("2", user.getString("gender"));
        String avatar = user.getString("gravatar");
        // The avatar URL must lie under the server's files path, and its last segment is the key
        // of a files row: for root/files/abc the key is abc.
        assertTrue(avatar, avatar.startsWith(TestServer.root() + "/files/"));
        assertNotNull(TestServer.store().find("files", "key", avatar.substring(avatar.lastIndexOf('/') + 1)));
        assertEquals("1", user.getString("like_tennis"));
        assertEquals("1.0", user.getString("tennis_grade"));
        // Completing the profile finishes this screen and starts relogin.
        next(perfect, ReloginActivity.class);
    }

    /** The main screen asks an account without tennis info for it, and saves the answer. */
    @Test
    public void supplementTennisInfo() {
        String uid = Screens.newUser(true).getString("uid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // newUser stores have_like_tennis as 0, so the main screen shows the dialog fragment
        // tagged MASID, which this waits for.
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MASID") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MASID")).getDialog();
        ((RadioButton) dialog.findViewById(R.id.dialog_supplement_info_rb1)).setChecked(true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_supplement_info_holder_picker).getVisibility());
        // The positive button submits, and the row then has like_tennis 1 and have_like_tennis 1.
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        toast("提交成功");
        JSONObject user = TestServer.store().find("users", "uid", uid);
        assertEquals("1", user.getString("like_tennis"));
        assertEquals(1, user.getIntValue("have_like_tennis"));
    }

    /** The code page still signs up after the screen is made again (e.g. on rotation). */
    @Test
    public void signUpAfterTheScreenIsRecreated() {
        String phone = Screens.newPhone();
        // Opened straight from getStartIntent with TYPE_SIGN_UP, keeping the controller so the
        // screen can be made again.
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class,
                SignUpActivity.getStartIntent(SignUpActivity.TYPE_SIGN_UP)).setup();
        type(controller.get(), R.id.fragment_sign_up1_edit_text_phone, phone);
        click(controller.get(), R.id.fragment_sign_up1_button_getvc);
        TestServer.waitUntil(() -> controller.get().findViewById(R.id.fragment_sign_up2_input_vc) != null);
        // The code texted to the first instance is read before recreate, and the new instance must
        // accept it.
        String code = smsCode(phone);
        // recreate() gives a new activity instance; later calls use the returned one, and idling
        // lets its restored pages come up.
        SignUpActivity signUp = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        codePage(signUp, code, "secret1", "secret1");
        TestServer.waitUntil(signUp::isFinishing);
        assertEquals("secret1", TestServer.store().find("users", "phone", phone).getString("password"));
    }

    /** A forgotten password is reset with the texted code, which signs in. */
    @Test
    public void findPassword() {
        // The account stays signed out, so the drawer header opens sign-in.
        JSONObject user = Screens.newUser(false);
        String phone = user.getString("phone");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, Screens.drawer(0)).setup().get();
        SignUpActivity find = phonePage(signIn, R.id.activity_sign_in_button_find_password, phone);
        TestServer.waitUntil(() -> find.findViewById(R.id.fragment_sign_up2_input_vc) != null);
        // Resetting the password signs the account in and finishes the screen, leading to the main
        // screen.
        codePage(find, smsCode(phone), "newpass1", "newpass1");
        TestServer.waitUntil(find::isFinishing);
        assertEquals("newpass1", TestServer.store().find("users", "phone", phone).getString("password"));
        assertEquals(user.getString("uid"), BaseApplication.getApplication().getUid());
        next(find, MainActivity.class);

        // An unknown number is refused on the phone page with a toast, so the code page never
        // shows.
        SignUpActivity unknown = phonePage(signInScreen(), R.id.activity_sign_in_button_find_password, Screens.newPhone());
        toast("该手机号尚未注册");
        assertTrue(unknown.findViewById(R.id.fragment_sign_up2_input_vc) == null);
    }

    /** The licence opens in the web screen, from sign-in and from the sign-up code page. */
    @Test
    public void licence() {
        SignInActivity signIn = signInScreen();
        click(signIn, R.id.activity_sign_in_button_licence);
        // The licence opens in the web screen under the licence title.
        BasicWebViewActivity web = next(signIn, BasicWebViewActivity.class);
        assertEquals(web.getString(R.string.fragment_sign_up_title_license), Screens.text(web, R.id.toolbar_basic_title));
        WebView page = web.findViewById(R.id.activity_official_msg_detail_webview);
        assertEquals("http://api.appservice.example/user/service-privacy", shadowOf(page).getLastLoadedUrl());

        SignUpActivity signUp = phonePage(signInScreen(), R.id.activity_sign_in_button_sign_up, Screens.newPhone());
        TestServer.waitUntil(() -> signUp.findViewById(R.id.fragment_sign_up2_input_vc) != null);
        click(signUp, R.id.fragment_sign_up2_button_licence);
        page = next(signUp, BasicWebViewActivity.class).findViewById(R.id.activity_official_msg_detail_webview);
        // The code page's licence link loads a page on a different host from the sign-in one, with
        // the same path.
        assertEquals("http://api.signup-service.example/user/service-privacy", shadowOf(page).getLastLoadedUrl());
    }
}
