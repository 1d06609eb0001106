/*
 * A RecyclerView holder base whose subclasses display one item of type T through setItem.
 */
package cn.quavavio.quavavio.support.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class MyViewHolder<T> extends RecyclerView.ViewHolder {
    public MyViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setItem(T item);
}
