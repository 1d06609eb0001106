// Stand-in for the Qupai recorder screen (not served by any registry); this device films nothing.
// Folder: <app external files>/recorder, i.e. /sdcard/Android/data/cn.quavavio.quavavio/files/
// recorder/ (Context.getExternalFilesDir("recorder")). The newest video there (.mp4, .3gp, .webm,
// .mkv, .mov) is copied to the output path the caller asked for, and the newest picture there
// (.png, .jpg) to the thumbnail path (a plain grey one when there is none); the result is
// "qupai.edit.result" = {path, thumbnail[]}. With no video it cancels.
package com.duanqu.qupai.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class RecordActivity extends Activity {
    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_THUMBNAIL = "thumbnail";

    public static Intent newIntent(Context context, EditorCreateInfo info) {
        return new Intent(context, RecordActivity.class)
                .putExtra(EXTRA_VIDEO, info.mOutputVideoPath)
                .putExtra(EXTRA_THUMBNAIL, info.mOutputThumbnailPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = getExternalFilesDir("recorder");
        File video = newest(folder, ".*\\.(mp4|3gp|webm|mkv|mov)");
        setResult(RESULT_CANCELED);
        if (video != null) {
            String videoPath = getIntent().getStringExtra(EXTRA_VIDEO);
            String thumbnailPath = getIntent().getStringExtra(EXTRA_THUMBNAIL);
            try {
                copy(video, new File(videoPath));
                File picture = newest(folder, ".*\\.(png|jpe?g)");
                if (picture != null) {
                    copy(picture, new File(thumbnailPath));
                } else {
                    Bitmap grey = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
                    grey.eraseColor(Color.GRAY);
                    try (OutputStream out = new FileOutputStream(thumbnailPath)) {
                        grey.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
                Bundle result = new Bundle();
                result.putString("path", videoPath);
                result.putStringArray("thumbnail", new String[]{thumbnailPath});
                setResult(RESULT_OK, new Intent().putExtra("qupai.edit.result", result));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private static File newest(File folder, String namePattern) {
        File newest = null;
        File[] files = folder == null ? null : folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().toLowerCase(Locale.US).matches(namePattern)
                    && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        return newest;
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
