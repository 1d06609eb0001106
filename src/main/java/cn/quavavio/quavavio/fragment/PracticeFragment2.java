/*
 * Shows the same paged training list in a pull-to-refresh ListView that is set to accept both pull
 * directions. Pulling down resets to page 1 and replaces the list, and pulling up requests the
 * next page and appends it. loadData builds the page URL, fetches it through VolleyHelper and, in
 * the callback, updates mItems, the list passed to the adapter, before notifying the adapter. The
 * page field is shared by the two pull handlers and the error callback, which rolls it back after
 * a failed page request.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.PracticeAdapter;
import cn.quavavio.quavavio.bean.PracticeBean;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PracticeFragment2 extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private AppCompatActivity mActivity;
    private PullToRefreshListView mListView;
    /**
     * The list handed to the adapter's constructor; it changes only inside the success callback,
     * which then calls notifyDataSetChanged.
     */
    private ArrayList<PracticeBean.ListEntity> mItems;
    private PracticeAdapter mAdapter;
    private PullToRefreshGridView gridview;
    private TextView mTextTitle;
    private String url;//请求网址
    private boolean mIsBottom;//判断ListView是否滑动到底部
    private int page = 1;//当前页面

    private boolean mIsLoading;//是否正在加载

    public PracticeFragment2() {
    }

    public static PracticeFragment2 newInstance() {
        return new PracticeFragment2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (AppCompatActivity) getActivity();
        mItems = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (PullToRefreshListView) view.findViewById(R.id.fragment_news_list_view);
        mTextTitle = (TextView) view.findViewById(R.id.toolbar_fragment_news_title);
        mTextTitle.setText(R.string.fragment_practice_title);
        mAdapter = new PracticeAdapter(mItems, PracticeAdapter.TYPE_NORMAL);
        // The loading layout is shown by the list while it has no items, including during the
        // first request.
        View emptyView = LayoutInflater.from(view.getContext()).inflate(R.layout.empty_loading, ((ViewGroup) view), false);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        // The first load is not a refresh, so its results are appended to the list, which is still
        // empty at that point.
        loadData(false, page);
    }

    /**
     * isRefreshing chooses between clearing the list and appending to it; page is the page number
     * sent to the server with a page size of 15.
     */
    private void loadData(final boolean isRefreshing, final int page) {
        setIsLoading(true);
        url = Uri.parse("https://api.sportsapp.example/train/train-lists?").buildUpon()
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pageSize", "15")
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override public void success(String response) {
                setIsLoading(false);
                // The pull indicator is stopped on success and on error, so neither path leaves
                // the list stuck in its refreshing state.
                mListView.onRefreshComplete();
                // A null bean shows the error toast. A status other than 200 adds nothing, but on
                // a refresh the list has already been cleared.
                PracticeBean bean = JSON.parseObject(response, PracticeBean.class);
                if(bean != null) {
                    if (isRefreshing) {
                        mItems.clear();
                    }
                    if (bean.getStatusCode() == 200){
                        mItems.addAll(bean.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showErrorToast();
                }
            }

            @Override public void error(VolleyError error) {
                setIsLoading(false);
                // The rollback uses the page that was requested, not the current field. Example: a
                // failed request for page 3 sets page to 2, while a failed first page leaves page
                // at 1.
                if (!isRefreshing && page > 1) {
                    setPage(page - 1);
                }
                showErrorToast();
                mListView.onRefreshComplete();
            }
        });
    }

    private void showErrorToast() {
        MyToast.showShortToast(R.string.toast_connect_failed);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isBottom() {
        return mIsBottom;
    }

    public void setIsBottom(boolean isBottom) {
        mIsBottom = isBottom;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.mIsLoading = isLoading;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down restarts at page 1 and replaces the whole list.
        setPage(1);
        loadData(true, getPage());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request and steps back if the request fails. Pull-up
        // has no upper limit on the page number.
        page ++;
        loadData(false, getPage());
    }
}
