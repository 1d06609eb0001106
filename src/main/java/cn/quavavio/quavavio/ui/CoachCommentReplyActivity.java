/*
 * Shows the coach's comment and reply notifications in a list that can be pulled from both ends.
 * loadData fetches one page by number and puts the results into mItems, the same list the adapter
 * displays. Pulling down resets to page 1 and replaces the items; pulling up appends the next page
 * and steps the page back if that request fails. Opening the screen loads page 1 and fires a clear
 * request whose response is ignored.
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

/**
 * 教练端-通知-评论/回复
 */
public class CoachCommentReplyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mListView;
    private TempEmptyView mEmptyView;
    private NotificationListAdapter mAdapter;
    private ArrayList<NotificationListBean.ListEntity> mItems;
    private boolean mIsLoading;

    /**
     * Number of the last requested page; starts at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        CustomToolBar.custom(this, R.string.activity_coach_comment_reply_title);
        init();
    }

    private void init() {
        mEmptyView = new TempEmptyView(this);
        mEmptyView.setTextEmpty("先去发一篇求点评的文章吧");
        mListView = (PullToRefreshListView) findViewById(R.id.activity_notification_listview);
        mAdapter = new NotificationListAdapter("reply");
        mItems = new ArrayList<>();
        // The adapter shares mItems, so changing the list and calling notifyDataSetChanged updates
        // what is shown.
        mAdapter.setItems(mItems);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CoachCommentReplyActivity.this, DynamicsDetailActivity.class);
                // The click position is shifted down by one before indexing mItems, so position 1
                // opens the first item.
                intent.putExtra("id", mItems.get(i - 1).getContent_id());
                startActivity(intent);
            }
        });
        loadData(false, page);
        sendClear();
    }

    private void loadData(final boolean isRefreshing, final int page) {
        mIsLoading = true;
        String getUrl = Uri.parse(AppContent.COACH_COMMENT_REPLY).buildUpon()
                .appendQueryParameter("page", String.valueOf(page))
                .build().toString();
        VolleyHelper.get(getUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // The refresh indicator is stopped whatever the response contains.
                mListView.onRefreshComplete();
                NotificationListBean bean = JSON.parseObject(response, NotificationListBean.class);
                if (bean != null && bean.getStatusCode().equals("200")) {
                    // A refresh replaces the items, while loading more appends to them.
                    if (isRefreshing) {
                        mItems.clear();
                    }
                    mItems.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                    // The empty state is shown only when the first page leaves the list empty.
                    if (mItems.size() == 0) {
                        if (page == 1)
                            mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                    }
                } else {
                    // A "-1" status on the first page is also shown as empty.
                    if (bean != null && page == 1 && "-1".equals(bean.getStatusCode())) {
                        mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                    }
                }
                mIsLoading = false;
            }

            @Override
            public void error(VolleyError error) {
                mIsLoading = false;
                // The page is rolled back only for a failed load-more when no newer request has
                // changed the field. For example, a failed request for page 3 sets page back to 2,
                // so the next pull-up asks for 3 again.
                if (!isRefreshing && page > 1 && CoachCommentReplyActivity.this.page == page) {
                    CoachCommentReplyActivity.this.page = page - 1;
                }
                mListView.onRefreshComplete();
            }
        });
    }

    private void sendClear() {//发送清理请求
        // uid and token go in the query string; both callbacks are empty, so the outcome never
        // affects the screen.
        String url = Uri.parse(AppContent.CLEAR_NOTIFICATION_COACH)
                .buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                .build()
                .toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The empty view shows a loading state while page 1 is fetched again.
        mEmptyView.setShowStatus(TempEmptyStatus.LOADING);
        page = 1;
        loadData(true, page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        loadData(false, page);
    }
}
