/*
 * Hosts a paged list whose views are built once, in code: the loading layout wraps a vertical
 * LinearLayout holding a SwipeRefreshLayout around the list. The loader reports each state change
 * as a Handler message to handleMessage, which updates the loading layout, the adapter and the
 * list's indicators. A pull and a tap on the error text both restart the loader at page one, while
 * the list's load-more asks it for the next page.
 */
package cn.quavavio.quavavio.support.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.customview.LoadMoreRecyclerView;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.STATUS;
import cn.quavavio.quavavio.support.ui.BaseLoadingLayout;

/**
 * A paged list that refreshes when pulled down and loads more near its end, like
 * BasePtrRecyclerFragment but with a plain SwipeRefreshLayout. The list sits in mRootView, a
 * vertical LinearLayout that subclasses may add views to in bindView (e.g. a header above the
 * list). The loader (onBindData) reports to mHandler; the adapter (onBindAdapter) shows the
 * loader's items. getArgs runs before them.
 */
public abstract class BaseRecyclerFragment extends Fragment implements Handler.Callback,
        BaseLoadingLayout.OnReloadListener, LoadMoreRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    protected Handler mHandler;
    protected BaseListLoadData mData;
    protected ViewGroup mRootView;
    private BaseLoadingLayout mLoadingLayout;
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private LoadMoreAdapter mAdapter;

    public abstract void init();

    public abstract void getArgs(Bundle bundle);

    public abstract BaseListLoadData onBindData();

    public abstract LoadMoreAdapter onBindAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so messages the loader sends from any thread are handled
        // there, in handleMessage.
        mHandler = new Handler(this);
        init();
        getArgs(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, loader and adapter are made on the first call only. When the view is created
        // again, the same loading layout is detached from its old parent and returned, and no new
        // load starts.
        if (mLoadingLayout == null) {
            Context context = getContext();
            mRecyclerView = new LoadMoreRecyclerView(context);
            mRefreshLayout = new SwipeRefreshLayout(context);
            mRefreshLayout.addView(mRecyclerView);
            mRefreshLayout.setOnRefreshListener(this);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Height 0 with weight 1 gives the refresh layout whatever height is left over by the
            // views that bindView adds.
            root.addView(mRefreshLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            mRootView = root;
            mLoadingLayout = new BaseLoadingLayout(context);
            mLoadingLayout.setContentView(mRootView);
            mLoadingLayout.setOnReloadListener(this);
            // Runs before onBindData and onBindAdapter, so subclass views are in place before the
            // loader and adapter exist.
            bindView(mRootView);
            mData = onBindData();
            mAdapter = onBindAdapter();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setOnLoadMoreListener(this);
            // The first load goes through the same path as a retry: the loading state shows, then
            // page one is loaded.
            onReload();
        } else if (mLoadingLayout.getParent() != null) {
            ((ViewGroup) mLoadingLayout.getParent()).removeView(mLoadingLayout);
        }
        return mLoadingLayout;
    }

    /**
     * Called once with mRootView before the list is bound.
     */
    public void bindView(View view) {
    }

    @Override
    public void onReload() {
        mData.reLoad();
    }

    @Override
    public void onRefresh() {
        mData.reLoad();
    }

    @Override
    public void onLoadMore() {
        mData.load(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case STATUS.LOAD_LOADING:
            case STATUS.LOAD_ERROR:
            case STATUS.LOAD_EMPTY:
                // These three statuses only switch the loading layout's state view; the adapter is
                // not redrawn.
                mLoadingLayout.setLoadStatus(msg.what);
                break;
            case STATUS.LOAD_SUCCESS:
                mAdapter.notifyDataSetChanged();
                mLoadingLayout.setLoadStatus(STATUS.LOAD_SUCCESS);
                break;
            case STATUS.LOAD_RELOAD_SUCCESS:
                // Only a reload calls refresh on the list, before the new first page is drawn.
                mRecyclerView.refresh();
                mAdapter.notifyDataSetChanged();
                mLoadingLayout.setLoadStatus(STATUS.LOAD_SUCCESS);
                break;
            case STATUS.LOAD_ALL:
                mRecyclerView.setIsEnd();
                mAdapter.notifyDataSetChanged();
                mLoadingLayout.setLoadStatus(STATUS.LOAD_SUCCESS);
                break;
        }
        // Runs for every status, including LOAD_COMPLETE, which has no case of its own. A failed
        // next page therefore only ends the load-more and pull indicators, and the list stays as
        // it was.
        mRecyclerView.setLoadComplete();
        mRefreshLayout.setRefreshing(false);
        return true;
    }
}
