/*
 * Shows a paged list of training entries in a RecyclerView, with swipe-down refresh and automatic
 * load-more when the user scrolls to the last item. loadData builds the request URL for a page,
 * fetches it through VolleyHelper and, in the callback, either replaces or extends mItems, the
 * list handed to the adapter. The fields page, mIsLoading, mIsBottom and mMaxPage are shared by
 * the scroll listener, the refresh listener and both callbacks, and decide when another page may
 * be requested.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.PracticeRecyclerAdapter;
import cn.quavavio.quavavio.bean.PracticeBean;
import cn.quavavio.quavavio.custom.FragmentPracticeItemDecoration;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class PracticeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private AppCompatActivity mActivity;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * The list given to the adapter through setItems; it is cleared on refresh and appended to on
     * load-more, and notifyDataSetChanged is called after each change.
     */
    private List<PracticeBean.ListEntity> mItems;
    private PracticeRecyclerAdapter mAdapter;
    private PullToRefreshGridView gridview;
    private TextView mTextTitle;
    //请求网址
    private String url;
    //判断RecyclerView是否滑动到底部
    private boolean mIsBottom;
    //当前页码
    private int page = 1;
    //是否正在加载
    private boolean mIsLoading;
    //最大页数
    private int mMaxPage;

    public PracticeFragment() {
    }

    public static PracticeFragment newInstance() {
        return new PracticeFragment();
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
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_news_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_news_recycler_view);
        mTextTitle = (TextView) view.findViewById(R.id.toolbar_fragment_news_title);
        mTextTitle.setText(R.string.fragment_practice_title);

        mAdapter = new PracticeRecyclerAdapter((AppCompatActivity)getActivity());

        //设置SwipeRefreshLayout旋转动画的颜色
        int[] colors={
                getResources().getColor(R.color.app_main_color),
                getResources().getColor(R.color.pink_300),
                getResources().getColor(R.color.green_300),
        };
        mRefreshLayout.setColorSchemeColors(colors);
        //设置下拉刷新监听器
        mRefreshLayout.setOnRefreshListener(this);
        // The footer starts with empty text and hidden; it is shown only while a load-more request
        // is running.
        mAdapter.setItems(mItems);
        mAdapter.setFooter("");
        mAdapter.hideFooter();
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.addItemDecoration(new FragmentPracticeItemDecoration(16));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The first load is posted to the refresh layout so that it runs on the UI thread after
        // the view has been laid out, and the spinner is turned on for it.
        if(mItems == null || mItems.size() == 0) {
            mRefreshLayout.post(new Runnable() {
                @Override public void run() {
                    loadData(true, getPage());
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only with no request in flight, the last item visible, and the page
                // counter still below the server's maxPage. The page advances before the
                // request and steps back if the request fails.
                if(!isLoading() && isBottom() && page < mMaxPage) {   //加载更多
                    setPage(getPage() + 1);
                    showFooter(true);
                    loadData(false, getPage());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!isLoading()) {
                    // The bottom flag is not updated while a request runs. Example: with 15 items,
                    // if the last visible position is 14, then 14 + 1 == 15 and the list counts as
                    // at the bottom.
                    setIsBottom(mLayoutManager.findLastVisibleItemPosition()+1 == mAdapter.getItemCount());
                }
            }
        });






    }

    /**
     * isRefreshing decides whether the response replaces the list or extends it; page is the page
     * number sent to the server with a fixed page size of 15.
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
                showFooter(false);
                mRefreshLayout.setRefreshing(false);
                // A null bean shows the error toast and leaves the list as it is. A bean whose
                // status is not 200 adds nothing, but on a refresh the list has already been
                // cleared.
                PracticeBean bean = JSON.parseObject(response, PracticeBean.class);
                if(bean != null) {
                    if(isRefreshing) {
                        mItems.clear();
                    }
                    if(bean.getStatusCode() == 200){
                        mItems.addAll(bean.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    // The server's page count caps further load-more requests.
                    mMaxPage = Integer.valueOf(bean.getMaxPage());
                } else {
                    showErrorToast();
                }
            }
            @Override public void error(VolleyError error) {
                // The page is stepped back only if nothing else changed it during the request.
                // Example: a failed request for page 3 sets page to 2, but if a refresh reset page
                // to 1 in the meantime, getPage() is 1 and no rollback happens.
                if(!isRefreshing && getPage() == page) {
                    setPage(page - 1);
                }
                setIsLoading(false);
                showFooter(false);
                mRefreshLayout.setRefreshing(false);
                showErrorToast();
            }
        });
    }

    private void showErrorToast() {
        MyToast.showShortToast(R.string.toast_connect_failed);
    }

    /**
     * The null check covers calls made before onViewCreated has created the adapter.
     */
    private void showFooter(boolean flag) {
        if(mAdapter != null) {
            if(flag)
                mAdapter.showFooter();
            else
                mAdapter.hideFooter();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe-down restarts at page 1 and replaces the whole list.
        setPage(1);
        loadData(true, getPage());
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

}
