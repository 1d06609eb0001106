/*
 * Sends the code carried in the intent's MIME type field to the confirm endpoint when the button
 * is tapped. A non-cancelable progress dialog covers the request; success closes the screen and
 * failure keeps it open with a toast.
 */
package cn.quavavio.quavavio.ui;

import android.os.Bundle;
import android.view.View;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.android.volley.VolleyError;

public class PCEditActivity extends BaseActivity implements View.OnClickListener{
    private View mButtonConfirm;
    private String mCode;
    /**
     * Created once in onCreate and reused for every tap; the user can't cancel it.
     */
    private BasicProgressDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_edit);
        CustomToolBar.custom(PCEditActivity.this, R.string.activity_pc_edit_title);
        mButtonConfirm = findViewById(R.id.activity_pc_edit_button_confirm);
        mButtonConfirm.setOnClickListener(this);
        mConfirmDialog = BasicProgressDialog.newInstance(PCEditActivity.this.getString(R.string.activity_capture_dialog_confirm));
        mConfirmDialog.setCancelable(false);
        mCode = getIntent().getType();
    }

    private void confirmPermission(String result) {
        ShowDialogUtil.showDialog(mConfirmDialog, getSupportFragmentManager(), "CAC");
        // The code is appended to the base URL as is, with no encoding or separator added.
        VolleyHelper.get(AppContent.CONFIRM_PE_EDIT + result, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Any successful response closes the screen; the body is not inspected.
                dismissConfirmDialog();
                finish();
            }

            @Override
            public void error(VolleyError error) {
                dismissConfirmDialog();
                MyToast.showLongToast(R.string.toast_connect_failed);
            }
        });
    }

    private void dismissConfirmDialog() {
        // Skipped once the activity is finishing; dismissAllowingStateLoss lets the dismissal go
        // through even after the activity's state has been saved.
        if ( !isFinishing() && mConfirmDialog != null) {
            mConfirmDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        confirmPermission(mCode);
    }
}
