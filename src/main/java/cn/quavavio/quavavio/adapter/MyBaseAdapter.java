/*
 * ListView adapter base that adds one footer row after the data. Showing the footer while its
 * holder is in state 1 calls loadMore. That runs the subclass's onLoadMore on ThreadManger's pool,
 * then on the UI thread appends or replaces the data, sets the footer state and redraws. A refresh
 * calls loadMore with false and stops the SwipeRefreshLayout.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quavavio.quavavio.http.ThreadManger;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.viewholder.BaseHolder;
import cn.quavavio.quavavio.viewholder.MoreHolder;

import java.util.ArrayList;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Read and written on the UI thread; it stays true from the start of a load until its result
     * has been handled, so overlapping loads are dropped.
     */
    private boolean isLoading = false;
    /**
     * Overwritten on every loadMore call, even while a load is running, so the result updates the
     * most recently passed footer and adapter.
     */
    private MyBaseAdapter mAdapter;
    private MoreHolder mHolder;

    private FragmentManager childFragmentManager;
    private SwipeRefreshLayout refreshLayout;
    private String type;
    private ArrayList<T> data;

    private static final int ITEM_NORMAL = 0;
    private static final int ITEM_MORE = 1;

    public MyBaseAdapter(Context context, ArrayList<T> data, String type, SwipeRefreshLayout refreshLayout, FragmentManager childFragmentManager) {
        this.mContext = context;
        this.data = data;
        this.refreshLayout = refreshLayout;
        this.childFragmentManager = childFragmentManager;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list gives no rows and no footer; otherwise the footer is one extra row, so 10
        // items give 11 rows.
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Subclass inner types must differ from ITEM_MORE (1) and stay below getViewTypeCount, as
        // ListView requires.
        return position == getCount() - 1 ? ITEM_MORE : getInnerType();
    }

    public int getInnerType() {
        return 0;
    }

    @Override
    public T getItem(int position) {
        // Valid only for data rows; the footer's position equals data.size() and would be out of
        // range.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        if (convertView == null) {
            if (getItemViewType(position) == ITEM_MORE) {
                holder = MoreHolder.newInstance(mContext, hasMore(),type,true);
            } else {
                holder = getHolder(mContext, position);
            }
        } else {
            // A recycled view must carry its holder as its tag; the view type keeps footer and
            // data views apart.
            holder = (BaseHolder) convertView.getTag();
        }
        if (getItemViewType(position) == ITEM_MORE) {
            MoreHolder moreHolder = (MoreHolder) holder;
            //状态判断：正在加载
            if (1 == (moreHolder.getData())) {
                loadMore(this, moreHolder, true);
            }
        } else {
            holder.setData(getItem(position));
        }
        return holder.getItemView();
    }

    public abstract BaseHolder<T> getHolder(Context context, int position);

    public boolean hasMore() {
        return true;
    }

    /**
     * isLoadMore true appends the next page, and false replaces the whole list as a refresh.
     */
    public void loadMore(final MyBaseAdapter adapter, final MoreHolder holder, final boolean isLoadMore) {
        mHolder = holder;
        mAdapter = adapter;
        if (!isLoading) {
            isLoading = true;
            //启动线程，加载更多
            ThreadManger.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread. Only the result is passed to the UI thread, where
                    // data and views are changed.
                    final ArrayList<T> moreData = onLoadMore(isLoadMore);
                    UIUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //处理数据
                            if (moreData != null) {
                                if (isLoadMore) {
                                    // A page under ten items sets state 2 and ten or more sets 1.
                                    // For example, 7 items give 2 and 10 give 1. Only a footer
                                    // whose type equals this adapter's type is updated.
                                    if (moreData.size() < 10) {
                                        if (type.equals(mHolder.getType())) {
                                            mHolder.setData(2);
                                        }
                                    } else {
                                        if (type.equals(mHolder.getType())) {
                                            mHolder.setData(1);
                                        }
                                    }
                                    // Appended only after the footer state is set;
                                    // notifyDataSetChanged below redraws both.
                                    data.addAll(moreData);
                                } else {
                                    if (moreData.size() < 10) {
                                        if (type.equals(mHolder.getType())) {
                                            mHolder.setData(2);
                                        }
                                    } else {
                                        if (type.equals(mHolder.getType())) {
                                            mHolder.setData(1);
                                        }
                                    }
                                    // A refresh drops all earlier rows before adding page 1.
                                    data.clear();
                                    data.addAll(moreData);
                                    if (refreshLayout != null) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                //状态判断：加载失败
                                mHolder.setData(3);
                                if (!isLoadMore && refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                            // Cleared only after the result is applied, so a footer drawn in
                            // between cannot start a second load.
                            isLoading = false;
                        }
                    });
                }
            });
        }
    }

    public abstract ArrayList<T> onLoadMore(boolean isLoadMore);

    /**
     * Counts data rows only, without the footer; subclasses use it to work out page numbers.
     */
    public int getDataSize() {
        return data.size();
    }
}
