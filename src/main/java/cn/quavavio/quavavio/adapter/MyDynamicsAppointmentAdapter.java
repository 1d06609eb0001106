/*
 * RecyclerView adapter on LoadMoreAdapter that shows hot-dynamics items as appointment rows. Each
 * row is inflated from item_list_appointment into a DynamicHotAppViewHolder and filled with the
 * item at its position, and all rows share view type 0.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.viewholder.DynamicHotAppViewHolder;

import java.util.ArrayList;

public class MyDynamicsAppointmentAdapter extends LoadMoreAdapter<DynamicsHotBean.ItemsEntity> {

    /**
     * Takes a raw ArrayList, so the element type is not checked when the list is passed in.
     */
    public MyDynamicsAppointmentAdapter(ArrayList items) {
        super(items);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DynamicHotAppViewHolder vh = (DynamicHotAppViewHolder) holder;
        vh.setItem(mItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params and leaves adding
        // the row to the RecyclerView.
        return new DynamicHotAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_appointment,parent,false));
    }

    @Override
    public int myGetItemViewType(int position) {
        return 0;
    }
}
