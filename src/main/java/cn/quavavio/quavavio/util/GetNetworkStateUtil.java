/*
 * Reports whether the device's active network is connected, asked fresh from the system
 * connectivity service on each call.
 */
package cn.quavavio.quavavio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GetNetworkStateUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Null means there is no active network.
        return info != null && info.isConnected();
    }
}
