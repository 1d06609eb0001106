/*
 * Runs password recovery in two fragments: a get-code fragment hands a phone number to the SMS
 * SDK, and once a code is sent a set-password fragment replaces it. SDK events are repackaged as
 * Messages and handled in handleMessage through the Handler built in init. The click listener, the
 * fragment switch and the event handling share phoneNumber, mSetPFragment and mProgressDialog. The
 * event handler registered in init is unregistered in onDestroy.
 */
package cn.quavavio.quavavio.ui;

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

public class FindPasswordActivity extends BaseActivity implements Handler.Callback{

    private SignUpSetPFragment mSetPFragment;

    /**
     * Set when the get-code button is clicked; goToSetPassword passes it to a newly created
     * set-password fragment.
     */
    private String phoneNumber;

    private EventHandler mEventHandler;
    private BasicProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        CustomToolBar.custom(this, R.string.activity_find_password_title_find_password);

        init();
    }

    private void init(){
        // Created during onCreate, so its messages are handled on the thread running the
        // activity's lifecycle.
        final Handler handler = new Handler(this);
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", AppContent.SMS_SECRET);

        // forward SMS SDK callbacks to the main thread
        mEventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                super.afterEvent(event, result, data);
                // The event code goes in arg1, the result in arg2 and the payload in obj;
                // handleMessage reads the same slots.
                Message message = new Message();
                message.arg1 = event;
                message.arg2 = result;
                message.obj = data;
                handler.sendMessage(message);
            }
        };

        SMSSDK.registerEventHandler(mEventHandler);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the fragment manager may already hold a restored fragment; reusing it
        // keeps its state.
        Fragment current = fm.findFragmentById(R.id.activity_sign_up_content);
        if (current instanceof SignUpSetPFragment){
            mSetPFragment = (SignUpSetPFragment) current;
        }
        SignUpGetVCFragment getVCFragment = current instanceof SignUpGetVCFragment
                ? (SignUpGetVCFragment) current : SignUpGetVCFragment.newInstance(1);
        getVCFragment.setGetButtonClickListener(new SignUpGetVCFragment.GetButtonClickListener() {
            @Override
            public void onClick(String phone) {
                // get VC
                phoneNumber = phone;
                SMSSDK.getVerificationCode("86", phone);
                // mProgressDialog is assigned at the end of init, which finishes before any click
                // can arrive, so it is set by now.
                ShowDialogUtil.showDialog(mProgressDialog, getSupportFragmentManager(), "SUAPD");
            }
        });
        // Only an empty container gets the fragment added; a restored fragment is already
        // attached.
        if (current == null){
            ft.add(R.id.activity_sign_up_content, getVCFragment);
            ft.commit();
        }

        mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.fragment_sign_up_dialog_get_vc));
    }

    private void goToSetPassword(){
        // go to set password
        CustomToolBar.custom(this, R.string.activity_find_password_title_reset_password);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A set-password fragment restored in init is kept, so phoneNumber is only used when a new
        // one is created.
        if (mSetPFragment == null){
            mSetPFragment = SignUpSetPFragment.newInstance(phoneNumber, 1);
        }

        ft.replace(R.id.activity_sign_up_content, mSetPFragment);
        ft.commit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object obj = msg.obj;

        // Both event checks run on every message, but arg1 holds a single event code, so at most
        // one matches.
        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
            // get vc
            if (mProgressDialog != null && !isFinishing()){
                mProgressDialog.dismiss();
            }

            if (result == SMSSDK.RESULT_COMPLETE ){
                goToSetPassword();
            } else {
                MyToast.showLongToast(R.string.fragment_sign_up_toast_get_vc_error);
            }

        }

        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
            if (result == SMSSDK.RESULT_COMPLETE){
                // submit
                if (mSetPFragment != null){
                    mSetPFragment.submit();
                } else {
                    MyToast.showShortToast(R.string.activity_find_password_toast_find_password_error);
                }
            } else {
                // show ALWVC
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.fragment_sign_up_toast_vc_wrong)), getSupportFragmentManager(), "ALWVC");
            }
        }
        // Returning false lets the Handler go on to its own handleMessage.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null only if init never ran; unregistering stops SDK callbacks from posting to this
        // destroyed activity.
        if (mEventHandler != null){
            SMSSDK.unregisterEventHandler(mEventHandler);
        }
    }
}
