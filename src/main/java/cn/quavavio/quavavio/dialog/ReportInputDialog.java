/*
 * Shows an alert dialog with a title and a single text field, and passes the trimmed text to a
 * listener when the positive button is pressed. The title comes from the arguments bundle, the
 * field is built in code inside a padded frame, and the fragment itself handles both buttons.
 */
package cn.quavavio.quavavio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.SomeUtils;

public class ReportInputDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private String mTitle;
    private OnSubmitListener mListener;
    private EditText mEditText;

    public static ReportInputDialog newInstance(String title) {
        ReportInputDialog dialog = new ReportInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        mTitle = getArguments().getString("title");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Built in code and kept in a field so that onClick can read its text later.
        mEditText = new EditText(getContext());
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mEditText.setTextColor(BaseApplication.getApplication().getResources().getColor(R.color.text_black_secondary));
        mEditText.setHint("请输入具体内容");
        mEditText.setHintTextColor(BaseApplication.getApplication().getResources().getColor(R.color.text_black_hint));
        mEditText.setGravity(Gravity.START);
        mEditText.setBackgroundResource(R.drawable.dialog_report_input_bg);

        // Full width, with a fixed height taken from a dimension resource.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SomeUtils.getDimensionPixelSize(R.dimen.dimen_big1));

        mEditText.setLayoutParams(lp);

        FrameLayout fl = new FrameLayout(getContext());
        int padding = SomeUtils.getDimensionPixelSize(R.dimen.dimen_basic4);
        // Padding goes on the left, top and right only, with none at the bottom.
        fl.setPadding(padding, padding, padding, 0);
        fl.addView(mEditText);
        builder.setTitle(mTitle)
                .setView(fl)
                .setPositiveButton(R.string.positive_button, this)
                .setNegativeButton(R.string.negative_button, this);
        return builder.create();
    }

    /**
     * Must be set for the text to go anywhere; without it the positive button only closes the
     * dialog.
     */
    public void setListener(OnSubmitListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button submits, and the negative button just closes the dialog.
        // Trimming means "  spam " arrives as "spam" and blank input arrives as an empty string.
        if (which == DialogInterface.BUTTON_POSITIVE && mListener != null && mEditText != null) {
            mListener.onSubmit(mEditText.getText().toString().trim());
        }
    }

    /**
     * Receives the trimmed content when the user confirms.
     */
    public interface OnSubmitListener {

        void onSubmit(String content);
    }
}
