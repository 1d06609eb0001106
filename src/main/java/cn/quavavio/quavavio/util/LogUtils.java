package cn.quavavio.quavavio.util;

import android.util.Log;

/**
 * Debug log of the app, all under one tag.
 */
public class LogUtils {

    private static final String TAG = "quavavio";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
