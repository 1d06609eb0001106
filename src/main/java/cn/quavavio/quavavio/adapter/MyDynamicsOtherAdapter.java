/*
 * Adapter for a load-more list in which every row has the same view type, fixed at construction as
 * class or appointment. Class rows show the string form of their item in one text view.
 * Appointment rows inflate their layout and bind nothing.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;

import java.util.ArrayList;

public class MyDynamicsOtherAdapter<T> extends LoadMoreAdapter {
    public static int TYPE_CLASS = 101;
    public static int TYPE_APPOINTMENT = 102;

    /**
     * Returned for every position, so the list never mixes row types.
     */
    int mType;

    public MyDynamicsOtherAdapter(ArrayList<T> items, int type) {
        super(items);
        mType = type;
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mType == TYPE_CLASS) {
            MyDynamicsClassViewHolder vh = (MyDynamicsClassViewHolder) holder;
            // The item is shown through string concatenation, so any T works, and a null item
            // shows as "null".
            vh.textView.setText("" + mItems.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CLASS) {
            return MyDynamicsClassViewHolder.newInstance(parent);
        } else if (viewType == TYPE_APPOINTMENT) {
            return MyDynamicsAppointmentViewHolder.newInstance(parent);
        }
        return null;
    }

    @Override
    public int myGetItemViewType(int position) {
        return mType;
    }

    public static class MyDynamicsClassViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public static MyDynamicsClassViewHolder newInstance(ViewGroup parent) {
            return new MyDynamicsClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_class, parent, false));
        }

        private MyDynamicsClassViewHolder(View itemView) {
            super(itemView);
            // The username text view id from the class row layout is the only view this holder
            // binds.
            textView = (TextView) itemView.findViewById(R.id.item_list_class_text_username);
        }
    }

    public static class MyDynamicsAppointmentViewHolder extends RecyclerView.ViewHolder {

        public static MyDynamicsAppointmentViewHolder newInstance(ViewGroup parent) {
            return new MyDynamicsAppointmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_appointment, parent, false));
        }

        private MyDynamicsAppointmentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
