package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Holder of one list row: it makes the row's view with initView, keeps itself as the view's tag
 * (so a recycled row finds its holder) and draws the data it is given with refreshView.
 */
public abstract class BaseHolder<T> {

    private View mItemView;
    private T mData;

    public BaseHolder(Context context) {
        mItemView = initView(context);
        mItemView.setTag(this);
    }

    public abstract View initView(Context context);

    public abstract void refreshView(T data);

    public void setData(T data) {
        mData = data;
        refreshView(data);
    }

    public T getData() {
        return mData;
    }

    public View getItemView() {
        return mItemView;
    }
}
