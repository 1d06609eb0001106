/*
 * Feeds course items into a MyBaseAdapter list and gives each row a FilterCourseHolder. Paging
 * goes through a new FilterCourseFragmentProtocol on each onLoadMore call. A first load requests
 * page 1 with false, and loading more requests the page after the full pages already held, with
 * true.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.http.protocol.FilterCourseFragmentProtocol;
import cn.quavavio.quavavio.viewholder.BaseHolder;
import cn.quavavio.quavavio.viewholder.FilterCourseHolder;

import java.util.ArrayList;

public class FilterCourseAdapter extends MyBaseAdapter<GetCourseBean.ItemsEntity> {

    public FilterCourseAdapter(Context context, ArrayList<GetCourseBean.ItemsEntity> data, String address, SwipeRefreshLayout mSwipeRefreshLayout, FragmentManager childFragmentManager) {
        super(context, data, address, mSwipeRefreshLayout, childFragmentManager);
    }

    @Override
    public BaseHolder<GetCourseBean.ItemsEntity> getHolder(Context context, int recycleViewPosition) {
        return new FilterCourseHolder(context, recycleViewPosition);
    }

    @Override
    public ArrayList<GetCourseBean.ItemsEntity> onLoadMore(boolean isLoadMore) {
        // Returned as null when more items are wanted but the adapter holds fewer than 10.
        ArrayList<GetCourseBean.ItemsEntity> dataList = null;
        FilterCourseFragmentProtocol protocol = new FilterCourseFragmentProtocol();
        if (isLoadMore) {
            // pages hold 10 items; only ask for the next page once the first one is full
            if (getDataSize() > 9) {
                // Example: 10 items gives page 2, and 19 items still gives page 2.
                dataList = protocol.getData(getDataSize() / 10 + 1, true);
            }
        } else {
            dataList = protocol.getData(1, false);
        }
        return dataList;
    }
}
