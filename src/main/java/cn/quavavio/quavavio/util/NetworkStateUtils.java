/*
 * Tells whether the active network is Wi-Fi, with no context needed from the caller.
 */
package cn.quavavio.quavavio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateUtils {

    /**
     * True when the active network is Wi-Fi.
     */
    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network means false; only the type is checked, not the connection.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
