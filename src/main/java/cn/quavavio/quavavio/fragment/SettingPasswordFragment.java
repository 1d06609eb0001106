/*
 * Lets the signed-in user change their password: it shows the stored phone number in masked form
 * and, when the complete button is pressed, posts the old, new and confirm values with the session
 * uid and token. A loading popup covers the request. For any reply that parses, the server's
 * status text is shown in a dialog; on status 200 the uid, token and related values from the reply
 * are saved in the application object.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.EditPasswordBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class SettingPasswordFragment extends Fragment implements View.OnClickListener {

    private TextView mTextAccout;
    private EditText mInputOld;
    private EditText mInputNew;
    private EditText mInputConfirm;

    private LoadingPopupUtils mPopup;

    public SettingPasswordFragment() {
    }

    public static SettingPasswordFragment newInstance() {
        return new SettingPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextAccout = (TextView) view.findViewById(R.id.fragment_setting_password_text_account);
        mInputOld = (EditText) view.findViewById(R.id.fragment_setting_password_input_password_old);
        mInputNew = (EditText) view.findViewById(R.id.fragment_setting_password_input_password_new);
        mInputConfirm = (EditText) view.findViewById(R.id.fragment_setting_password_input_password_confirm);
        view.findViewById(R.id.fragment_setting_password_button_complete).setOnClickListener(this);

        // The popup is built only the first time the view is created, and later view creations
        // keep the existing one; showPopup and dismissPopup both skip it while it is null.
        if (mPopup == null) {
            mPopup = LoadingPopupUtils.newInstance(view, false);
            mPopup.setText(R.string.dialog_submit);
        }

        // 获取手机号
        String phone = getActivity().getSharedPreferences("user_information", 0).getString("phone", "");
        // Only an 11-character number is masked, keeping the first three and last four characters:
        // "12345678901" becomes "123****8901". Any other length, including the empty default, is
        // shown unchanged.
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        mTextAccout.setText(String.format(getString(R.string.activity_setting_password_account), phone));
    }

    @Override
    public void onClick(View view) {
        // The popup is shown before the request and dismissed in both callbacks, so it stays up
        // until a reply or an error arrives. The three inputs are trimmed and sent as they are;
        // whether the new password is accepted is decided by the server's reply.
        showPopup();
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("opwd", mInputOld.getText().toString().trim());
        params.put("npwd", mInputNew.getText().toString().trim());
        params.put("rnpwd", mInputConfirm.getText().toString().trim());
        VolleyHelper.post(AppContent.EDIT_PASSWORD, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                EditPasswordBean bean = JSON.parseObject(response, EditPasswordBean.class);
                if (bean != null) {
                    ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(bean.getStatusInfo()), getFragmentManager(), "SPFS");
                    // statusCode is compared as a number here; only 200 stores the values from the
                    // reply's user list, so the session values held by the application object
                    // change only on success.
                    if (bean.getStatusCode()==200){

                        //保存修改后用户信息
                        BaseApplication.getApplication().setUidToken(bean.getUserlist().getUid(),bean.getUserlist().getToken(),bean.getUserlist().getEase_mob_token(),bean.getUserlist().getVersion());

                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissPopup();
                // A network failure shows a fixed retry message under the same dialog tag as the
                // server reply.
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance("请求失败，请稍后重试"), getFragmentManager(), "SPFS");
            }
        });
    }

    private void showPopup() {
        if (mPopup != null) {
            mPopup.show();
        }
    }

    private void dismissPopup() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }
}
