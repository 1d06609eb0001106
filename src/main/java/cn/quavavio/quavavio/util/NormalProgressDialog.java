/*
 * Builds a cancelable spinner-style progress dialog with an optional title and message; the caller
 * is left to show it.
 */
package cn.quavavio.quavavio.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.quavavio.quavavio.R;

/**
 * 标准进度对话框
 */
public class NormalProgressDialog {
    /**
     * Holds the dialog only while newInstance configures it. The field is cleared afterwards so
     * the static reference keeps no Context alive.
     */
    private static ProgressDialog mDialog;

    public static ProgressDialog newInstance(Context context, String title, String content) {
        mDialog = new ProgressDialog(context);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A null or empty title clears it, so the dialog shows no title.
        if (title != null && !StringCheckUtil.isEmpty(title)) {
            mDialog.setTitle(title);
        }else{
            mDialog.setTitle(null);
        }
        if (content != null && !StringCheckUtil.isEmpty(content)) {
            mDialog.setMessage(content);
        }else{
            mDialog.setMessage(null);
        }
        mDialog.setIcon(R.drawable.progress_qupai_circle);
        mDialog.setIndeterminate(false);
        // Cancelable, so the Back key dismisses the dialog.
        mDialog.setCancelable(true);
        ProgressDialog dialog = mDialog;
        mDialog = null;
        return dialog;
    }

    private void show() {
        mDialog.setButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.cancel();

            }
        });
        mDialog.show();
    }

}
