/*
 * A HorizontalScrollView that adds a check for whether its content can still scroll left or right,
 * worked out from the scroll offset, range and extent. Touch events are passed on unchanged.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/*=======================================================
	类名：MyHorizontalScrollView.java
	================================================
	类的功能描述：
  设置是否可以水平滚动
=========================================================*/
public class MyHorizontalScrollView extends HorizontalScrollView {
    private float mLastMotionX = 0;

    public MyHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A negative direction asks about scrolling left, and any other value asks about scrolling
     * right. Range is content width minus visible width. For example, 1000 minus 400 gives 600, so
     * right is reported while offset is below 599 and left while offset is above 0. A range of
     * zero means the content fits, so neither direction scrolls.
     */
    public boolean canScrollHorizontal(int direction) {
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange()
                - computeHorizontalScrollExtent();
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
