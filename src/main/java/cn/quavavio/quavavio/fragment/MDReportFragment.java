/*
 * Shows the details of a complaint message and lets the user send an appeal against it. load
 * fetches the complaint using the id from the host MessageDetailActivity, parses it into an
 * MDReportBean and calls bindData, which fills the text views and enables submit. Clicking submit
 * posts the typed appeal with the same id and shows a progress dialog until the reply arrives; the
 * tips view opens an explanation dialog. bindView must have run before a response arrives, since
 * bindData writes to the views it looks up.
 */
package cn.quavavio.quavavio.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.MDReportBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.MessageDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MDReportFragment extends BaseNormalFragment<MDReportBean, MessageDetailActivity> implements View.OnClickListener {

    private TextView mTitle;
    private TextView mTime;
    private TextView mLocation;
    private TextView mContent;
    private EditText mInput;
    private View mSubmit;
    private View mTips;

    private String mCid;
    /**
     * Message type from the server; the value "2" switches bindData to the JSON-array time format.
     */
    private String mType;
    /**
     * Created on the first submit and reused for later ones.
     */
    private BasicProgressDialog mProgressDialog;

    public static MDReportFragment newInstance() {
        return new MDReportFragment();
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_official_msg_complain, container, false);
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        mTitle = (TextView) view.findViewById(R.id.item_official_msg_complain_title);
        mTime = (TextView) view.findViewById(R.id.item_official_msg_complain_time);
        mLocation = (TextView) view.findViewById(R.id.item_official_msg_complain_location);
        mContent = (TextView) view.findViewById(R.id.item_official_msg_complain_content);
        mInput = (EditText) view.findViewById(R.id.item_official_msg_complain_input);
        mSubmit = view.findViewById(R.id.item_official_msg_complain_submit);
        mTips = view.findViewById(R.id.item_official_msg_complain_tips);
        // Both views share this fragment's onClick, which tells them apart by view id.
        mSubmit.setOnClickListener(this);
        mTips.setOnClickListener(this);
    }

    @Override
    public void load() {
        // The Uri builder percent-encodes the id when adding it as the id query parameter.
        String url = Uri.parse(AppContent.Message_DETAIL_REPORT).buildUpon()
                .appendQueryParameter("id", mListener.getId()).build().toString();

        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Stored in the base-class field mBean so bindData can read it. A network error
                // leaves mBean untouched and skips bindData.
                mBean = JSON.parseObject(response, MDReportBean.class);
                bindData();
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void bindData() {
        // Status code 200 or 0 both count as success. Any other value shows the generic connection
        // error and leaves the views as they were.
        if (mBean.getStatusCode() != 200 && mBean.getStatusCode() != 0) {
            MyToast.showConnectError();
        } else {
            MDReportBean.DataEntity data = mBean.getData();
            mCid = data.getCid();
            mTitle.setText(data.getTitle());
            mType = data.getType();
            mLocation.setText(data.getLocation_name());
            mContent.setText(data.getContent());
            // Submit is enabled here, once the complaint has loaded with a success code.
            mSubmit.setEnabled(true);

            // For type "2" the time field is a JSON array of arrays, and elements 1 and 2 of the
            // first inner array are joined with a dash. For example, [["a","09:00","10:00"]] shows
            // 09:00-10:00. A parse error is only logged and leaves the time view unchanged.
            if ("2".equals(mType)) {
                try {
                    JSONArray array = new JSONArray(data.getTime());
                    mTime.setText(array.getJSONArray(0).getString(1) + "-" + array.getJSONArray(0).getString(2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String time;
                try {
                    // Other types carry a Unix time in seconds, multiplied by 1000 to get
                    // milliseconds, so 1000 seconds becomes 1000000 ms. If the value is null or
                    // not a number, the current time is shown instead.
                    time = DateStringUtils.getDate(Long.valueOf(data.getTime()) * 1000L);
                } catch (Exception e) {
                    time = DateStringUtils.getDate(System.currentTimeMillis());
                }
                mTime.setText(time);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_official_msg_complain_submit:
                // An empty input only shows a toast. Only the length is checked, so input made of
                // spaces counts as content.
                if (mInput.getText().length() > 0) {
                    appeal();
                } else {
                    MyToast.showShortToast("请填写申诉内容");
                }
                break;

            case R.id.item_official_msg_complain_tips:
                // The explanation text comes from a string resource through the application
                // object, not through this fragment's own Context.
                BasicAlertDialog dialog = BasicAlertDialog.newInstance(BaseApplication.getApplication()
                        .getResources().getString(R.string.item_official_msg_complain_explain));
                ShowDialogUtil.showDialog(dialog, getFragmentManager(), "MDRF");
                break;
        }
    }

    /**
     * Posts complaint_id and appeal_content. Both callbacks dismiss the progress dialog, so it
     * does not stay open after a reply or a failure.
     */
    private void appeal() {
        showProgressDialog();

        Map<String, String> params = new HashMap<>();
        params.put("complaint_id", mListener.getId());
        params.put("appeal_content", mInput.getText().toString());

        VolleyHelper.post(AppContent.Message_DETAIL_APPEAL, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissProgressDialog();
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                // Here the status code is compared as a string, unlike the int check in bindData.
                // 200 or 0 means success, -4 means an appeal already exists, and any other code
                // shows nothing.
                if ("200".equals(bean.getStatusCode()) || "0".equals(bean.getStatusCode())) {
                    MyToast.showShortToast("申诉成功");
                } else if ("-4".equals(bean.getStatusCode())) {
                    MyToast.showShortToast("您已经申诉过了");
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
                dismissProgressDialog();
            }
        });
    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = BasicProgressDialog.newInstance(BaseApplication.getApplication()
                    .getResources().getString(R.string.dialog_submit));
        }
        // The tag lets the same dialog instance be shown through the fragment manager on each
        // submit.
        ShowDialogUtil.showDialog(mProgressDialog, getFragmentManager(), "MDRFPD");
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            // Allowing state loss lets the dismissal go through even if the reply arrives after
            // the fragment's state has been saved, where a plain dismiss would throw.
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

}
