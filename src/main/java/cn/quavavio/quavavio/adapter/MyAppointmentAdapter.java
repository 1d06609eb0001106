package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.http.protocol.MyAppointmentFragmentProtocol;
import cn.quavavio.quavavio.viewholder.BaseHolder;
import cn.quavavio.quavavio.viewholder.MyAppointmentHolder;

import java.util.ArrayList;

/**
 * Lists the user's appointments through MyBaseAdapter. Rows come from MyAppointmentHolder, and
 * pages of ten are fetched by MyAppointmentFragmentProtocol when the base class runs onLoadMore on
 * a worker thread.
 */
public class MyAppointmentAdapter extends MyBaseAdapter<GetActivityBean.ItemsEntity>{
    private FragmentManager childFragmentManager;

    public MyAppointmentAdapter(Context context, ArrayList<GetActivityBean.ItemsEntity> data, String type, SwipeRefreshLayout refreshLayout, FragmentManager childFragmentManager) {
        super(context, data, type, refreshLayout, childFragmentManager);
        this.childFragmentManager = childFragmentManager;
    }

    @Override
    public BaseHolder<GetActivityBean.ItemsEntity> getHolder(Context context, int position) {
        return new MyAppointmentHolder(context,childFragmentManager,position);
    }

    @Override
    public ArrayList<GetActivityBean.ItemsEntity> onLoadMore(boolean isLoadMore) {
        ArrayList<GetActivityBean.ItemsEntity> moreData = null;
        MyAppointmentFragmentProtocol protocol = new MyAppointmentFragmentProtocol();
        if (isLoadMore) {
            // Pages hold ten items. With 20 items the next page is 20 / 10 + 1 = 3; below ten
            // items there is no next page to ask for.
            if (getDataSize() > 9) {
                moreData = (ArrayList) protocol.getData(getDataSize() / 10 + 1, true);
            }
        } else {
            // A refresh always asks for page 1, and the base class replaces the list with the
            // result.
            moreData = (ArrayList) protocol.getData(1, false);
        }
        return moreData;
    }
}
