/*
 * Wraps a RatingBar, inflated from a layout, inside a LinearLayout, fixes its height and makes it
 * read-only by default. The public methods forward ratings, the listener and indicator mode to
 * that inner bar. Each constructor runs the same setup, so the inner bar exists before any
 * forwarding call.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import cn.quavavio.quavavio.R;

/**
 * 自定义RatingBar
 *
 */
public class MyRatingBar extends LinearLayout {

    private RatingBar ratingBar;

    public MyRatingBar(Context context) {
        super(context);
        initView(context);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout is inflated without a parent and then added. The bar's layout params therefore
     * come from its own parent in the layout file and are cast to LinearLayout params. The 33 dp
     * height is converted to pixels with rounding: at density 2.0, 33 * 2 + 0.5 = 66.5, which
     * truncates to 66 px.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.coustomview_ratingbar, null);
        ratingBar = (RatingBar) view.findViewById(R.id.myRatingBar);
        LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) ratingBar.getLayoutParams();
        float density = context.getResources().getDisplayMetrics().density;
        LP.height = (int) (33 * density + 0.5f);
        ratingBar.setLayoutParams(LP);
        ratingBar.setIsIndicator(true);
        addView(view);
    }

    /**
     * 设置评分等级改变监听器
     *
     * @param ratingBarChangeListener
     */
    public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener ratingBarChangeListener) {
        ratingBar.setOnRatingBarChangeListener(ratingBarChangeListener);
    }

    /**
     * 设置RatingBar等级
     *
     * @param num
     */
    public void setRating(float num) {
        ratingBar.setRating(num);
    }

    public void setRating(int num) {
        ratingBar.setRating((float) num);
    }

    public float getRating() {
        return ratingBar.getRating();
    }

    /**
     * Passing false lets the user change the rating, overriding the read-only default set during
     * setup.
     */
    public void setIsIndicator(boolean b) {
        ratingBar.setIsIndicator(b);
    }

}
