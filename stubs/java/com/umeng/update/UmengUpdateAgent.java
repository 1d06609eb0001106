// Stand-in for Umeng Update's UmengUpdateAgent (not served by any registry): update() asks the app's
// stand-in server for the newest version (the system property quavavio.update answers {"version":
// {version_code, version_name, notes, url}}) and, when it is newer than the installed versionCode and
// auto popup is on, shows a plain prompt with its notes: update hands the download address to the
// system (startDownload), later closes the prompt. Each check is logged.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    private static boolean sAutoPopup;

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    /** The check, off the main thread; the prompt, if any, on it. */
    public static void update(final Context context) {
        final String url = System.getProperty("quavavio.update");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateResponse response = newest(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        offer(context, response);
                    }
                });
            }
        }).start();
    }

    private static UpdateResponse newest(String url) {
        if (url == null) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            JSONObject version = JSON.<JSONObject>parseObject(in, JSONObject.class).getJSONObject("version");
            return version == null ? null : new UpdateResponse(version.getIntValue("version_code"),
                    version.getString("version_name"), version.getString("notes"), version.getString("url"));
        } catch (IOException e) {
            return null;
        }
    }

    private static void offer(final Context context, final UpdateResponse response) {
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        boolean newer = response != null && response.mVersionCode > installed;
        Log.i(TAG, "update check for " + context.getPackageName() + ": " + (newer ? "version " + response.mVersionName : "no update"));
        if (newer && sAutoPopup) {
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + response.mVersionName)
                    .setMessage(response.mNotes)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(context, response);
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        }
    }

    /** Hands the download address to the system (a browser or download manager fetches it). */
    public static void startDownload(Context context, UpdateResponse response) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.mUrl)));
    }
}
