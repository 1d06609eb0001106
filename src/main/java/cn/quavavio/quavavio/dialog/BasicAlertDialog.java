package cn.quavavio.quavavio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.quavavio.quavavio.R;

/**
 * A message with one button that closes it, after telling the OnButtonClick if one is set.
 */
public class BasicAlertDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    private OnButtonClick mOnButtonClick;

    public interface OnButtonClick {
        void click();
    }

    public static BasicAlertDialog newInstance(String message) {
        BasicAlertDialog dialog = new BasicAlertDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        mOnButtonClick = onButtonClick;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(KEY_MESSAGE))
                .setPositiveButton(R.string.basic_alert_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnButtonClick != null) {
                            mOnButtonClick.click();
                        }
                    }
                })
                .create();
    }
}
