/*
 * Collects a phone number for either sign-up or password recovery, then asks the server whether
 * that number may proceed and hands it to a host-supplied listener. It also offers WeChat, QQ and
 * Weibo login through the Umeng social controller. That flow authorizes, fetches the platform
 * profile, posts it to the third-party login endpoint, stores the returned credentials and
 * restarts MainActivity. The fragment type, the shared loading popup and the QQ openid are fields
 * used across these asynchronous callbacks. The host must call setGetButtonClickListener, or the
 * get-code button does nothing.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.ThirdLoginBean;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.ui.WalkthroughActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.OauthUtils;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener only for the three OAuth buttons; the get-code and sign-in buttons
 * use their own anonymous listeners.
 */
public class SignUpGetVCFragment extends Fragment implements View.OnClickListener {

    /**
     * Fragment types, passed in through newInstance under the "FT" argument key and read back in
     * onCreate.
     */
    public static final int TYPE_SIGN_UP = 0;
    public static final int TYPE_FIND_PASSWORD = 1;
    private int mFragmentType;
    /**
     * Receives the phone number once the server accepts it; while null, the get-code button
     * ignores clicks.
     */
    private GetButtonClickListener mListener;
    private Activity mActivity;
    private UMSocialService mUMSocialService;
    private View mButtonQQ, mButtonWeibo, mButtonWeixin;
    /**
     * Holds the QQ openid taken from the authorization bundle, because the QQ request body needs
     * it after the later profile fetch.
     */
    private String mQQUid;

    /**
     * Creates the popup lazily, anchored to mHolderThird, so it can only work after onViewCreated
     * has set that view.
     */
    private void showPopup() {
        if (mPopup == null) {
            mPopup = LoadingPopupUtils.newInstance(mHolderThird, false);
        }
        mPopup.show();
    }

    private void dismissPopup() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    /**
     * Also creates the popup lazily, because the OAuth onStart callback sets the text before
     * showPopup runs.
     */
    private void setPopupText(int strId) {
        if (mPopup == null) {
            mPopup = LoadingPopupUtils.newInstance(mHolderThird, false);
        }
        mPopup.setText(strId);
    }

    /**
     * One popup shared by the OAuth flow and sendData; sendData relies on it already existing.
     */
    private LoadingPopupUtils mPopup;
    private View mHolderThird;

