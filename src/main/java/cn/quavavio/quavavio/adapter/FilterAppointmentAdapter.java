/*
 * Supplies appointment items to a MyBaseAdapter list. Each row gets a FilterActivityHolder. Every
 * onLoadMore call creates a new FilterAppointmentFragmentProtocol: a first load asks it for page
 * 1, and loading more works out the next page number from the current item count.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.http.protocol.FilterAppointmentFragmentProtocol;
import cn.quavavio.quavavio.viewholder.BaseHolder;
import cn.quavavio.quavavio.viewholder.FilterActivityHolder;

import java.util.ArrayList;

public class FilterAppointmentAdapter extends MyBaseAdapter<GetActivityBean.ItemsEntity> {

    public FilterAppointmentAdapter(Context context, ArrayList<GetActivityBean.ItemsEntity> data, String address, SwipeRefreshLayout mSwipeRefreshLayout, FragmentManager childFragmentManager) {
        super(context, data, address, mSwipeRefreshLayout, childFragmentManager);
    }

    @Override
    public BaseHolder<GetActivityBean.ItemsEntity> getHolder(Context context, int recycleViewPosition) {
        return new FilterActivityHolder(context, recycleViewPosition);
    }

    @Override
    public ArrayList<GetActivityBean.ItemsEntity> onLoadMore(boolean isLoadMore) {
        // Stays null when loading more with 9 or fewer items, so no request is made and null is
        // returned.
        ArrayList<GetActivityBean.ItemsEntity> dataList = null;
        FilterAppointmentFragmentProtocol protocol = new FilterAppointmentFragmentProtocol();
        if (isLoadMore) {
            // pages hold 10 items; only ask for the next page once the first one is full
            if (getDataSize() > 9) {
                // Integer division picks the page: 20 items gives 20/10+1 = 3, and 25 items also
                // gives 3.
                dataList = protocol.getData(getDataSize()/10+1, true);
            }
        } else {
            dataList = protocol.getData(1, false);
        }
        return dataList;
    }
}
