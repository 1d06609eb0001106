/*
 * Lists users in a pull-to-refresh list, for one of four kinds chosen by the intent's type: people
 * the current user follows, people following the current user, or the follows or fans of the uid
 * passed as an extra. onCreate picks the title and, for the follows-me kind, clears its
 * notifications; then init builds the list and loadData fetches page 1. Pulling down reloads page
 * 1 and replaces the items, while pulling up asks for the next page and appends it. The pull
 * handlers and the request callbacks share mPage, and the callbacks roll it back when a later page
 * fails.
 */
package cn.quavavio.quavavio.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.MyFollowAdapter;
import cn.quavavio.quavavio.bean.MyFollowBean;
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
import java.util.List;

public class MyFollowActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * These values are passed as the Intent type, not as extras. KEY_UID names the uid extra that
     * only the two person kinds read.
     */
    public final static String TYPE_MY_FOLLOW = "tmf";
    public final static String TYPE_FOLLOW_ME = "tfm";
    public final static String TYPE_PERSON_FANS = "tpfs";
    public final static String TYPE_PERSON_FOLLOW = "TPF";
    public final static String KEY_UID = "ku";
    private PullToRefreshListView mListView;
    private MyFollowAdapter mAdapter;
    private TempEmptyView mEmptyView;
    private List<MyFollowBean.ListEntity> mItems;
    private MyFollowBean mBean;
    private int mPage = 1;
    private String mUrl;
    private String mType;
    private String mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_like_list);
        mType = getIntent().getType();
        // Only the follows-me kind sends the clear-notification request. For the two person kinds
        // the uid extra is read here, before loadData needs it.
        if (TYPE_FOLLOW_ME.equals(mType)) {
            CustomToolBar.custom(this, R.string.activity_follow_me_title);
            clearNoti();
        } else if (TYPE_MY_FOLLOW.equals(mType)) {
            CustomToolBar.custom(this, R.string.activity_my_follow_title);
        } else if (TYPE_PERSON_FOLLOW.equals(mType)) {
            mUid = getIntent().getStringExtra(KEY_UID);
            CustomToolBar.custom(this, R.string.activity_my_follow_person_follow);
        } else if (TYPE_PERSON_FANS.equals(mType)) {
            CustomToolBar.custom(this, R.string.activity_my_follow_person_fans);
            mUid = getIntent().getStringExtra(KEY_UID);
        }
        init();
        loadData(false, mPage);
    }

    private void init() {
        mEmptyView = new TempEmptyView(this);
        if (TYPE_FOLLOW_ME.equals(mType)) {
            mEmptyView.setTextEmpty("主动关注别人，别人可能就会关注你了哦");
        } else if (TYPE_MY_FOLLOW.equals(mType)) {
            mEmptyView.setTextEmpty("你还没有关注任何人");
        } else if (TYPE_PERSON_FOLLOW.equals(mType)) {
            mEmptyView.setTextEmpty("TA还没有关注任何人");
        } else if (TYPE_PERSON_FANS.equals(mType)) {
            mEmptyView.setTextEmpty("TA还没有粉丝");
        }
        mListView = (PullToRefreshListView) findViewById(R.id.activity_dynamics_like_list_list_view);
        mItems = new ArrayList<MyFollowBean.ListEntity>();
        mAdapter = new MyFollowAdapter(this, mItems);
        // The follow control is hidden only in the follows-me list.
        mAdapter.setShowFollow(!TYPE_FOLLOW_ME.equals(mType));
        mListView.setEmptyView(mEmptyView);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one higher than the item index because the pull-to-refresh
                // list places its header row before the items. The profile opens with that user's
                // uid and VIP code.
                startActivity(MyDynamicsActivityTemp.getStartIntent(mItems.get(position - 1).getUid(), mItems.get(position - 1).getIs_vip()));
            }
        });
    }


    private void loadData(final boolean isRefreshing, final int page) {
        // The own-list kinds send only the page number, and the person kinds add the uid. The URL
        // is rebuilt on every call so it carries the current page.
        if (TYPE_FOLLOW_ME.equals(mType)) {
            mUrl = Uri.parse(AppContent.GET_FOLLOW_ME).buildUpon()
                    .appendQueryParameter("page", String.valueOf(page))
                    .build().toString();
        } else if (TYPE_MY_FOLLOW.equals(mType)) {
            mUrl = Uri.parse(AppContent.GET_MY_FOLLOW).buildUpon()
                    .appendQueryParameter("page", String.valueOf(page))
                    .build().toString();
        }

        if (TYPE_PERSON_FOLLOW.equals(mType)) {
            mUrl = Uri.parse(AppContent.GET_PERSON_FOLLOW).buildUpon()
                    .appendQueryParameter("page", "" + page)
                    .appendQueryParameter("uid", mUid)
                    .build().toString();
        } else if (TYPE_PERSON_FANS.equals(mType)) {
            mUrl = Uri.parse(AppContent.GET_PERSON_FANS).buildUpon()
                    .appendQueryParameter("page", "" + page)
                    .appendQueryParameter("uid", mUid)
                    .build().toString();
        }

        VolleyHelper.get(mUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // The refresh indicator is stopped first, whatever the reply holds.
                mListView.onRefreshComplete();
                mBean = JSON.parseObject(response, MyFollowBean.class);
                if (mBean.getStatusCode() == 200) {
                    // A pull-down clears the old items only once the new page arrives, so a
                    // refresh that fails keeps the list as it was.
                    if (isRefreshing) {
                        mItems.clear();
                    }
                    mItems.addAll(mBean.getList());
                    mAdapter.notifyDataSetChanged();
                } else if (page > 1 && page == mPage) {
                    mPage--;
                }
                // The empty view is shown only for page 1, when no items are held or the status
                // code is -1.
                if (page == 1 && (mItems.isEmpty() || mBean.getStatusCode() == -1)) {
                    mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                }
            }

            @Override
            public void error(VolleyError error) {
                // On error the list keeps its current items, the spinner stops and a failed
                // later page is asked for again on the next pull-up.
                mListView.onRefreshComplete();
                if (page > 1 && page == mPage) {
                    mPage--;
                }
                if (page == 1 && mItems.isEmpty()) {
                    mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                }
            }
        });
    }

    private void clearNoti() {
        // Calls the CLEAR_FOLLOW_MSG endpoint with the signed-in uid and token. The reply and any
        // error are ignored.
        String url = Uri.parse(AppContent.CLEAR_FOLLOW_MSG).buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                .build().toString();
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
        mPage = 1;
        // The empty view switches to its loading state while page 1 is fetched again.
        mEmptyView.setShowStatus(TempEmptyStatus.LOADING);
        loadData(true, mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage advances before the request is sent; the callbacks undo this if the page fails.
        mPage++;
        loadData(false, mPage);
    }
}
