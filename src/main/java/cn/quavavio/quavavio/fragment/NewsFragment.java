/*
 * Shows a swipe-to-refresh, endlessly scrolling list of news entries fetched page by page from a
 * JSON endpoint. onViewCreated wires the RecyclerView and adapter around mItems and requests page
 * 1. A swipe calls onRefresh, which resets paging and replaces the list, while scrolling to the
 * last row requests the next page. Each request goes through loadData, which sets mIsLoading; its
 * Volley callback clears the flag, appends parsed entries, remembers the last document id and
 * notifies the adapter.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.NewsRecyclerAdapter;
import cn.quavavio.quavavio.bean.NewsBean;
import cn.quavavio.quavavio.custom.FragmentNewsItemDecoration;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    private SwipeRefreshLayout             mRefreshLayout;
    private RecyclerView                   mRecyclerView;
    private LinearLayoutManager            mLayoutManager;
    private NewsRecyclerAdapter            mAdapter;
    private List<NewsBean.ListEntity>      mItems;
    private AppCompatActivity              mActivity;

    /**
     * mIsLoading holds off new load-more requests while one is pending; mIsBottom is true when the
     * last adapter row is visible.
     */
    private boolean  mIsLoading;
    private boolean  mIsBottom;

    private String url;
    /**
     * Document id of the last loaded entry, sent as last_document_id; onRefresh resets it to "0".
     */
    private String mLastDID = "0";
    private String mPullType = "0";

    private int page;

    public static NewsFragment newInstance()
    {
        return new NewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mActivity = (AppCompatActivity) getActivity();
        mItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_news_recycler_view);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_news_refresh_layout);

        int[] colors = mActivity.getResources().getIntArray(R.array.refresh_color);
        mRefreshLayout.setColorSchemeColors(colors);
        mRefreshLayout.setOnRefreshListener(this);

        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        mAdapter = new NewsRecyclerAdapter(mActivity);
        // The adapter gets a footer value but starts with it hidden, so no loading-more row
        // appears before data arrives.
        mAdapter.setFooter("");
        mAdapter.setItems(mItems);
        mAdapter.hideFooter();

        mRecyclerView.addItemDecoration(new FragmentNewsItemDecoration(16));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Posted so the spinner is switched on after the layout is attached and laid out; called
        // directly here it may not show.
        mRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                mRefreshLayout.setRefreshing(true);
            }
        });

        setPage(1);
        // mLastDID is still "0" here, so this first request sends "0" for both last_document_id
        // and pull_type.
        loadData(false, 1, "0", mLastDID);

        //滑动的时候load more data
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //当RecyclerView滑动状态改变时触发
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on any scroll-state change once onScrolled has flagged the bottom and no
                // request is pending; loadData sets mIsLoading at once, so further state changes
                // before the reply do not request again.
                if (!mIsLoading && mIsBottom) {
                    setPage(getPage() + 1);
                    setPullType("0");
                    loadData(false, getPage(), getLastDID(), getPullType());
                }
            }

            //当RecyclerView滑动过程中触发
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mIsLoading) {
                    // Positions are zero-based, so with 10 rows the bottom is reached when
                    // position 9 is visible: 9 + 1 == 10. The flag is not recomputed while a
                    // request is pending.
                    mIsBottom = mLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount();
                }
            }
        });
    }

    /**
     * Sends one GET for the given page and paging values and applies the reply to mItems;
     * isRefreshing decides whether old entries are cleared first and, on failure, whether page is
     * stepped back.
     */
    private void loadData(final boolean isRefreshing, final int page, String lastId, String pullType)
    {
        setIsLoading(true);

        url = Uri.parse("https://api.sportsnews.example/news?")
                .buildUpon()
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("last_document_id", lastId)
                .appendQueryParameter("pull_type", pullType)
                .build().toString();

        VolleyHelper.get(url, new VolleyHelper.Callback()
        {
            @Override
            public void success(String response)
            {
                mRefreshLayout.setRefreshing(false);
                setIsLoading(false);


                NewsBean newsBean = JSON.parseObject(response, NewsBean.class);

                if (newsBean != null)
                {
                    if (isRefreshing)
                    {
                        mItems.clear();
                    }
                    // Entries are added only when the body reports status 200; any other status
                    // still notifies the adapter and clears mIsBottom.
                    if (newsBean.getStatusCode() == 200)
                    {
                        mItems.addAll(newsBean.getList());
                    }


                    // Needs at least two entries; with 20 entries the id at index 19 becomes the
                    // next last_document_id.
                    if (mItems != null && mItems.size() > 1 )
                    {
                        setLastDID(mItems.get(mItems.size() - 1).getDocument_id());
                    }

                    // Another load-more then waits until onScrolled sees the last row again.
                    setIsBottom(false);
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    showErrorToast();
                }
            }

            @Override
            public void error(VolleyError error)
            {
                if (!isRefreshing)
                {
                    // A failed load-more gives back its page: if page 3 fails, page becomes 2, so
                    // the next scroll to the bottom asks for 3 again.
                    setPage(page - 1);
                }
                setIsLoading(false);
                mRefreshLayout.setRefreshing(false);
                showErrorToast();
            }
        });
    }

    private void showErrorToast()
    {
        MyToast.showShortToast(R.string.toast_connect_failed);
    }


    @Override
    public void onRefresh()
    {
        // Set before the reset so the scroll listener cannot start a load-more while the refresh
        // is pending.
        mIsLoading = true;

        setPage(1);
        setLastDID("0");
        setPullType("0");
        loadData(true, getPage(), getLastDID(), getPullType());
    }

    private void showFooter(boolean show)
    {
        if (mAdapter != null)
        {
            if (show)
            {
                mAdapter.showFooter();
            }
            else
            {
                mAdapter.hideFooter();
            }
        }
    }

    private boolean isLoading()
    {
        return mIsLoading;
    }

    private void setIsLoading(boolean isLoading)
    {
        mIsLoading = isLoading;
    }

    private boolean isBottom()
    {
        return mIsBottom;
    }

    private void setIsBottom(boolean isBottom)
    {
        mIsBottom = isBottom;
    }

    private String getLastDID()
    {
        return mLastDID;
    }

    private void setLastDID(String lastDID)
    {
        mLastDID = lastDID;
    }

    private int getPage()
    {
        return page;
    }

    private void setPage(int page)
    {
        this.page = page;
    }

    private String getPullType()
    {
        return mPullType;
    }

    private void setPullType(String pullType)
    {
        mPullType = pullType;
    }
}
