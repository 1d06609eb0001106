/*
 * Handles an incoming-call broadcast: when the chat helper reports a logged-in session, it reads
 * the caller and call-type extras and logs the call.
 */
package com.calnezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.calnezo.DemoHXSDKHelper;

public class CallReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while logged out are ignored.
        if(DemoHXSDKHelper.getInstance().isLogined()){
            // 拨打方username
            String from = intent.getStringExtra("from");
            // call type
            String type = intent.getStringExtra("type");
            EMLog.d("CallReceiver", "app received a incoming call");
        }
    }

}
