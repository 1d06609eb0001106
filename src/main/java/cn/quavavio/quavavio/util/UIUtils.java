package cn.quavavio.quavavio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class UIUtils {

    /**
     * Two clicks closer than this count as one.
     */
    private static final long DOUBLE_CLICK_TIME = 800;

    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static long sLastClickTime;

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static View inflate(Context context, int layoutRes) {
        return View.inflate(context, layoutRes, null);
    }

    /**
     * True when the previous click was less than DOUBLE_CLICK_TIME ago; the time of every click
     * that passes is kept.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < DOUBLE_CLICK_TIME) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static int dip2px(int dp) {
        float density = BaseApplication.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
