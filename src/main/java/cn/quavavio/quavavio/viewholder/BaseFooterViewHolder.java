/*
 * A RecyclerView holder that only wraps a footer view and binds nothing.
 */
package cn.quavavio.quavavio.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Desc: 基础的footviewholder，用于简单的更新普通列表时使用
 */
public class BaseFooterViewHolder extends RecyclerView.ViewHolder {
    public BaseFooterViewHolder(View itemView) {
        super(itemView);
    }
}
