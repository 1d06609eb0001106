/*
 * Lets the user bind or change the account's phone number. The user types a phone number, requests
 * an SMS code through SMSSDK and enters the code plus a password; three validity flags, set by
 * text watchers, decide when the two buttons are enabled. SMSSDK results arrive in afterEvent and
 * are forwarded through mHandler to handleMessage. A verified code leads to updatePhone, which
 * posts to the server; on status 200 the new number is saved in shared preferences and broadcast
 * on EventBus. The intent type picks bind or change mode, which sets the title and the password
 * parameter name.
 */
package cn.quavavio.quavavio.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.BaseStringEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements Handler.Callback {

    /**
     * Compared against the intent type in onCreate; a match switches the screen into change mode.
     */
    public static final String TAG_BIND = "b";
    public static final String TAG_NOT_BIND = "nb";

    private EditText mInputPhone;
    private EditText mInputVC;
    private EditText mInputPassword;
    private Button mButtonGetVc;
    private Button mButtonComplete;
    private CheckBox mCheckBoxPassword;
    private CountDownTimer mCountDownTimer;

    /**
     * Each flag is recomputed by its own text watcher; checkInput enables the complete button only
     * when all three are true.
     */
    private boolean mPhoneRight;
    private boolean mVCRight;
    private boolean mPasswordRight;
    /**
     * True while the resend countdown runs, so checkPhone leaves the get-code button alone and
     * typing a valid number cannot re-enable it mid-countdown.
     */
    private boolean mIsTiking;

    private BasicProgressDialog mProgressDialog;

    /**
     * In change mode the password goes to the server as "password"; otherwise it goes as
     * "new_password".
     */
    private boolean hasBind;

    /**
     * The handler is built in init, called from onCreate, so it belongs to the UI thread; SMSSDK
     * results are routed through it so that handleMessage can touch views.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        hasBind = TAG_BIND.equals(getIntent().getType());
        if (hasBind) {
            CustomToolBar.custom(this, R.string.activity_change_phone_title);
        } else {
            CustomToolBar.custom(this, R.string.activity_change_phone_bind_title);
        }
        init();
    }

    private void init() {
        mInputPhone = (EditText) findViewById(R.id.activity_change_phone_input_phone);
        mInputVC = (EditText) findViewById(R.id.activity_change_phone_input_vc);
        mInputPassword = (EditText) findViewById(R.id.activity_change_phone_input_password);
        mButtonGetVc = (Button) findViewById(R.id.activity_change_phone_button_get_vc);
        mButtonComplete = (Button) findViewById(R.id.activity_change_phone_button_complete);
        mCheckBoxPassword = (CheckBox) findViewById(R.id.activity_change_phone_check_box_password);

        // The SDK is initialised before the event handler is registered and before any code
        // request is made.
        SMSSDK.initSDK(this, "SMSSDK_APP_KEY", AppContent.SMS_SECRET);
        mHandler = new Handler(this);

        // arg1 carries the event, arg2 the result and obj the data; handleMessage unpacks the same
        // layout.
        EventHandler mEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                super.afterEvent(event, result, data);
                Message message = new Message();
                message.arg1 = event;
                message.arg2 = result;
                message.obj = data;
                mHandler.sendMessage(message);
            }
        };
        SMSSDK.registerEventHandler(mEventHandler);

        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The number is trimmed before validation, and both buttons are re-evaluated
                // because both depend on it.
                mPhoneRight = StringCheckUtil.isMobileNum(charSequence.toString().trim());
                checkInput();
                checkPhone();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mInputVC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Exactly four characters counts as valid: "123" and "12345" are rejected, "1234"
                // is accepted.
                mVCRight = mInputVC.length() == 4;
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Valid lengths are 6 to 16 inclusive: 5 characters fails, 6 and 16 pass, 17
                // fails.
                mPasswordRight = (mInputPassword.length() > 5 && mInputPassword.length() < 17);
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Counts down 30 seconds in 1-second ticks. The label shows whole seconds left by integer
        // division, so 12500 ms remaining reads as 12 followed by the resend text.
        mCountDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // View updates are skipped once the activity is finishing.
                if (!isFinishing()) {
                    mButtonGetVc.setClickable(false);
                    mButtonGetVc.setText(millisUntilFinished / 1000 + getString(R.string.fragment_sign_up_count_down_reget_vc));
                    mButtonGetVc.setBackgroundResource(R.drawable.button_clickable_false);
                    mIsTiking = true;
                }
            }

            // Clearing mIsTiking hands control of the button back to checkPhone.
            public void onFinish() {
                if (!isFinishing()) {
                    mButtonGetVc.setClickable(true);
                    mButtonGetVc.setText(getString(R.string.fragment_sign_up_reget_vc));
                    mButtonGetVc.setBackgroundResource(R.drawable.ripple_activity_walkthrough_sign_up_button);
                    mIsTiking = false;
                }
            }
        };

        mCheckBoxPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        mButtonGetVc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the code request with country code "86" and starts the countdown at once,
                // without waiting for the SDK reply; a failed request is reported later in
                // handleMessage.
                SMSSDK.getVerificationCode("86", mInputPhone.getText().toString().trim());
                mCountDownTimer.start();
            }
        });
        mButtonComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up across SMS verification and the server call; it is dismissed
                // on a verification failure or in either updatePhone callback.
                showProgressDialog();
                SMSSDK.submitVerificationCode("86", mInputPhone.getText().toString().trim(), mInputVC.getText().toString().trim());
            }
        });

        // set the initial state of both buttons
        checkInput();
        checkPhone();
    }

    private void initProgressDialog() {
        mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_submit));
    }

    /**
     * The dialog is created lazily once and reused, shown under the tag "CPAPD".
     */
    private void showProgressDialog() {
        if (mProgressDialog == null)
            initProgressDialog();
        if (!isFinishing())
            ShowDialogUtil.showDialog(mProgressDialog, getSupportFragmentManager(), "CPAPD");
    }

    /**
     * The null check covers the case where the dialog was never shown.
     */
    private void dismissProgressDialog() {
        if (!isFinishing() && mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void checkInput() {
        if (mPhoneRight && mVCRight && mPasswordRight) {
            mButtonComplete.setClickable(true);
            mButtonComplete.setBackgroundResource(R.drawable.ripple_activity_walkthrough_sign_up_button);
        } else {
            mButtonComplete.setClickable(false);
            mButtonComplete.setBackgroundResource(R.drawable.button_clickable_false);
        }
    }

    private void checkPhone() {
        if (!mIsTiking) {
            if (mPhoneRight) {
                mButtonGetVc.setClickable(true);
                mButtonGetVc.setBackgroundResource(R.drawable.ripple_activity_walkthrough_sign_up_button);
            } else {
                mButtonGetVc.setClickable(false);
                mButtonGetVc.setBackgroundResource(R.drawable.button_clickable_false);
            }
        }
    }

    /**
     * A successful code request needs no action here, and a failed one shows a long toast. A
     * successful submission moves on to updatePhone with the dialog still showing; a failed one
     * dismisses it and shows an alert. Any exception is only logged. Returning false reports the
     * message as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        try {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                } else
                    MyToast.showLongToast(R.string.fragment_sign_up_toast_get_vc_error);
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    updatePhone();
                } else {
                    dismissProgressDialog();
                    ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.fragment_sign_up_toast_vc_wrong)), getSupportFragmentManager(), "ALWVC");
                }
            }
        } catch (Exception e) {
            Log.e("quavavio", "check msg error");
        }
        return false;
    }

    /**
     * uid and token come from the application object. The phone is sent untrimmed, while the
     * success path stores the trimmed value.
     */
    private void updatePhone() {
        final Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("phone", mInputPhone.getText().toString());
        if (hasBind) {
            params.put("password", mInputPassword.getText().toString());
        } else {
            params.put("new_password", mInputPassword.getText().toString());
        }
        VolleyHelper.post(AppContent.UPDATE_PHONE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissProgressDialog();
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean != null)
                    switch (Integer.valueOf(baseBean.getStatusCode())) {
                        case 200:
                            MyToast.showShortToast(R.string.activity_change_phone_user_toast_success);
                            MobclickAgent.onEvent(ChangePhoneActivity.this, "ChangePhoneNumber");
                            // The trimmed number is stored under "phone" in the "user_information"
                            // preferences and posted as a BaseStringEvent so that subscribers can
                            // pick up the new number.
                            SharedPreferences sp = getSharedPreferences("user_information", MODE_PRIVATE);
                            sp.edit().putString("phone", mInputPhone.getText().toString().trim()).commit();
                            EventBus.getDefault().post(new BaseStringEvent(mInputPhone.getText().toString().trim()));
                            break;
                        case -1:
                            MyToast.showShortToast(R.string.activity_change_phone_user_toast_fail);
                            break;
                        case -3:
                            MyToast.showShortToast(R.string.activity_change_phone_user_toast_phone_have_signed);
                            break;
                        case -4:
                            MyToast.showShortToast(R.string.activity_change_phone_user_toast_wrong_password);
                            break;
                    }
            }

            @Override
            public void error(VolleyError error) {
                // A network error only dismisses the dialog; no message is shown.
                dismissProgressDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks after destruction; unregisterAllEventHandler removes
        // every SMSSDK event handler, including the one registered in init.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        SMSSDK.unregisterAllEventHandler();
    }
}
