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
import cn.quavavio.quavavio.util.SomeUtils;

import java.util.ArrayList;

/**
 * The news tab: news pages under a tab bar, as the practice tab holds its pages. The server
 * names no news types, so the one page is the combined feed (type -1) with the slideshow above
 * it (position 0).
 */
public class MainNewsFragment extends Fragment {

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
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.fragment_main_news_view_pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.toolbar_fragment_main_news_tab);
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_white_secondary), getResources().getColor(R.color.text_white));
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        titles.add(getString(R.string.fragment_main_news_all));
        fragments.add(MainNewsTypeFragment.newInstance(-1, 0));
        viewPager.setAdapter(ViewPagerTabAdapter.newInstance(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        SomeUtils.changeTabsFont(tabLayout, viewPager);
    }
}
