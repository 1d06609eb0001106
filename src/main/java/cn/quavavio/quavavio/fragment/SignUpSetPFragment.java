/*
 * Drives the second step of phone sign-up or password recovery: the user enters an SMS
 * verification code and a password twice, and the code is checked through SMSSDK. newInstance
 * stores the phone number and mode, and onCreate reads them back together with a NeedStay flag
 * from the host activity. onViewCreated starts a 30-second SMS countdown, builds the clickable
 * voice-code prompt and wires the text watchers. The three validity flags gate the commit button
 * through check(). The two timers and setGetVCEnable share one SpannableString, which they recolor
 * and re-set on the prompt line. submit() posts the phone and both passwords with Volley and acts
 * on the numeric status code in the reply.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;
import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.SignUpBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.ui.BasicWebViewActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.PerfectInformationActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * One onClick method serves the get-code, commit and licence buttons and tells them apart by view
 * id.
 */
public class SignUpSetPFragment extends Fragment implements View.OnClickListener
{
    
    /**
     * Mode read back in onCreate. TYPE_FIND_PASSWORD hides the licence row and relabels commit,
     * and submit() sends any mode other than TYPE_SIGN_UP to the find-password endpoint.
     */
    public static final int TYPE_SIGN_UP = 0;
    public static final int TYPE_FIND_PASSWORD = 1;
    
    /**
     * Passed to setGetVCEnable to name the timer that is ticking: VC_TYPE_SMS rewrites the
     * get-code button's countdown, and VC_TYPE_PHONE rewrites the voice-code prompt line.
     */
    public static final int VC_TYPE_SMS = 2;
    public static final int VC_TYPE_PHONE = 3;
    
    
    /**
     * Prompt line that shows mGetPhoneVCString; its text is replaced on every tick of either
     * timer.
     */
    private TextView mTextPhoneVC;
    private EditText inputVC;
    private EditText inputPassword;
    private EditText inputPasswordConfirm;
    private Button commit;
    private CheckBox mCheckPassword1;
    private CheckBox mCheckPassword2;
    Button getVC;
    
    /** take care that the vc is false initially.*/
    private boolean mVCRight;
    /** take care that the password1 is false initially.*/
    private boolean mPasswordRight;
    /** take care that the password2 is false initially.*/
    private boolean mPassword2Right;
    
    /**
     * SMS resend timer: 30 seconds with one tick per second. It starts once in onViewCreated and
     * starts again on each get-code click.
     */
    private CountDownTimer mCountDownTimer;
    
    /**
     * Voice-code timer with the same 30-second length; only the clickable span starts it.
     */
    private CountDownTimer mPhoneCountDown;
    
    private int mFragmentType;
    
    /**
     * Phone number from the arguments. It is sent with every SMSSDK call and as the "phone"
     * parameter in submit().
     */
    private String mPhoneNumber;
    
    private String mPhoneCountDownString;
    
    /** 是否由非首页的页面进入登录的标志 */
    private boolean mNeedStay;
    
    /**
     * Built once per view. The same object keeps its click span and is recolored and set on
     * mTextPhoneVC again by setGetVCEnable.
     */
    private SpannableString mGetPhoneVCString;
    
