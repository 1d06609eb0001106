package cn.quavavio.quavavio.util;

import android.graphics.Bitmap;

/**
 * Stack blur: each pixel becomes the average of its neighbours within radius, weighted by
 * radius + 1 - distance, done as a row pass and then a column pass in time independent of radius.
 */
public class FastBlur {

    /**
     * Blurs a copy of the bitmap, or the bitmap itself when canReuseInBitmap (it must then be
     * mutable). A radius below 1 gives null.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // rows: line y starts at y * w, its pixels 1 apart; columns: line x starts at x, w apart
        blur(pix, h, w, w, 1, radius);
        blur(pix, w, h, 1, w, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs count lines of len pixels in place; line k starts at k * lineStep. Edge pixels are
     * repeated past the ends. The alpha of each pixel is kept.
     */
    static void blur(int[] pix, int count, int len, int lineStep, int step, int r) {
        int[] line = new int[len];
        int[] out = new int[len];
        int div = (r + 1) * (r + 1);
        for (int k = 0; k < count; k++) {
            int start = k * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pix[start + i * step];
                out[i] = line[i] & 0xff000000;
            }
            for (int shift = 0; shift <= 16; shift += 8) {
                // sum: the weighted window at x; sumOut: pixels x - r .. x; sumIn: x + 1 .. x + r
                int sum = 0;
                int sumOut = 0;
                int sumIn = 0;
                for (int i = -r; i <= r; i++) {
                    int c = (line[Math.min(Math.max(i, 0), len - 1)] >> shift) & 0xff;
                    sum += (r + 1 - Math.abs(i)) * c;
                    if (i <= 0) {
                        sumOut += c;
                    } else {
                        sumIn += c;
                    }
                }
                for (int x = 0; x < len; x++) {
                    out[x] |= (sum / div) << shift;
                    // moving one pixel on drops the left half once and adds the right half once
                    sumIn += (line[Math.min(x + r + 1, len - 1)] >> shift) & 0xff;
                    sum += sumIn - sumOut;
                    int next = (line[Math.min(x + 1, len - 1)] >> shift) & 0xff;
                    sumOut += next - ((line[Math.max(x - r, 0)] >> shift) & 0xff);
                    sumIn -= next;
                }
            }
            for (int i = 0; i < len; i++) {
                pix[start + i * step] = out[i];
            }
        }
    }
}
