// Stand-in for Android-PullToRefresh's PullToRefreshBase (not served by any registry): a vertical
// layout around a real list. Its first row is a header that shows a spinner while refreshing, so
// list positions start at 1 as the callers expect. Dragging down from the top asks for a refresh
// (onPullDownToRefresh); dragging up at the last row asks for more (onPullUpToRefresh); each
// waits for onRefreshComplete before the next.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    private final AbsListView mList;
    /** Holds the list and any empty view the caller hands over. */
    protected final FrameLayout mListFrame;
    protected final FrameLayout mHeader;
    protected final FrameLayout mFooter;
    private final int mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mDownAtTop;
    private boolean mDownAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mHeader = spinnerRow(context);
        mFooter = spinnerRow(context);
        mRefreshableView = createRefreshableView(context);
        mList = (AbsListView) mRefreshableView;
        mListFrame = new FrameLayout(context);
        mListFrame.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mListFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Called from the constructor, once mHeader and mFooter exist. */
    protected abstract T createRefreshableView(Context context);

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Hides the spinner; the next pull may ask again. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.getChildAt(0).setVisibility(GONE);
        mFooter.getChildAt(0).setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mDownAtTop = isAtTop();
            mDownAtEnd = isAtEnd();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null && !mRefreshing) {
            float pulled = event.getY() - mDownY;
            if (pulled > mPullDistance && mDownAtTop && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH)) {
                startRefresh(mHeader);
                mListener.onPullDownToRefresh(this);
            } else if (-pulled > mPullDistance && mDownAtEnd && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)) {
                startRefresh(mFooter);
                mListener.onPullUpToRefresh(this);
            }
        }
        // The rest of the gesture must reach here even when nothing below takes the touch.
        return super.dispatchTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void startRefresh(FrameLayout row) {
        mRefreshing = true;
        row.getChildAt(0).setVisibility(VISIBLE);
    }

    private boolean isAtTop() {
        return mList.getFirstVisiblePosition() == 0
                && (mList.getChildCount() == 0 || mList.getChildAt(0).getTop() >= mList.getPaddingTop());
    }

    private boolean isAtEnd() {
        int count = mList.getChildCount();
        return count == 0 || mList.getLastVisiblePosition() == mList.getCount() - 1
                && mList.getChildAt(count - 1).getBottom() <= mList.getHeight() - mList.getPaddingBottom();
    }

    private static FrameLayout spinnerRow(Context context) {
        FrameLayout row = new FrameLayout(context);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        row.addView(spinner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return row;
    }
}
