/*
 * Adds one header row above another RecyclerView adapter. View types, holder creation and binding
 * at position p go to the inner adapter at p - HEADER_COUNT. Position 0 gets a padded TextView
 * that shows the inner item count. An observer registered in the constructor relays every inner
 * change notification, shifted by the header. When items are inserted or removed it also rebinds
 * the header, so the count it shows stays current.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.UIUtils;

/**
 * Wraps an adapter and puts a header row above its items that tells how many there are. Item i of
 * the inner adapter is at position i + HEADER_COUNT; the inner adapter's changes are passed on
 * with that offset.
 */
public class RecyclerViewHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER_COUNT = 1;
    /**
     * Marks the header's view type. Inner view types are passed through unchanged, so an inner
     * adapter returning this same value would get a header holder.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter mInner;

    public RecyclerViewHeaderAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + HEADER_COUNT, itemCount);
                // The count in the header changes with every insert, so position 0 is refreshed as
                // well. For example, two items inserted at inner 0 become an insert at positions
                // 1-2 plus a change at 0.
                notifyItemChanged(0);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + HEADER_COUNT, itemCount);
                notifyItemChanged(0);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Both ends are shifted by the header: an inner move from 3 to 5 is reported as 4
                // to 6.
                notifyItemMoved(fromPosition + HEADER_COUNT, toPosition + HEADER_COUNT);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position < HEADER_COUNT ? TYPE_HEADER : mInner.getItemViewType(position - HEADER_COUNT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            TextView header = new TextView(parent.getContext());
            int padding = UIUtils.dip2px(12);
            header.setPadding(padding, padding, padding, padding);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the header
            // needs no fields beyond itemView.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < HEADER_COUNT) {
            TextView header = (TextView) holder.itemView;
            header.setText(header.getContext().getString(R.string.recycler_view_header_adapter_count, mInner.getItemCount()));
        } else {
            mInner.onBindViewHolder(holder, position - HEADER_COUNT);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the inner count. With an empty inner adapter only the header is left, and
        // it shows a count of zero.
        return mInner.getItemCount() + HEADER_COUNT;
    }
}
