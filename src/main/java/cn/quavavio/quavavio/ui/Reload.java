/*
 * Drives a reload placeholder inside a given view. The constructor finds the holder and its button
 * and hides the holder. Callers show it with showHolder, for example after a failed load. Tapping
 * the button notifies the optional listener and hides the holder again.
 */
package cn.quavavio.quavavio.ui;

import android.view.View;

import cn.quavavio.quavavio.R;

public class Reload implements View.OnClickListener {
    private View mView;
    private View mHolder;
    private View mButton;
    private OnReloadListener mListener;

    private Reload(View view) {
        mView = view;
        mHolder = view.findViewById(R.id.include_reload_holder);
        mButton = view.findViewById(R.id.reload_button);
        mButton.setOnClickListener(this);
        mHolder.setVisibility(View.GONE);
    }

    public static Reload newInstance(View view) {
        return new Reload(view);
    }

    public void showHolder(boolean isShow) {
        mHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The holder is hidden even when no listener is set.
        if (mListener != null) {
            mListener.onReload();
        }
        mHolder.setVisibility(View.GONE);
    }

    public interface OnReloadListener {
        public void onReload();
    }
}
