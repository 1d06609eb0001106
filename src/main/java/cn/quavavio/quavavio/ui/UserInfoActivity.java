package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.dialog.PerfectInformationCheckAvatarSourceDialog;
import cn.quavavio.quavavio.event.RefreshUserInfoEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.FileUtils;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.QiNiuHelper;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * My own profile: avatar, nickname, gender and tennis level, saved the way
 * PerfectInformationActivity saves them, and the entry to certification (apply, or apply again
 * once certified).
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final int CROP_PICTURE = 103;

    private ImageView mAvatar;
    private EditText mNickname;
    private RadioGroup mCheckGender;
    private NumberPicker mPicker;
    private TextView mTextApprove;
    private String mApprove;
    /**
     * Set once a cropped avatar is written to the cache; only then is it uploaded on save.
     */
    private boolean mAvatarChanged;
    private BasicProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        CustomToolBar.custom(this, R.string.activity_user_info_title);
        mAvatar = (ImageView) findViewById(R.id.activity_user_info_avatar);
        mNickname = (EditText) findViewById(R.id.activity_user_info_nickname);
        mCheckGender = (RadioGroup) findViewById(R.id.activity_user_info_rg_gender);
        mPicker = (NumberPicker) findViewById(R.id.activity_user_info_picker);
        mTextApprove = (TextView) findViewById(R.id.activity_user_info_text_approve);
        // index n is level 1.0 + 0.5 × n, as in PerfectInformationActivity
        mPicker.setDisplayedValues(getResources().getStringArray(R.array.dialog_supplement_info_picker));
        mPicker.setMinValue(0);
        mPicker.setMaxValue(8);
        mPicker.setWrapSelectorWheel(false);
        mAvatar.setOnClickListener(this);
        findViewById(R.id.activity_user_info_button_avatar).setOnClickListener(this);
        findViewById(R.id.activity_user_info_button_approve).setOnClickListener(this);
        findViewById(R.id.activity_user_info_button_save).setOnClickListener(this);
        mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_submit));
        load();
    }

    private void load() {
        String url = Uri.parse(AppContent.GET_USER_INFO).buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                GetUserInfoBean bean = JSON.parseObject(response, GetUserInfoBean.class);
                if (bean != null && "200".equals(bean.getStatusCode())) {
                    GetUserInfoBean.UserInfoEntity info = bean.getUserInfo();
                    GlideUtils.loadAvatar(info.getGravatar(), mAvatar);
                    mNickname.setText(info.getNickname());
                    mCheckGender.check("1".equals(info.getGender()) ? R.id.activity_user_info_radio_male : R.id.activity_user_info_radio_female);
                    if (!TextUtils.isEmpty(info.getTennis_grade())) {
                        int index = Math.round((Float.parseFloat(info.getTennis_grade()) - 1) * 2);
                        mPicker.setValue(Math.max(0, Math.min(8, index)));
                    }
                    mApprove = info.getApprove();
                    if (TextUtils.isEmpty(info.getVip_title())) {
                        mTextApprove.setText(R.string.fragment_mine_vip_unauthorized);
                    } else {
                        mTextApprove.setText(info.getVip_title());
                    }
                } else {
                    MyToast.showConnectError();
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_info_avatar:
            case R.id.activity_user_info_button_avatar:
                ShowDialogUtil.showDialog(PerfectInformationCheckAvatarSourceDialog.newInstance(), getSupportFragmentManager(), "UIACASD");
                break;
            case R.id.activity_user_info_button_approve:
                // Not yet certified ("0" or unknown) applies; a certified user applies again.
                Intent intent = new Intent(this, ApplyApproveActivity.class);
                intent.setType(TextUtils.isEmpty(mApprove) || "0".equals(mApprove)
                        ? ApplyApproveActivity.TYPE_APPLY : ApplyApproveActivity.TYPE_REAPPLY);
                startActivity(intent);
                break;
            case R.id.activity_user_info_button_save:
                String nickName = mNickname.getText().toString().trim();
                if (nickName.length() < 2 || nickName.length() > 10) {
                    MyToast.showShortToast(R.string.activity_perfect_information_toast_wrong_nickname);
                } else {
                    ShowDialogUtil.showDialog(mProgressDialog, getSupportFragmentManager(), "UIAPD");
                    if (mAvatarChanged) {
                        uploadAvatar(nickName);
                    } else {
                        save(null, nickName);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        File avatar = new File(AppContent.CACHE_ROOT + "/image/avatar.jpg");
        switch (requestCode) {
            case PerfectInformationCheckAvatarSourceDialog.FROM_CAPTURE:
                cropPicture(Uri.fromFile(avatar));
                break;
            case PerfectInformationCheckAvatarSourceDialog.FROM_GALLERY:
                cropPicture(data.getData());
                break;
            case CROP_PICTURE:
                Bitmap bitmap = data.getExtras().getParcelable("data");
                mAvatar.setImageBitmap(bitmap);
                FileUtils.getInstance().writeBitmapFile(avatar, bitmap);
                mAvatarChanged = true;
                break;
        }
    }

    /**
     * Square 300x300 crop, the bitmap returned in the result's "data".
     */
    private void cropPicture(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PICTURE);
    }

    private void uploadAvatar(final String nickName) {
        final Bitmap bitmap = BitmapFactory.decodeFile(AppContent.CACHE_ROOT + "/image/avatar.jpg");
        VolleyHelper.getQiNiuToken("avatar.jpg", new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                QiNiuHelper.getInstance().put(QiNiuHelper.decode(bitmap), "avatar.jpg", response, new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK() && jsonObject != null) {
                            save(jsonObject.optString("url"), nickName);
                        } else {
                            failed();
                        }
                    }
                }, new UploadOptions(null, "image/jpeg", false, null, null));
            }

            @Override
            public void error(VolleyError error) {
                failed();
            }
        });
    }

    /**
     * Saves the profile (the avatar only when a new one was uploaded), then the tennis level.
     */
    private void save(String avatarUrl, String nickName) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        if (avatarUrl != null) {
            params.put("gravatar", avatarUrl);
        }
        params.put("nickname", nickName);
        params.put("gender", mCheckGender.getCheckedRadioButtonId() == R.id.activity_user_info_radio_male ? "1" : "2");
        VolleyHelper.post(AppContent.EDIT_USER_INFO, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean != null && "200".equals(bean.getStatusCode())) {
                    saveLevel();
                } else {
                    failed();
                }
            }

            @Override
            public void error(VolleyError error) {
                failed();
            }
        });
    }

    private void saveLevel() {
        Map<String, String> params = new HashMap<>();
        params.put("like_tennis", "1");
        params.put("tennis_grade", String.valueOf(1 + mPicker.getValue() * 0.5f));
        VolleyHelper.post(AppContent.SAVE_TENNIS_GRADE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mProgressDialog.dismissAllowingStateLoss();
                MyToast.showShortToast(R.string.activity_user_info_toast_saved);
                // The drawer header shows the new profile.
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                finish();
            }

            @Override
            public void error(VolleyError error) {
                failed();
            }
        });
    }

    private void failed() {
        mProgressDialog.dismissAllowingStateLoss();
        MyToast.showShortToast(R.string.activity_perfect_information_toast_update_info_failed);
    }
}
