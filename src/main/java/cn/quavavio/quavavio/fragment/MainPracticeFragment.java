/*
 * Hosts the practice section as a set of tabs, each backed by a MainPracticeTypeFragment. A fixed
 * first tab with id 0 is added when the view is built, and load appends one tab per entry that the
 * server returns. The tab adapter is created only after the first successful response, so tabs
 * appear only once the list has arrived. On a failed or unparsable response, a reload placeholder
 * is shown, and its callback runs load again.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.ViewPagerTabAdapter;
import cn.quavavio.quavavio.bean.NewsTypeBean;
import cn.quavavio.quavavio.ui.Reload;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class MainPracticeFragment extends Fragment implements Reload.OnReloadListener{
    private AppCompatActivity mActivity;
    private Reload mReload;
    private View mRootView;
    private ViewPager mViewPager;
    private ViewPagerTabAdapter mAdapter;
    private ArrayList<String> mTabTitles;
    private TabLayout mTabLayout;
    private ArrayList<Fragment> mFragments;

    public MainPracticeFragment() {
    }

    public static MainPracticeFragment newInstance(){
        return new MainPracticeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity= (AppCompatActivity) getActivity();
        mTabTitles=new ArrayList<>();
        mFragments=new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so the fixed first tab and the first load are added only once
        // per fragment instance.
        if(mRootView==null){
            mRootView = SomeUtils.inflate(R.layout.fragment_main_news, container);
            mViewPager = (ViewPager) mRootView.findViewById(R.id.fragment_main_news_view_pager);
            mTabLayout = (TabLayout) mRootView.findViewById(R.id.toolbar_fragment_main_news_tab);
            mReload=Reload.newInstance(mRootView);
            mReload.setOnReloadListener(this);
            // Unselected tabs use the secondary white text colour and the selected tab uses full
            // white.
            mTabLayout.setTabTextColors(getResources().getColor(R.color.text_white_secondary), getResources().getColor(R.color.text_white));
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            mTabTitles.add("专辑");
            mFragments.add(MainPracticeTypeFragment.newInstance(0));
            load();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void load() {
        VolleyHelper.get(AppContent.GET_PRACTICE_TAB,new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // The response is parsed as a JSON array of tab entries; each entry's name becomes
                // a tab title and its id the argument of the tab's fragment.
                List<NewsTypeBean> list=JSON.parseArray(response,NewsTypeBean.class);
                if(list!=null){
                    mReload.showHolder(false);
                    int tabSize=0;
                    for(NewsTypeBean newsTypeBean:list){
                        mTabTitles.add(newsTypeBean.getTname());
                        mFragments.add(MainPracticeTypeFragment.newInstance(newsTypeBean.getTid()));
                        tabSize++;
                    }
                    // tabSize counts only the fetched tabs, not the fixed first one. For example,
                    // 4 fetched tabs give 5 tabs in total, which are still laid out as fixed,
                    // equal-width tabs.
                    if(tabSize<5){
                        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                    }else{
                        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    // The adapter is built from the shared title and fragment lists only on the
                    // first successful load; later successes add to those same lists without
                    // creating a new adapter.
                    if(mAdapter==null){
                        mAdapter=ViewPagerTabAdapter.newInstance(getChildFragmentManager(),mFragments,mTabTitles);
                        mViewPager.setAdapter(mAdapter);
                        mTabLayout.setupWithViewPager(mViewPager);
                        mTabLayout.setTabsFromPagerAdapter(mAdapter);
                        SomeUtils.changeTabsFont(mTabLayout,mViewPager);
                    }
                }else{
                    MyToast.showConnectError();
                    mReload.showHolder(true);
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
                mReload.showHolder(true);
            }
        });
    }

    @Override
    public void onReload() {
        load();
    }
}
