/*
 * Lists like or reply notifications, chosen by the intent's MIME type field, for the user
 * identified by the app's uid and token, in pages of ten with pull-down refresh and pull-up
 * paging. onCreate picks the title and the list and clear URLs, and init wires the list and
 * adapter, loads the first page and asks the server to clear the notices. loadData fills the
 * shared item list, sets the empty view and keeps mPage in step with failures. A tapped item opens
 * a detail screen chosen from the notification kind and the item's own type.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.NotificationListAdapter;
import cn.quavavio.quavavio.bean.NotificationListBean;
import cn.quavavio.quavavio.customview.TempEmptyView;
import cn.quavavio.quavavio.support.TempEmptyStatus;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class NotificationListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String TYPE_LIKE = "like";
    public static final String TYPE_REPLEY = "reply";

    private PullToRefreshListView mListView;
    private NotificationListAdapter mAdatper;
    /**
     * Same list instance handed to the adapter; loadData changes it in place and then notifies the
     * adapter.
     */
    private ArrayList<NotificationListBean.ListEntity> mItems;

    /**
     * Read by the error callback to tell whether a failed page is still the current one.
     */
    private int mPage = 1;
    private TempEmptyView mEmptyView;

    private boolean mIsLoading;
    private boolean mIsBottom;

    private String url;
    private String clearUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        // Only the reply value selects the reply list; every other type falls to the like title
        // and URLs.
        if (getIntent().getType().equals(TYPE_REPLEY)) {
            CustomToolBar.custom(NotificationListActivity.this,R.string.fragment_mine_comment_me);
            url = AppContent.NOTIFICATION_REPLY_LIST;
            clearUrl = AppContent.CLEAR_NOTIFICATION_REPLY;
        } else {
            CustomToolBar.custom(NotificationListActivity.this,R.string.fragment_mine_like_me);
            url = AppContent.NOTIFICATION_LIKE_LIST;
            clearUrl = AppContent.CLEAR_NOTIFICATION_LIKE;
        }
        init();
    }

    private void init() {
        mListView = (PullToRefreshListView) findViewById(R.id.activity_notification_listview);
        mEmptyView = new TempEmptyView(NotificationListActivity.this);
        mEmptyView.setTextEmpty((TYPE_REPLEY.equals(getIntent().getType())? "暂时没有用户评论您的内容" : "暂时没有用户赞您的内容"));
        mAdatper = new NotificationListAdapter(getIntent().getType());


        mItems = new ArrayList<>();
        mAdatper.setItems(mItems);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdatper);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shift back by one because the pull-to-refresh list puts a header row ahead of
                // the data rows, so the first item arrives as position 1.
                position -= 1;
                //赞
                if (TYPE_LIKE.equals(getIntent().getType())) {
                    Intent intent = new Intent(NotificationListActivity.this, DynamicsDetailActivity.class);
                    if (getIntent().getType().equals(TYPE_REPLEY)) {
                        intent.putExtra("id", mItems.get(position).getContent_id());

                    } else {
                        intent.putExtra("id", mItems.get(position).getDocument_id());
                    }
                    startActivity(intent);
                } else {
                    // Other notifications dispatch on the item's own type: "1" opens dynamics
                    // detail, "2" opens practice detail, and any other value, null included, opens
                    // news detail; the last two pass the content id.
                    if (mItems.get(position).getType() != null && mItems.get(position).getType().equals("1")) {
                        Intent intent = new Intent(NotificationListActivity.this, DynamicsDetailActivity.class);
                        if (getIntent().getType().equals(TYPE_REPLEY)) {
                            intent.putExtra("id", mItems.get(position).getContent_id());

                        } else {
                            intent.putExtra("id", mItems.get(position).getDocument_id());
                        }
                        startActivity(intent);
                    } else if (mItems.get(position).getType() != null
                            && mItems.get(position).getType().equals("2")) {
                        Intent intent = new Intent(NotificationListActivity.this, PracticeDetailActivity.class);
                        intent.putExtra("id", mItems.get(position).getContent_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NotificationListActivity.this, NewsDetailActivity.class);
                        intent.putExtra("id", mItems.get(position).getContent_id());
                        startActivity(intent);
                    }
                }
            }
        });
        loadData(false, mPage);
        // Clearing runs once when the screen opens, not on refresh or paging.
        sendClear();
    }
    private void sendClear() {
        String url = Uri.parse(clearUrl).buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token",BaseApplication.getApplication().getToken())
                .build().toString();
        // Both callbacks are empty, so a failed clear goes unreported and does not affect the
        // list.
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    /**
     * Requests one page of ten; isRefreshing decides whether the result replaces or extends
     * mItems, and page drives the empty-state and rollback checks.
     */
    private void loadData(final boolean isRefreshing, final int page) {
        mIsLoading = true;
        String getUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token",BaseApplication.getApplication().getToken())
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pagesize", "10").build().toString();
        VolleyHelper.get(getUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // The refresh indicator is stopped first so it ends whatever the status turns out
                // to be.
                mListView.onRefreshComplete();
                NotificationListBean bean = JSON.parseObject(response, NotificationListBean.class);
                // The status code is compared as a string; only "200" adds rows.
                if (bean != null && bean.getStatusCode().equals("200")) {
                    // A pull-down clears only once a successful response arrives, so the old rows
                    // stay until then.
                    if (isRefreshing) {
                        mItems.clear();
                    }
                    mItems.addAll(bean.getList());
                    mAdatper.notifyDataSetChanged();
                    // The empty view is shown only for an empty first page; an empty later page
                    // leaves existing rows as they are.
                    if (mItems.size() == 0 && page == 1 ) {
                        mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);

                    }
                } else if(bean != null && bean.getStatusCode().equals("-1")){
                    // A "-1" status, like any other non-success answer, adds nothing and shows the
                    // empty state only when page 1 has no rows.
                    if (mItems.size() == 0 && page == 1 ) {
                        mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                    }
                } else if (mItems.size() == 0 && page == 1) {
                    mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                }
                mIsLoading = false;

            }

            @Override
            public void error(VolleyError error) {
                mIsLoading = false;
                mListView.onRefreshComplete();
                if (mItems.size() == 0 && page == 1) {
                    mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                }
                // Roll back only if the failed page is still current: after pull-ups to page 3 a
                // failure there returns mPage to 2, so the next pull-up asks for 3 again; if a
                // pull-down has already reset mPage to 1, a late failure for page 3 changes
                // nothing.
                if (page > 1 && page == mPage) {
                    mPage--;
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at 1 with isRefreshing set makes a successful response replace the list
        // instead of appending to it.
        mPage = 1;
        // The empty view shows its loading state while the refresh request runs.
        mEmptyView.setShowStatus(TempEmptyStatus.LOADING);
        loadData(true, mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request and steps back when the request fails. A pull-down
        // resets it to 1.
        mPage += 1;
        loadData(false, mPage);
    }
}
