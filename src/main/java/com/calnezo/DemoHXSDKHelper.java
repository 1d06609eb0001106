package com.calnezo;

import android.app.Activity;

import com.calnezo.controller.HXSDKHelper;

/**
 * The app's chat helper. MainActivity pushes itself in onResume and pops itself in onStop; the
 * chat data lives in this process, so no notice has to wait for an activity to come to the front
 * and the calls need keep nothing.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    public void pushActivity(Activity activity) {
    }

    public void popActivity(Activity activity) {
    }
}
