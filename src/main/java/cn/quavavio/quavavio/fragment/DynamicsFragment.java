/*
 * Shows one tab of a paged list of timeline entries that can play videos, fetched either from the
 * user's own dynamics URL or from the coach comment list URL depending on the type argument.
 * onCreate reads the factory arguments and builds the adapter over the shared mItems list.
 * onViewCreated triggers the first page load. The scroll listener forwards every scroll to
 * mScrollTabHolder and requests the next page once the last row is visible. When scrolling stops,
 * it chooses which row's video the adapter should play. A header spacer sized to a 16:9 area plus
 * the optional tab bar sits above the rows, and onPause resets all videos.
 */
package cn.quavavio.quavavio.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.MyDynamicsListViewAdapter;
import cn.quavavio.quavavio.bean.TimelineNewBean;
import cn.quavavio.quavavio.customview.ScrollTabHolderFragment;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.MyDynamicsViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

public class DynamicsFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener{
    private static final String ARG_POSITION = "position";
    private static final String TYPE = "type";
    private static final String HAS_TAB = "tab";
    private static final String UID = "uid";

    /**
     * TYPE_MY selects the MY_DYNAMICS URL in onCreate; every other value, TYPE_COACH included,
     * selects the coach comment list.
     */
    public static final int TYPE_MY = 1;
    public static final int TYPE_COACH = 2;

    private AppCompatActivity mActivity;
    private int mPosition;
    private ListView mListView;
    /**
     * Set while a request is in flight so onScroll cannot start a second load on top of it.
     */
    private boolean mIsLoading;
    /**
     * Becomes false once a page comes back empty, which stops further paging.
     */
    private boolean mHasMore = true;
    /**
     * Last page requested; starts at 1 and is decremented when a load-more fails so the same page
     * is retried.
     */
    private int mPage = 1;
    /**
     * Adapter position of the first visible row from the last onScroll, where position 0 is the
     * header spacer.
     */
    private int mFirstItemPosition;
    /**
     * Replaced by the adapter's own map through the change listener set in onCreateView.
     */
    private SimpleArrayMap<String,MyDynamicsViewHolder> mVideoMap;
    /**
     * vHeight starts at half the screen height and is overwritten with the button card's height on
     * each idle check.
     */
    private int vHeight,mScreenHeight;
    private int mType;
    private String mUrl;
    private MyDynamicsListViewAdapter mAdapter;
    private ArrayList<TimelineNewBean.ListEntity> mItems;
    private UMSocialService mUMSocialService;
    private boolean mHasTab = true;
    private int mTagHeight;
    private String mUid;

