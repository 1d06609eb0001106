/*
 * Wraps View.postOnAnimation, which exists only from Jelly Bean, so callers must check the SDK
 * level first.
 */
package com.calnezo.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }

}
