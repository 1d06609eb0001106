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

/**
 * Camera or gallery for a new avatar. Both start from the host activity, so the result arrives in
 * its onActivityResult as FROM_CAPTURE (the photo written to CACHE_ROOT/image/avatar.jpg) or
 * FROM_GALLERY (the picked image as the result's data).
 */
public class PerfectInformationCheckAvatarSourceDialog extends DialogFragment {

    /**
     * The request codes PerfectInformationActivity and UserInfoActivity read.
     */
    public static final int FROM_CAPTURE = 101;
    public static final int FROM_GALLERY = 102;

    public static PerfectInformationCheckAvatarSourceDialog newInstance() {
        return new PerfectInformationCheckAvatarSourceDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        return new AlertDialog.Builder(activity)
                .setItems(R.array.activity_perfect_information_check_avatar_source, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which follows the array: 0 is camera, 1 is gallery
                        if (which == 0) {
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                CacheUtils.generateFold(AppContent.CACHE_ROOT + "/image/");
                                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppContent.CACHE_ROOT + "/image/avatar.jpg")));
                                activity.startActivityForResult(capture, FROM_CAPTURE);
                            } else {
                                MyToast.showShortToast(R.string.activity_perfect_information_toast_open_capture_failed);
                            }
                        } else {
                            Intent gallery = new Intent(Intent.ACTION_PICK);
                            gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(gallery, FROM_GALLERY);
                        }
                    }
                })
                .create();
    }
}
