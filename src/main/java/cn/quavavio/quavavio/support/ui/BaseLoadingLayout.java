/*
 * Stacks full-size children in a FrameLayout: the content view at index 0, then a spinner, an
 * error text and an empty text. setLoadStatus makes one of them visible for each of the four
 * STATUS values it takes, so what shows is whatever status was set last. A tap on the error text
 * switches to the spinner and calls the listener to retry; without a listener, the tap does
 * nothing.
 */
package cn.quavavio.quavavio.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.support.STATUS;

/**
 * Shows one of: a spinner while loading, an error text that reloads when tapped, an empty text,
 * or the content view. It builds its state views itself, so the layout layout_base_loading is
 * just this view as root.
 */
public class BaseLoadingLayout extends FrameLayout {

    public interface OnReloadListener {
        void onReload();
    }

    private View mLoadingView;
    private TextView mErrorView;
    private TextView mEmptyView;
    private View mContentView;
    private OnReloadListener mOnReloadListener;

    public BaseLoadingLayout(Context context) {
        this(context, null);
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mLoadingView.setId(R.id.base_loading_layout_loading);
        // The spinner sits centred at its own size, while the two texts fill the layout and centre
        // their words.
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorView = stateText(R.id.base_loading_layout_error, R.string.base_loading_layout_error);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReloadListener != null) {
                    // The spinner shows before the retry starts, so the error text is gone at once
                    // even if the reload reports late.
                    setLoadStatus(STATUS.LOAD_LOADING);
                    mOnReloadListener.onReload();
                }
            }
        });
        mEmptyView = stateText(R.id.base_loading_layout_empty, R.string.base_loading_layout_empty);
        // Starts in the loading state, which also hides both texts.
        setLoadStatus(STATUS.LOAD_LOADING);
    }

    private TextView stateText(int id, int textRes) {
        TextView text = new TextView(getContext());
        text.setId(id);
        text.setText(textRes);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return text;
    }

    /**
     * The view shown once loaded; it takes the whole layout, under the state views.
     */
    public void setContentView(View contentView) {
        if (mContentView != null) {
            // The old content is removed first, so only the current content sits at index 0.
            removeView(mContentView);
        }
        mContentView = contentView;
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A new content view starts hidden and appears only on LOAD_SUCCESS.
        setLoadStatus(STATUS.LOAD_LOADING);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mOnReloadListener = listener;
    }

    /**
     * One of STATUS.LOAD_LOADING, LOAD_ERROR, LOAD_EMPTY or LOAD_SUCCESS.
     */
    public void setLoadStatus(int status) {
        mLoadingView.setVisibility(status == STATUS.LOAD_LOADING ? VISIBLE : GONE);
        mErrorView.setVisibility(status == STATUS.LOAD_ERROR ? VISIBLE : GONE);
        mEmptyView.setVisibility(status == STATUS.LOAD_EMPTY ? VISIBLE : GONE);
        if (mContentView != null) {
            // Before setContentView there is no content, so LOAD_SUCCESS then shows none of the
            // children.
            mContentView.setVisibility(status == STATUS.LOAD_SUCCESS ? VISIBLE : GONE);
        }
    }
}
