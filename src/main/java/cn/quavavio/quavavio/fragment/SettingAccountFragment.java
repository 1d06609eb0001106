/*
 * Shows the account settings screen: the bound phone number, masked, and whether Weibo, WeChat and
 * QQ are bound, and lets the user bind or unbind each of them. onViewCreated wires the four
 * buttons and calls loadData, which reads the phone from shared preferences and asks the server
 * for the three bind states. A click on a platform button runs either the Umeng bind flow
 * (doOauth, then getPlatformInfo, then sendData) or the unbind flow (deleteOauth, then
 * cancelOauth). Each server success updates one of the three state fields and calls updateState to
 * refresh the labels, and later phone changes arrive through EventBus in onEvent.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.GetThirdLoginStateBean;
import cn.quavavio.quavavio.bean.ThirdLoginBean;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.BaseStringEvent;
import cn.quavavio.quavavio.ui.ChangePhoneActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.OauthUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 帐号设置Fragment
 * 修改手机
 * 绑定新浪微博
 * 绑定微信
 * 绑定QQ
 */
public class SettingAccountFragment extends Fragment implements View.OnClickListener {

    /** 微博状态 未绑定/已绑定 */
    private int mWeiboState = STATE_NOT_BOUND;

    /** 微信状态 未绑定/已绑定 */
    private int mWechatState = STATE_NOT_BOUND;

    /** QQ状态 未绑定/已绑定 */
    private int mQQState = STATE_NOT_BOUND;

    /** 绑定状态 0未绑定 1已绑定*/
    private static final int STATE_NOT_BOUND = 0;
    /**
     * updateState shows any value other than STATE_NOT_BOUND as bound, so whatever integers the
     * server returns are only ever compared against 0.
     */
    private static final int STATE_BOUND = 1;

    /** 1：微信，2：qq，3：新浪 */
    private static final String TYPE_WECHAT = "1";
    /**
     * These strings are sent as the "type" parameter to both the bind request (THIRD_PART_LOGIN)
     * and the unbind request (DELETE_THIRD_LOGIN), and cancelOauth maps them back to a state
     * field.
     */
    private static final String TYPE_QQ = "2";
    private static final String TYPE_WEIBO = "3";

    /**
     * Set in onAttach and cleared in onDetach; the dismiss helpers check it for null because
     * network callbacks can arrive after the fragment is detached.
     */
    private Activity mActivity;

    /** QQ授权返回的openid */
    private String mQQUid;

    /** 第三方登录 服务器 */
    private UMSocialService mUMSocialService;

    /** 获取服务器数据时 */
    private BasicProgressDialog mProgressDialog;
    /** 加载弹框 */
    private LoadingPopupUtils mPopup;

    private TextView mTextPhone;
    private TextView mTextWeibo;
    private TextView mTextWechat;
    private TextView mTextQQ;
    private View mButtonChangePhone;
    private View mButtonWeibo;
    private View mButtonWechat;
    private View mButtonQQ;

    /**
     * Raw phone from the preferences or from the latest BaseStringEvent; onClick uses its length
     * to tell ChangePhoneActivity whether a phone is bound.
     */
    private String mPhone;

