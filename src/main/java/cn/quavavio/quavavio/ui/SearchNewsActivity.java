/*
 * Searches news by keyword and lists the results in a pull-to-refresh list. Typing, the IME search
 * key, the search button and pulling down each start a fresh search: paging resets to page 1 with
 * pull_type and last_document_id set to "0", and the results replace the list. Pulling up requests
 * the next page and appends it. mUrl holds the URL of the latest request, so responses to older
 * requests are dropped. setTips shows the hint or the no-results text whenever the list is empty.
 */
package cn.quavavio.quavavio.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.NewsAdapter;
import cn.quavavio.quavavio.bean.NewsBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchNewsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * The page being requested; it is increased before a pull-up request and decreased again when
     * that request fails, so the next pull-up retries the same page.
     */
    private int mPageNum = 1;
    private View mButtonBack;
    private EditText mEditText;
    private View mButtonSearch;
    private TextView mTextView;
    private PullToRefreshListView mListView;
    /**
     * Backing list shared with mAdapter; each change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<NewsBean.ListEntity> mItems;
    private NewsAdapter mAdapter;
    /**
     * URL of the most recent request; each callback compares the URL it captured against this one
     * to discard stale responses.
     */
    private String mUrl;
    private NewsBean bean;
    /**
     * After a refresh this holds the first result's document id, which later page requests send;
     * every fresh search resets it to "0".
     */
    private String mLastDocumentId;
    /**
     * Only the fresh-search paths set this, always to "0"; pull-up reuses whatever value is
     * current.
     */
    private String mPullType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_users);
        MobclickAgent.onEvent(this,"NewsSearch");
        mButtonBack = findViewById(R.id.toolbar_search_users_back);
        mEditText = (EditText) findViewById(R.id.toolbar_search_users_title);
        mButtonSearch = findViewById(R.id.toolbar_search_users_right);
        mTextView = (TextView) findViewById(R.id.activity_search_users_text_view);
        mListView = (PullToRefreshListView) findViewById(R.id.activity_search_users_list_view);
        mItems = new ArrayList<NewsBean.ListEntity>();
        mAdapter = new NewsAdapter(this, mItems);
        // BOTH enables pulling down to refresh and pulling up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mButtonBack.setOnClickListener(this);
        mButtonSearch.setOnClickListener(this);
        mEditText.setHint(R.string.activity_search_news_hint);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one higher than mItems indexes, so tapping position 1 opens
                // item 0.
                int i  = position - 1;
                Intent intent=new Intent(SearchNewsActivity.this,NewsDetailActivity.class);
                intent.putExtra("id", mItems.get(i).getDocument_id());
                intent.putExtra("title", mItems.get(i).getTitle());
                intent.putExtra("image", mItems.get(i).getImage());
                intent.putExtra("content", mItems.get(i).getIntroduction());
                startActivity(intent);
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPageNum = 1;
                    mPullType = "0";
                    mLastDocumentId = "0";
                    search(true, mPageNum, mPullType, mLastDocumentId);
                    return true;
                } else {
                    return false;
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a fresh search; a later keystroke supersedes an earlier
                // request through the mUrl check in search.
                mPageNum = 1;
                mPullType = "0";
                mLastDocumentId = "0";
                search(true, mPageNum, mPullType, mLastDocumentId);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setTips();
        SomeUtils.autoHideInput(findViewById(R.id.activity_search_users_content), (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_search_users_back:
                finish();
                break;
            case R.id.toolbar_search_users_right:
                mPageNum = 1;
                mPullType = "0";
                mLastDocumentId = "0";
                search(true, mPageNum, mPullType, mLastDocumentId);
                break;

        }
    }

    private void search(final boolean isRefresh, int pageNum, String pullType, String lastDocumentId) {
         // The keyword is trimmed and the page is sent as a decimal string; for example, a pull-up
         // after the first page sends page=2 with the saved last_document_id.
         mUrl = Uri.parse(AppContent.NEWS_SEARCH).buildUpon()
                .appendQueryParameter("keyword", getInputText())
                .appendQueryParameter("page",""+ pageNum)
                .appendQueryParameter("last_document_id", lastDocumentId)
                .appendQueryParameter("pull_type", pullType)
                .build().toString();
        // Captured for the callbacks; if another search starts before this one answers, mUrl
        // changes and the callback returns early, before onRefreshComplete.
        final String url = mUrl;
        VolleyHelper.get(mUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (!url.equals(mUrl)) {
                    return;
                }
                mListView.onRefreshComplete();
                bean = JSON.parseObject(response, NewsBean.class);
                if (bean.getStatusCode() == 200) {
                    // A refresh replaces the items and a pull-up appends to them.
                    if (isRefresh) {
                        mItems.clear();
                    }
                    mItems.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                    // The anchor id is taken only from a refresh that returned at least one item.
                    if (isRefresh && mItems.size() > 0)
                        mLastDocumentId = mItems.get(0).getDocument_id();
                } else {
                    // For a non-200 status, a refresh clears the list so results for an earlier
                    // keyword do not remain, while a pull-up only rolls the page back.
                    if (isRefresh) {
                        mItems.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPageNum--;
                    }
                }
                setTips();
            }

            @Override
            public void error(VolleyError error) {
                if (!url.equals(mUrl)) {
                    return;
                }
                mListView.onRefreshComplete();
                // A network error keeps the items already shown; only a failed pull-up rolls the
                // page counter back.
                if (!isRefresh) {
                    mPageNum--;
                }
                setTips();
            }
        });
    }

    private String getInputText() {
        return mEditText.getText().toString().trim();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageNum = 1;
        mPullType = "0";
        mLastDocumentId = "0";
        search(true, mPageNum, mPullType, mLastDocumentId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, page 1 becomes 2 before the request and goes back to 1 if it fails.
        mPageNum++;
        search(false,mPageNum, mPullType, mLastDocumentId);
    }
    private void setTips() {
        if (mItems == null || mItems.size() == 0) {
            // Empty input shows the hint; any input with no items, even spaces only, since the
            // length is not trimmed, shows the no-results text.
            if (mEditText.getText().toString().length() == 0) {
                mTextView.setText(getString(R.string.activity_search_news_hint));
            } else {
                mTextView.setText(getString(R.string.activity_search_news_hint_result_null));
            }
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }
}
