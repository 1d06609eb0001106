// Stand-in for Karumi's HeaderRecyclerViewAdapter (not served by any registry): the caller's item
// list followed by one footer row while a footer is set and shown. No caller sets a header, so the
// header hooks are declared for the subclasses and never reached.
package com.karumi.headerrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, H, T, F>
        extends RecyclerView.Adapter<VH> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private List<T> mItems = Collections.emptyList();
    private F mFooter;
    private boolean mShowFooter = true;

    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(VH holder, int position);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    protected abstract void onBindFooterViewHolder(VH holder, int position);

    /** Keeps the caller's list: later changes show after notifyDataSetChanged. */
    public void setItems(List<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void setFooter(F footer) {
        mFooter = footer;
        notifyDataSetChanged();
    }

    public void showFooter() {
        mShowFooter = true;
        notifyDataSetChanged();
    }

    public void hideFooter() {
        mShowFooter = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mItems.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_ITEM ? onCreateItemViewHolder(parent, viewType) : onCreateFooterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            onBindItemViewHolder(holder, position);
        } else {
            onBindFooterViewHolder(holder, position);
        }
    }

    private boolean hasFooter() {
        return mFooter != null && mShowFooter;
    }
}
