package cn.quavavio.quavavio.util;

import android.graphics.Bitmap;

/**
 * Blurred backgrounds for profile headers.
 */
public class BlurImageUtils {

    /**
     * A blurred copy of the bitmap; the bitmap itself is left as it is.
     */
    public static Bitmap blurBitmap(Bitmap bitmap) {
        return FastBlur.doBlur(bitmap, 30, false);
    }
}
