/*
 * Shows a centred loading popup, with an animated icon and a message, over the root of a given
 * view. newInstance inflates the layout and prepares the window and the animation once. After
 * that, show and dismiss can be called repeatedly, and setText can change the message at any time.
 */
package cn.quavavio.quavavio.util;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quavavio.quavavio.R;

public class LoadingPopupUtils {

    private View mParentView;
    private PopupWindow mPopupWindow;
    private ImageView mIcon;
    private TextView mText;
    private Animation mAnimation;

    public static LoadingPopupUtils newInstance(View parent, boolean outsideTouchable) {
        return new LoadingPopupUtils(parent, outsideTouchable);
    }

    /**
     * The content view is inflated without a parent, so the popup's own WRAP_CONTENT size applies.
     */
    private LoadingPopupUtils(View parent, boolean outsideTouchable) {
        mParentView = parent;
        View contentView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.popup_loading, null);
        mIcon = (ImageView) contentView.findViewById(R.id.popup_loading_icon);
        mText = (TextView) contentView.findViewById(R.id.popup_loading_text);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touchability is the inverse of outsideTouchable. When it is true the popup ignores
        // touches and they reach the views beneath it; when it is false the popup consumes them.
        mPopupWindow.setTouchable(outsideTouchable ? false : true);
        mPopupWindow.setOutsideTouchable(outsideTouchable);
        mAnimation = AnimationUtils.loadAnimation(mParentView.getContext(),
                R.anim.popup_loading_icon);
        // A linear interpolator keeps the icon animation at a constant speed.
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Errors while showing, such as a window token that is no longer valid, are logged and
     * swallowed, so a failed show simply leaves no popup on screen.
     */
    public void show() {
        try {
            mIcon.startAnimation(mAnimation);
            mPopupWindow.showAtLocation(mParentView.getRootView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            Log.e("quavavio", "show popup window error");
        }
    }

    public void dismiss() {
        try {
            mPopupWindow.dismiss();
        } catch (Exception e) {
            Log.e("quavavio", "dismiss popup window error");
        }

    }

    public void setText(String str) {
        // Guards against a layout without the text view, in which case findViewById returned null.
        if (mText != null) {
            mText.setText(str);
        }
    }

    public void setText(int strId) {
        if (mText != null) {
            mText.setText(strId);
        }
    }
}
