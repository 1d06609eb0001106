/*
 * Builds the news tab: a ViewPager with a TabLayout, whose first page, the combined feed, is added
 * at once, and whose per-type pages are appended when the server's type list arrives. mTitles and
 * mFragments are the same lists the ViewPagerTabAdapter is built with, so appending to them and
 * calling notifyDataSetChanged adds tabs without a new adapter. Each type fragment's second
 * argument is its page index.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.ViewPagerTabAdapter;
import cn.quavavio.quavavio.bean.NewsTypeBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * The news tab: news pages under a tab bar, as the practice tab holds its pages (it shares this
 * tab's layout and its tab bean, NewsTypeBean). The first page is the combined feed (type -1) with
 * the slideshow above it (position 0); one page per news type from the server follows it.
 */
public class MainNewsFragment extends Fragment {

    /**
     * Kept in step: entry i of mTitles labels the page that mFragments holds at i.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<>();

    public static MainNewsFragment newInstance() {
        return new MainNewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.fragment_main_news_view_pager);
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.toolbar_fragment_main_news_tab);
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_white_secondary), getResources().getColor(R.color.text_white));
        // Cleared because the fragment can outlive its view; when the view is rebuilt, the lists
        // would otherwise gain a second copy of every page.
        mTitles.clear();
        mFragments.clear();
        mTitles.add(getString(R.string.fragment_main_news_all));
        mFragments.add(MainNewsTypeFragment.newInstance(-1, 0));
        final ViewPagerTabAdapter adapter = ViewPagerTabAdapter.newInstance(getChildFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The font is applied to the tabs that exist now, and again after the type tabs are added,
        // since those tabs are created then.
        SomeUtils.changeTabsFont(tabLayout, viewPager);
        // Without the types the combined feed stays the only page.
        VolleyHelper.get(AppContent.GET_NEWS_TAB, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                List<NewsTypeBean> list = JSON.parseArray(response, NewsTypeBean.class);
                // Skipped when the fragment has left its activity, or when type pages are already
                // present, so a second response cannot add them twice.
                if (list == null || !isAdded() || mFragments.size() > 1) {
                    return;
                }
                for (NewsTypeBean type : list) {
                    mTitles.add(type.getTname());
                    // mFragments.size() before the add is this page's index: with the feed at 0,
                    // the first type gets 1 and the second gets 2.
                    mFragments.add(MainNewsTypeFragment.newInstance(type.getTid(), mFragments.size()));
                }
                // Up to five tabs share the bar's width; with six or more, for example the feed
                // plus five types, the bar scrolls.
                tabLayout.setTabMode(mFragments.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
                adapter.notifyDataSetChanged();
                SomeUtils.changeTabsFont(tabLayout, viewPager);
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }
}
