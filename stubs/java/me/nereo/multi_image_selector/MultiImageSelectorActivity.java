// Stand-in for multi-image-selector's picker screen (not served by any registry); this device has
// no gallery. Folder: <app external files>/picker, i.e. /sdcard/Android/data/cn.quavavio.quavavio/
// files/picker/ (Context.getExternalFilesDir("picker")). Its pictures, newest first and at most
// "max_select_count" (9 when not given), come back as the path list "select_result"; with none
// it cancels.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = getExternalFilesDir("picker");
        File[] files = folder == null ? null : folder.listFiles();
        List<File> pictures = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().toLowerCase(Locale.US).matches(".*\\.(png|jpe?g|gif|webp|bmp)")) {
                pictures.add(file);
            }
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> result = new ArrayList<>();
        int max = getIntent().getIntExtra("max_select_count", 9);
        for (File picture : pictures.subList(0, Math.min(max, pictures.size()))) {
            result.add(picture.getAbsolutePath());
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        }
        finish();
    }
}
