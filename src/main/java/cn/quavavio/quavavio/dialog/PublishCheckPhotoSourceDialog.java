/*
 * Offers a two-item chooser for adding photos: take a new one with the camera, or pick from the
 * gallery through a multi-image selector limited to a given count. The count travels in the
 * arguments bundle, and each choice starts an activity for result from the host activity, so
 * results reach the host's onActivityResult under FROM_CAPTURE or FROM_GALLERY.
 */
package cn.quavavio.quavavio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.CacheUtils;
import cn.quavavio.quavavio.util.MyToast;

import java.io.File;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishCheckPhotoSourceDialog extends DialogFragment {

    private Activity mActivity;
    /**
     * Request codes the host activity must match when it handles the results.
     */
    private static final int FROM_CAPTURE = 101;
    private static final int FROM_GALLERY = 102;
    private int max;

    public static PublishCheckPhotoSourceDialog newInstance(int max) {

        PublishCheckPhotoSourceDialog pcpsDialog = new PublishCheckPhotoSourceDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("max", max);
        pcpsDialog.setArguments(bundle);
        return pcpsDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        max = bundle.getInt("max");
        mActivity = getActivity();
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Item positions follow the string array: 0 is the camera and 1 is the gallery, so
        // reordering the array changes which branch runs.
        builder.setItems(R.array.activity_perfect_information_check_avatar_source, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intentFromCaptrue;
                Intent intentFromGalery;
                switch (which) {
                    case 0:
                        intentFromCaptrue = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera path needs mounted external storage; otherwise only a toast
                        // is shown and nothing is launched.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            CacheUtils.generateFold(AppContent.CACHE_ROOT + "/photo/");
                            // The photo folder is created first, and the file name is the current
                            // time in milliseconds, giving a fresh .jpg path on each capture.
                            String path = AppContent.CACHE_ROOT + "/photo/" + System.currentTimeMillis() + ".jpg";
                            // The path is broadcast with action publish before the camera opens,
                            // so a receiver can learn where the photo will be written.
                            Intent intent = new Intent();
                            intent.putExtra("path", path);
                            intent.setAction("publish");
                            mActivity.sendBroadcast(intent);
                            File imagePath = new File(path);
                            if (!imagePath.exists()) {
                                imagePath.delete();
                            }
                            // Passed as EXTRA_OUTPUT, so the camera writes its image to this file.
                            Uri uri = Uri.fromFile(imagePath);
                            intentFromCaptrue.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            mActivity.startActivityForResult(intentFromCaptrue, FROM_CAPTURE);
                        } else {
                            MyToast.showShortToast(R.string.activity_perfect_information_toast_open_capture_failed);
                        }
                        break;
                    case 1:
                        intentFromGalery = new Intent(mActivity, MultiImageSelectorActivity.class);
                        intentFromGalery.putExtra("show_camera", false);
                        // max caps how many images the selector lets the user pick.
                        intentFromGalery.putExtra("max_select_count", max);
                        intentFromGalery.putExtra("select_count_mode", 1);
                        mActivity.startActivityForResult(intentFromGalery, FROM_GALLERY);
                        break;
                }
            }
        });
        return builder.create();
    }

}
