/*
 * A RecyclerView that asks its listener for more items as the user scrolls near the end of a
 * linear list. A scroll listener compares the item count with the last visible position. Once that
 * gap is within the threshold, it fires onLoadMore and marks the view as loading until
 * setLoadComplete clears the flag. Loading, end and need-more state are mirrored into the attached
 * LoadMoreAdapter, so an adapter of that type must be set before any of these methods run or the
 * list scrolls.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.custom.DividerItemDecoration;

public class LoadMoreRecyclerView extends RecyclerView{
	private boolean mIsEnd; // 是否全部加载完成
	private boolean mNeedLoadMore=true; // 是否需要加载更多
	private boolean loading;
	private int lastVisibleItem, totalItemCount;
	private final int VISIBLE_THRESHOLD = 5;// 设置预加载阈值,触发加载事件的数量
	private LoadMoreAdapter mAdapter;
	private OnLoadMoreListener mLoadMoreListener;

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public LoadMoreRecyclerView(Context context) {
		super(context);
	}

	public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);
		// The scroll listener is installed here, so load-more only works with a
		// LinearLayoutManager or a subclass of it. Each call registers a further listener.
		init();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		// The cast fails with ClassCastException for any adapter that is not a LoadMoreAdapter.
		mAdapter = (LoadMoreAdapter) adapter;
	}

	private void init() {
		if (getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager llm = (LinearLayoutManager)getLayoutManager();
			addOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					if (!mIsEnd && mNeedLoadMore) {
						totalItemCount = llm.getItemCount();
						lastVisibleItem = llm.findLastVisibleItemPosition();
						// Triggers when fewer than five items remain after the last visible one.
						// With 20 items and position 15 visible, 20 <= 15 + 5 fires. The loading
						// flag then blocks repeat calls until setLoadComplete.
						if (!loading && totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
							if (mLoadMoreListener != null) {
								mLoadMoreListener.onLoadMore();
							}
							loading = true;
							mAdapter.setIsLoading(loading);
						}
					}
				}
			});
		}
	}

	public void setLoadComplete(){
		loading = false;
		mAdapter.setIsLoading(loading);
	}

	public void refresh(){
		mIsEnd=false;
		// Setting loading stops scrolling from requesting another page while the refresh is in
		// progress, so setLoadComplete must follow.
		loading=true;
		mAdapter.refresh();
	}

	public void setHaveDivider(boolean need){
		// Passing false adds nothing and does not remove a divider that was already added.
		if(need) addItemDecoration(new DividerItemDecoration(getContext(), 1));
	}

	/**
	 * Once this is set, scrolling no longer requests data until refresh clears the flag.
	 */
	public void setIsEnd() {
		this.mIsEnd  = true;
		mAdapter.setIsEnd();
	}

	public void setNeedLoadMore(boolean needLoadMore){
		mNeedLoadMore = needLoadMore;
		mAdapter.setNeedLoadMore(mNeedLoadMore);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.mLoadMoreListener = onLoadMoreListener;
	}
}
