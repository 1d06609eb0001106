// Stand-in for Umeng Update's UpdateResponse (not served by any registry): the newest version that
// UmengUpdateAgent found.
package com.umeng.update;

public class UpdateResponse {

    final int mVersionCode;
    final String mVersionName;
    final String mNotes;
    final String mUrl;

    UpdateResponse(int versionCode, String versionName, String notes, String url) {
        mVersionCode = versionCode;
        mVersionName = versionName;
        mNotes = notes;
        mUrl = url;
    }
}