    public static SettingAccountFragment newInstance() {
        return new SettingAccountFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so that onEvent receives phone updates for
        // the whole life of the fragment, including while it has no view on screen.
        EventBus.getDefault().register(this);
        mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_loading));
        mProgressDialog.setCancelable(true);
        // The same Umeng controller is used to authorize, to fetch platform info and to revoke,
        // and onActivityResult reads its config to finish SSO logins.
        mUMSocialService = OauthUtils.newInstance(mActivity).getController();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextPhone = (TextView) view.findViewById(R.id.fragment_setting_account_text_phone);
        mTextWeibo = (TextView) view.findViewById(R.id.fragment_setting_account_text_weibo);
        mTextWechat = (TextView) view.findViewById(R.id.fragment_setting_account_text_wechat);
        mTextQQ = (TextView) view.findViewById(R.id.fragment_setting_account_text_qq);
        mButtonChangePhone = view.findViewById(R.id.fragment_setting_account_button_change_phone);
        mButtonWeibo = view.findViewById(R.id.fragment_setting_account_button_weibo);
        mButtonWechat = view.findViewById(R.id.fragment_setting_account_button_wechat);
        mButtonQQ = view.findViewById(R.id.fragment_setting_account_button_qq);
        mButtonChangePhone.setOnClickListener(this);
        mButtonWeibo.setOnClickListener(this);
        mButtonWechat.setOnClickListener(this);
        mButtonQQ.setOnClickListener(this);
        // Runs only after every view is bound, because loadData and the updateState call in its
        // callback write to these text views.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Shows the loading dialog, fills the phone label locally, then posts uid and token to
        // fetch the three bind states; the dialog is dismissed on both success and error.
        showProgressDialog();
        mPhone = mActivity.getSharedPreferences("user_information", 0)
                .getString("phone", null);
        if (mPhone == null || mPhone.equals("")) {
            mTextPhone.setText(R.string.activity_setting_account_phone_not_bind);
        } else {
            // Only an 11-character number is masked, keeping the first three and last four
            // characters: 13812345678 becomes 138****5678. A non-empty value of any other length
            // leaves the label as the layout set it.
            if (mPhone.length() == 11) {
                mTextPhone.setText(mPhone.substring(0, 3) + "****" + mPhone.substring(7, 11));
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        VolleyHelper.post(AppContent.GET_THIRD_LOGIN_STATE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissProgressDialog();
                GetThirdLoginStateBean bean = JSON.parseObject(
                        response, GetThirdLoginStateBean.class);
                if (bean != null) {
                    // States are applied only on status 200; otherwise updateState is not called
                    // and all three fields stay at STATE_NOT_BOUND.
                    if (bean.getStatusCode() == 200) {
                        mWeiboState = bean.getList().getWb_status();
                        mWechatState = bean.getList().getWx_status();
                        mQQState = bean.getList().getQq_status();
                        updateState();
                    }
                }

            }

            @Override
            public void error(VolleyError error) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 授权
     */
    private void doOauth(final SHARE_MEDIA shareMedia) {
        // Binding is two asynchronous Umeng steps, authorize and then fetch the platform user
        // info, and only an info result with status 200 and a non-null map leads to sendData. The
        // popup shown in onStart is dismissed on error, on cancel, or when the info arrives.
        mUMSocialService.doOauthVerify(mActivity, shareMedia, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_medias) {
                setPopupText(R.string.activity_sign_in_popup_do_oauth);
                showPopup();
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                // The QQ openid comes from the authorization bundle, so it is kept in mQQUid for
                // the later info callback, which reads WeChat's "unionid" and Weibo's "uid" from
                // the info map instead.
                if (shareMedia == SHARE_MEDIA.QQ) {
                    mQQUid = bundle.getString("openid");
                }
                mUMSocialService.getPlatformInfo(mActivity, share_media, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> stringObjectMap) {
                        dismissPopup();
                        if (status == 200 && stringObjectMap != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("uid", BaseApplication.getApplication().getUid());
                            params.put("token", BaseApplication.getApplication().getToken());
                            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                params.put("type", TYPE_WECHAT);
                                params.put("openId", stringObjectMap.get("unionid").toString());
                            } else if (shareMedia == SHARE_MEDIA.QQ) {
                                params.put("type", TYPE_QQ);
                                params.put("openId", mQQUid);
                            } else {
                                params.put("type", TYPE_WEIBO);
                                params.put("openId", stringObjectMap.get("uid").toString());
                            }
                            sendData(params, shareMedia);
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
     * 取消授权
     */
    private void deleteOauth(SHARE_MEDIA shareMedia) {
        // setPopupText creates the popup when needed, so mPopup is non-null for the show call
        // below.
        setPopupText(R.string.activity_setting_account_dialog_unbind);
        mPopup.show();
        // The server unbind request goes out first, and the local Umeng authorization is then
        // deleted without waiting for it. That listener ignores its result, so only the server
        // reply in cancelOauth changes a state field.
        if (shareMedia == SHARE_MEDIA.SINA) {
            cancelOauth(TYPE_WEIBO);
        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
            cancelOauth(TYPE_WECHAT);
        } else {
            cancelOauth(TYPE_QQ);
        }
        mUMSocialService.deleteOauth(mActivity, shareMedia, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int i, SocializeEntity socializeEntity) {
            }
        });
    }

    /**
     * 请求服务器  取消授权
     * @param type "1"微信，"2"QQ，"3"-新浪
     */
    private void cancelOauth(final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("type", type);
        VolleyHelper.post(AppContent.DELETE_THIRD_LOGIN, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mPopup.dismiss();
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                // On "200" the matching state is reset and the labels refreshed; any other code
                // just closes the popup with no message. Here the status code is compared as a
                // string, while sendData parses it as an integer.
                if (baseBean.getStatusCode().equals("200")) {
                    MobclickAgent.onEvent(mActivity, "UnwrapThirdParty");
                    MyToast.showShortToast(R.string.activity_setting_account_toast_unbind_success);
                    if (TYPE_WEIBO.equals(type)) {
                        mWeiboState = STATE_NOT_BOUND;
                    } else if (TYPE_WECHAT.equals(type)) {
                        mWechatState = STATE_NOT_BOUND;
                    } else {
                        mQQState = STATE_NOT_BOUND;
                    }
                    updateState();
                }
            }

            @Override
            public void error(VolleyError error) {
                mPopup.dismiss();
            }
        });
    }

    /**
     * 发送数据到服务器
     */
    private void sendData(Map<String, String> params, final SHARE_MEDIA shareMedia) {
        // Reached only from the platform info callback after the auth popup was dismissed, so
        // mPopup already exists and is reused with the submit text.
        mPopup.setText(R.string.dialog_submit);
        showPopup();
        VolleyHelper.post(AppContent.THIRD_PART_LOGIN, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                ThirdLoginBean bean = JSON.parseObject(response, ThirdLoginBean.class);
                if (bean != null) {
                    // Integer.valueOf parses the status string; 200 marks the platform bound and
                    // shows a success toast, and any other code shows the server's statusInfo as a
                    // toast instead.
                    switch (Integer.valueOf(bean.getStatusCode())) {
                        case 200:
                            MobclickAgent.onEvent(mActivity, "PinlessThirdParty");
                            // SINA and WEIXIN are matched by name and every other platform counts
                            // as QQ, whereas doOauth treats the leftover case as Weibo.
                            if (shareMedia == SHARE_MEDIA.SINA) {
                                mWeiboState = STATE_BOUND;
                            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                mWechatState = STATE_BOUND;
                            } else {
                                mQQState = STATE_BOUND;
                            }
                            updateState();
                            MyToast.showShortToast(R.string.activity_setting_account_toast_bind_success);
                            break;
                        default:
                            MyToast.showShortToast(bean.getStatusInfo());
                            break;
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissPopup();
            }
        });
    }

    /**
     * 修改view的text
     */
    private void updateState() {
        // Rewrites all three labels from the fields each time, so callers only need to change a
        // field and then call this.
        if (mWeiboState == STATE_NOT_BOUND) {
            mTextWeibo.setText(R.string.activity_setting_account_has_not_bound);
        } else {
            mTextWeibo.setText(R.string.activity_setting_account_has_bound);
        }
        if (mWechatState == STATE_NOT_BOUND) {
            mTextWechat.setText(R.string.activity_setting_account_has_not_bound);
        } else {
            mTextWechat.setText(R.string.activity_setting_account_has_bound);
        }
        if (mQQState == STATE_NOT_BOUND) {
            mTextQQ.setText(R.string.activity_setting_account_has_not_bound);
        } else {
            mTextQQ.setText(R.string.activity_setting_account_has_bound);
        }
    }

    /**
     * show dialog loading
     */
    private void showProgressDialog() {
        // Recreated if it was cleared; nothing is shown once the activity is finishing, and the
        // tag names the dialog in the fragment manager.
        if (mProgressDialog == null) {
            mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_loading));
            mProgressDialog.setCancelable(true);
        }
        if (!mActivity.isFinishing()) {
            ShowDialogUtil.showDialog(mProgressDialog, getFragmentManager(), "SAFPD");
        }
    }

    /**
     * dismiss dialog loading
     */
    private void dismissProgressDialog() {
        if ((mProgressDialog != null) && mActivity != null && !mActivity.isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改绑定手机号
            case R.id.fragment_setting_account_button_change_phone:
                Intent intent = new Intent(mActivity, ChangePhoneActivity.class);
                // "b" is sent when the stored phone has exactly 11 characters and "nb" otherwise,
                // carried as the intent type for ChangePhoneActivity to read.
                if (mPhone != null && mPhone.length() == 11) {
                    intent.setType("b");//已经绑定手机号
                } else {
                    intent.setType("nb");//尚未绑定手机号
                }
                startActivity(intent);
                break;
            case R.id.fragment_setting_account_button_weibo:
                // Each platform button toggles: an unbound platform starts authorization and a
                // bound one starts unbinding.
                if (mWeiboState == STATE_NOT_BOUND) {
                    doOauth(SHARE_MEDIA.SINA);
                } else {
                    deleteOauth(SHARE_MEDIA.SINA);
                }
                break;
            case R.id.fragment_setting_account_button_wechat:
                if (mWechatState == STATE_NOT_BOUND) {
                    doOauth(SHARE_MEDIA.WEIXIN);
                } else {
                    deleteOauth(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.fragment_setting_account_button_qq:
                if (mQQState == STATE_NOT_BOUND) {
                    doOauth(SHARE_MEDIA.QQ);
                } else {
                    deleteOauth(SHARE_MEDIA.QQ);
                }
                break;
        }
    }

    private void showPopup() {
        if (mPopup == null) {
            // The popup is anchored on the QQ button view and created lazily by whichever of
            // showPopup or setPopupText runs first.
            mPopup = LoadingPopupUtils.newInstance(mButtonQQ, false);
        }
        if (!mActivity.isFinishing()) {
            mPopup.show();
        }
    }

    private void dismissPopup() {
        if (mPopup != null && mActivity != null && !mActivity.isFinishing()) {
            mPopup.dismiss();
        }
    }

    private void setPopupText(int strId) {
        if (mPopup == null) {
            mPopup = LoadingPopupUtils.newInstance(mButtonQQ, false);
        }
        mPopup.setText(strId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Umeng SSO logins return through the activity result; the handler registered for this
        // request code completes the authorization so that doOauth's listener fires.
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * event bus
     */
    public void onEvent(BaseStringEvent event) {
        if (event != null) {
            // Same masking rules as loadData, applied to the phone carried by the event; a null
            // event is ignored.
            mPhone = event.getMessage();
            if (mPhone == null || mPhone.equals("")) {
                mTextPhone.setText(R.string.activity_setting_account_phone_not_bind);
            } else {
                if (mPhone.length() == 11) {
                    mTextPhone.setText(mPhone.substring(0, 3) + "****" + mPhone.substring(7, 11));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        // Cleared so that callbacks arriving after detach see null in the dismiss checks and skip
        // touching the popup and dialog.
        mActivity = null;
        super.onDetach();
    }
}
