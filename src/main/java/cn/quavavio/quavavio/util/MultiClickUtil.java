/*
 * Reports whether a click comes within 800 ms of the last accepted click for the same tag, using
 * one shared tag and one shared timestamp.
 */
package cn.quavavio.quavavio.util;

import android.os.SystemClock;

public class MultiClickUtil {

    private static String sTag;
    private static long lastClickTime;

    public static boolean isMultiClick(String tag) {

        // Switching to another tag resets the timer, so a click on a different tag is judged
        // fresh.
        if (!tag.equals(sTag)) {
            lastClickTime = 0;
            sTag = tag;
        }

        boolean result = false;
        long nowClickTime = SystemClock.uptimeMillis();
        // Rejected clicks do not update the time: after a click accepted at 5000, calls at 5500
        // and 5900 return true and false.
        if ((nowClickTime - lastClickTime) < 800L) {
            result = true;
        } else {
            lastClickTime = nowClickTime;
        }
        return result;
    }
}
