/*
 * Shows news entries in a pull-to-refresh ListView that loads on both pulls: pulling down resets
 * paging and replaces the list, while pulling up advances the page and appends. onViewCreated
 * hooks the list to a NewsAdapter built over mItems, sets an empty view and requests page 1.
 * loadData builds the query and fetches it with Volley. Its callback ends the pull indicator, adds
 * the parsed entries, remembers the last document id and notifies the adapter.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.NewsAdapter;
import cn.quavavio.quavavio.bean.NewsBean;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class NewsFragment2 extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    private NewsAdapter             mAdapter;
    private ArrayList<NewsBean.ListEntity> mItems;
    private PullToRefreshListView   mListView;
    private AppCompatActivity mActivity;
    private String url;
    private String mLastDID = "0";

    /**
     * Current page; onPullUpToRefresh increments it before requesting, and onPullDownToRefresh
     * resets it to 1.
     */
    private int  page = 1;
    private String mPullType = "0";

    public static NewsFragment2 newInstance()
    {
        return new NewsFragment2();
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
        return inflater.inflate(R.layout.fragment_news2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mListView = (PullToRefreshListView) view.findViewById(R.id.fragment_news_list_view);

        mAdapter = new NewsAdapter(mActivity, mItems);

        // BOTH enables pull-down and pull-up, which arrive in onPullDownToRefresh and
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);

        // Inflated with the fragment's root as parent for layout params but not attached; the list
        // shows it while it has no rows.
        View emptyView = LayoutInflater.from(view.getContext()).inflate(R.layout.empty_loading, (ViewGroup) view, false);
        mListView.setEmptyView(emptyView);

        mListView.setAdapter(mAdapter);

        // mLastDID starts as "0", so the first request sends "0" for both last_document_id and
        // pull_type.
        loadData(false, 1, "0", mLastDID);
    }

    private void loadData(final boolean isRefreshing, final int page, String lastId, String pullType)
    {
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
                // Called on both success and error, so the pull indicator stops after any reply.
                mListView.onRefreshComplete();

                NewsBean newsBean = JSON.parseObject(response, NewsBean.class);

                if (newsBean != null)
                {
                    if (isRefreshing)
                    {
                        // Only a pull-down clears, and the old rows are dropped before the new
                        // page is added.
                        mItems.clear();
                    }
                    if (newsBean.getStatusCode() == 200)
                    {
                        mItems.addAll(newsBean.getList());
                    }

                    // Updated only when at least two entries are held; the last entry's id is what
                    // the next pull-up sends.
                    if (mItems != null && mItems.size() > 1 )
                    {
                        mLastDID = mItems.get(mItems.size() - 1).getDocument_id();
                    }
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
                mListView.onRefreshComplete();

                if (!isRefreshing)
                {
                    // The page parameter shadows the field, so the field is reached through
                    // NewsFragment2.this; if page 4 fails, the field is set to 3.
                    NewsFragment2.this.page = page - 1;
                }

                showErrorToast();
            }
        });
    }

    private void showErrorToast()
    {
        MyToast.showShortToast(R.string.toast_connect_failed);
    }

    private String getPullType()
    {
        return mPullType;
    }

    private void setPullType(String pullType)
    {
        mPullType = pullType;
    }

    // ListView 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Starts over from page 1 with last id "0"; because isRefreshing is true, loadData clears
        // mItems when the reply arrives.
        page = 1;
        mLastDID = "0";
        setPullType("0");
        loadData(true, page, mLastDID, getPullType());
    }

    // ListView 上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The page is advanced before the request; a network error steps it back.
        page++;
        setPullType("0");
        loadData(false, page, mLastDID, getPullType());
    }
}
