/*
 * Builds a pull-to-refresh list screen. A loading-state layout wraps a pull frame, which wraps a
 * load-more RecyclerView. The views, the loader from onBindData and the adapter from onBindAdapter
 * are created on the first onCreateView and then reused. The loader reports through mHandler, and
 * handleMessage maps each status onto the loading layout, the adapter and the list's end flag.
 * Pulling down or tapping reload calls reLoad, and scrolling to the end calls load(false).
 */
package cn.quavavio.quavavio.support.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.customview.LoadMoreRecyclerView;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.STATUS;
import cn.quavavio.quavavio.support.ui.BaseLoadingLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayoutWithSearchBar;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BasePtrRecyclerFragment extends Fragment implements BaseLoadingLayout.OnReloadListener, Handler.Callback, LoadMoreRecyclerView.OnLoadMoreListener, PtrHandler {

    protected BaseLoadingLayout mLoadingLayout;

    protected PtrFrameLayoutWithSearchBar mRefreshLayout;
    protected LoadMoreRecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    /**
     * Supplied by onBindData; every reload, refresh and load-more request goes through it.
     */
    private BaseListLoadData mData;
    private LoadMoreAdapter mLoadMoreAdapter;

    protected Handler mHandler;

    public BasePtrRecyclerFragment() {
    }

    public abstract void getArgs(Bundle bundle);

    public abstract void init();

    public abstract BaseListLoadData onBindData();

    public abstract LoadMoreAdapter onBindAdapter();

    public abstract boolean hasDivider();

    public abstract boolean hasSearchBar();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler exists before init and before onBindData runs, so subclasses can hand it to
        // their loader.
        mHandler = new Handler(this);
        init();
        // Runs after init; getArguments returns null when the fragment was given no arguments.
        getArgs(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only the first time; later calls return the same layout so the loaded
        // list survives view recreation.
        if (mLoadingLayout == null) {
            mLoadingLayout = (BaseLoadingLayout) inflater.inflate(R.layout.layout_base_loading, container, false);
            // Inflated without a parent because it is then placed inside the loading layout as its
            // content.
            mRefreshLayout = (PtrFrameLayoutWithSearchBar) LayoutInflater.from(getContext()).inflate(R.layout.fragment_base_ptr_recycler, null);
            mRecyclerView = (LoadMoreRecyclerView) mRefreshLayout.findViewById(R.id.fragment_base_ptr_recycler_recycler_view);
            mRefreshLayout.setPtrHandler(this);
            mRefreshLayout.setHaveSearchBar(hasSearchBar());
            // A click listener is attached only when the search bar is shown; otherwise any
            // earlier listener is cleared with null.
            mRefreshLayout.setOnClickListener(!hasSearchBar() ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchBarClick(v);
                }
            });
            mLoadingLayout.setContentView(mRefreshLayout);
            mLoadingLayout.setOnReloadListener(this);
            mData = onBindData();
            mLoadMoreAdapter = onBindAdapter();
            mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mLoadMoreAdapter);
            mRecyclerView.setOnLoadMoreListener(this);
            mRecyclerView.setHaveDivider(hasDivider());
            // Starts the first load as soon as the views and the loader are wired.
            onReload();
        }
        return mLoadingLayout;
    }

    /**
     * Needs onCreateView to have run first, since mRefreshLayout is null before then; the same
     * holds for both setSearchBarText methods.
     */
    public void setRefreshEnabled(boolean enabled) {
        mRefreshLayout.setEnabled(enabled);
    }

    public void setSearchBarText(String editText) {
        mRefreshLayout.setSearchBarText(editText);
    }

    public void setSearchBarText(int editTextRes) {
        mRefreshLayout.setSearchBarText(editTextRes);
    }

    protected void onSearchBarClick(View searchBar) {
    }


    @Override
    public void onReload() {
        mData.reLoad();
    }

    @Override
    public void onLoadMore() {
        // A non-refresh load asks the loader for the next page.
        mData.load(false);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case STATUS.LOAD_LOADING:
                mLoadingLayout.setLoadStatus(STATUS.LOAD_LOADING);
                break;
            case STATUS.LOAD_ERROR:
                mLoadingLayout.setLoadStatus(STATUS.LOAD_ERROR);
                break;
            case STATUS.LOAD_EMPTY:
                mLoadingLayout.setLoadStatus(STATUS.LOAD_EMPTY);
                break;
            // A first load or a further page: the loading layout switches to content and the
            // adapter redraws.
            case STATUS.LOAD_SUCCESS:
                //加载完成
                mLoadingLayout.setLoadStatus(STATUS.LOAD_SUCCESS);
                mLoadMoreAdapter.notifyDataSetChanged();
                break;
            case STATUS.LOAD_RELOAD_SUCCESS:
                //刷新完成
                mRecyclerView.refresh();
                mLoadMoreAdapter.notifyDataSetChanged();
                mLoadingLayout.setLoadStatus(STATUS.LOAD_SUCCESS);
                break;
            case STATUS.LOAD_ALL:
                //加载完成
                mRecyclerView.setIsEnd();
                mLoadMoreAdapter.notifyDataSetChanged();
                mLoadingLayout.setLoadStatus(STATUS.LOAD_SUCCESS);
                break;
        }
        // Runs after every message, including LOAD_LOADING and unknown codes, so both the
        // load-more footer and the pull header are always released.
        mRecyclerView.setLoadComplete();
        mRefreshLayout.refreshComplete();
        return true;
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Restarts loading from the first page and resets the list state for the incoming data.
        mData.reLoad();
        mRecyclerView.refresh();
    }
}