    /**
     * Arguments go into a Bundle so they are restored if the system recreates the fragment.
     */
    public static DynamicsFragment newInstance(int position, int type, boolean hasTab, String uid) {
        DynamicsFragment f = new DynamicsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putInt(TYPE, type);
        b.putBoolean(HAS_TAB, hasTab);
        b.putString(UID, uid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (AppCompatActivity) getActivity();
        mPosition = getArguments().getInt(ARG_POSITION);
        mType = getArguments().getInt(TYPE);
        // A missing flag defaults to showing the tab bar.
        mHasTab = getArguments().getBoolean(HAS_TAB, true);
        mUid = getArguments().getString(UID);
        mItems = new ArrayList<>();
        mUMSocialService = ShareUtils.newInstance(mActivity).getController();
        mAdapter = MyDynamicsListViewAdapter.newInstance(mActivity,mItems,mUMSocialService);
        if (mType == TYPE_MY) {
            mUrl = AppContent.MY_DYNAMICS;
        } else {
            mUrl = AppContent.MY_COACH_COMMENT_LIST;
        }
        mVideoMap = new SimpleArrayMap<>();
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        vHeight  = mScreenHeight/2;
        // The tab bar's height is added to the header spacer only when a tab bar is present.
        if (mHasTab) {
            mTagHeight = getResources().getDimensionPixelSize(R.dimen.activity_my_dynamic_coach_rg_height);
        } else {
            mTagHeight = 0;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dynamics,container,false);
        mListView = (ListView) v.findViewById(R.id.fragment_dynamics_list_view);
        final View headerView = inflater.inflate(R.layout.fragment_dynamics_header_replace,null);
        // Posted so the layout params exist once the header is attached. The height is width*9/16
        // plus the tab height; for example, a width of 1080 gives 9720/16 = 607 with integer
        // division, plus mTagHeight.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                headerView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9/16 + mTagHeight;
            }
        });
        // Because of the header, real items start at adapter position 1.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        // The adapter hands over its map of view holders, which onScrollStateChanged searches when
        // scrolling stops.
        mAdapter.setChangeListener(new MyDynamicsListViewAdapter.OnGetViewChangeListener() {
            @Override
            public void onGet(SimpleArrayMap<String, MyDynamicsViewHolder> videoMap) {
                mVideoMap = videoMap;
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is a refresh of page 1.
        loadData(true,mPage);
    }

    private void loadData(final boolean isRefreshing, int page) {
        // Set before the request so onScroll sees the load as pending.
        mIsLoading = true;
        // Each request asks for ten entries of the given page for mUid, also sending the signed-in
        // user's uid.
        String url = Uri.parse(mUrl).buildUpon()
                .appendQueryParameter("uid",mUid)
                .appendQueryParameter("my_uid",BaseApplication.getApplication().getUid())
                .appendQueryParameter("page",String.valueOf(page))
                .appendQueryParameter("pagesize","10")
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mIsLoading = false;
                TimelineNewBean bean = JSON.parseObject(response, TimelineNewBean.class);
                // statusCode is compared as the string "200".
                if (bean != null && bean.getStatusCode().equals("200")) {
                    // A refresh replaces the list instead of appending to it.
                    if (isRefreshing) {
                        mItems.clear();
                    }
                    mHasMore = !bean.getList().isEmpty();
                    mItems.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                } else if (!isRefreshing) {
                    mPage--;
                }
            }

            @Override
            public void error(VolleyError error) {
                mIsLoading = false;
                if (!isRefreshing) {
                    mPage--;
                }
            }
        });
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // With scrollHeight 0 and the list already scrolled past the header, the position is left
        // unchanged. Otherwise the first real row, position 1, is placed scrollHeight pixels from
        // the top.
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }

        if (mListView != null) {
            mListView.setSelectionFromTop(1, scrollHeight);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (mAdapter != null) {
                }
                // Looks for the view holder whose video view tag equals the first visible
                // position. Integer.valueOf boxes the value so equals can match an Integer tag.
                for (int i = 0; i < mVideoMap.size(); i++) {
                    if(Integer.valueOf(mFirstItemPosition).equals(mVideoMap.get(mVideoMap.keyAt(i)).getVideoView().getTag())) {
                        View v = mVideoMap.get(mVideoMap.keyAt(i)).getButtonCard();
                        vHeight = v.getHeight();
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // If the card's top on screen is outside the visible band, the next row's
                        // video is played; otherwise the first visible row's video is played.
                        if (!isItemViewLittleVisible(location[1])) {
                            mAdapter.setVideo(mFirstItemPosition + 1);
                        } else {
                            mAdapter.setVideo(mFirstItemPosition);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // mPosition tells the holder which tab scrolled.
        if (mScrollTabHolder != null) mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount, mPosition);
        if (!mIsLoading && mHasMore) {
            // Fires when the last row is visible; for example, first 5 plus 6 visible equals a
            // total of 11, so the next page loads.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount){
                mPage++;
                loadData(false, mPage);
            }
        }
        // Stored after the paging check for use when scrolling goes idle.
        mFirstItemPosition = firstVisibleItem;
    }

    /**
     * 滑停时看到的图片item底部一小部分则视为不可见
     * 可以一次改变判定值的分母部分来做尺寸的变化
     */
    private boolean isItemViewLittleVisible(int itemY) {
        // True when itemY lies strictly between -(vHeight/5) and 4/5 of the screen height; for
        // example, vHeight 500 and screen 1920 give the range (-100, 1536).
        return itemY > -(vHeight/5) * 1 && itemY < (mScreenHeight/5) * 4;
    }
    @Override
    public void onPause() {
        if (mAdapter != null) {
            // Stops all playing videos when the fragment leaves the foreground.
            mAdapter.resetAllVideo();
        }
        super.onPause();
    }
}
