// Stand-in for the qcloud player SDK's PlayerConfig (not served by any registry): keeps the app
// context (PlayerUtils resolves resources through it) and the event callback. init must run
// before a QCloudVideoView is built.
package com.qcloud.player;

import android.content.Context;

public class PlayerConfig {
    private static final PlayerConfig sInstance = new PlayerConfig();

    private Context mContext;
    private CallBack mCallBack;

    public static void init(Context context, String appId) {
        sInstance.mContext = context.getApplicationContext();
    }

    public static PlayerConfig g() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerCallback(CallBack callBack) {
        mCallBack = callBack;
    }

    /** Null until one is registered. */
    public CallBack getCallBack() {
        return mCallBack;
    }
}
