/*
 * Gives a ViewPager one fragment and one tab title per page, taken from two parallel lists at the
 * same index. Instances come only from newInstance, which wraps the private constructor.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments, each with its tab title.
 */
public class ViewPagerTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    public static ViewPagerTabAdapter newInstance(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        return new ViewPagerTabAdapter(fm, fragments, titles);
    }

    private ViewPagerTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * The fragments list alone sets the page count, so the titles list needs at least as many
     * entries for every page to have a title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
