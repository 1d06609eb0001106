/*
 * Collects a new user's profile: avatar, nickname, gender, whether they play tennis and their
 * grade. The avatar comes from the camera or the gallery through a source dialog, goes through the
 * system crop action, and the cropped bitmap is written to a fixed cache file. Pressing complete
 * checks the nickname, then chains an upload-token request, the file upload and a user info post
 * that carries the returned URL. The like flag and grade are sent in a separate request alongside.
 * On success the user is sent to the re-login screen, or, when the "NeedStay" extra is set, a
 * LoginEvent is posted instead; back navigation is blocked until then.
 */
package cn.quavavio.quavavio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.dialog.PerfectInformationCheckAvatarSourceDialog;
import cn.quavavio.quavavio.event.LoginEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FileUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.QiNiuHelper;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户补充资料界面
 */
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, NumberPicker.OnValueChangeListener {
    private ImageView mAvatar;
    private EditText mNickname;
    private RadioGroup mCheckGender;
    private String mGender;
    private View mUploadAvatar;
    private View mComplete;
    private Context mContext;
    private ImageView mBack;
    private BasicProgressDialog mProgressDialog;
    private View mHolderPicker;
    private NumberPicker mPicker;
    private RadioGroup mCheckLike;

    /**
     * Sent as like_tennis: "1" for yes, "0" for no, which is also the default.
     */
    private String mLike = "0";
    /**
     * Grade for picker value 0; it is sent as is if the picker is never moved.
     */
    private String mLevel = "1.0";
    /**
     * Read from the "NeedStay" extra; it decides between posting a LoginEvent and opening the
     * re-login screen once the info is saved.
     */
    private boolean mNeedStay;

    /**
     * Request codes handled in onActivityResult; they are public so code outside this class can
     * start requests with them.
     */
    public static final int FROM_CAPTURE = 101;
    public static final int FROM_GALLERY = 102;
    public static final int CROP_PICTURE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
        mNeedStay = getIntent().getBooleanExtra("NeedStay", false);
        mContext = this;
        init();
        customToolbar();
    }

    private void init() {
        mAvatar = (ImageView) findViewById(R.id.activity_perfect_information_avatar);
        mUploadAvatar = findViewById(R.id.activity_perfect_information_button_avatar);
        mNickname = (EditText) findViewById(R.id.activity_sign_perfect_information_nickname);
        mCheckGender = (RadioGroup) findViewById(R.id.activity_perfect_information_radiogroup_check_gender);
        mComplete = findViewById(R.id.activity_perfect_information_button_complete);
        mHolderPicker = findViewById(R.id.activity_perfect_information_holder_picker);
        mPicker = (NumberPicker) findViewById(R.id.activity_perfect_information_picker);
        mCheckLike = (RadioGroup) findViewById(R.id.activity_perfect_information_rg_like);
        // The picker shows the array's labels, but its values stay 0 to 8, which onValueChange
        // maps to grades 1.0 to 5.0.
        String[] values = getResources().getStringArray(R.array.dialog_supplement_info_picker);
        mPicker.setDisplayedValues(values);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(8);
        // Without wrapping, scrolling past 5.0 does not roll back to 1.0.
        mPicker.setWrapSelectorWheel(false);
        mPicker.setOnValueChangedListener(this);
        mAvatar.setOnClickListener(this);
        mUploadAvatar.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mCheckLike.setOnCheckedChangeListener(this);

        // Created once and reused for every submit attempt.
        mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_submit));
    }

    private void customToolbar() {
        mBack = (ImageView) findViewById(R.id.toolbar_basic_back);
        // A non-clickable, transparent back icon, together with the onBackPressed override, leaves
        // completing the form as the only way out.
        mBack.setClickable(false);
        mBack.setImageResource(R.color.full_alpha);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen; it only shows a toast.
        MyToast.showShortToast(R.string.activity_perfect_information_toast_on_backpressed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_perfect_information_avatar:
            case R.id.activity_perfect_information_button_avatar:
                ShowDialogUtil.showDialog(PerfectInformationCheckAvatarSourceDialog.newInstance(), getSupportFragmentManager(), "PICASD");
                break;
            case R.id.activity_perfect_information_button_complete:
                // Any state other than male, including no selection at all, is sent as "2".
                if (mCheckGender != null) {
                    if (mCheckGender.getCheckedRadioButtonId() == R.id.activity_perfect_information_radio_male) {
                        mGender = "1";
                    } else {
                        mGender = "2";
                    }
                }
                if (mNickname != null) {
                    String nickName = mNickname.getText().toString();
                    // Accepts 2 to 10 characters: "A" and an 11-character name are rejected, "Ace"
                    // is accepted.
                    if (nickName.length() > 1 && nickName.length() < 11) {
                        ShowDialogUtil.showDialog(mProgressDialog, getSupportFragmentManager(), "PIAD");
                        // The two requests run independently; the progress dialog is dismissed
                        // only by the avatar and user-info chain, never by the like and grade
                        // request.
                        uploadAvatar(nickName, mGender);
                        updateLikeAndLevel();
                    } else {
                        MyToast.showShortToast(R.string.activity_perfect_information_toast_wrong_nickname);
                    }
                }
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropPicture(Uri uri) {
        // System crop action set to a 1:1, 300x300 output; return-data puts the cropped bitmap in
        // the result extras under "data", which the CROP_PICTURE branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消时不处理
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case FROM_CAPTURE:
                // The capture result is read from the same fixed cache path that the crop branch
                // writes and uploadAvatar reads.
                File captureFile = new File(AppContent.CACHE_ROOT + "/image/avatar.jpg");
                cropPicture(Uri.fromFile(captureFile));
                break;
            case FROM_GALLERY:
                //从相册获取图片的URI
                Uri uri = data.getData();
                cropPicture(uri);
                break;
            case CROP_PICTURE:
                Bitmap bitmap = data.getExtras().getParcelable("data");
                mAvatar.setImageBitmap(bitmap);
                // Overwrites the cache file with the cropped bitmap, so the upload sends the
                // cropped image rather than the raw capture.
                File avatarFile = new File(AppContent.CACHE_ROOT + "/image/avatar.jpg");
                FileUtils.getInstance().writeBitmapFile(avatarFile, bitmap);
                break;
        }
    }

    /**
     * The avatar is required: when no bitmap can be decoded from the cache file, the chain stops
     * with a no-avatar dialog and no user info is posted.
     */
    private void uploadAvatar(final String nickName, final String gender) {
        final UploadManager uploadManager = QiNiuHelper.getInstance();
        // Declares the upload content type as JPEG.
        UploadOptions options = new UploadOptions(null, "image/jpeg", false, null, null);
        Bitmap bitmap = BitmapFactory.decodeFile(AppContent.CACHE_ROOT + "/image/avatar.jpg");
        if (bitmap != null) {
            final Bitmap finalBitmap = bitmap;
            // The success response is used directly as the upload token for the key "avatar.jpg".
            VolleyHelper.getQiNiuToken("avatar.jpg", new VolleyHelper.Callback() {
                @Override
                public void success(String response) {
                    if (response != null) {
                        // Uploads the bitmap's bytes under the same key the token was issued for.
                        uploadManager.put(QiNiuHelper.decode(finalBitmap), "avatar.jpg", response, new UpCompletionHandler() {
                            @Override
                            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                // Continues only when the upload succeeded and its JSON reply
                                // holds "url"; a failed upload, an empty reply or a missing "url"
                                // each end with the progress dialog dismissed and the same
                                // upload-failed dialog shown.
                                if (responseInfo.isOK()) {
                                    if (jsonObject != null) {
                                        try {
                                            String avatarUrl = jsonObject.getString("url");
                                            updateInfo(avatarUrl, nickName, gender);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismissProgressDialog();
                                            ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.activity_perfect_information_toast_upload_avatar_failed)), getSupportFragmentManager(), "PIAUAF");
                                        }
                                    } else {
                                        dismissProgressDialog();
                                        ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.activity_perfect_information_toast_upload_avatar_failed)), getSupportFragmentManager(), "PIAUAF");
                                    }
                                } else {
                                    dismissProgressDialog();
                                    BasicAlertDialog dialog = BasicAlertDialog.newInstance(getString(R.string.activity_perfect_information_toast_upload_avatar_failed));
                                    ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "PIAUAF");
                                }
                            }
                        }, options);
                    }
                }

                @Override
                public void error(VolleyError error) {
                    dismissProgressDialog();
                    showUpdateInfoFailedDialog();
                }
            });
        } else {
            dismissProgressDialog();
            BasicAlertDialog dialog = BasicAlertDialog.newInstance(getString(R.string.activity_perfect_information_toast_upload_avatar_no_avatar));
            ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "PIAUNA");
        }
    }

    /**
     * Last step of the chain: posts the uploaded avatar URL, gender and nickname, together with
     * the uid and token held by the application object.
     */
    private void updateInfo(String avatarUrl, String nickName, String gender) {
        Map<String, String> params = new HashMap<>();
        getSharedPreferences("uinfo", MODE_PRIVATE);
        String uid = BaseApplication.getApplication().getUid();
        String token = BaseApplication.getApplication().getToken();
        params.put("uid", uid);
        params.put("token", token);
        params.put("gravatar", avatarUrl);
        params.put("gender", gender);
        params.put("nickname", nickName);
        VolleyHelper.post(AppContent.EDIT_USER_INFO, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissProgressDialog();
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (response != null) {
                    // Success is the string status code "200"; any other code, or a reply that
                    // does not parse, shows the update-failed dialog and keeps the user on this
                    // screen.
                    if (baseBean != null && "200".equals(baseBean.getStatusCode())) {
                        // Without NeedStay it opens the re-login screen and closes the
                        // walkthrough's static instance if one is still set; with NeedStay it
                        // notifies current LoginEvent subscribers. Both paths then finish this
                        // activity.
                        if (!mNeedStay) {
                            startActivity(ReloginActivity.getStartIntent(false));
                            if (WalkthroughActivity.sInstance != null) {
                                WalkthroughActivity.sInstance.finish();
                            }
                        } else {
                            EventBus.getDefault().post(new LoginEvent());
                        }
                        finish();
                    } else {
                        showUpdateInfoFailedDialog();
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissProgressDialog();
                showUpdateInfoFailedDialog();
            }
        });
    }

    /**
     * Sends the like flag and the grade as they are at submit time; both callbacks ignore the
     * outcome.
     */
    private void updateLikeAndLevel() {
        Map<String, String> params = new HashMap<>();
        params.put("like_tennis", mLike);
        params.put("tennis_grade", mLevel);
        VolleyHelper.post(AppContent.SAVE_TENNIS_GRADE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {

            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    private void dismissProgressDialog() {
        // The isFinishing check stops the dialog from being touched after the activity closes, and
        // the state-loss variant lets dismissal run even after the state has been saved.
        if (mProgressDialog != null && !isFinishing()) {
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    private void showUpdateInfoFailedDialog() {
        BasicAlertDialog dialog = BasicAlertDialog.newInstance(getString(R.string.activity_perfect_information_toast_update_info_failed));
        ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "PIAUIF");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // "Yes" shows the grade picker and "no" hides it, but mLevel keeps its last value either
        // way.
        if (checkedId == R.id.activity_perfect_information_rb1) {
            mLike = "1";
            mHolderPicker.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.activity_perfect_information_rb2) {
            mLike = "0";
            mHolderPicker.setVisibility(View.GONE);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Value n maps to grade 1.0 + 0.5 × n, for example 3 → "2.5" and 8 → "5.0".
        switch (newVal) {
            case 0:
                mLevel = "1.0";
                break;
            case 1:
                mLevel = "1.5";
                break;
            case 2:
                mLevel = "2.0";
                break;
            case 3:
                mLevel = "2.5";
                break;
            case 4:
                mLevel = "3.0";
                break;
            case 5:
                mLevel = "3.5";
                break;
            case 6:
                mLevel = "4.0";
                break;
            case 7:
                mLevel = "4.5";
                break;
            case 8:
                mLevel = "5.0";
                break;
        }
    }
}