    public static SignUpGetVCFragment newInstance(int fragmentType) {
        SignUpGetVCFragment signUpGetVCFragment = new SignUpGetVCFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FT", fragmentType);
        signUpGetVCFragment.setArguments(bundle);
        return signUpGetVCFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "FT" key falls back to TYPE_SIGN_UP.
        mFragmentType = getArguments().getInt("FT", TYPE_SIGN_UP);
        mActivity = getActivity();
        // The controller is kept for doOauth and for routing SSO results in onActivityResult.
        mUMSocialService = OauthUtils.newInstance(mActivity).getController();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up1, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Button getVC = (Button) view.findViewById(R.id.fragment_sign_up1_button_getvc);
        View signIn = view.findViewById(R.id.fragment_sign_up1_button_sign_in);
        final EditText inputPhone = (EditText) view.findViewById(R.id.fragment_sign_up1_edit_text_phone);

        // This container holds the third-party buttons and also anchors the loading popup.
        mHolderThird = view.findViewById(R.id.fragment_sign_up1_holder_third);
        mButtonQQ = view.findViewById(R.id.fragment_sign_up1_button_oauth_qq);
        mButtonWeibo = view.findViewById(R.id.fragment_sign_up1_button_oauth_weibo);
        mButtonWeixin = view.findViewById(R.id.fragment_sign_up1_button_oauth_wechat);
        mButtonQQ.setOnClickListener(this);
        mButtonWeibo.setOnClickListener(this);
        mButtonWeixin.setOnClickListener(this);

        inputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Enables the button only at exactly 11 characters that also pass isMobileNum; for
                // example, 10 digits leaves it disabled.
                mPhoneRight = s.length() == 11 && StringCheckUtil.isMobileNum(s.toString());
                if (mPhoneRight) {
                    getVC.setEnabled(true);
                } else {
                    getVC.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Password recovery uses only the phone path, so the sign-in link and the third-party
        // buttons are hidden.
        if (mFragmentType == TYPE_FIND_PASSWORD) {
            signIn.setVisibility(View.GONE);
            mHolderThird.setVisibility(View.GONE);
        }
        getVC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (mListener != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard, using the window token of the fragment's root view.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    phoneNumber = inputPhone.getText().toString();
                    // Checks the number again at click time; if it fails, a toast appears and no
                    // request is sent.
                    if (StringCheckUtil.isMobileNum(phoneNumber)) {
                        checkPhoneState(phoneNumber);

                    } else {
                        MyToast.showShortToast(R.string.fragment_sign_up_toast_wrong_number);
                    }
                }
            }
        });
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SignInActivity.class));
                getActivity().finish();
            }
        });
        // The button starts disabled until the text watcher sees a valid number.
        getVC.setEnabled(false);
    }

    private boolean mPhoneRight;
    private String phoneNumber;

    public void setGetButtonClickListener(GetButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * Picks the endpoint by fragment type and posts the phone number. The real result arrives
     * asynchronously through mListener or a toast, and the returned value is always false.
     */
    private boolean checkPhoneState(final String phoneNumber) {
        String url;
        if (mFragmentType == TYPE_SIGN_UP) {
            url = AppContent.PHONE_EXISTS;
        } else {
            url = AppContent.FIND_PASSWORD_PHONE_EXISTS;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        VolleyHelper.post(url, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean != null) {
                    // A status code of "200" means the number may proceed. Otherwise the message
                    // depends on the mode: "already registered" for sign-up, "not found" for
                    // recovery.
                    if (baseBean.getStatusCode().equals("200")) {
                        mListener.onClick(phoneNumber);
                    } else {
                        if (mFragmentType == TYPE_SIGN_UP) {
                            MyToast.showShortToast(R.string.fragment_sign_up_toast_phone_number_has_signed);
                        } else {
                            MyToast.showShortToast(R.string.activity_find_password_toast_phone_number_not_exist);
                        }
                    }
                } else {
                    // A response that parses to null is reported as a connection failure, the same
                    // as a network error.
                    MyToast.showShortToast(R.string.toast_connect_failed);
                }

            }

            @Override
            public void error(VolleyError error) {
                MyToast.showShortToast(R.string.toast_connect_failed);
            }
        });
        return false;
    }

    /**
     * Maps each OAuth button id to its platform; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_sign_up1_button_oauth_wechat:
                doOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.fragment_sign_up1_button_oauth_qq:
                doOauth(SHARE_MEDIA.QQ);
                break;
            case R.id.fragment_sign_up1_button_oauth_weibo:
                doOauth(SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Authorizes with the platform, then fetches its profile, builds the request fields and calls
     * sendData. Error and cancel only dismiss the popup.
     */
    private void doOauth(final SHARE_MEDIA shareMedia) {
        mUMSocialService.doOauthVerify(mActivity, shareMedia, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                setPopupText(R.string.activity_sign_in_popup_do_oauth);
                showPopup();
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                if (shareMedia == SHARE_MEDIA.QQ) {
                    // For QQ, the openid is read from the authorization bundle, not from the
                    // profile map.
                    mQQUid = bundle.getString("openid");
                    Log.i("sacowiw", bundle.toString());
                }
                mUMSocialService.getPlatformInfo(mActivity, share_media, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Dismissed here; sendData shows it again with the logging-in text.
                        dismissPopup();
                        // A non-200 status or null info stops the flow silently, and the popup is
                        // already dismissed.
                        if (status == 200 && info != null) {
                            Map<String, String> params = new HashMap<>();
                            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                // WeChat is type "1" and sends unionid as openId; the raw "sex"
                                // value is passed through as gender.
                                params.put("type", "1");
                                params.put("openId", info.get("unionid").toString());
                                params.put("nickName", info.get("nickname").toString());
                                params.put("avatar", info.get("headimgurl").toString());
                                params.put("gender", info.get("sex").toString());
                            } else if (shareMedia == SHARE_MEDIA.QQ) {
                                // QQ is type "2"; its openId comes from mQQUid, saved during
                                // authorization.
                                params.put("type", "2");
                                params.put("openId", mQQUid);
                                params.put("nickName", info.get("screen_name").toString());
                                params.put("avatar", info.get("profile_image_url").toString());
                                String gender;
                                // A QQ gender of "男" (male) becomes "1"; any other value,
                                // including an empty one, becomes "2".
                                if (info.get("gender").toString().equals("男")) {
                                    gender = "1";
                                } else {
                                    gender = "2";
                                }
                                params.put("gender", gender);
                            } else {
                                // Reached only for SINA from onClick: type "3", with uid as openId
                                // and the gender value passed through.
                                params.put("type", "3");
                                params.put("openId", info.get("uid").toString());
                                params.put("nickName", info.get("screen_name").toString());
                                params.put("avatar", info.get("profile_image_url").toString());
                                params.put("gender", info.get("gender").toString());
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


    private void sendData(Map<String, String> params) {
        // Calls mPopup directly, relying on setPopupText having created it in the OAuth onStart
        // callback.
        mPopup.setText(R.string.activity_sign_in_dialog_logging);
        showPopup();
        VolleyHelper.post(AppContent.THIRD_PART_LOGIN, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                ThirdLoginBean bean = JSON.parseObject(response, ThirdLoginBean.class);
                if (bean != null) {
                    // The status code is parsed to an int. Only 200 is handled; any other code
                    // just ends with the popup dismissed and no message.
                    int statusCode = Integer.valueOf(bean.getStatusCode());
                    switch (statusCode) {
                        case 200:
                            MobclickAgent.onEvent(mActivity, "PinlessThirdParty");
                            // Stores uid, token, ease_mob_token and version from the returned user
                            // record in the application object.
                            BaseApplication.getApplication().setUidToken(bean.getUserList().getUid(), bean.getUserList().getToken(),
                                    bean.getUserList().getEase_mob_token(), bean.getUserList().getVersion());
                            // Finishes any running MainActivity and WalkthroughActivity through
                            // their static instances, so the new MainActivity does not sit above
                            // old copies.
                            if (MainActivity.sInstance != null) {
                                MainActivity.sInstance.finish();
                            }
                            if (WalkthroughActivity.sInstance != null) {
                                WalkthroughActivity.sInstance.finish();
                            }
                            startActivity(new Intent(mActivity, MainActivity.class));
                            // Closes the hosting activity, so the login screen is gone after a
                            // successful login.
                            mActivity.finish();
                            break;
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                // A network failure only dismisses the popup; no toast is shown here, unlike
                // checkPhoneState.
                dismissPopup();
            }
        });
    }


    /**
     * Implemented by the host to continue the flow with a phone number the server has accepted.
     */
    public interface GetButtonClickListener {
        void onClick(String phoneNumber);
    }
}
