/*
 * Pages over a caller-owned list of fragments, in list order: getItem returns the entry at that
 * position and getCount the list's size. Being a FragmentStatePagerAdapter, it saves and drops the
 * state of pages away from the current one.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 热门页面头部的广告页: one fragment (TimelineHotHeaderADFragment) per ad, in list order.
 */
public class TimelineHotASVAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> mItems;

    public TimelineHotASVAdapter(FragmentManager fm, List<? extends Fragment> items) {
        super(fm);
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
