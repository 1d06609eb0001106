package cn.quavavio.quavavio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.interfaces.DynamicsDeleteCallback;

/**
 * 删除动态确认框: asks before one of my dynamics is deleted; the callback hears which button was
 * pressed.
 */
public class DynamicsDeleteAlertDialog extends DialogFragment {
    private DynamicsDeleteCallback mCallback;

    public static DynamicsDeleteAlertDialog newInstance() {
        return new DynamicsDeleteAlertDialog();
    }

    public void setDynamicsDeleteCallback(DynamicsDeleteCallback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dynamics_delete_alert_dialog_message)
                .setPositiveButton(R.string.dialog_share_text_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.positive();
                        }
                    }
                })
                .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.negative();
                        }
                    }
                })
                .create();
    }
}
