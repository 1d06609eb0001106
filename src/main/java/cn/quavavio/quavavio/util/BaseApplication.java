package cn.quavavio.quavavio.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.calnezo.DemoHXSDKHelper;
import com.calnezo.controller.HXSDKHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.UUID;

/**
 * The application. It keeps the signed-in account (uid, token, chat token, token version and the
 * login state) in the preferences "account", so it lasts across restarts, and starts the location
 * client.
 */
public class BaseApplication extends Application {

    private static BaseApplication sApplication;

    /**
     * The chat helper: whether the chat account is signed in.
     */
    public static DemoHXSDKHelper hxSDKHelper = (DemoHXSDKHelper) HXSDKHelper.getInstance();

    private SharedPreferences mAccountSP;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        mAccountSP = getSharedPreferences("account", MODE_PRIVATE);
        AMapLocationClient locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(AMapLocationListenerImpl.newInstance());
        locationClient.startLocation();
        if (isLogged()) {
            loginChat();
        }
    }

    public static BaseApplication getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public String getUid() {
        return mAccountSP.getString("uid", "");
    }

    public String getToken() {
        return mAccountSP.getString("token", "");
    }

    public boolean isLogged() {
        return mAccountSP.getBoolean("logged", false);
    }

    /**
     * Signs in: stores the account the server handed out.
     */
    public void setUidToken(String uid, String token, String easeMobToken, String version) {
        mAccountSP.edit()
                .putString("uid", uid)
                .putString("token", token)
                .putString("ease_mob_token", easeMobToken)
                .putString("version", version)
                .putBoolean("logged", true)
                .commit();
        loginChat();
    }

    /**
     * Signs in to the chat with the stored account, as after every start while signed in.
     */
    private void loginChat() {
        EMChatManager.getInstance().login(getUid(), mAccountSP.getString("ease_mob_token", ""), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e("chat sign-in failed: " + code + " " + message);
            }
        });
    }

    /**
     * Signs out: forgets the account and the cached user information.
     */
    public void signOut() {
        EMChatManager.getInstance().logout();
        clearAccount();
    }

    /**
     * The account was signed in on another device: forgets it here, chat included.
     */
    public void signOutKick() {
        EMChatManager.getInstance().logout();
        clearAccount();
    }

    private void clearAccount() {
        mAccountSP.edit().clear().commit();
        getSharedPreferences("user_information", MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * The phone number of the account is kept with the user information once signed in or bound.
     */
    public boolean hasBoundPhone() {
        return !TextUtils.isEmpty(getSharedPreferences("user_information", MODE_PRIVATE).getString("phone", ""));
    }

    public SharedPreferences getSettingSP() {
        return getSharedPreferences("setting", MODE_PRIVATE);
    }

    public AMapLocation getLocation() {
        return AMapLocationListenerImpl.newInstance().getAmapLocation();
    }

    /**
     * The device id: ANDROID_ID, or where the system gives none, an id made once and kept.
     */
    public String getSerialNum() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // Kept with the settings, not the account, which sign-out clears.
            id = getSettingSP().getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                getSettingSP().edit().putString("device_id", id).commit();
            }
        }
        return id;
    }

    /**
     * The app's version name; "" when the manifest has none.
     */
    public String getVersion() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The release channel from the manifest's UMENG_CHANNEL meta-data, "official" without it.
     */
    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "official";
    }
}
