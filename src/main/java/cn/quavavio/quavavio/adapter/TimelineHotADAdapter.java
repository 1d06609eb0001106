package cn.quavavio.quavavio.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over views built beforehand (ad banners, image pages). The list is kept by reference, so
 * a caller that changes it calls notifyDataSetChanged, and every page is then built again.
 */
public class TimelineHotADAdapter<T extends View> extends PagerAdapter {
    private ArrayList<T> mViews;

    public TimelineHotADAdapter(ArrayList<T> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = mViews.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The list may have been refilled with new views, so no old page is kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
