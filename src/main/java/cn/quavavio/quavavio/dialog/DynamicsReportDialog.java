/*
 * Shows a custom dialog with a report button and a cancel button for one item identified by id,
 * and posts the report to the server. The caller supplies the id through newInstance and may call
 * setHaveReported and setListener before the view is built. onViewCreated then either disables the
 * report button or wires it to dismiss the dialog and send the report. sendReport shows a progress
 * dialog while the request runs and closes it on either outcome before notifying the listener.
 */
package cn.quavavio.quavavio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class DynamicsReportDialog extends DialogFragment {
    private ReportListener mListener;

    private String mId;                 //想要举报对象的id
    /**
     * Read only in onViewCreated, so setHaveReported must be called before the dialog is shown to
     * take effect.
     */
    private boolean mHaveReported;      //标记该用户是否已举报


    public static DynamicsReportDialog newInstance(String id) {
        DynamicsReportDialog dialog = new DynamicsReportDialog();

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        int width = getResources().getDisplayMetrics().widthPixels;
        // The width is four fifths of the screen; for example, a screen 1080 pixels wide gives
        // 864. This is done in onResume because the dialog window is created before this point.
        window.setLayout(4 * width / 5, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, and 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);

        Bundle bundle = getArguments();
        mId = bundle.getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_dynamics_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button report = (Button) view.findViewById(R.id.dialog_dynamics_report_button_report);
        // When mHaveReported is true, the button shows the already-reported text and background
        // and gets no click listener.
        if (mHaveReported) {
            report.setText(R.string.dialog_dynamics_report_button_has_reported);
            report.setBackgroundResource(R.drawable.ripple_dynamics_report_dialog_forbid);
            report.setClickable(false);
        } else {
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹框消失
                    dismiss();
                    //发送举报
                    sendReport();
                }
            });
        }
        View cancel = view.findViewById(R.id.dialog_dynamics_report_button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹框消失
                dismiss();
            }
        });
    }

    //设置是否已举报过
    public void setHaveReported(boolean haveReported) {
        mHaveReported = haveReported;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //发送举报动态
    private void sendReport() {
        // Shown through the fragment manager with the tag "BPDSR"; the final reference lets both
        // callbacks dismiss it.
        final BasicProgressDialog progressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_submit));
        ShowDialogUtil.showDialog(progressDialog, getFragmentManager(), "BPDSR");

        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        // The report target id is sent under the key "did".
        params.put("did", mId);
        VolleyHelper.post(AppContent.DYNAMICS_SEND_REPORT, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // The progress dialog is closed before the listener check, so it closes whether or
                // not a listener is set.
                progressDialog.dismiss();
                if (mListener != null) {
                    mListener.success();
                }
            }

            @Override
            public void error(VolleyError error) {
                progressDialog.dismiss();
                if (mListener != null) {
                    mListener.fail();
                }
            }
        });
    }

    //设置监听器
    public void setListener(ReportListener listener) {
        this.mListener = listener;
    }

    /**
     * Outcome callback; unlike DeleteListener, fail carries no message resource.
     */
    public interface ReportListener {
        //举报成功
        void success();

        //举报失败
        void fail();
    }
}
