/*
 * Shows a paged feed of dynamics for one tag: the tag text becomes the toolbar title and the tag
 * id is sent to GET_DYNAMICS_BY_TAG. Pull-down reloads page 1 and pull-up appends the next page,
 * 10 items at a time. The adapter hands over its map of view holders through a change listener.
 * onScroll records the first visible item index, and when scrolling stops the matching holder's
 * button card is measured on screen to decide whether that item or the next one gets setVideo.
 */
package cn.quavavio.quavavio.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.AbsListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.DynamicTagAdapter;
import cn.quavavio.quavavio.bean.TimelineNewBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.TimelineNewRecyclerViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

public class DynamicsTagActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * INTENT_TAG is only the title text; INTENT_ID is what the request sends as the "tag" query
     * parameter.
     */
    public static final String INTENT_TAG = "tag";
    public static final String INTENT_ID = "id";

    private int mPage = 1;
    private String mTag;
    private String mId;
    private PullToRefreshListView mListView;
    private DynamicTagAdapter mAdapter;
    private ArrayList<TimelineNewBean.ListEntity> mItems;
    private UMSocialService mUMSocialService;
    /**
     * Replaced wholesale whenever the adapter calls onGet; the scroll-idle handler reads whichever
     * map was last delivered.
     */
    private SimpleArrayMap<String, TimelineNewRecyclerViewHolder> mVideoMap;
    private int mFirstItemPosition; // 第一个可视项
    private int mScreenHeight;
    /**
     * Starts at half the screen height and is overwritten with the measured card height once a
     * match is found on scroll idle.
     */
    private int vHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_tag);
        mTag = getIntent().getStringExtra(INTENT_TAG);
        mId = getIntent().getStringExtra(INTENT_ID);
        CustomToolBar.custom(this, mTag);
        mVideoMap = new SimpleArrayMap<>();
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // For example, a 1920-pixel screen gives 960 until the first measurement.
        vHeight = mScreenHeight / 2;
        mListView = (PullToRefreshListView) findViewById(R.id.activity_dynamics_tag_list_view);
        mItems = new ArrayList<>();
        mUMSocialService = ShareUtils.newInstance(this).getController();
        mAdapter = new DynamicTagAdapter(this, mItems, mUMSocialService);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Selection runs only when scrolling settles, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    View v = null;
                    if (!(mAdapter == null)) {
                    }
                    for (int i = 0; i < mVideoMap.size(); i++) {
                        // Matches the holder whose video view tag equals the first visible index
                        // as a boxed Integer.
                        if (Integer.valueOf(mFirstItemPosition).equals(mVideoMap.get(mVideoMap.keyAt(i)).getVideoView().getTag())) {
                            v = mVideoMap.get(mVideoMap.keyAt(i)).getButtonCard();
                            // Updated before isItemViewLittleVisible, which reads vHeight.
                            vHeight = v.getHeight();
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            // If the first item's card is still within the visible band, it gets
                            // the video; otherwise the next item does.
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracts one so the index lines up with mItems, for example firstVisibleItem 1
                // gives 0.
                mFirstItemPosition = firstVisibleItem - 1;
            }
        });
        mAdapter.setChangeListener(new DynamicTagAdapter.OnGetViewChangeListener() {
            @Override
            public void onGet(SimpleArrayMap<String, TimelineNewRecyclerViewHolder> videoMap) {
                mVideoMap = videoMap;
            }
        });

        // The first load counts as a refresh of page 1, so the list starts from empty.
        loadData(true, mPage);
    }

    private void loadData(final boolean isRefresh, int page) {
        String url = Uri.parse(AppContent.GET_DYNAMICS_BY_TAG).buildUpon()
                .appendQueryParameter("tag", mId)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pagesize", "10")
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mListView.onRefreshComplete();
                TimelineNewBean bean = JSON.parseObject(response, TimelineNewBean.class);
                // The status code is compared as the string "200"; any other value leaves the list
                // unchanged.
                if (bean != null && "200".equals(bean.getStatusCode())) {

                    // A refresh replaces the list; a load-more appends to it.
                    if (isRefresh) {
                        mItems.clear();
                    }
                    mItems.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(VolleyError error) {
                // Only ends the refresh indicator; mPage is not rolled back here, so a failed
                // load-more skips that page on the next pull.
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPage = 1;
        loadData(true, mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPage++;
        loadData(false, mPage);
    }

    /**
     * Visible when the top y lies between minus a fifth of vHeight and four fifths of the screen,
     * using integer division. With vHeight 300 and screen 1920, the band is -60 < y < 1536, so y =
     * -40 is true and y = -100 is false.
     */
    private boolean isItemViewLittleVisible(int itemY) {
        return itemY > -vHeight / 5 * 1 && itemY < mScreenHeight / 5 * 4 ? true : false;
    }

}
