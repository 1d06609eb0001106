/*
 * Shows a list dialog whose item press copies a string to the system clipboard as plain text and
 * then shows a short confirmation toast. The string is passed to newInstance and read back in
 * onCreate from the arguments bundle under the key "str", so the dialog must be built through
 * newInstance for onCreate to find it.
 */
package cn.quavavio.quavavio.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.MyToast;

/**
 * 复制内容(AlertDialog)
 * 参数: str ---> 要复制的内容
 */
public class CopyTextAlertDialog extends DialogFragment {
    private String mStr;        //要复制的内容

    public static CopyTextAlertDialog newInstance(String str) {
        CopyTextAlertDialog fragment = new CopyTextAlertDialog();
        Bundle args = new Bundle();
        args.putString("str", str);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading the text from the arguments lets it survive fragment recreation; getArguments()
        // is null if the fragment was made with the plain constructor, so this line would then
        // throw.
        mStr = getArguments().getString("str");

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The handler ignores which, so every list item performs the same copy.
        builder.setItems(R.array.activity_dynamic_dialog_copy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label", mStr);
                cm.setPrimaryClip(clipData);

                //用于提示信息
                MyToast.showShortToast(R.string.dialog_share_toast_copy_complete);
            }
        });
        return builder.create();
    }
}
