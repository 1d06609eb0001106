package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.view.View;

import de.greenrobot.event.EventBus;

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

    /**
     * For a holder on the default EventBus: the bus lets it go when its row leaves the window (the
     * row's screen is gone) and takes it back if the row is shown again.
     */
    protected void unregisterOnDetach() {
        mItemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(BaseHolder.this)) {
                    EventBus.getDefault().register(BaseHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(BaseHolder.this);
            }
        });
    }
}
