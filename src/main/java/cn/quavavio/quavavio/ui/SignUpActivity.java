/*
 * Hosts a two-step phone flow for either sign-up or password recovery, chosen by the intent type.
 * The first fragment collects a phone number, and its button requests an SMS code through SMSSDK
 * and immediately swaps in the set-password fragment. SMSSDK callbacks are passed through a
 * Handler to handleMessage, which reports code-request errors and, when a code submission
 * completes, tells the set-password fragment to submit. The event handler is registered in init
 * and unregistered in onDestroy.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.fragment.SignUpGetVCFragment;
import cn.quavavio.quavavio.fragment.SignUpSetPFragment;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;

public class SignUpActivity extends BaseActivity implements Handler.Callback {

    /**
     * Values carried as the intent type; any type other than TYPE_SIGN_UP is treated as recovery
     * and gives the fragments mode 1.
     */
    public static final String TYPE_SIGN_UP = "sign";
    public static final String TYPE_FIND = "find";

    private SignUpSetPFragment mSetPFragment;
    private SignUpGetVCFragment mSignUpGetVCFragment;
    private String mType;
    private EventHandler mEventHandler;
    private BasicProgressDialog mProgressDialog;
    private String phoneNumber;


    /**
     * Stores the mode in the intent type rather than an extra; onCreate reads it back with
     * getType.
     */
    public static Intent getStartIntent(final String from) {
        final Intent intent = SomeUtils.getIntent(SignUpActivity.class);
        intent.setType(from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mType = getIntent().getType();
        CustomToolBar.custom(this, TYPE_SIGN_UP.equals(mType) ? R.string.activity_walkthrough_sign_up : R.string.activity_sign_in_find_password);

        init();
    }

    private void init() {
        // Created from onCreate, so it uses the main looper, and SMSSDK events reach handleMessage
        // on the UI thread.
        final Handler handler = new Handler(this);
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", AppContent.SMS_SECRET);
        mEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                super.afterEvent(event, result, data);
                // Copies event, result and data into arg1, arg2 and obj, the fields handleMessage
                // reads.
                Message m = new Message();
                m.arg1 = event;
                m.arg2 = result;
                m.obj = data;
                handler.sendMessage(m);
            }
        };
        SMSSDK.registerEventHandler(mEventHandler);

        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the fragment manager may already hold a fragment, which is reused
        // instead of adding a second one.
        Fragment current = fm.findFragmentById(R.id.activity_sign_up_content);
        if (current instanceof SignUpSetPFragment) {
            mSetPFragment = (SignUpSetPFragment) current;
        }
        // Mode 0 for sign-up, 1 for recovery.
        mSignUpGetVCFragment = current instanceof SignUpGetVCFragment
                ? (SignUpGetVCFragment) current : SignUpGetVCFragment.newInstance(TYPE_SIGN_UP.equals(mType) ? 0 : 1);
        mSignUpGetVCFragment.setGetButtonClickListener(new SignUpGetVCFragment.GetButtonClickListener() {
            @Override
            public void onClick(String phoneNumber) {
                SignUpActivity.this.phoneNumber = phoneNumber;
                // Requests the code with country code 86 and moves to the password step without
                // waiting for the result; errors arrive later through handleMessage.
                SMSSDK.getVerificationCode("86", phoneNumber);
                goToSetPassword();
            }
        });
        // Only a fresh start adds the first fragment; a restored one is already in the container.
        if (current == null) {
            ft.add(R.id.activity_sign_up_content, mSignUpGetVCFragment);
            ft.commit();
        }
    }

    private void goToSetPassword() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Reuses an existing fragment, so it keeps the phone number it was first created with.
        if (mSetPFragment == null) {
            mSetPFragment = SignUpSetPFragment.newInstance(phoneNumber, TYPE_SIGN_UP.equals(mType) ? 0 : 1);
        }
        ft.replace(R.id.activity_sign_up_content, mSetPFragment);
        ft.commit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;

        // 2: get verification code, 3: submit verification code; result -1 means complete
        if (event == 2) {

            // Every code-request event, success or failure, dismisses the progress dialog if one
            // exists.
            if (mProgressDialog != null && !isFinishing()) {
                mProgressDialog.dismiss();
            }

            // Listed limit codes get fixed-text toasts; any other failure code gets the generic
            // error as a long toast.
            if (result != -1) {
                int resId = 0;
                switch (result) {
                    case 464:
                        MyToast.showShortToast("当前手机每天发送短信的次数超限");
                        break;

                    case 462:
                        MyToast.showShortToast("每分钟发送短信的数量超过限制");
                        break;
                    case 463:
                    case 465:
                        MyToast.showShortToast("手机号码每天发送次数超限");
                        break;

                    default:
                        resId = R.string.fragment_sign_up_toast_get_vc_error;
                        MyToast.showLongToast(resId);
                        break;
                }
            }

        } else if (event == 3) {

            // A completed verification hands off to the set-password fragment; without that
            // fragment the sign-up error toast is shown.
            if (result == -1) {
                if (mSetPFragment != null) {
                    mSetPFragment.submit();
                } else {
                    MyToast.showShortToast(R.string.fragment_sign_up_toast_sign_up_error);
                }
            } else {
                // A failed verification shows an alert with the wrong-code message.
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.fragment_sign_up_toast_vc_wrong)),
                        getSupportFragmentManager(), "ALWVC");
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SMSSDK from calling back into this destroyed activity.
        if (mEventHandler != null) {
            SMSSDK.unregisterEventHandler(mEventHandler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the set-password fragment when it exists.
        if (mSetPFragment != null) {
            mSetPFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
