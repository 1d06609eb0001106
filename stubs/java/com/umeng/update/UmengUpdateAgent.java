// Stand-in for Umeng Update's UmengUpdateAgent (not served by any registry): there is never an
// update, so nothing is shown or downloaded.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void update(Context context) {
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }
}
