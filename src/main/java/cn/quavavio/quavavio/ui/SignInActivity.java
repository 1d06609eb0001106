/*
 * Lets a user sign in with a phone number and password, or through third-party OAuth via the Umeng
 * social SDK, and stores the returned uid and tokens in BaseApplication. Text watchers on both
 * inputs set mPhoneRight and mPasswordRight and call check(), so the sign-in button is enabled
 * only while both flags are true. Phone sign-in runs from onClick into submit() and a Volley POST.
 * OAuth runs through doOauth, the platform-info callback and sendData, which posts to a separate
 * endpoint. The NEED_STAY extra decides whether a successful login opens another screen or posts a
 * LoginEvent on EventBus and simply finishes.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.SignUpBean;
import cn.quavavio.quavavio.bean.ThirdLoginBean;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.LoginEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.OauthUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package checked with SomeUtils.isAppInstalled before the SHARE_MEDIA.WEIXIN OAuth flow
     * starts, so that flow is only tried when this app is present.
     */
    private static final String WX_PACKAGE_NAME = "com.tencent.mm";
    /**
     * Intent extra key read into mNeedStay in onCreate and passed on to SignUpActivity, so the
     * choice survives a detour through sign-up or password recovery.
     */
    public static final String NEED_STAY = "NeedStay";

    private EditText mInputPhoneNumber, mInputPassword;
    private Button mButtonSignIn;
    private View mButtonSignUp, mButtonFind;
    private CheckBox mCheckPassword;
    private View mButtonQQ, mButtonWechat, mButtonWeibo, mButtonLicence;

    /**
     * Snapshot of both inputs taken when the sign-in button is clicked; submit() sends these
     * values, not the live field text.
     */
    private String mPhoneNumber, mPassword;

    private UMSocialService mUMSocialService;
    /**
     * Holds the openid from the QQ authorisation bundle between the two callbacks, because the
     * later profile map supplies name, avatar and gender but the id comes from here.
     */
    private String mQQUid;

    /**
     * Validity flags written by the text watchers; both start false, so the sign-in button starts
     * disabled.
     */
    private boolean mPhoneRight, mPasswordRight;
    /**
     * Created lazily by showPopup or setPopupText and anchored to mButtonFind; one instance is
     * shared by every OAuth and third-party login stage.
     */
    private LoadingPopupUtils mPopup;
    private boolean mNeedStay;

    /**
     * Builds the intent from the application context, so callers need no Activity; needStay true
     * makes a successful login return to the caller instead of opening the next screen.
     */
    public static Intent getStartIntent(boolean needStay) {
        Intent intent = new Intent(BaseApplication.getApplication(), SignInActivity.class);
        intent.putExtra(NEED_STAY, needStay);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        CustomToolBar.custom(this, R.string.activity_walkthrough_sign_in);
        // Defaults to false when the extra is absent, which sends the user onward after login.
        mNeedStay = getIntent().getBooleanExtra(NEED_STAY, false);

        mInputPhoneNumber = (EditText) findViewById(R.id.activity_sign_in_input_phone_number);
        mInputPassword = (EditText) findViewById(R.id.activity_sign_in_input_password);
        mButtonSignIn = (Button) findViewById(R.id.activity_sign_in_button);
        mButtonSignUp = findViewById(R.id.activity_sign_in_button_sign_up);
        mButtonFind = findViewById(R.id.activity_sign_in_button_find_password);
        mCheckPassword = (CheckBox) findViewById(R.id.activity_sign_in_check_box_password);
        mButtonQQ = findViewById(R.id.activity_sign_in_button_oauth_qq);
        mButtonWechat = findViewById(R.id.activity_sign_in_button_oauth_wechat);
        mButtonWeibo = findViewById(R.id.activity_sign_in_button_oauth_weibo);
        mButtonLicence = findViewById(R.id.activity_sign_in_button_licence);

        mButtonSignIn.setOnClickListener(this);
        mButtonSignUp.setOnClickListener(this);
        mButtonFind.setOnClickListener(this);
        mButtonQQ.setOnClickListener(this);
        mButtonWechat.setOnClickListener(this);
        mButtonWeibo.setOnClickListener(this);
        mButtonLicence.setOnClickListener(this);

        // This controller is used by doOauth and by onActivityResult, which hands SSO results back
        // to it.
        mUMSocialService = OauthUtils.newInstance(this).getController();

        // Runs once before any typing so the button is disabled from the start, while both flags
        // are still false.
        check();

        mCheckPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores the masked form.
                if (isChecked) {
                    mInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

//        check phone
        mInputPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Accepts an 11-character string that StringCheckUtil.isMobileNum approves, or any
                // 14-character string whose last three characters are "404"; a 12-character entry
                // fails both tests and keeps the button disabled.
                mPhoneRight = (s.length() == 11 && StringCheckUtil.isMobileNum(s.toString())) || (s.length() == 14 && "404".equals(s.toString().substring(s.length() - 3)));
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

//        check password
        mInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Accepts lengths 6 to 16 inclusive: 5 characters gives false, 16 gives true, 17
                // gives false.
                mPasswordRight = s.length() > 5 && s.length() < 17;
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Single place that ties button state to both flags; each watcher calls it right after
     * updating its own flag.
     */
    private void check() {
        mButtonSignIn.setEnabled(mPhoneRight && mPasswordRight);
    }

    /**
     * Posts the phone and password captured in onClick to AppContent.SIGN_IN while a progress
     * dialog is shown, then acts on the numeric statusCode of the parsed SignUpBean.
     */
    private void submit() {
        final Map<String, String> params = new HashMap<>();
        params.put("phone", mPhoneNumber);
        params.put("password", mPassword);
        final BasicProgressDialog progressDialog = BasicProgressDialog.newInstance(getString(R.string.activity_sign_in_dialog_logging));
        ShowDialogUtil.showDialog(progressDialog, getSupportFragmentManager(), "SIALD");
        VolleyHelper.post(AppContent.SIGN_IN, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Skipping dismiss once the activity is finishing avoids touching a dialog whose
                // host is going away.
                if (progressDialog != null && !isFinishing()) {
                    progressDialog.dismiss();
                }
                SignUpBean signUpBean = JSON.parseObject(response, SignUpBean.class);
                // A null parse result ends the callback after the dialog has been dismissed.
                if (signUpBean != null) {
                    // statusCode is parsed as an integer; codes other than the ones listed show no
                    // message.
                    switch (Integer.valueOf(signUpBean.getStatusCode())) {
                        case 200:
                            // Stores uid, token, ease_mob_token and version from the user list in
                            // the application object.
                            BaseApplication.getApplication().setUidToken(signUpBean.getUserList().getUid(),
                                    signUpBean.getUserList().getToken(),
                                    signUpBean.getUserList().getEase_mob_token(),
                                    signUpBean.getUserList().getVersion());
                            SharedPreferences sp = getSharedPreferences("user_information", MODE_PRIVATE);
                            // Saves the trimmed phone number in the private user_information
                            // preferences; commit writes synchronously.
                            sp.edit().putString("phone", mInputPhoneNumber.getText().toString().trim()).commit();
                            //判断需要进入哪个页面
                            if (!mNeedStay) {
                                // Opens ReloginActivity and closes the walkthrough screen if its
                                // static instance still exists, so Back does not return to it.
                                startActivity(ReloginActivity.getStartIntent(false));
                                if (WalkthroughActivity.sInstance != null) {
                                    WalkthroughActivity.sInstance.finish();
                                }
                            } else {
                                EventBus.getDefault().post(new LoginEvent());
                            }
                            finish();
                            break;
                        // Each failure code has its own toast; -4 and -1 share the wrong-password
                        // message.
                        case -2:
                            MyToast.showShortToast(R.string.activity_sign_in_toast_phone_number_wrong);
                            break;
                        case -3:
                            MyToast.showShortToast(R.string.activity_sign_in_toast_phone_number_not_exist);
                            break;
                        case -4:
                        case -1:
                            MyToast.showShortToast(R.string.activity_sign_in_toast_password_wrong);
                            break;
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                if (progressDialog != null && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Any network or server error produces the same generic failure toast.
                MyToast.showShortToast(R.string.activity_sign_in_toast_failed);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

//            sign in button
            case R.id.activity_sign_in_button:
                // Copies the field text into the fields submit() reads; the length test below
                // repeats the watcher's 6 to 16 bound before anything is posted.
                mPhoneNumber = mInputPhoneNumber.getText().toString();
                mPassword = mInputPassword.getText().toString();
                if (mPhoneNumber == null) {
                    MyToast.showShortToast(R.string.fragment_sign_up_toast_wrong_number);
                } else if (mPassword == null || mPassword.length() < 6 || mPassword.length() > 16) {
                    MyToast.showShortToast(R.string.fragment_sign_up_toast_password_wrong_length);
                } else {
                    submit();
                }
                break;

//            sign up button
            case R.id.activity_sign_in_button_sign_up:
                // Opens SignUpActivity in "sign" mode and forwards NEED_STAY; this screen
                // finishes, so sign-up takes its place.
                intent = SignUpActivity.getStartIntent("sign");
                intent.putExtra(NEED_STAY, mNeedStay);
                startActivity(intent);
                finish();
                break;

//            find password button
            case R.id.activity_sign_in_button_find_password:
                // Same as sign-up but with type "find", which SignUpActivity treats as password
                // recovery.
                intent = SignUpActivity.getStartIntent("find");
                intent.putExtra(NEED_STAY, mNeedStay);
                startActivity(intent);
                finish();
                break;

//            oauth button
            case R.id.activity_sign_in_button_oauth_qq:
                // QQ and SINA start OAuth directly, without an install check.
                doOauth(SHARE_MEDIA.QQ);
                break;

            case R.id.activity_sign_in_button_oauth_wechat:
                if (SomeUtils.isAppInstalled(WX_PACKAGE_NAME)) {
                    doOauth(SHARE_MEDIA.WEIXIN);
                } else {
                    MyToast.showShortToast(R.string.activity_sign_in_weixin_is_not_installed);
                }
                break;

            case R.id.activity_sign_in_button_oauth_weibo:
                doOauth(SHARE_MEDIA.SINA);
                break;

//            licence button
            case R.id.activity_sign_in_button_licence:
                // Opens the licence page in BasicWebViewActivity with type "other", a title
                // resource id and a url as extras.
                Intent licenceIntent = new Intent(this, BasicWebViewActivity.class);
                licenceIntent.setType("other");
                licenceIntent.putExtra("title", R.string.fragment_sign_up_title_license);
                licenceIntent.putExtra("url", "http://api.appservice.example/user/service-privacy");
                startActivity(licenceIntent);
                break;

        }
    }

    //=============================Oauth===============================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the Umeng SSO handler for this request code to finish an authorisation begun by
        // doOauth; request codes with no handler are ignored.
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Runs OAuth for one platform: onStart shows the popup, onComplete fetches profile data with
     * getPlatformInfo, maps it to the server's field names and calls sendData, while error and
     * cancel only hide the popup.
     */
    private void doOauth(final SHARE_MEDIA shareMedia) {
        mUMSocialService.doOauthVerify(this, shareMedia, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // setPopupText creates the popup if needed, so showPopup then finds it.
                setPopupText(R.string.activity_sign_in_popup_do_oauth);
                showPopup();
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                if (shareMedia == SHARE_MEDIA.QQ) {
                    // The QQ openid is read from the authorisation bundle and kept for the later
                    // profile callback.
                    mQQUid = bundle.getString("openid");
                    Log.i("sacowiw", "QQ oauth complete");
                }
                mUMSocialService.getPlatformInfo(SignInActivity.this, share_media, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> map) {
                        // The popup is hidden here and shown again by sendData with the logging
                        // text.
                        dismissPopup();
                        // A non-200 status or a null map ends the flow with no message.
                        if (status == 200 && map != null) {
                            final Map<String, String> params = new HashMap<String, String>();
                            // type is 1 for SHARE_MEDIA.WEIXIN, 2 for QQ and 3 for the remaining
                            // platform, and each platform names its keys differently: WEIXIN takes
                            // openId from unionid, SINA takes it from uid.
                            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                params.put("type", "1");
                                params.put("openId", map.get("unionid").toString());
                                params.put("nickName", map.get("nickname").toString());
                                params.put("avatar", map.get("headimgurl").toString());
                                params.put("gender", map.get("sex").toString());
                            } else if (shareMedia == SHARE_MEDIA.QQ) {
                                params.put("type", "2");
                                params.put("openId", mQQUid);
                                params.put("nickName", map.get("screen_name").toString());
                                params.put("avatar", map.get("profile_image_url").toString());
                                String gender;
                                // QQ gender text becomes a code: the exact literal compared here
                                // maps to 1 and any other value to 2, while the other platforms
                                // send their gender value unchanged.
                                if (map.get("gender").toString().equals("男")) {
                                    gender = "1";
                                } else {
                                    gender = "2";
                                }
                                params.put("gender", gender);
                            } else {
                                params.put("type", "3");
                                params.put("openId", map.get("uid").toString());
                                params.put("nickName", map.get("screen_name").toString());
                                params.put("avatar", map.get("profile_image_url").toString());
                                params.put("gender", map.get("gender").toString());
                            }
                            sendData(params);
                        }
                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                dismissPopup();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                dismissPopup();
            }
        });
    }

    /**
     * Posts the mapped profile to AppContent.THIRD_PART_LOGIN; only statusCode 200 acts, by
     * storing the tokens and leaving, while other codes and a null parse only hide the popup.
     */
    private void sendData(Map<String, String> params) {
        // Switches the popup text from the OAuth message to the logging message before showing it.
        mPopup.setText(R.string.activity_sign_in_dialog_logging);
        showPopup();
        VolleyHelper.post(AppContent.THIRD_PART_LOGIN, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                ThirdLoginBean thirdLoginBean = JSON.parseObject(response, ThirdLoginBean.class);
                if (thirdLoginBean == null) {
                    return;
                }
                switch (Integer.valueOf(thirdLoginBean.getStatusCode())) {
                    case 200:
                        // Records a Umeng analytics event named PinlessThirdParty on each
                        // successful third-party login.
                        MobclickAgent.onEvent(SignInActivity.this, "PinlessThirdParty");
                        BaseApplication.getApplication().setUidToken(thirdLoginBean.getUserList().getUid(),
                                thirdLoginBean.getUserList().getToken(),
                                thirdLoginBean.getUserList().getEase_mob_token(),
                                thirdLoginBean.getUserList().getVersion());
                        //判断需要进入哪个页面
                        if (!mNeedStay) {
                            // Closes any live MainActivity and walkthrough screen before opening a
                            // fresh MainActivity, unlike phone sign-in, which goes to
                            // ReloginActivity.
                            if (MainActivity.sInstance != null) {
                                MainActivity.sInstance.finish();
                            }
                            if (WalkthroughActivity.sInstance != null) {
                                WalkthroughActivity.sInstance.finish();
                            }
                            startActivity(new Intent(SignInActivity.this, MainActivity.class));
                        } else {
                            EventBus.getDefault().post(new LoginEvent());
                        }
                        finish();
                        break;
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissPopup();
            }
        });
    }

    /**
     * Creates the popup on first use, anchored to mButtonFind, then shows it.
     */
    private void showPopup() {
        if (mPopup == null) {
            mPopup = LoadingPopupUtils.newInstance(mButtonFind, false);
        }
        mPopup.show();
    }

    /**
     * Does nothing when no popup has been created yet, so callers need no null check.
     */
    private void dismissPopup() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    /**
     * Creates the popup lazily as well, so its text can be set before the first showPopup.
     */
    private void setPopupText(int strId) {
        if (mPopup == null) {
            mPopup = LoadingPopupUtils.newInstance(mButtonFind, false);
        }
        mPopup.setText(strId);
    }
}
