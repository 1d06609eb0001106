/*
 * Lets the user send feedback text plus contact information to the server. onViewCreated binds the
 * views, keeps a remaining-character counter in step with the content field, and wires the submit
 * button, which shows an alert for empty content and otherwise calls sendFeedback. sendFeedback
 * posts uid, token and the trimmed fields behind a progress dialog and clears both fields only
 * when the status is "200".
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送意见反馈
 */
public class SettingFeedbackFragment extends Fragment {

    private Activity mActivity;

    private EditText mInputContent;
    private EditText mInputContact;
    private TextView mTextCount;
    private Button mButtonSubmit;

    private BasicProgressDialog mProgressDialog;

    public static SettingFeedbackFragment newInstance() {
        return new SettingFeedbackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, so the dialog helpers rely on the fragment already being attached at
        // that point.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInputContent = (EditText) view.findViewById(R.id.fragment_setting_feedback_input_content);
        mInputContact = (EditText) view.findViewById(R.id.fragment_setting_feedback_input_contact);
        mTextCount = (TextView) view.findViewById(R.id.fragment_setting_feedback_text_count);
        mButtonSubmit = (Button) view.findViewById(R.id.fragment_setting_feedback_button_submit);

        /** 设置字符计数 */
        mTextCount.setText(String.format(getString(R.string.activity_setting_feedback_input_count), 100 - mInputContent.getText().length()));
        // The counter shows 100 minus the current length, first for the initial text and then on
        // every change: with 30 characters typed it shows 70.
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                mTextCount.setText(String.format(getString(R.string.activity_setting_feedback_input_count), 100 - charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        /** 提交意见 */
        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // length() counts the untrimmed text, so only a completely empty field brings up
                // the alert dialog.
                if (mInputContent.length() < 1) {
                    ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(
                            getString(R.string.activity_setting_feedback_dialog_length_error)),
                            getFragmentManager(), "SFFALL");
                } else {
                    sendFeedback();
                }
            }
        });
    }

    /**
     * 发送意见反馈
     */
    private void sendFeedback() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        // Both values are trimmed before sending, and the contact field is sent even when it is
        // empty.
        params.put("feedback", mInputContent.getText().toString().trim());
        params.put("phone", mInputContact.getText().toString().trim());
        VolleyHelper.post(AppContent.FEEDBACK, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                hideProgressDialog();
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                // A null bean and any code other than "200" both give the failure toast; on
                // success, clearing the content also resets the counter to 100 through the text
                // watcher.
                if (baseBean != null && baseBean.getStatusCode().equals("200")) {
                    MyToast.showShortToast(R.string.activity_setting_feedback_toast_submit_success);
                    mInputContent.setText(null);
                    mInputContact.setText(null);
                } else {
                    MyToast.showShortToast(R.string.activity_setting_feedback_toast_submit_fail);
                }
            }

            @Override
            public void error(VolleyError error) {
                hideProgressDialog();
                MyToast.showShortToast(R.string.activity_setting_feedback_toast_submit_fail);
            }
        });
    }

    /**
     * Show ProgressDialog
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            // Created lazily on the first submit with the submit text, then reused; it is not
            // shown once the activity is finishing.
            mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_submit));
        }
        if (!mActivity.isFinishing()) {
            ShowDialogUtil.showDialog(mProgressDialog, getFragmentManager(), "SFFPD");
        }
    }

    private void hideProgressDialog() {
        // Skipped when no dialog has been created yet or the activity is finishing.
        if ((mProgressDialog != null) && !mActivity.isFinishing()) {
            mProgressDialog.dismiss();
        }
    }
}
