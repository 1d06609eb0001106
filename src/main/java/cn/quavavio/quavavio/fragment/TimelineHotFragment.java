/*
 * Shows the popular feed: a ListView with a header holding an auto-scrolling ad pager, page-dot
 * indicators and four navigation buttons. Feed pages are requested with a page number and an
 * index_id cursor taken from the last loaded item. A generation counter drops responses that were
 * started before a newer refresh. The ad list loads separately and either builds the pager on
 * first load or refills its views on refresh. When the list stops scrolling, visible video holders
 * reported by the adapter are measured to pick which row plays.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.TimelineHotADAdapter;
import cn.quavavio.quavavio.adapter.TimelineHotAdapter;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.TimelineHotADsBean;
import cn.quavavio.quavavio.custom.ParallaxPagerTransformer;
import cn.quavavio.quavavio.customview.ADView;
import cn.quavavio.quavavio.customview.AutoScrollViewPager;
import cn.quavavio.quavavio.customview.CustomSwipeRefresh;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.ui.AppointmentActivity;
import cn.quavavio.quavavio.ui.CourseActivity;
import cn.quavavio.quavavio.ui.PrivateTeacherListActivity;
import cn.quavavio.quavavio.ui.TempActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.TimelineNewRecyclerViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TimelineHotFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Bundle key declared here. onSaveInstanceState only calls super.
     */
    private static final String SAVE_FRAGMENT_IDS = "fids";

    private TimelineHotAdapter        mAdapter;
    private ListView                  mListView;
    private ArrayList<DynamicsHotBean.ItemsEntity> mList;
    private AutoScrollViewPager       mAutoScrollViewPager;
    private LinearLayout              mLinearLayout;
    private TimelineHotADAdapter<ADView> mADAdapter;
    private AppCompatActivity         mActivity;
    /**
     * Dot indicators, one per ad, kept parallel to the pager pages so setIcons can highlight by
     * index.
     */
    private List<ImageView>           mIcons;
    /**
     * Page number sent to the server. onScroll and onPullUpToRefresh increase it before they
     * request.
     */
    private int                       mPage = 1;

    private Handler                   mHandler;

    private ArrayList<ADView>         mADViews;

    private CustomSwipeRefresh mRefreshLayout;

    private Intent            mGoToIntent;

    /**
     * Cursor sent as index_id. "0" starts from the top, and after each successful load it becomes
     * the index_id of the last item in mList.
     */
    private String mIndexId = "0";

    private boolean  mIsLoading;

    /**
     * Increased only by refreshing loads. Each request captures the current value, and callbacks
     * whose value no longer matches are ignored. This keeps an older page response from adding to
     * a list a newer refresh has cleared.
     */
    private int      mLoadGeneration;

    private UMSocialService mUMSocialService;

    private SimpleArrayMap<String, TimelineNewRecyclerViewHolder> mVideoMap;
    private int mFirstItemPosition;
    private int mScreenHeight;
    /**
     * Upper limit used by isItemViewLittleVisible, starting at half the screen height. The
     * idle-scroll check replaces it with the measured card height.
     */
    private int vHeight;

    public static TimelineHotFragment newInstance() {
        return new TimelineHotFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mActivity = (AppCompatActivity) getActivity();
        mVideoMap = new SimpleArrayMap<>();
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        vHeight = mScreenHeight / 2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeline_hot2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUMSocialService = ShareUtils.newInstance(mActivity).getController();
        mListView = (ListView) view.findViewById(R.id.fragment_timeline_hot_list_view);
        mRefreshLayout = (CustomSwipeRefresh) view.findViewById(R.id.fragment_timeline_hot_refresh_layout);

        final View headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_fragment_timeline_hot_ad, null);
        ViewStub viewStub = (ViewStub) headerView.findViewById(R.id.header_fragment_timeline_hot_ad_stub);
        // The ad area is a ViewStub and must be inflated before the pager and dot container inside
        // it can be found below.
        viewStub.inflate();

        headerView.findViewById(R.id.header_fragment_timeline_hot_navigation_private_teach).setOnClickListener(this);
        headerView.findViewById(R.id.header_fragment_timeline_hot_navigation_course).setOnClickListener(this);
        headerView.findViewById(R.id.header_fragment_timeline_hot_navigation_appointment).setOnClickListener(this);
        headerView.findViewById(R.id.header_fragment_timeline_hot_navigation_match).setOnClickListener(this);

        // Runs after the header is laid out so getLocationInWindow returns a real position. The
        // header's window Y is then posted on the EventBus in a tagged event.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                headerView.getLocationInWindow(location);
                Bundle b = new Bundle();
                b.putInt("height", location[1]);
                EventBus.getDefault().post(BaseTagEvent.newInstance("20showcase", b));
            }
        });

        mAutoScrollViewPager = (AutoScrollViewPager) headerView.findViewById(R.id.header_fragment_timeline_hot_ad_vp);
        mLinearLayout = (LinearLayout) headerView.findViewById(R.id.header_fragment_timeline_hot_ad_ll);

        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mRefreshLayout.setColorSchemeColors(colors);
        mRefreshLayout.setOnRefreshListener(this);
        mIcons = new ArrayList<>();
        mList = new ArrayList<>();
        mAdapter = new TimelineHotAdapter(mActivity, mList, mUMSocialService);
        mADViews = new ArrayList<>();
        View empty = LayoutInflater.from(view.getContext())
                                   .inflate(R.layout.page_loading, (ViewGroup) view, false);

        // The empty view is not added to the layout here, so setting it alone does not put it on
        // screen.
        mListView.setEmptyView(empty);
        // The header must be added before setAdapter. Once added, it takes list position 0, so
        // firstVisibleItem counts it too.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(false);

        mAdapter.setChangeListener(new TimelineHotAdapter.OnGetViewChangeListener() {
            @Override
            public void onGet(SimpleArrayMap<String, TimelineNewRecyclerViewHolder> videoMap) {
                mVideoMap = videoMap;
            }
        });
        // The first load is a refreshing one so it starts a fresh generation and replaces the list
        // contents on success.
        mPage=1;
        mIndexId = "0";
        loadData(true, mPage);
        // Ads load with false, so init builds a new adapter and configures the pager.
        getADs(false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    return;
                } else if (scrollState == SCROLL_STATE_FLING) {
                    return;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    if (mAdapter != null) {

                    }
                    for (int i = 0; i < mVideoMap.size(); i++) {
                        if (Integer.valueOf(mFirstItemPosition).equals(mVideoMap.get(mVideoMap.keyAt(i))
                                     .getVideoView()
                                     .getTag())) {

                            View v = mVideoMap.get(mVideoMap.keyAt(i)).getButtonCard();
                            vHeight = v.getHeight();
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            if (isItemViewLittleVisible(location[1])) {
                                mAdapter.setVideo(mFirstItemPosition);
                            } else {
                                mAdapter.setVideo(mFirstItemPosition + 1);
                            }
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Recorded on every scroll event, even during a load, so the idle handler uses the
                // current first row.
                mFirstItemPosition = firstVisibleItem;
                if (mIsLoading) {
                    return;
                }
                // Only the exact case of two rows left below the visible ones triggers a load. For
                // example, with 30 rows, 8 visible and the first at 20, 20+8+2 equals 30.
                if (firstVisibleItem + visibleItemCount + 2 == totalItemCount) {
                    mPage++;
                    loadData(false, mPage);
                }
            }
        });

    }

    private void loadData(final boolean isRefreshing, int page) {

        mIsLoading = true;
        if (isRefreshing) {
            // Only refreshes bump the generation. A paging load reuses the current value, so it
            // stays valid unless a refresh starts before it returns.
            mLoadGeneration++;
        }
        // Captured per request and compared in the callbacks. A response from before a later
        // refresh returns early and leaves mIsLoading for the newer request to clear.
        final int generation = mLoadGeneration;
        String url = Uri.parse(AppContent.DYNAMICS_HOT)
                        .buildUpon()
                        .appendQueryParameter("page", String.valueOf(page))
                        .appendQueryParameter("pageSize", "10")
                        .appendQueryParameter("index_id", mIndexId)
                        .build()
                        .toString();

        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (generation != mLoadGeneration) {
                    return;
                }
                mIsLoading = false;
                mRefreshLayout.setRefreshing(false);
                DynamicsHotBean hotBean = JSON.parseObject(response, DynamicsHotBean.class);
                if (hotBean != null) {
                    // On refresh, old rows stay until this response arrives, then are replaced in
                    // one step.
                    if (isRefreshing) {
                        mList.clear();
                    }
                    mList.addAll(hotBean.getItems());
                    mAdapter.notifyDataSetChanged();
                    // The cursor advances to the last item's index_id, so the next page request
                    // continues after it. On an empty list the cursor keeps its old value.
                    if (mList.size() > 0) {
                        mIndexId = mList.get(mList.size() - 1).getIndex_id();
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                if (generation != mLoadGeneration) {
                    return;
                }
                mIsLoading = false;
                mRefreshLayout.setRefreshing(false);
                // Errors from stale generations are dropped above, so only the current request
                // shows a toast.
                MyToast.showShortToast(R.string.toast_connect_failed);
            }
        });
    }

    /**
     * Shows the selected image on the dot at position and the unselected image on all others. If
     * there is at most one ad, mIcons is empty and this does nothing.
     */
    private void setIcons(int position) {
        if (mIcons != null) {
            for (int i = 0; i < mIcons.size(); i++) {
                if (position == i) {
                    mIcons.get(i)
                          .setImageResource(R.drawable.ic_auto_scroll_view_pager_show);
                } else {
                    mIcons.get(i)
                          .setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                }
            }
        }
    }

    /**
     * The status code is compared as the string "200". A failed request is ignored and leaves the
     * pager as it was.
     */
    private void getADs(final boolean isRefreshing) {
        VolleyHelper.get(AppContent.TIMELINE_HOT_ADS, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                TimelineHotADsBean bean = JSON.parseObject(response, TimelineHotADsBean.class);
                if (bean != null) {
                    if (bean.getStatusCode().equals("200")) {
                        List<TimelineHotADsBean.ListEntity> list = bean.getList();
                        init(list, isRefreshing);
                    }
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    /**
     * Builds a dot and an ADView for each ad, then either creates and configures the pager or
     * refreshes its existing adapter. isRefreshing true clears the old dots and views first, so
     * repeated refreshes do not pile up entries.
     */
    private void init(List<TimelineHotADsBean.ListEntity> adList, boolean isRefreshing) {
        int adSize = adList.size();

        mAutoScrollViewPager.setOffscreenPageLimit(0);

        if (isRefreshing) {
            mIcons.clear();
            mLinearLayout.removeAllViews();
            mADViews.clear();
        }

        for (int i = 0; i < adSize; i++) {
            // Dots are only created when there are two or more ads. A single ad gets a page but no
            // indicator.
            if (adSize > 1) {
                ImageView imageView = new ImageView(mActivity);
                // Size and margins are raw pixels, not dp, so the dots look smaller on denser
                // screens.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
                lp.setMargins(0, 0, 16, 16);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                mIcons.add(imageView);
                mLinearLayout.addView(imageView);
            }
            mADViews.add(ADView.newInstance(mActivity, adList.get(i)));
        }
        // Highlights the first dot to match setCurrentItem(0) at the end.
        setIcons(0);
        // A new adapter, listener and auto-scroll setup are made on first load, or on a refresh
        // that runs before any adapter exists. Other refreshes keep the configured pager and only
        // notify the existing adapter.
        if (!isRefreshing || mADAdapter == null) {
            mADAdapter = new TimelineHotADAdapter<>(mADViews);
            mAutoScrollViewPager.setAdapter(mADAdapter);
            mAutoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setIcons(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Pages advance every 5000 ms, cycle past the last page back to the first, and stop
            // while the user touches the pager.
            mAutoScrollViewPager.setInterval(5000);
            mAutoScrollViewPager.setDirection(1);
            mAutoScrollViewPager.setAutoScrollDurationFactor(2.0);
            mAutoScrollViewPager.setCycle(true);
            mAutoScrollViewPager.setStopScrollWhenTouch(true);
            mAutoScrollViewPager.setSlideBorderMode(0);
            mAutoScrollViewPager.setBorderAnimation(true);
            mAutoScrollViewPager.startAutoScroll();
            // The parallax transformer moves the view with this id inside each page as pages
            // scroll.
            mAutoScrollViewPager.setPageTransformer(false,
                                                    new ParallaxPagerTransformer(R.id.fragment_timeline_hot_header_ad_image));
        }

        mADAdapter.notifyDataSetChanged();
        // Keeps every ad page alive off screen so the cycle does not recreate ADViews.
        mAutoScrollViewPager.setOffscreenPageLimit(adSize);
        mAutoScrollViewPager.setCurrentItem(0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same reset as onRefresh: page 1, cursor "0", a refreshing load and an ad reload.
        mPage=1;
        mIndexId = "0";
        loadData(true, mPage);
        getADs(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Asks for the next page with the current cursor. The page number goes up even if this
        // request later fails.
        mPage++;
        loadData(false, mPage);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor to "0" together with the page makes the server return the top of
        // the feed. The new generation makes any pending page response be ignored.
        mPage = 1;
        mIndexId = "0";
        loadData(true, mPage);
        getADs(true);
    }

    private boolean isItemViewLittleVisible(int itemY) {
        // Unary minus binds first, so the lower limit is (-vHeight)/5. For example, a card 400 px
        // high on a 1920 px screen counts as visible for a top between -80 and 1536.
        return itemY> - vHeight /5*1  && itemY < mScreenHeight/5 * 4;
    }

    @Override
    public void onPause() {
        if (mAdapter != null) {
            mAdapter.resetAllVideo();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Starts each click with a blank Intent. The teacher-list and match buttons build their
        // own start intents and null this one so the final startActivity is skipped. Course and
        // appointment fill in the class and a type string that tells the target which screen was
        // chosen.
        mGoToIntent = null;
        mGoToIntent = new Intent();
        switch (v.getId()) {
            case R.id.header_fragment_timeline_hot_navigation_private_teach:
                mGoToIntent = null;
                startActivity(PrivateTeacherListActivity.createStartIntent("4"));
                break;
            case R.id.header_fragment_timeline_hot_navigation_course:
                mGoToIntent.setClass(getActivity(), CourseActivity.class);
                mGoToIntent.setType("course");
                break;
            case R.id.header_fragment_timeline_hot_navigation_appointment:
                mGoToIntent.setClass(getActivity(), AppointmentActivity.class);
                mGoToIntent.setType("appointment");
                break;
            case R.id.header_fragment_timeline_hot_navigation_match:
                mGoToIntent = null;
                startActivity(TempActivity.getStartIntent());
                break;
        }
        if (mGoToIntent != null) {
            startActivity(mGoToIntent);
        }
    }
}
