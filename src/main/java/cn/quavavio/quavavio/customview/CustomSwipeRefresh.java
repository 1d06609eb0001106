/*
 * Each gesture keeps its down point and a flag saying whether it has been judged sideways. A down
 * event resets both. Once the flag is set, every later move in that gesture returns false without
 * reaching the parent class, so the refresh never takes over midway.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves sideways drags to its content (the ad or photo pagers inside it)
 * and only takes a drag for pull-to-refresh when it goes more down than sideways.
 */
public class CustomSwipeRefresh extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDraggingSideways;

    public CustomSwipeRefresh(Context context) {
        this(context, null);
    }

    public CustomSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop is the distance a finger may travel before the movement counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDraggingSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingSideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                // With a slop of 16, moving 30 right and 10 down is sideways. Moving 30 right and
                // 40 down falls through to the normal pull-to-refresh handling.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDraggingSideways = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