    /**
     * The keys "FT" and "PN" must match the ones onCreate reads. A fragment built any other way
     * has no arguments.
     */
    public static SignUpSetPFragment newInstance(String phoneNumber, int fragmentType)
    {
        SignUpSetPFragment fragment = new SignUpSetPFragment();
        Bundle args = new Bundle();
        args.putInt("FT", fragmentType);
        args.putString("PN", phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless the fragment came from newInstance, and in that case
        // the next line throws.
        Bundle bundle = getArguments();
        mPhoneNumber = bundle.getString("PN");
        // A missing "FT" defaults to 0, which is TYPE_SIGN_UP.
        mFragmentType = bundle.getInt("FT", 0);
        
        // Read from the host activity's Intent, not from the fragment arguments. It is later
        // forwarded to PerfectInformationActivity, or it decides whether MainActivity is
        // restarted.
        mNeedStay = getActivity().getIntent().getBooleanExtra("NeedStay", false);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sign_up2, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        TextView toast = (TextView) view.findViewById(R.id.fragment_sign_up2_toast);
        mTextPhoneVC = (TextView) view.findViewById(R.id.fragment_sign_up2_phone);
        inputVC = (EditText) view.findViewById(R.id.fragment_sign_up2_input_vc);
        inputPassword = (EditText) view.findViewById(R.id.fragment_sign_up2_input_password);
        inputPasswordConfirm = (EditText) view.findViewById(R.id.fragment_sign_up2_input_password_confirm);
        commit = (Button) view.findViewById(R.id.fragment_sign_up2_button_commit);
        getVC = (Button) view.findViewById(R.id.fragment_sign_up2_button_get_vc);
        View buttonLicence = view.findViewById(R.id.fragment_sign_up2_button_licence);
        View licence = view.findViewById(R.id.fragment_sign_up2_licence);
        
        mCheckPassword1 = (CheckBox) view.findViewById(R.id.fragment_sign_up2_check_password1);
        mCheckPassword2 = (CheckBox) view.findViewById(R.id.fragment_sign_up2_check_password2);
        
        // Password recovery has no licence agreement, so the licence row is removed and the commit
        // button gets a completion label.
        if(mFragmentType == TYPE_FIND_PASSWORD)
        {
            licence.setVisibility(View.GONE);
            commit.setText(R.string.activity_perfect_button_complete);
        }
        
        // The notice shows that a code was already sent to mPhoneNumber, which is why the SMS
        // countdown below starts right away.
        toast.setText(SomeUtils.getString(R.string.fragment_sign_up_toast_vc_send_success) + mPhoneNumber);
        // The tick receives millisUntilFinished: about 29 400 ms gives "29" plus the countdown
        // suffix on the button, and the button stays disabled until onFinish.
        mCountDownTimer = new CountDownTimer(30 * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                setGetVCEnable(false, VC_TYPE_SMS, millisUntilFinished);
            }
            
            @Override
            public void onFinish()
            {
                // The voice-code prompt is made visible only when the SMS countdown ends, so a
                // voice call is offered after the SMS wait.
                mTextPhoneVC.setVisibility(View.VISIBLE);
                setGetVCEnable(true, VC_TYPE_SMS, 0);
            }
        };
        
        mPhoneCountDown = new CountDownTimer(30 * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                setGetVCEnable(false, VC_TYPE_PHONE, millisUntilFinished);
                
            }
            
            @Override
            public void onFinish()
            {
                setGetVCEnable(true, VC_TYPE_PHONE, 0);
            }
        };
        // Starts the SMS countdown at once so the get-code button cannot resend until the 30
        // seconds have passed.
        mCountDownTimer.start();
        getVC.setOnClickListener(this);
        // setOnClickListener makes the button clickable again. That is why check() runs after it:
        // check() can then turn commit back off while all flags are still false.
        commit.setOnClickListener(this);
        buttonLicence.setOnClickListener(this);
        
        // All three flags start false, so this call leaves commit unclickable with the disabled
        // background.
        check();
        
        inputWatcher();
        
