package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager: moves one page every interval while started. With cycle on, the last page
 * is followed by the first (and the first by the last when scrolling left). A touch stops the
 * turning while the finger is down when stopScrollWhenTouch is set.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    private long mInterval = 1500;
    private int mDirection = RIGHT;
    private boolean mIsCycle = true;
    private boolean mStopScrollWhenTouch = true;
    private boolean mBorderAnimation = true;
    private int mSlideBorderMode;   // 0: a swipe past the first/last page is left to the ViewPager
    private boolean mIsAutoScroll;
    private boolean mStoppedByTouch;
    private DurationScroller mScroller;
    private Handler mHandler = new Handler();
    private Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mIsAutoScroll) {
                scrollOnce();
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            mScroller = new DurationScroller(context, (Interpolator) interpolator.get(null));
            field.set(this, mScroller);
        } catch (Exception e) {
            // Without the scroller the pages still turn, at the ViewPager's own speed.
            mScroller = null;
        }
    }

    public void startAutoScroll() {
        mIsAutoScroll = true;
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mIsAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    /**
     * Page turns made by this view take factor times their usual time (2 = twice as slow).
     */
    public void setAutoScrollDurationFactor(double factor) {
        if (mScroller != null) {
            mScroller.mFactor = factor;
        }
    }

    public void setCycle(boolean isCycle) {
        mIsCycle = isCycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mStopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        mSlideBorderMode = slideBorderMode;
    }

    /**
     * Whether the jump from the last page back to the first (cycle) is animated.
     */
    public void setBorderAnimation(boolean isBorderAnimation) {
        mBorderAnimation = isBorderAnimation;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = mDirection == LEFT ? getCurrentItem() - 1 : getCurrentItem() + 1;
        if (next < 0) {
            if (mIsCycle) {
                setCurrentItem(count - 1, mBorderAnimation);
            }
        } else if (next == count) {
            if (mIsCycle) {
                setCurrentItem(0, mBorderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mStopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
                mStoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mStoppedByTouch) {
                mStoppedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static class DurationScroller extends Scroller {
        private double mFactor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
        }
    }
}
