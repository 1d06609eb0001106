package cn.quavavio.quavavio.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar where the system can't colour it (KitKat): a view of the status bar's
 * height laid over the top of the window, made the first time the tint is enabled.
 */
public class SystemBarTintManager {

    private final Activity mActivity;
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && mStatusBarTintView == null) {
            Resources res = mActivity.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP);
            mStatusBarTintView = new View(mActivity);
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mStatusBarTintView, params);
        }
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }
}
