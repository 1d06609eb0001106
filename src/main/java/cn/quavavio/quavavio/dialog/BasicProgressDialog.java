package cn.quavavio.quavavio.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.quavavio.quavavio.util.BaseApplication;

/**
 * A spinner with a message while a request runs. It cannot be cancelled unless the caller says
 * so with setCancelable(true).
 */
public class BasicProgressDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    public static BasicProgressDialog newInstance(int messageRes) {
        return newInstance(BaseApplication.getApplication().getString(messageRes));
    }

    public static BasicProgressDialog newInstance(String message) {
        BasicProgressDialog dialog = new BasicProgressDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(KEY_MESSAGE));
        return dialog;
    }
}
