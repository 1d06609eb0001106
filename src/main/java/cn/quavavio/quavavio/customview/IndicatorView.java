/*
 * setIndicatorView copies the page count and current page from the pager and adds a page listener
 * that moves the white dot and redraws. onMeasure sizes the view from the count, dot radius and
 * gap. onDraw places the dots left to right with the same spacing. The count is read only in
 * setIndicatorView, so a later change in the adapter's count shows only after calling it again.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.quavavio.quavavio.util.UIUtils;

/**
 * Page dots under a ViewPager: one dot a page, the current page white, the others dark.
 */
public class IndicatorView extends View {

    private final int mRadius = UIUtils.dip2px(3);
    private final int mGap = UIUtils.dip2px(8);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mSelected;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the page count from the pager's adapter, so the adapter must be set first.
     */
    public void setIndicatorView(ViewPager viewPager) {
        // A pager without an adapter gives zero dots.
        mCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        mSelected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelected = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero pages gives width 0 instead of a negative (0 - 1) * gap. With 4 pages, a radius of
        // 6 and a gap of 16, the width is 4*12 + 3*16 = 96.
        int width = mCount == 0 ? 0 : mCount * 2 * mRadius + (mCount - 1) * mGap;
        // resolveSize lets an exact or at-most size from the parent override the size the dots
        // need.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * mRadius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + mRadius;
        for (int i = 0; i < mCount; i++) {
            // Fully opaque white for the selected dot, and half-transparent black for the others.
            mPaint.setColor(i == mSelected ? 0xFFFFFFFF : 0x80000000);
            // Dot i is centred at paddingLeft + r + i*(2r + gap). With r 6 and gap 16, dot 2 sits
            // 62 pixels right of the padding.
            canvas.drawCircle(getPaddingLeft() + mRadius + i * (2 * mRadius + mGap), y, mRadius, mPaint);
        }
    }
}
