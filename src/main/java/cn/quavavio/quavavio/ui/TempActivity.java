/*
 * Hosts a four-page ViewPager tied to a TabLayout: two recent-match list pages and two ranking
 * list pages, with a filter action in the toolbar. onCreate binds views through ButterKnife before
 * init runs, because init needs the bound fields. Page selection stores the index in mTabPosition
 * and passes it to both filter popups. That index decides which popup showFilter opens and which
 * fragment gets the picked values in onConfirm. Both popups report back through onConfirm with an
 * int array of chosen positions.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.ViewPagerTabAdapter;
import cn.quavavio.quavavio.customview.MatchFilterView;
import cn.quavavio.quavavio.customview.MatchGenderFilterView;
import cn.quavavio.quavavio.fragment.MatchRankListFragment;
import cn.quavavio.quavavio.fragment.MatchRecentListFragment;
import cn.quavavio.quavavio.interfaces.OnConfirmListener;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.SomeUtils;

import java.util.ArrayList;

/**
 * 赛事首页  ViewPage + TabLayout
 */
public class TempActivity extends BaseActivity implements OnConfirmListener {

    @Bind(R.id.activity_match_view_pager)
    ViewPager mViewPager;
    @Bind(R.id.activity_match_tab)
    TabLayout mTabLayout;
    @Bind(R.id.activity_match_toolbar)
    Toolbar mToolbar;

    private MatchFilterView mFilterView;
    private MatchGenderFilterView mGenderFilterView;
    private ViewPagerTabAdapter mTabAdapter;
    private ArrayList<Fragment> fragments;

    /**
     * Index of the selected page, 0 to 3. It starts at 0 to match the first page and changes only
     * in the page change listener.
     */
    private int mTabPosition;
    /**
     * Looked up by position[0] from the match filter; index 0 gives an empty string.
     */
    private String[] leagueTypes = {"", "singles", "doubles"};
    /**
     * Looked up in onConfirm by position[mTabPosition], so on pages 2 and 3 it reads element 2 or
     * 3 of the picked array.
     */
    private String[] genders = {"", "1", "2"};

    public static Intent getStartIntent() {
        return new Intent(BaseApplication.getApplication(), TempActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp2);
        // Binding has to happen before init, which uses mToolbar, mViewPager and mTabLayout.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result;
        // Only pages 0 and 1 inflate the filter menu and pass the current tab to the match filter.
        // Other pages return the superclass result.
        if (mTabPosition == 0 || mTabPosition == 1) {
            getMenuInflater().inflate(R.menu.menu_match, menu);
            mFilterView.setTabPosition(mTabPosition);
            result = true;
        } else {
            result = super.onPrepareOptionsMenu(menu);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        fragments = new ArrayList<>();
        // Fragment order must match the titles below. onConfirm casts indices 0 and 1 to
        // MatchRecentListFragment and indices 2 and 3 to MatchRankListFragment.
        fragments.add(MatchRecentListFragment.newInstance(24));
        fragments.add(MatchRecentListFragment.newInstance(25));
        fragments.add(MatchRankListFragment.newInstance(0));
        fragments.add(MatchRankListFragment.newInstance(1));

        ArrayList<String> titles = new ArrayList<>();
        titles.add(SomeUtils.getString(R.string.match_tab_recent));
        titles.add(SomeUtils.getString(R.string.match_tab_finish));
        titles.add(SomeUtils.getString(R.string.match_tab_single));
        titles.add(SomeUtils.getString(R.string.match_tab_doubles));

        mTabAdapter = ViewPagerTabAdapter.newInstance(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.text_white_secondary), getResources().getColor(R.color.text_white));


        // Both filter views must exist before the page listener is added, since onPageSelected
        // calls into each of them.
        mFilterView = new MatchFilterView(this);
        mFilterView.setOnConfirmListener(this);
        mGenderFilterView = new MatchGenderFilterView(this);
        mGenderFilterView.setOnConfirmListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabPosition = position;
                mFilterView.setTabPosition(position);
                mGenderFilterView.setTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        SomeUtils.changeTabsFont(mTabLayout, mViewPager);
    }


    public void showFilter() {
        // Pages 0 and 1 open the match filter and pages 2 and 3 open the gender filter. Both
        // popups are anchored to the title view.
        if (mTabPosition < 2) {
            mFilterView.showPopupWindow(findViewById(R.id.activity_match_title));
        } else {
            mGenderFilterView.showPopupWindow(findViewById(R.id.activity_match_title));
        }
    }

    @Override
    public void onConfirm(int[] position) {
        // Example: on page 1 with position {2, 5}, the recent fragment at index 1 gets
        // leagueTypes[2], which is "doubles", and the string "5".
        if (mTabPosition < 2) {
            ((MatchRecentListFragment) fragments.get(mTabPosition)).doFilter(leagueTypes[position[0]], position[1] + "");
        } else {
            ((MatchRankListFragment) fragments.get(mTabPosition)).doFilter(genders[position[mTabPosition]]);
        }
    }
}
