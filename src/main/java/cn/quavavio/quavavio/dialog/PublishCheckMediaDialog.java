package cn.quavavio.quavavio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.interfaces.PublishCheckMediaCallback;

/**
 * 发布动态: lets the user choose what to publish. Items in the order of
 * R.array.publish_check_media_dialog_items: photos, a recorded video, or editing on a PC (scan its
 * QR code). The chosen method of the listener does the rest.
 */
public class PublishCheckMediaDialog extends DialogFragment {
    private PublishCheckMediaCallback mListener;

    public static PublishCheckMediaDialog newInstance() {
        return new PublishCheckMediaDialog();
    }

    public void setCheckListener(PublishCheckMediaCallback listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(R.array.publish_check_media_dialog_items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener == null) {
                    return;
                }
                switch (which) {
                    case 0:
                        mListener.photo();
                        break;
                    case 1:
                        mListener.video();
                        break;
                    case 2:
                        mListener.pc();
                        break;
                }
            }
        });
        return builder.create();
    }
}
