package cn.quavavio.quavavio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.viewholder.BaseFooterViewHolder;

import java.util.ArrayList;

/**
 * A paged list with a footer row after the items that reads "loading" or, once everything is
 * there, "all loaded". Subclasses make and bind the item rows through the my* methods; the
 * footer has its own view type. LoadMoreRecyclerView drives the footer state.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected ArrayList<T> mItems;
    private boolean mIsLoading;
    private boolean mIsEnd;
    private boolean mNeedLoadMore = true;

    public LoadMoreAdapter(ArrayList<T> items) {
        mItems = items;
    }

    public abstract RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int myGetItemViewType(int position);

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void deleteItem(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The flags below change what the footer says the next time it is bound; they are set from
     * scroll callbacks, where the adapter must not be notified.
     */
    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public void refresh() {
        mIsEnd = false;
    }

    public void setIsEnd() {
        mIsEnd = true;
    }

    /**
     * Without load more there is no footer.
     */
    public void setNeedLoadMore(boolean needLoadMore) {
        mNeedLoadMore = needLoadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (mNeedLoadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mItems.size() ? TYPE_FOOTER : myGetItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return myOnCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        int padding = UIUtils.dip2px(12);
        footer.setPadding(padding, padding, padding, padding);
        footer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BaseFooterViewHolder(footer);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            myOnBindViewHolder(holder, position);
        } else {
            ((TextView) holder.itemView).setText(mIsEnd ? R.string.load_more_adapter_end
                    : mIsLoading ? R.string.load_more_adapter_loading : R.string.load_more_adapter_more);
        }
    }
}
