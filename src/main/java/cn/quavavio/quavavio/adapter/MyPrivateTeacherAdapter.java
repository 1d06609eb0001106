/*
 * Feeds private-teacher entries into a RecyclerView through the LoadMoreAdapter base, supplying
 * one layout and one view type through the my* overrides.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MyPrivateTeacherBean;
import cn.quavavio.quavavio.viewholder.MyPrivateTeacherViewHolder;

import java.util.ArrayList;

public class MyPrivateTeacherAdapter extends LoadMoreAdapter<MyPrivateTeacherBean.ItemsEntity> {

    public MyPrivateTeacherAdapter(ArrayList<MyPrivateTeacherBean.ItemsEntity> items) {
        super(items);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyPrivateTeacherViewHolder vh = (MyPrivateTeacherViewHolder) holder;
        // Passes the entry together with its index; the binding itself happens inside
        // MyPrivateTeacherViewHolder.
        vh.setItemAndPosition(mItems.get(position),position);
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyPrivateTeacherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_private_teacher, parent, false));
    }

    @Override
    public int myGetItemViewType(int position) {
        // Every row uses type 0, so all rows share the item_my_private_teacher layout.
        return 0;
    }
}
