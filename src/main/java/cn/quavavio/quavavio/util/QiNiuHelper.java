package cn.quavavio.quavavio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;

/**
 * Uploads of photos and videos. The upload host is a setting like AppContent.ROOT: the system
 * property "quavavio.upload", by default ROOT + "/qiniu/upload".
 */
public class QiNiuHelper {

    /**
     * Longest side of a photo sent from a file.
     */
    private static final int MAX_SIDE = 1280;

    private static UploadManager sUploadManager;

    public static synchronized UploadManager getInstance() {
        if (sUploadManager == null) {
            ServiceAddress host = new ServiceAddress(System.getProperty("quavavio.upload", AppContent.ROOT + "/qiniu/upload"));
            sUploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(host, host)).build());
        }
        return sUploadManager;
    }

    /**
     * JPEG bytes of the bitmap; they stay valid after the bitmap is recycled.
     */
    public static byte[] decode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * JPEG bytes of the image file, scaled down by powers of two until its longest side is at most
     * MAX_SIDE; null when the file is no image.
     */
    public static byte[] decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        byte[] data = decode(bitmap);
        bitmap.recycle();
        return data;
    }
}
