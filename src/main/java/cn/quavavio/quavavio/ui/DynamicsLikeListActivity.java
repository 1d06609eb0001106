/*
 * Shows a list of users in one of three modes chosen by the Intent type. "prac" pages through
 * PRACTICE_LEARN_LIST by tid; "part" only displays the list passed in the "data" extra, with no
 * paging; any other type pages through DYNAMICS_LIKE_COUNT by did. Paging uses pull-to-refresh in
 * both directions, with mPage holding the page last requested and rolled back when a load-more
 * fails. Tapping a row opens that user's dynamics if logged in, otherwise sign-in.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.DynamicLikeListAdapter;
import cn.quavavio.quavavio.bean.DynamicLikeListBean;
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

public class DynamicsLikeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String TYPE_PRACTICE = "prac";

    public static final String TYPE_PARTICIPATION = "part";

    /**
     * getStartIntent does not put this extra, so callers add it themselves; in practice mode its
     * value is sent as "tid".
     */
    public static final String INTENT_DID = "did";

    private ArrayList<DynamicLikeListBean.DataEntity> mItems;

    /**
     * 1-based page number of the latest request; raised before a load-more request and reset to 1
     * on pull-down.
     */
    private int mPage = 1;

    private String mUrl;

    private String mDid;

    private String mType;

    private PullToRefreshListView mListView;

    private DynamicLikeListAdapter mAdapter;



    /**
     * data is read only in TYPE_PARTICIPATION mode and is ignored otherwise.
     */
    public static Intent getStartIntent(@NonNull String type, @Nullable ArrayList<DynamicLikeListBean.DataEntity> data) {
        Intent intent = new Intent(BaseApplication.getApplication(), DynamicsLikeListActivity.class);
        intent.setType(type);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_like_list);
        mType = getIntent().getType();
        mItems = new ArrayList<>();
        if (TYPE_PRACTICE.equals(mType)) {
            CustomToolBar.custom(this, R.string.activity_dynamics_like_list_title_learn);
        } else if (TYPE_PARTICIPATION.equals(mType)) {
            CustomToolBar.custom(this, R.string.activity_dynamics_like_list_title_participation);
            // addAll requires a non-null list, so participation mode needs the "data" extra set.
            mItems.addAll((ArrayList)getIntent().getSerializableExtra("data"));
        } else {
            CustomToolBar.custom(this, R.string.activity_dynamics_like_list_title);
        }
        mDid = getIntent().getStringExtra(INTENT_DID);
        mListView = (PullToRefreshListView) findViewById(R.id.activity_dynamics_like_list_list_view);
        mAdapter = new DynamicLikeListAdapter(mItems);
        mListView.setAdapter(mAdapter);
        // Only the loading modes get pull in both directions and the first request; the
        // participation list stays as passed in.
        if (!TYPE_PARTICIPATION.equals(mType)) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.setOnRefreshListener(this);
            loadData(false, mPage);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the tapped row by one to index mItems; for example, position 1 maps to
                // mItems.get(0).
                position--;
                if (BaseApplication.getApplication().isLogged()) {
                    startActivity(MyDynamicsActivityTemp.getStartIntent(mItems.get(position).getUid(), mItems.get(position).getIs_vip()));
                } else {
                    goToSignIn();
                }
            }
        });
    }

    /**
     * Rebuilds mUrl on every call with 10 rows per page. Only practice mode uses the practice
     * endpoint and sends the id as "tid"; every other type sends it as "did".
     */
    private void loadData(final boolean isRefreshing, final int page) {
        if (!TYPE_PRACTICE.equals(mType)) {
            mUrl = Uri.parse(AppContent.DYNAMICS_LIKE_COUNT).buildUpon()
                    .appendQueryParameter("did", mDid)
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("limit", "10")
                    .build().toString();
        } else {
            mUrl = Uri.parse(AppContent.PRACTICE_LEARN_LIST).buildUpon()
                    .appendQueryParameter("tid", mDid)
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("limit", "10")
                    .build().toString();
        }
        VolleyHelper.get(mUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Ends the refresh indicator before parsing, so it stops even when the status is
                // not 200.
                mListView.onRefreshComplete();
                DynamicLikeListBean bean = JSON.parseObject(response, DynamicLikeListBean.class);
                if (bean != null && bean.getStatusCode() == 200) {
                    // A refresh clears first so page 1 replaces the list; a load-more appends
                    // after existing rows.
                    if (isRefreshing) {
                        mItems.clear();
                    }
                    mItems.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(VolleyError error) {
                // Rolls back a failed load-more. For example, pulling up from page 2 sets mPage to
                // 3; if that fails, mPage returns to 2, so the next pull asks for 3 again. The
                // mPage == page check skips the rollback when a newer request has already moved
                // mPage.
                if (!isRefreshing && page > 1 && mPage == page) {
                    mPage = page - 1;
                }
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 1;
        loadData(true, mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Increments before the request; loadData's error path undoes this on failure.
        mPage++;
        loadData(false, mPage);
    }

    private void goToSignIn() {
        Intent startSignInIntent = new Intent(this, SignInActivity.class);
        // Opens sign-in with the "NeedStay" flag set to true.
        startSignInIntent.putExtra("NeedStay", true);
        startActivity(startSignInIntent);
    }
}
