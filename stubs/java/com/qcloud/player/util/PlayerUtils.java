// Stand-in for the qcloud player SDK's PlayerUtils (not served by any registry). The SDK's
// qcloud_player_* resources are this stand-in's stub_qcloud_player_* ones (src/main/res), so a
// name resolves with the "stub_" prefix, through the context given to PlayerConfig.init.
package com.qcloud.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.qcloud.player.PlayerConfig;

public class PlayerUtils {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static int getResourceIdByName(String type, String name) {
        Context context = PlayerConfig.g().getContext();
        return context.getResources().getIdentifier("stub_" + name, type, context.getPackageName());
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) PlayerConfig.g().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