        // Styling and the click span cover the text from character index 11 to the end. The string
        // resource must be at least 11 characters long, or setSpan throws.
        mGetPhoneVCString = new SpannableString(SomeUtils.getString(R.string.sign_up_not_receive_sms));
        mGetPhoneVCString.setSpan(new AbsoluteSizeSpan(14, true), 11,
                mGetPhoneVCString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cs = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                // Starts the voice-code timer before the request. Its ticks replace the prompt
                // with a grey countdown and remove the movement method, so the span cannot be
                // clicked again until it finishes.
                mPhoneCountDown.start();
                SMSSDK.getVoiceVerifyCode("86", mPhoneNumber);
                
            }
            
            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        mGetPhoneVCString.setSpan(
                new ForegroundColorSpan(SomeUtils.getColor(R.color.app_main_color)), 11, mGetPhoneVCString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGetPhoneVCString.setSpan(cs, 11, mGetPhoneVCString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a transparent highlight, tapping the clickable span would flash a background
        // color behind it.
        mTextPhoneVC.setHighlightColor(Color.TRANSPARENT);
    
        // The first checkbox shows or masks both password fields together.
        mCheckPassword1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else
                {
                    inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    
        // The second checkbox affects only the confirmation field. A later toggle of the first
        // checkbox overrides it.
        mCheckPassword2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    inputPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    
                }
                else
                {
                    inputPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }
    
    
    private void inputWatcher()
    {
        inputVC.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The code counts as valid only at exactly 4 characters: "123" and "12345" both
                // clear the flag.
                mVCRight = s.length() == 4;
                check();
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
        
        inputPassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Valid lengths are 6 to 16 inclusive. For example, 5 characters fails, 6 passes,
                // 16 passes and 17 fails.
                mPasswordRight = s.length() > 5 && s.length() < 17;
                check();
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
        
        inputPasswordConfirm.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Only the length of the confirmation is checked here; onClick compares it with
                // the first password.
                mPassword2Right = s.length() > 5 && s.length() < 17;
                check();
        
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
    }
    
    /**
     * 控制提交按钮的enable
     */
    private void check()
    {
        // setClickable, not setEnabled, is used, so the button keeps its enabled state but ignores
        // taps until all three flags are true.
        if(mVCRight && mPasswordRight && mPassword2Right)
        {
            commit.setClickable(true);
            commit.setBackgroundResource(R.drawable.ripple_activity_walkthrough_sign_up_button);
        }
        else
        {
            commit.setClickable(false);
            commit.setBackgroundResource(R.drawable.button_clickable_false);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fragment_sign_up2_button_get_vc:
                // Restarting the timer makes its ticks disable this button again, before the SMS
                // request is sent for the same phone number.
                mCountDownTimer.start();
                SMSSDK.getVerificationCode("86", mPhoneNumber);
                break;
            case R.id.fragment_sign_up2_button_commit:
                /*隐藏软键盘*/
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard first so that any dialog shown below is not covered by it.
                im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                
                /*对于注册的密码进行检测，确认所输入的密码是否相同*/
                String pwd = inputPassword.getText().toString();
                String pwdConfirm = inputPasswordConfirm.getText().toString();
                if(inputVC == null)
                {
                    ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.fragment_sign_up_toast_vc_wrong)),
                            getFragmentManager(), "ALWVC");
                    break;
                }
                if(pwd == null || pwdConfirm == null)
                    break;
                // Only the lower bound is checked here. Commit is clickable only when check() saw
                // both fields at 16 characters or fewer.
                if(pwd.length() <= 5)
                {
                    ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.fragment_sign_up_toast_password_wrong_length)),
                            getFragmentManager(), "ALWL");
                    break;
                }
                // Both fields have passed the length watchers, so a mismatch is the only remaining
                // reason to stop here.
                if(!pwd.equals(pwdConfirm))
                {
                    ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.fragment_sign_up_toast_password_not_same)),
                            getFragmentManager(), "ALWP");
                    break;
                }
                String vc = inputVC.getText().toString();
    
                // Only hands the code to SMSSDK for checking. This method does not call submit()
                // itself.
                SMSSDK.submitVerificationCode("86", mPhoneNumber, vc);
                
                break;
            case R.id.fragment_sign_up2_button_licence:
                // The title is passed as a string resource id (an int), not as text. The page
                // address goes under the "url" key.
                Intent intent = SomeUtils.getIntent(BasicWebViewActivity.class);
                intent.setType("other");
                intent.putExtra("title", R.string.fragment_sign_up_title_license);
                intent.putExtra("url", "http://api.signup-service.example/user/service-privacy");
                v.getContext().startActivity(intent);
                break;
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels both timers so their ticks do not keep updating views after the fragment is
        // destroyed.
        if(mCountDownTimer != null)
            mCountDownTimer.cancel();
        if(mPhoneCountDown != null)
            mPhoneCountDown.cancel();
    }
    
    /**
     * 改变获取语音码为可用状态.
     * @param isPhoneVc 是否为语音码
     */
    private void changePhoneVCString(boolean isPhoneVc)
    {
        // Only a true argument does anything: it shows the styled prompt and makes its span
        // clickable. A false argument leaves the line unchanged.
        if(isPhoneVc)
        {
            mTextPhoneVC.setText(mGetPhoneVCString);
            mTextPhoneVC.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    
    /**
     * 根据数据更新文字,设置按钮是否可用
     * @param enable 是否可以点击
     * @param countdown (millisUntilFinished)
     */
    private void setGetVCEnable(boolean enable, int vcType, long countdown)
    {
        // Each call first resets the prompt to the main color and a clickable movement method; the
        // branches below then undo this for disabled states.
        getVC.setEnabled(enable);
        mGetPhoneVCString.setSpan(new ForegroundColorSpan(SomeUtils.getColor(R.color.app_main_color)), 11,
                mGetPhoneVCString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextPhoneVC.setMovementMethod(LinkMovementMethod.getInstance());
        switch (vcType)
        {
            case VC_TYPE_SMS:
                // When disabled, the button shows whole seconds left, from integer division: 7 800
                // ms gives "7" followed by the countdown suffix.
                getVC.setText(enable ? SomeUtils.getString(R.string.fragment_sign_up_reget_vc) :
                        countdown / 1000 + getString(R.string.fragment_sign_up_count_down_reget_vc));
                if(!enable)
                {
                    // During the SMS wait, the whole prompt is greyed and its movement method
                    // removed, so the voice-code span ignores taps.
                    mGetPhoneVCString.setSpan(new ForegroundColorSpan(SomeUtils.getColor(R.color.text_black_secondary)),
                            0, mGetPhoneVCString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextPhoneVC.setMovementMethod(null);
                }
                // The text is set again after every span change so the view shows the current
                // styling.
                mTextPhoneVC.setText(mGetPhoneVCString);
                break;
            case VC_TYPE_PHONE:
                // During a voice-code wait, the get-code button keeps its plain resend label
                // whatever the SMS timer last wrote.
                getVC.setText(R.string.fragment_sign_up_reget_vc);
                if(enable)
                {
                    mTextPhoneVC.setText(mGetPhoneVCString);
                }
                else
                {
                    mTextPhoneVC.setMovementMethod(null);
                    mTextPhoneVC.setTextColor(SomeUtils.getColor(R.color.text_black_secondary));
                    // Replaces the prompt with a formatted countdown: 12 500 ms formats as 12
                    // seconds. onFinish puts the span string back.
                    mTextPhoneVC.setText(String.format(SomeUtils.getString(R.string.sign_up_rephone_vc), countdown / 1000));
                }
                break;
        }
    }
    
    /**
     * 向服务器提交注册或找回密码信息
     */
    public void submit()
    {
        // The progress dialog cannot be cancelled, so the user cannot act until a Volley callback
        // dismisses it.
        final BasicProgressDialog progressDialog = BasicProgressDialog
                .newInstance(getString(R.string.dialog_submit));
        progressDialog.setCancelable(false);
        ShowDialogUtil.showDialog(progressDialog,
                getFragmentManager(), "BAD");
        // Both passwords are sent as entered, so the server can run its own match and format
        // checks; those give status codes -5 and -4.
        Map<String, String> params = new HashMap<>();
        params.put("phone", mPhoneNumber);
        params.put("password", inputPassword.getText().toString());
        params.put("rpassword", inputPasswordConfirm.getText().toString());
        // Sign-up and recovery send the same parameters. They differ only in the endpoint, the
        // messages for codes -3 and -1, and what happens on 200.
        if(mFragmentType == SignUpSetPFragment.TYPE_SIGN_UP)
            VolleyHelper.post(AppContent.SIGN_UP, params, new VolleyHelper.Callback()
            {
                @Override
                public void success(String response)
                {
                    SignUpBean signUpBean = JSON.parseObject(response, SignUpBean.class);
                    // The reply can arrive after the activity is gone or finishing, so the dialog
                    // is dismissed only while the activity is still live.
                    if(progressDialog != null && getActivity() != null && !getActivity().isFinishing())
                        progressDialog.dismiss();
                    // The status code is a string. A non-numeric value makes Integer.valueOf
                    // throw, and any code not listed below only dismisses the dialog.
                    if(signUpBean != null && signUpBean.getStatusCode() != null)
                        switch (Integer.valueOf(signUpBean.getStatusCode()))
                        {
                            case -5: // 两次输入的密码不一致
                                MyToast.showShortToast(R.string.fragment_sign_up_toast_password_not_same);
                                break;
                            case -4: //密码格式错误
                                MyToast.showShortToast(R.string.fragment_sign_up_toast_password_wrong_length);
                                break;
                            case -3:
                                MyToast.showShortToast(R.string.fragment_sign_up_toast_phone_number_has_signed);
                                break;
                            case -2:
                                MyToast.showShortToast(R.string.fragment_sign_up_toast_wrong_number);
                                break;
                            case -1:
                                MyToast.showShortToast(R.string.fragment_sign_up_toast_sign_up_error);
                                break;
                            // On 200, the phone is saved and the user id, token and related fields
                            // from the reply are stored. Then the user goes to the
                            // profile-completion screen, and NeedStay is passed on.
                            case 200:
                                // 登录成功之后要存储用户信息
                                SharedPreferences sp = BaseApplication.getApplication()
                                        .getSharedPreferences("user_information", Context.MODE_PRIVATE);
                                // commit() writes synchronously, so the phone is stored before the
                                // next activity starts and this one finishes.
                                sp.edit().putString("phone", mPhoneNumber).commit();
                                BaseApplication.getApplication().setUidToken(signUpBean.getUserList().getUid(),
                                        signUpBean.getUserList().getToken(), signUpBean.getUserList().getEase_mob_token(),
                                        signUpBean.getUserList().getVersion());
                                
                                Intent intent = SomeUtils.getIntent(PerfectInformationActivity.class);
                                intent.putExtra("NeedStay", mNeedStay);
                                startActivity(intent);
                                // The host activity is finished so that back navigation does not
                                // return to this form.
                                getActivity().finish();
                                break;
                                
                        }
                    
                    
                }
                
                @Override
                public void error(VolleyError error)
                {
                    if(progressDialog != null && getActivity() != null && !getActivity().isFinishing())
                        progressDialog.dismiss();
                    MyToast.showShortToast(R.string.fragment_sign_up_toast_sign_up_error);
                }
            });
        else
            VolleyHelper.post(AppContent.FIND_PASSWORD, params, new VolleyHelper.Callback()
            {
                @Override
                public void success(String response)
                {
                    SignUpBean signUpBean = JSON.parseObject(response, SignUpBean.class);
                    // The same status codes as sign-up are handled here, but -3 and -1 show
                    // recovery-specific messages.
                    if(progressDialog != null && !getActivity().isFinishing())
                        progressDialog.dismiss();
                    if(signUpBean != null && signUpBean.getStatusCode() != null)
                        switch (Integer.valueOf(signUpBean.getStatusCode()))
                        {
                            case -5: // 两次输入的密码不一致
                                MyToast.showShortToast(R.string.fragment_sign_up_toast_password_not_same);
                                break;
                            case -4: //密码格式错误
                                MyToast.showShortToast(R.string.fragment_sign_up_toast_password_wrong_length);
                                break;
                            case -3:
                                MyToast.showShortToast(R.string.activity_find_password_toast_phone_number_not_exist);
                                break;
                            case -2:
                                MyToast.showShortToast(R.string.fragment_sign_up_toast_wrong_number);
                                break;
                            case -1:
                                MyToast.showShortToast(R.string.activity_find_password_toast_find_password_error);
                                break;
                            // On recovery success, the credentials are stored before the phone
                            // number, the reverse of the sign-up branch. Both are done before any
                            // navigation.
                            case 200:
                                // 登录成功之后要存储用户信息
                                BaseApplication.getApplication().setUidToken(signUpBean.getUserList().getUid(),
                                        signUpBean.getUserList().getToken(), signUpBean.getUserList().getEase_mob_token(),
                                        signUpBean.getUserList().getVersion());
                                SharedPreferences sp = BaseApplication.getApplication()
                                        .getSharedPreferences("user_information", Context.MODE_PRIVATE);
                                sp.edit().putString("phone", mPhoneNumber).commit();
                                
                                // When NeedStay is false, the static MainActivity instance is
                                // finished and a new MainActivity is started, so the main screen
                                // opens again with the new credentials.
                                if(!mNeedStay)
                                {
                                    MainActivity.sInstance.finish();
                                    // 需要重新开启MainActivity
                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                }
                                // The host activity always finishes after success, whether or not
                                // MainActivity was restarted.
                                getActivity().finish();
                                break;
                        
                        }
                    
                    
                }
                
                @Override
                public void error(VolleyError error)
                {
                    // A network or Volley failure dismisses the dialog the same way and shows the
                    // generic recovery error.
                    if(progressDialog != null && !getActivity().isFinishing())
                        progressDialog.dismiss();
                    MyToast.showShortToast(R.string.activity_find_password_toast_find_password_error);
                }
            });
    }
}
