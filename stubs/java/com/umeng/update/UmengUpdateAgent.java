// Stand-in for Umeng Update's UmengUpdateAgent (not served by any registry): there is never an
// update, so nothing is shown or downloaded.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /** The check: logged, and it finds the installed version the newest. */
    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "update check for " + context.getPackageName() + ": no update");
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }
}
