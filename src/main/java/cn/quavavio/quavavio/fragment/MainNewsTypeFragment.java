/*
 * Shows one news category as a paged, pull-to-refresh list, with an auto-scrolling slideshow
 * header for the default category. The view tree is built once in onCreateView and cached in
 * mRootView, and that first build also starts the first page load. loadData fetches a page and
 * fills the shared mItems list, which NewsAdapter renders. Paging state (mPage, mMaxPage,
 * mLastDID, mIsLoading) is shared between the refresh handlers, the scroll listener and the
 * network callbacks. loadAD and init fill the header ViewPager and its dot indicators; init relies
 * on the header views that are created only when the tag position is 0.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.NewsAdapter;
import cn.quavavio.quavavio.adapter.TimelineHotADAdapter;
import cn.quavavio.quavavio.bean.NewsBean;
import cn.quavavio.quavavio.bean.TimelineHotADsBean;
import cn.quavavio.quavavio.customview.ADView;
import cn.quavavio.quavavio.customview.AutoScrollViewPager;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.NewsDetailActivity;
import cn.quavavio.quavavio.ui.SearchNewsActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayoutWithSearchBar;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MainNewsTypeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Bundle key for the news type; the tab position is stored under the literal key "p" next to
     * it.
     */
    private static final String KEY_NEWS_TYPE_INT = "nti";
    //表示要获取那个新闻类型的资讯
    private int mNewsType;
    private AppCompatActivity mActivity;
    /**
     * Document id sent as last_document_id; "0" means no anchor, and after a first-page load it
     * holds the id of the newest item.
     */
    private String mLastDID = "0";
    private int mPage = 1;
    private String mPullType = "0";
    private ListView mListView;
    private String url;
    private ArrayList<NewsBean.ListEntity> mItems;
    private NewsAdapter mAdapter;
    private View mRootView;
    private PtrFrameLayoutWithSearchBar mPtrFrameLayout;
    private boolean mIsLoading;
    private LinearLayout mLinearLayout;
    private ArrayList<ImageView> mIcons;
    private ArrayList<ADView> mADViews;
    private TimelineHotADAdapter<ADView> mADAdapter;
    private AutoScrollViewPager mViewPager;
    private int mTagPosition;
    /**
     * Last page number reported by the server; -1 until the first response arrives, so it never
     * equals a real page before then.
     */
    private int mMaxPage = -1;

    /**
     * Builds the fragment with its arguments in a Bundle, which the fragment reads back in
     * onCreate.
     */
    public static MainNewsTypeFragment newInstance(int newsType, int tagPosition) {
        MainNewsTypeFragment mainNewsTypeFragment = new MainNewsTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NEWS_TYPE_INT, newsType);
        bundle.putInt("p", tagPosition);
        mainNewsTypeFragment.setArguments(bundle);
        return mainNewsTypeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no type in the arguments, -1 is used; that value selects the general news endpoint,
        // the slideshow and the item-position shift.
        mNewsType = getArguments().getInt(KEY_NEWS_TYPE_INT, -1);
        mTagPosition = getArguments().getInt("p");
        mActivity = (AppCompatActivity) getActivity();
        mItems = new ArrayList<>();
        mIcons = new ArrayList<>();
        mADViews = new ArrayList<>();
        // The adapter holds the same list object that loadData clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        mAdapter = new NewsAdapter(mActivity, mItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the listeners are set and the first
        // load runs only once per fragment instance.
        if (mRootView == null) {
            mRootView = SomeUtils.inflate(R.layout.fragment_main_news_type, container);
            mListView = (ListView) mRootView.findViewById(R.id.fragment_news_list_view);
            mPtrFrameLayout = (PtrFrameLayoutWithSearchBar) mRootView.findViewById(R.id.fragment_news_ptr);
            mPtrFrameLayout.setHaveSearchBar(true);
            if (mTagPosition == 0) {
                View header = LayoutInflater.from(mRootView.getContext()).inflate(R.layout.header_fragment_timeline_hot_ad, null);
                mViewPager = (AutoScrollViewPager) header.findViewById(R.id.header_fragment_timeline_hot_ad_vp);
                mLinearLayout = (LinearLayout) header.findViewById(R.id.header_fragment_timeline_hot_ad_ll);
                // The height is set after layout through post so that LayoutParams exist; the
                // banner keeps a 18:10 ratio, e.g. a 1080 px wide screen gives a 600 px tall
                // pager.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 10 / 18;
                    }
                });
                mListView.addHeaderView(header);
            }
            // Reports an analytics event named after the type, e.g. "News-1" for the default
            // category.
            MobclickAgent.onEvent(mActivity, "News" + mNewsType);
            mListView.setAdapter(mAdapter);
            // The loading page is shown in place of the list while mItems is empty.
            View emptyView = LayoutInflater.from(mRootView.getContext()).inflate(R.layout.page_loading, (ViewGroup) mRootView, false);
            mListView.setEmptyView(emptyView);
            mPtrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // mPullType is set to "1" and then immediately to "0", so a refresh always
                    // requests pull_type "0" for page 1 with no anchor id.
                    mPullType = "1";
                    mPage = 1;
                    mLastDID = "0";
                    setPullType("0");
                    loadData(true, mPage, mLastDID, mPullType);
                    if (mNewsType == -1) {
                        loadAD(true);
                    }
                }
            });
            loadData(true, 1, "0", mPullType);
            if (mNewsType == -1) {
                loadAD(true);
            }
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (!mIsLoading) {
                        // Loads the next page when the last row is visible, or exactly two rows
                        // before it. For example, 22 rows with rows 12 through 19 visible gives 12
                        // + 8 + 2 = 22. Requests are blocked while another load is running and
                        // once the page count reaches mMaxPage.
                        if (mPage != mMaxPage && (totalItemCount == firstVisibleItem + visibleItemCount + 2 || totalItemCount == firstVisibleItem + visibleItemCount)) {
                            mPage++;
                            loadData(false, mPage, mLastDID, "1");
                            mIsLoading = true;
                        }
                    }

                }
            });
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // For the default category the header row takes list position 0, so the
                    // position is shifted back by one; a header click becomes -1 and is ignored.
                    if (mNewsType == -1) {
                        position--;
                    }
                    if (position < 0) {
                        return;
                    }
                    // from_type 1 opens a news article with its id, title, image and intro;
                    // from_type 2 opens a dynamics item by its content id; other values do
                    // nothing.
                    if (mItems.get(position).getFrom_type() == 1) {
                        Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                        intent.putExtra("id", mItems.get(position).getDocument_id());
                        intent.putExtra("title", mItems.get(position).getTitle());
                        intent.putExtra("image", mItems.get(position).getImage());
                        intent.putExtra("content", mItems.get(position).getIntroduction());
                        mActivity.startActivity(intent);
                    } else if (mItems.get(position).getFrom_type() == 2) {
                        Intent intent = new Intent(mActivity, DynamicsDetailActivity.class);
                        intent.putExtra("id", mItems.get(position).getFrom_type_data().getContent_id());
                        mActivity.startActivity(intent);
                    }
                }
            });

            mPtrFrameLayout.getSearchBar().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, SearchNewsActivity.class));
                }
            });
        }
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView();
    }

    /**
     * Builds the request URL from the page, anchor id and pull type. It adds a type parameter only
     * for a real category, and sets mIsLoading until a callback clears it.
     */
    private void loadData(final boolean isRefreshing, int page, String lastDocumentId, String pullType) {
        mIsLoading = true;
        if (mNewsType == -1) {
            url = Uri.parse(AppContent.NEWS)
                    .buildUpon()
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("last_document_id", lastDocumentId)
                    .appendQueryParameter("pull_type", pullType)
                    .build()
                    .toString();
        } else {
            url = Uri.parse(AppContent.NEWS_BY_TYPE)
                    .buildUpon()
                    .appendQueryParameter("type", "" + mNewsType)
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("last_document_id", lastDocumentId)
                    .appendQueryParameter("pull_type", pullType)
                    .build()
                    .toString();
        }
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mIsLoading = false;
                // The pull-to-refresh indicator is closed on every response, whether or not it
                // parses.
                mPtrFrameLayout.refreshComplete();
                NewsBean newsBean = JSON.parseObject(response, NewsBean.class);
                if (newsBean != null) {
                    // The max page is updated even when the status is not 200.
                    mMaxPage = newsBean.getMaxPage();
                    // A refresh drops the old rows before any new ones are added, so a refresh
                    // answered with a non-200 status leaves the list empty.
                    if (isRefreshing) {
                        mItems.clear();
                    }
                    if (newsBean.getStatusCode() == 200) {
                        mItems.addAll(newsBean.getList());
                    } else if (!isRefreshing) {
                        // A failed load-more rolls back the page counter that onScroll or
                        // onPullUpToRefresh advanced, so the same page is requested again next
                        // time.
                        mPage--;
                    }
                    // The newest document id becomes the anchor only on page 1 and only when more
                    // than one item is present; with 0 or 1 items, mLastDID keeps its old value.
                    if (mPage == 1 && mItems.size() > 1) {
                        mLastDID = mItems.get(0).getDocument_id();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void error(VolleyError error) {
                showErrorToast();
                // As with a non-200 status, only load-more requests roll the page back, because a
                // refresh always restarts at page 1.
                if (!isRefreshing) {
                    mPage--;
                }
                mIsLoading = false;
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Fetches the slideshow entries and hands them to init only on a parsed response with status
     * "200"; network errors are ignored silently.
     */
    private void loadAD(final boolean isRefresh) {

        String url = AppContent.GET_NEWS_SLIDESHOW;
        VolleyHelper.get(url,new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                TimelineHotADsBean timelineHotADsBean = JSON.parseObject(response,TimelineHotADsBean.class);
                if (timelineHotADsBean != null && timelineHotADsBean.getStatusCode().equals("200")) {
                    List<TimelineHotADsBean.ListEntity> list = timelineHotADsBean.getList();
                    init(list, isRefresh);
                }
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }

    /**
     * Rebuilds the slideshow pages and dot indicators. When refreshing, the old pages and dots are
     * cleared first, otherwise new entries are appended.
     */
    private void init(List<TimelineHotADsBean.ListEntity> list, boolean isRefreshing) {
        int count = list.size();
        // The offscreen limit is dropped while the page list changes and is set to the full page
        // count once the adapter is notified.
        mViewPager.setOffscreenPageLimit(0);
        if (isRefreshing) {
            mIcons.clear();
            mLinearLayout.removeAllViews();
            mADViews.clear();
        }
        ImageView imageView;
        for (int i = 0; i < count; i++) {
            // Dots are drawn only when there are two or more slides; each is 20x20 px with 16 px
            // right and bottom margins.
            if (count > 1) {
                imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(0, 0, 16, 16);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                mIcons.add(imageView);
                mLinearLayout.addView(imageView);
            }
            mADViews.add(ADView.newInstance(mActivity, list.get(i)));
        }
        setIcons(0);
        // The adapter, page listener and auto-scroll settings are created once; later calls only
        // refill mADViews, which the adapter holds, and notify it.
        if (mADAdapter == null) {
            mADAdapter = new TimelineHotADAdapter<>(mADViews);
            mViewPager.setAdapter(mADAdapter);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setIcons(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Auto-scrolls every 5000 ms, cycles past the last slide and pauses while the user
            // touches it.
            mViewPager.setInterval(5000);
            mViewPager.setDirection(1);
            mViewPager.setAutoScrollDurationFactor(2);
            mViewPager.setCycle(true);
            mViewPager.setStopScrollWhenTouch(true);
            mViewPager.setSlideBorderMode(0);
            mViewPager.setBorderAnimation(true);
            mViewPager.startAutoScroll();
        }
        mADAdapter.notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(count);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Marks the dot at the given index as shown and all others as not shown; an index past the dot
     * count leaves all of them unshown.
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

    private void showErrorToast() {
        MyToast.showShortToast(R.string.toast_connect_failed);
    }

    private String getPullType() {
        return mPullType;
    }

    private void setPullType(String pullType) {
        mPullType = pullType;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPullType = "1";
        mPage = 1;
        mLastDID = "0";
        setPullType("0");
        loadData(true, mPage, mLastDID, mPullType);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the page before the request; loadData's callbacks roll it back if the load
        // fails.
        mPage++;
        mPullType = "1";
        setPullType("0");
        loadData(false, mPage, mLastDID, mPullType);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
