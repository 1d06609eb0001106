/*
 * Builds the header of the hot timeline: an auto-scrolling ad pager with a row of page indicator
 * dots under it. The constructor finds the pager and the dot container, creates the lists, then
 * runs init. init adds the dots, attaches an adapter over mItems, links page changes to dot
 * highlighting, requests the ad list from the server, and finally configures and starts auto
 * scroll. The activity is kept because the dots and the adapter's fragment manager both come from
 * it.
 */
package cn.quavavio.quavavio.viewholder;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.TimelineHotASVAdapter;
import cn.quavavio.quavavio.bean.TimelineHotADsBean;
import cn.quavavio.quavavio.customview.AutoScrollViewPager;
import cn.quavavio.quavavio.fragment.TimelineHotHeaderADFragment;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门页面 头 ViewHolder
 */
public class TimelineHotHeaderViewHolder extends RecyclerView.ViewHolder {
    private AutoScrollViewPager mAutoScrollViewPager;
    private LinearLayout mLinearLayout;
    /**
     * The adapter is built over this same list object, so the pager shows whatever this list
     * holds.
     */
    private ArrayList<TimelineHotHeaderADFragment> mItems;
    private TimelineHotASVAdapter mAdapter;
    private List<ImageView> mIcons;
    private AppCompatActivity mActivity;

    private TimelineHotHeaderViewHolder(AppCompatActivity activity, View itemView) {
        super(itemView);
        this.mActivity = activity;
        mAutoScrollViewPager = (AutoScrollViewPager) itemView.findViewById(R.id.header_fragment_timeline_hot_ad_vp);
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.header_fragment_timeline_hot_ad_ll);
        mIcons = new ArrayList<>();
        mItems = new ArrayList<>();

        init();
    }

    public static TimelineHotHeaderViewHolder newInstance(AppCompatActivity activity, View itemView) {
        return new TimelineHotHeaderViewHolder(activity, itemView);
    }


    /**
     * Order matters here. The dots exist before setIcons(0) marks the first one, and the adapter
     * is set before the page listener. The offscreen limit of 3 keeps up to three pages on each
     * side of the current one alive.
     */
    private void init() {
        // 广告
        mAutoScrollViewPager.setOffscreenPageLimit(3);
        // Always exactly three dots, however many ads arrive. Each is 20 by 20 pixels, with a 16
        // pixel margin to its right and below.
        for (int i = 0; i < 3; i++) {
            ImageView view = new ImageView(mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            lp.setMargins(0, 0, 16, 16);
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);

            mIcons.add(view);
            mLinearLayout.addView(view);
        }
        // Marks the first dot to match page 0 at start.
        setIcons(0);

        mAdapter = new TimelineHotASVAdapter(mActivity.getSupportFragmentManager(), mItems);
        mAutoScrollViewPager.setAdapter(mAdapter);

        mAutoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting page 1 fills the second dot and clears the other two. A
                // position of 3 or more fills none.
                setIcons(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getADs();
        // 自动滚动:

        // 自动滚动间隔
        mAutoScrollViewPager.setInterval(5000);

        // 设置滚动方向
        mAutoScrollViewPager.setDirection(1);

        // 设置是否支持循环
        mAutoScrollViewPager.setCycle(true);

        // 设置自动滚动动画时间
        mAutoScrollViewPager.setAutoScrollDurationFactor(2);

        // 触摸时停止自动滚动
        mAutoScrollViewPager.setStopScrollWhenTouch(true);

        // 设置边界模式
        mAutoScrollViewPager.setSlideBorderMode(0);

        // 设置边界动画
        mAutoScrollViewPager.setBorderAnimation(true);

        // Runs last, so the interval, direction, cycle and border settings are already in place
        // before the first automatic scroll.
        mAutoScrollViewPager.startAutoScroll();
    }


    /**
     * Redraws every dot on each call instead of tracking the previous one, so at most one dot is
     * ever shown as selected.
     */
    private void setIcons(int position) {
        if (mIcons != null) {
            for (int i = 0; i < mIcons.size(); i++) {
                if (position == i) {
                    mIcons.get(i).setImageResource(R.drawable.ic_auto_scroll_view_pager_show);
                } else {
                    mIcons.get(i).setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                }
            }
        }
    }

    /**
     * Sends a GET through VolleyHelper and parses the body with fastjson into TimelineHotADsBean.
     * A null parse result skips the loop. The error callback does nothing, so a failed request
     * leaves the pager as it was.
     */
    private void getADs() {
        VolleyHelper.get(AppContent.TIMELINE_HOT_ADS, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                TimelineHotADsBean adsBean = JSON.parseObject(response, TimelineHotADsBean.class);
                if (adsBean != null) {
                    List<TimelineHotADsBean.ListEntity> list = adsBean.getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (i < mItems.size()) {
                        }
                    }
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }
}
