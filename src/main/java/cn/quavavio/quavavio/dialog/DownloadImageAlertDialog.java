/*
 * Shows a list dialog whose item press hands an image path to the shared ImageLoaderHelper
 * instance for download. The path is passed to newInstance and stored in the arguments under
 * "str", so the dialog must be built through newInstance.
 */
package cn.quavavio.quavavio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.ImageLoaderHelper;

/**
 * 下载大图(AlertDialog)
 * 参数: str ---> 要下载的图片路径
 */
public class DownloadImageAlertDialog extends DialogFragment {
    private String mImagePath;        //要下载的图片路径

    public static DownloadImageAlertDialog newInstance(String str) {
        DownloadImageAlertDialog fragment = new DownloadImageAlertDialog();
        Bundle args = new Bundle();
        args.putString("str", str);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null if the fragment was created with the plain constructor, which
        // would make this line throw.
        mImagePath = getArguments().getString("str");

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(R.array.activity_dynamic_dialog_download_image, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The handler ignores which, so any item starts the download, and no result is
                // reported back to this dialog.
                ImageLoaderHelper.getInstance().DownloadImage(mImagePath);
            }
        });
        return builder.create();
    }
}
