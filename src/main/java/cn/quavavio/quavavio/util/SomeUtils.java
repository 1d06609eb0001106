package cn.quavavio.quavavio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Helpers on the application context.
 */
public class SomeUtils {

    public static String getString(int resId) {
        return BaseApplication.getApplication().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getApplication(), resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return BaseApplication.getApplication().getResources().getDimensionPixelSize(resId);
    }

    public static int getScreenWidth() {
        return BaseApplication.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    public static float dp2px(int dp) {
        return dp * BaseApplication.getApplication().getResources().getDisplayMetrics().density;
    }

    /**
     * Inflates a list row into its parent's layout params, not attached.
     */
    public static View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public static View inflate(int layoutRes, Context context) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public static Intent getIntent(Class<?> activityClass) {
        return new Intent(BaseApplication.getApplication(), activityClass);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static Intent getCallIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    /**
     * A touch on any view under root that is no EditText closes the soft keyboard.
     */
    public static void autoHideInput(View root, final InputMethodManager imm) {
        if (root instanceof EditText) {
            return;
        }
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                autoHideInput(group.getChildAt(i), imm);
            }
        }
    }

    /**
     * Counts from 10000 on are shown in 万 with one decimal, e.g. "12345" gives "1.2万" and
     * "20000" gives "2万". Anything that is no number comes back unchanged.
     */
    public static String formatNumber(String number) {
        long n;
        try {
            n = Long.parseLong(number);
        } catch (Exception e) {
            return number;
        }
        if (n < 10000) {
            return String.valueOf(n);
        }
        long tenths = n / 1000;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : tenths / 10 + "." + tenths % 10) + "万";
    }

    /**
     * Sets the app's bold font on the titles of the tabs built for the pager.
     */
    public static void changeTabsFont(TabLayout tabLayout, ViewPager viewPager) {
        Typeface typeface = TypefaceUtils.load(tabLayout.getContext().getAssets(), AppContent.FONT_BOLD_PATH);
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < tabs.getChildCount() && i < count; i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView) {
                    ((TextView) tab.getChildAt(j)).setTypeface(typeface);
                }
            }
        }
    }

    public static boolean hasBindedPhone() {
        return BaseApplication.getApplication().hasBoundPhone();
    }

    /**
     * Marks the reply notices of one dynamic (type "1") or practice video (type "2") as read.
     */
    public static void clearNormal(String type, String id) {
        clear(Uri.parse(AppContent.CLEAR_NOTIFICATION_REPLY).buildUpon()
                .appendQueryParameter("type", type)
                .appendQueryParameter("content_id", id));
    }

    /**
     * Marks one official message as read.
     */
    public static void clearSystem(String id) {
        clear(Uri.parse(AppContent.CLEAR_OFFICIAL_MSG).buildUpon()
                .appendQueryParameter("document_id", id));
    }

    private static void clear(Uri.Builder url) {
        url.appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken());
        // Nothing waits on the answer.
        VolleyHelper.get(url.build().toString(), new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }

    /**
     * Asks the launcher for a home screen shortcut that starts this activity.
     */
    public static void createShortcut(Activity activity) {
        Intent launch = new Intent(activity, activity.getClass());
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        // Without an app icon the launcher draws its own.
        if (activity.getApplicationInfo().icon != 0) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(activity, activity.getApplicationInfo().icon));
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        activity.sendBroadcast(shortcut);
    }

    /**
     * The first address of this device that is no loopback, IPv4 or IPv6 as asked; "" without
     * one.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String host = address.getHostAddress();
                        // IPv6 addresses may carry a zone suffix such as "%wlan0".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            BaseApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
