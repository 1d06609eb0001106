/*
 * An ExpandableListView meant to sit inside a vertically scrolling parent, settling which of the
 * two handles a drag. dispatchTouchEvent sees every event first. On touch down it asks the parent
 * not to intercept. On a move it hands the gesture to the parent only when the list is at its top
 * and the finger moves down by more than 5 pixels. On up or cancel it lets the parent intercept
 * again. canScrollVertical supplies the at-top test from the scroll offset and range.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 解决ListView与ScrollView嵌套滑动冲突问题
 */
public class MyExpandableListView extends ExpandableListView {

    private float mLastMotionY = 0;

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyExpandableListView(Context context) {
        this(context, null);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The range is the total scroll range minus the visible extent, and 0 means the content fits,
     * so no scrolling is possible in either direction. Upward (negative direction) is possible
     * while offset > 0. Downward is possible while offset < range - 1. Example: offset 0 with
     * direction -1 returns false, meaning the list is at its top.
     */
    public boolean canScrollVertical(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    //解决内部滑动事件的冲突问题
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getY is the view's position within its parent. While that is above 0 the normal
        // interception rules apply; otherwise it returns true, so the list takes the gesture
        // itself instead of passing it to its rows.
        if (getY() > 0) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The starting y is stored so the first move can measure its distance from the
                // touch point.
                mLastMotionY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                // dy is the previous y minus the current y, so it is negative when the finger
                // moves down. Example: going from 100 to 108 gives -8, which passes the -5
                // threshold.
                float dy = mLastMotionY - ev.getY();
                mLastMotionY = ev.getY();
                //列表已在顶部且继续向下拉时，允许父view拦截并交给父view处理
                if (!canScrollVertical(-1) && dy < -5) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    ((View) getParent()).onTouchEvent(ev);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // In every case the event still goes through the list's normal dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
