/*
 * Shows a paged, pull-to-refresh list of user entries loaded from one of three endpoints. The
 * endpoint and toolbar title depend on the launching intent's type: star, coach, or anything else
 * for normal users. A pull-down resets to page 1 and replaces the list. A pull-up asks for the
 * next page and appends it. The adapter shares mItems, so clearing or adding items followed by
 * notifyDataSetChanged updates the view.
 */
package cn.quavavio.quavavio.ui;

import android.os.Bundle;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.AddFriendMoreAdapter;
import cn.quavavio.quavavio.bean.SpecialStarBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AddFriendMoreActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Intent type values compared in onCreate and also handed to the adapter; any other type, null
     * included, falls into the normal-users branch.
     */
    public static final String STAR = "star";
    public static final String COACH = "coach";
    public static final String PEOPLE = "people";

    private PullToRefreshListView mListView;
    private AddFriendMoreAdapter mAdapter;
    private List<SpecialStarBean.ListEntity> mItems;
    private String mUrl;
    private SpecialStarBean bean;
    /**
     * Last requested page, starting at 1; the pull callbacks move it forward or reset it, and a
     * failed load-more rolls it back.
     */
    private int mPageNum=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_like_list);
        if(STAR.equals(getIntent().getType())){
            CustomToolBar.custom(this,R.string.activity_add_friend_card_stars_title);
            mUrl = AppContent.GET_USERS_STARS;
        }else if(COACH.equals(getIntent().getType())){
            CustomToolBar.custom(this,R.string.activity_add_friend_card_coach_title);
            mUrl = AppContent.GET_USERS_COACH;
        }else{
            CustomToolBar.custom(this, R.string.activity_add_friend_card_users_title);
            mUrl = AppContent.GET_USERS_NORMAL;
        }
        mListView = (PullToRefreshListView) findViewById(R.id.activity_dynamics_like_list_list_view);
        mListView.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, which drive the two listener methods at the end of
        // the class.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mItems = new ArrayList<>();
        // The adapter gets the same list instance, so later changes to mItems show up after
        // notifyDataSetChanged.
        mAdapter = new AddFriendMoreAdapter(mItems);
        mAdapter.setType(getIntent().getType());

        mListView.setAdapter(mAdapter);

        loadData(false,mPageNum);

    }

    /**
     * Appends "?page=N" to the chosen URL; a refresh clears the old items before adding, while a
     * load-more keeps them and appends.
     */
    private void loadData(final boolean isRefreshing, final int page) {
        VolleyHelper.get(mUrl+"?page=" + page, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // The refresh indicator is stopped first, whatever the response holds.
                mListView.onRefreshComplete();
                bean = JSON.parseObject(response,SpecialStarBean.class);
                if (isRefreshing && mItems != null) {
                    mItems.clear();
                }
                // Items are added only for status 200; otherwise the list stays as it is (already
                // emptied if refreshing) but is still re-notified.
                if (bean.getStatusCode() == 200) {
                    mItems.addAll(bean.getList());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(VolleyError error) {
                mListView.onRefreshComplete();
                // Rolls the counter back after a failed load-more so the next pull-up asks for the
                // same page again, e.g. a pull-up from page 2 sets 3, and failure returns it to 2;
                // the mPageNum == page check leaves it alone if a newer pull has already moved it.
                if (!isRefreshing && page > 1 && mPageNum == page) {
                    mPageNum = page - 1;
                }
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageNum = 1;
        loadData(true, mPageNum);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is bumped before the request; a failure undoes it in the error callback.
        mPageNum++;
        loadData(false, mPageNum);
    }
}
