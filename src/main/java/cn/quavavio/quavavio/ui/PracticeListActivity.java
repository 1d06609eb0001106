/*
 * Shows a pull-to-refresh, paged list of practice items for the album id passed in the intent. The
 * first page loads on create, and a pull reloads page 1 and replaces the list. Scrolling near the
 * end requests the next page while the server's max page is above the current one. mPage,
 * mIsLoading and mMaxPage are shared by the scroll listener and the request callbacks, which keeps
 * one request in flight at a time. Tapping a row opens its detail screen.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.PracticeAdapter;
import cn.quavavio.quavavio.bean.PracticeBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class PracticeListActivity extends BaseActivity implements PtrHandler, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public static final String KEY_AID_STR = "aid";
    public static final String KEY_TITLE_STR = "title";
    private PtrClassicFrameLayout mPtr;
    private ListView mListView;
    private PracticeAdapter mAdapter;
    private ArrayList<PracticeBean.ListEntity> mItems;
    /**
     * Holds the page most recently requested; a failed request for a later page steps it back so
     * the next scroll retries that page.
     */
    private int mPage = 1;
    private String mLastDocumentId;
    private boolean mIsLoading;
    private String mAid;
    private String mUrl;
    private String mTitle;
    /**
     * 第一次加载 max page 为0
     */
    private int mMaxPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_list);
        mAid = getIntent().getStringExtra(KEY_AID_STR);
        mTitle = getIntent().getStringExtra(KEY_TITLE_STR);
        CustomToolBar.custom(this, mTitle);
        init();
    }

    private void init() {
        mListView = (ListView) findViewById(R.id.activity_practice_list_list_view);
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.activity_practice_list_ptr);

        mItems = new ArrayList<>();
        // The adapter shares mItems, so load only needs to change this list and notify the
        // adapter.
        mAdapter = new PracticeAdapter(mItems, 1);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        mPtr.setPtrHandler(this);

        load(false, mPage, "0");
    }

    private void load(final boolean isReload, final int page, String pullType) {
        // Set before the request and cleared in each callback, so onScroll cannot start a second
        // page while one is loading.
        mIsLoading = true;
        mUrl = Uri.parse(AppContent.PRACTICE_LIST_BY_ALBUM)
                .buildUpon()
                .appendQueryParameter("aid", mAid)
                .appendQueryParameter("page", page + "")
                .build()
                .toString();
        VolleyHelper.get(mUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mIsLoading = false;
                mPtr.refreshComplete();
                PracticeBean bean = JSON.parseObject(response, PracticeBean.class);
                if (bean != null && bean.getStatusCode() == 200) {
                    if (isReload) {
                        mItems.clear();
                        mMaxPage = 0;
                    }
                    mItems.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                    // Records the first item's id only while on page 1 and when more than one item
                    // has loaded.
                    if (mPage == 1 && mItems.size() > 1) {
                        mLastDocumentId = mItems.get(0).getDocument_id();
                    }
                    // Taken from each successful response; on a reload it is zeroed first so an
                    // old value never outlives the cleared list.
                    mMaxPage = bean.getMaxPage();
                } else {
                    mIsLoading = false;
                    // The mPage == page check skips the rollback when a refresh has already reset
                    // mPage. For example, if page 3 fails while mPage is still 3, it drops to 2,
                    // but if a pull has set mPage to 1 it stays 1.
                    if (page > 1 && mPage == page) {
                        mPage--;
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                mPtr.refreshComplete();
                mIsLoading = false;
                if (page > 1 && mPage == page) {
                    mPage--;
                }
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 加载最新的
        mPage = 1;
        load(true, mPage, "0");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging needs no request in flight, a server max page above the current one, and more
        // than five items loaded.
        if (!mIsLoading && mMaxPage > mPage && mItems.size() > 5) {
            // Fires when the last visible row is the final row or two rows before it. With 20
            // items, rows 14 to 19 visible give 20 and rows 12 to 17 give 18, so both load; 19
            // does not.
            if (firstVisibleItem + visibleItemCount == totalItemCount || firstVisibleItem + visibleItemCount + 2 == totalItemCount) {
                mPage++;
                load(false, mPage, "1");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PracticeDetailActivity.class);
        // The position is used directly as an index into mItems, which assumes the list has no
        // header rows.
        intent.putExtra("id", mItems.get(position).getDocument_id());
        intent.putExtra("kfts", mItems.get(position).getFrom_type());
        startActivity(intent);
    }
}
