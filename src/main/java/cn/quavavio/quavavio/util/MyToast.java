/*
 * Shows short or long toasts from a string resource or plain text, always on the application
 * context, so no activity needs to be at hand.
 */
package cn.quavavio.quavavio.util;

import android.widget.Toast;

import cn.quavavio.quavavio.R;

/**
 * Toasts on the application context.
 */
public class MyToast {

    /**
     * resId must name a string resource.
     */
    public static void showShortToast(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Shown when a request got no answer.
     */
    public static void showConnectError() {
        // A short toast with the fixed connection error text from resources.
        showShortToast(R.string.my_toast_connect_error);
    }
}
