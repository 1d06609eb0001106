/*
 * Shows a paged, swipe-to-refresh feed of followed-users' posts in a ListView and picks which
 * row's video plays once scrolling stops. The first page loads when the view is created, and more
 * pages load as the list nears its end. Each request's callback appends results and clears the
 * loading flag. The adapter reports its visible video holders through a callback, and the
 * idle-scroll handler measures them against the screen to choose a row. Pausing the fragment
 * resets every video.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.TimelineFollowAdapter;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.TimelineNewRecyclerViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class TimelineFollowFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private TimelineFollowAdapter mAdapter;
    private ListView              mListView;
    private List<DynamicsHotBean.ItemsEntity> mItems;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Page number for the next request. It starts at 1 and advances only after a status-200
     * response, so a failed request is retried with the same number.
     */
    private int               mPage     = 1;
    private DynamicsHotBean   mBean;
    /**
     * Set while a request is in flight, so scroll events do not start a second load.
     */
    private boolean           mIsLoading;
    /**
     * False until a response returns an items list, so onScroll loads nothing more until the first
     * page succeeds. A response with only a list also sets it false, ending paging.
     */
    private boolean           mCanLoadMore;

    private String            mUrl;

    private AppCompatActivity mActivity;
    private UMSocialService mUMSocialService;

    /**
     * Replaced by whatever map the adapter hands back through its change listener. The fragment
     * only reads it.
     */
    private SimpleArrayMap<String, TimelineNewRecyclerViewHolder> mVideoMap;

    private int mFirstItemPosition;
    private int mScreenHeight;

    /**
     * Height used for the upper limit in isItemViewLittleVisible. It starts at half the screen
     * height and is overwritten with the measured card height on each idle check.
     */
    private int vHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return inflater.inflate(R.layout.fragment_timeline_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mItems = new ArrayList<>();

        mListView = (ListView) view.findViewById(R.id.fragment_timeline_new_list_view);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_timeline_new_refresh);
        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mRefreshLayout.setColorSchemeColors(colors);
        mRefreshLayout.setOnRefreshListener(this);
        mUMSocialService = ShareUtils.newInstance(mActivity).getController();

        mAdapter = new TimelineFollowAdapter(mActivity, mItems, mUMSocialService);
        mListView.setAdapter(mAdapter);

        // The loading page is added to the fragment's root and set as the list's empty view, so it
        // shows only while mItems is empty.
        View empty = LayoutInflater.from(view.getContext())
                                   .inflate(R.layout.page_loading, (ViewGroup) view, false);
        ((ViewGroup) view).addView(empty);

        mListView.setEmptyView(empty);

        mAdapter.setChangeListener(new TimelineFollowAdapter.OnGetViewChangeListener() {
            @Override
            public void onGet(SimpleArrayMap<String, TimelineNewRecyclerViewHolder> videoMap) {
                mVideoMap = videoMap;
            }
        });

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
                            // The card's real height replaces vHeight so the upper limit matches
                            // this card.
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
                // Stored on every scroll event, even during a load, so the idle handler always
                // sees the current first row.
                mFirstItemPosition = firstVisibleItem;
                if (mIsLoading || !mCanLoadMore) {
                    return;
                }
                // Loads when the last row is visible or two rows remain. For example, with 20
                // rows, 5 visible and the first at 13, 13+5+2 equals 20, so it loads.
                if (totalItemCount == firstVisibleItem + visibleItemCount + 2
                        || totalItemCount == firstVisibleItem + visibleItemCount) {
                    loadData(false, mPage);
                }
            }
        });

        loadData(false, mPage);

    }

    private void loadData(final boolean isRefreshing, int page) {
        // Set before the request and cleared in both callbacks, so it always returns to false.
        mIsLoading = true;

        mUrl = Uri.parse(AppContent.TIMELINE_FOLLOW)
                  .buildUpon()
                  .appendQueryParameter("page", "" + page)
                  .build()
                  .toString();
        VolleyHelper.get(mUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
                // A refresh keeps the old rows on screen until new data arrives, then swaps them.
                if (isRefreshing) {
                    mItems.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mBean = JSON.parseObject(response, DynamicsHotBean.class);
                // Any status other than 200 leaves the list, paging flag and page number
                // unchanged.
                if (mBean.getStatusCode() == 200) {
                    if (mBean.getItems() != null) {
                        mItems.addAll(mBean.getItems());
                        mCanLoadMore = true;
                    } else if (mBean.getList() != null) {
                        mItems.addAll(mBean.getList());
                        mCanLoadMore = false;
                    }
                    mAdapter.notifyDataSetChanged();
                    mPage++;
                }
            }

            @Override
            public void error(VolleyError error) {
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        if (mUMSocialService != null) {
            UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Restarts paging at 1. Old rows are cleared only when the response arrives.
        mPage = 1;
        loadData(true, mPage);
    }

    private boolean isItemViewLittleVisible(int itemY) {
        // Unary minus binds first, so the lower limit is (-vHeight)/5. With a card 500 px high and
        // a 1920 px screen, a top between -100 and 1536 counts as visible (integer division).
        return itemY> - vHeight /5*1  && itemY < mScreenHeight/5 * 4;
    }

    @Override
    public void onPause() {
        // Stops playback so videos don't keep running while the fragment is not in the foreground.
        if (mAdapter != null) {
            mAdapter.resetAllVideo();
        }
        super.onPause();
    }
}
