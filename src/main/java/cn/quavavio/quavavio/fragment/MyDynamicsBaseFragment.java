/*
 * Abstract base that inflates a LoadMoreRecyclerView inside a SwipeRefreshLayout once, caches that
 * view, and drives paging through a page counter. Subclasses supply load and setRecyclerView. The
 * first build, each pull to refresh and each load-more all call load. The subclass must call
 * setLoadComplete when a page arrives, so the counter advances and the spinners stop.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.customview.LoadMoreRecyclerView;

public abstract class MyDynamicsBaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private View mView;
    protected LoadMoreRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefresh;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh and is advanced by
     * setLoadComplete.
     */
    private int mPage = 1;
    protected LinearLayoutManager mLayoutManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView();
    }

    private View createView(){
        // Reuses the cached view when onCreateView runs again, so the list keeps its state and the
        // initial load is not repeated.
        if (mView != null) {
            return mView;
        }
        mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_dynamics_temp, null);
        mRecyclerView = (LoadMoreRecyclerView) mView.findViewById(R.id.fragment_my_dynamics_temp_recycle);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.fragment_my_dynamics_temp_refresh);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(false, mPage);
            }
        });
        setRecyclerView(mRecyclerView);
        mRefresh.setOnRefreshListener(this);
        // getResources needs the fragment to be attached.
        if (isAdded()) {
            int colors[] = getResources().getIntArray(R.array.refresh_color);
            mRefresh.setColorSchemeColors(colors);
        }
        load(true, mPage);
        return mView;
    }
    protected void setLoadComplete(boolean isRefresh){
        // The first load asks for page 1, and its completion moves the counter to 2, so the next
        // load-more asks for page 2. Only load-more completions notify the list itself.
        mPage++;
        if (!isRefresh) {
            mRecyclerView.setLoadComplete();
        }
        mRefresh.setRefreshing(false);
    }

    /**
     * 第一次创建，刷新，加载更多都调用这个方法
     * @param isRefresh 是否是刷新数据
     * @param mPage 页数
     */
    public abstract void load(boolean isRefresh, int mPage);
    /**
     * adapter是点击时间和确认操作，一般的data和view的setData放在load方法中进行。
     */
    public abstract void setRecyclerView(LoadMoreRecyclerView recyclerView);


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        mPage = 1;
        mRecyclerView.refresh();
        load(true, mPage);
    }

    public void setRefreshEnabled(boolean enabled) {
        if (mRefresh != null) {
            mRefresh.setEnabled(enabled);
        }
    }

}
