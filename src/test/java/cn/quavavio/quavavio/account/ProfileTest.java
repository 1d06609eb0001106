/*
 * Robolectric tests of the profile screen and the certification application it leads to, run
 * against the test server. They open UserInfoActivity with the drawer's intent, wait for its data
 * and follow its buttons into ApplyApproveActivity. Screens started for a result, the note screen
 * and the image picker, are built from the captured intents, and the picker's result is fed back
 * by hand. Each submission is then checked in the server's approvals table. The users are either
 * made fresh by Screens.newUser or seeded ones signed in by phone.
 */
package cn.quavavio.quavavio.account;

import static cn.quavavio.quavavio.account.Screens.click;
import static cn.quavavio.quavavio.account.Screens.dialog;
import static cn.quavavio.quavavio.account.Screens.next;
import static cn.quavavio.quavavio.account.Screens.text;
import static cn.quavavio.quavavio.account.Screens.toast;
import static cn.quavavio.quavavio.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.ApplyApproveActivity;
import cn.quavavio.quavavio.ui.ApplyApproveInfoActivity;
import cn.quavavio.quavavio.ui.PerfectInformationActivity;
import cn.quavavio.quavavio.ui.PhotoPreviewActivity;
import cn.quavavio.quavavio.ui.UserInfoActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static {
        // Started before any app class reads the server's address, so the screens talk to it.
        TestServer.root();
    }

    /**
     * Waiting for the nickname proves the profile has loaded from the server; only then is the
     * approve button tapped. Its result depends on that data, being an apply or a reapply.
     */
    private static ApplyApproveActivity applyFromProfile(String nickname) {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, Screens.drawer(0)).setup().get();
        TestServer.waitUntil(() -> nickname.equals(text(info, R.id.activity_user_info_nickname)));
        click(info, R.id.activity_user_info_button_approve);
        return next(info, ApplyApproveActivity.class);
    }

    /** The drawer header opens my profile, which leads on to editing and certification. */
    @Test
    public void myProfile() {
        JSONObject user = Screens.newUser(true);
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, Screens.drawer(0)).setup();
        UserInfoActivity info = controller.get();
        // The profile loads in the background, so the fields are only checked once the nickname
        // has arrived.
        TestServer.waitUntil(() -> "新用户".equals(text(info, R.id.activity_user_info_nickname)));
        assertEquals("男", text(info, R.id.activity_user_info_gender));
        assertEquals("2.5", text(info, R.id.activity_user_info_level));
        assertEquals(info.getString(R.string.fragment_mine_vip_unauthorized), text(info, R.id.activity_user_info_text_approve));
        click(info, R.id.activity_user_info_button_edit);
        assertTrue(Screens.started(info, PerfectInformationActivity.class).getBooleanExtra("NeedStay", false));
        click(info, R.id.activity_user_info_button_approve);
        assertEquals(ApplyApproveActivity.TYPE_APPLY, Screens.started(info, ApplyApproveActivity.class).getType());

        // certified meanwhile: shown when the profile shows again, and certification is applied for again
        user.put("approve", "1");
        user.put("vip_title", "认证球员");
        // Pausing and resuming makes the screen load the profile again.
        controller.pause().resume();
        TestServer.waitUntil(() -> "认证球员".equals(text(info, R.id.activity_user_info_text_approve)));
        click(info, R.id.activity_user_info_button_approve);
        // Once approve is "1", the same button starts a reapplication instead of a first
        // application.
        assertEquals(ApplyApproveActivity.TYPE_REAPPLY, Screens.started(info, ApplyApproveActivity.class).getType());
    }

    /** Apply for certification: name, id, a note written on its own screen, a photo from the picker. */
    @Test
    public void applyForCertification() throws Exception {
        String uid = Screens.newUser(true).getString("uid");
        ApplyApproveActivity apply = applyFromProfile("新用户");
        // The example image opens a preview whose first page shows the bundled example drawable.
        click(apply, R.id.activity_apply_approve_image_example);
        PhotoPreviewActivity sample = next(apply, PhotoPreviewActivity.class);
        ImageView page = (ImageView) ((ViewPager) sample.findViewById(R.id.activity_photo_preview_pager)).getChildAt(0);
        assertEquals(R.drawable.activity_apply_approve_example, shadowOf(page.getDrawable()).getCreatedFromResId());

        // Submitting an empty form stops at the first check, the real-name toast, and sends
        // nothing.
        click(apply, R.id.activity_apply_approve_button_submit);
        toast("请输入真实姓名");
        fillNameIdAndNote(apply);
        assertEquals("业余四级选手", text(apply, R.id.activity_apply_approve_text_information));

        pickIdCardPhoto(apply);

        click(apply, R.id.activity_apply_approve_button_submit);
        // Confirming the success dialog finishes the application screen.
        Screens.press(dialog("身份认证资料提交成功,请等待工作人员处理"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(apply.isFinishing());
        JSONObject approval = TestServer.store().find("approvals", "uid", uid);
        assertEquals("陈一发", approval.getString("realname"));
        assertEquals("110101199001010012", approval.getString("id_number"));
        assertEquals("业余四级选手", approval.getString("text"));
        assertEquals("1", approval.getString("type"));
        assertEquals("0", approval.getString("status"));
        // An image URL under the server's /files/ path shows the picked photo was uploaded before
        // the approval was stored.
        assertTrue(approval.getJSONArray("images").getJSONObject(0).getString("url").startsWith(TestServer.root() + "/files/"));
    }

    /** Types the name and id, and writes the note on its own screen. */
    private static void fillNameIdAndNote(ApplyApproveActivity apply) {
        type(apply, R.id.activity_apply_approve_input_name, "陈一发");
        type(apply, R.id.activity_apply_approve_input_code, "110101199001010012");
        click(apply, R.id.activity_apply_approve_button_information);
        // The note screen is started for a result, so it is built here from the captured intent
        // rather than by Robolectric.
        Intent note = shadowOf(apply).getNextStartedActivityForResult().intent;
        ApplyApproveInfoActivity noteScreen = Robolectric.buildActivity(ApplyApproveInfoActivity.class, note).setup().get();
        type(noteScreen, R.id.activity_apply_approve_info_input, "业余四级选手");
        click(noteScreen, R.id.activity_apply_approve_info_button);
    }

    /** Adds a photo from the gallery: the picker hands back the one picture it finds, id-card.jpg. */
    private static void pickIdCardPhoto(ApplyApproveActivity apply) throws Exception {
        ShadowActivity shadow = shadowOf(apply);
        // The picker lists the files of this "picker" folder, so the 64 by 40 blue JPEG written
        // here is the one picture it hands back.
        File picture = new File(apply.getExternalFilesDir("picker"), "id-card.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(apply, R.id.activity_apply_approve_image_add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The second entry of the add dialog's list starts the gallery picker for a result, which
        // is captured here.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // The picker built with setup() already holds its result, which is passed back to the
        // application screen by hand.
        shadow.receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPhotoPickedAgainReplacesTheFirstOne() throws Exception {
        String uid = Screens.newUser(true).getString("uid");
        ApplyApproveActivity apply = applyFromProfile("新用户");
        fillNameIdAndNote(apply);
        pickIdCardPhoto(apply);
        // Picking the same picture twice must still leave a single image in the stored approval.
        pickIdCardPhoto(apply);

        click(apply, R.id.activity_apply_approve_button_submit);
        dialog("身份认证资料提交成功,请等待工作人员处理");
        assertEquals(1, TestServer.store().find("approvals", "uid", uid).getJSONArray("images").size());
    }

    @Test
    public void aRefusedApplicationComesBackToBeSentAgain() {
        // This seeded user has an earlier, refused application, which the screen loads into the
        // form.
        TestServer.signIn("13800000001");
        ApplyApproveActivity apply = applyFromProfile("小王爱网球");
        // The name, the refusal reason and the note come from the earlier application; the
        // reason's label only shows for a refused one.
        TestServer.waitUntil(() -> "王小明".equals(text(apply, R.id.activity_apply_approve_input_name)));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.activity_apply_approve_text_tips).getVisibility());
        assertEquals("证件照片不清晰，请重新上传", text(apply, R.id.activity_apply_approve_text_tips));
        assertEquals("周末网球爱好者", text(apply, R.id.activity_apply_approve_text_information));
        click(apply, R.id.activity_apply_approve_button_submit);
        // The id number is not filled back in, so submitting stops at its toast until it is typed.
        toast("请输入身份证号码");
        type(apply, R.id.activity_apply_approve_input_code, "110101199506010011");
        click(apply, R.id.activity_apply_approve_button_submit);
        dialog("身份认证资料提交成功,请等待工作人员处理");
        JSONObject approval = TestServer.store().find("approvals", "uid", "1001");
        assertEquals("0", approval.getString("status"));
        // No new photo is picked, so the stored image is the one already on the server from the
        // refused application.
        assertEquals(TestServer.root() + "/files/avatar-player.png", approval.getJSONArray("images").getJSONObject(0).getString("url"));
    }
}
