package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.http.protocol.MyCourseFragmentProtocol;
import cn.quavavio.quavavio.viewholder.BaseHolder;
import cn.quavavio.quavavio.viewholder.MyCourseHolder;

import java.util.ArrayList;

/**
 * Lists the user's courses through MyBaseAdapter. Each row is a MyCourseHolder, and pages of ten
 * come from MyCourseFragmentProtocol, fetched on a worker thread by the base class's loadMore.
 */
public class MyCourseAdapter extends MyBaseAdapter<GetCourseBean.ItemsEntity>{
    private FragmentManager mChildFragmentManager;

    public MyCourseAdapter(Context context, ArrayList<GetCourseBean.ItemsEntity> data, String type, SwipeRefreshLayout mRefreshLayout, FragmentManager childFragmentManager) {
        super(context, data, type, mRefreshLayout, childFragmentManager);
        this.mChildFragmentManager = childFragmentManager;
    }

    @Override
    public BaseHolder<GetCourseBean.ItemsEntity> getHolder(Context context, int position) {
        return new MyCourseHolder(context,mChildFragmentManager,position);
    }

    @Override
    public ArrayList<GetCourseBean.ItemsEntity> onLoadMore(boolean isLoadMore) {
        ArrayList<GetCourseBean.ItemsEntity> moreData = null;
        MyCourseFragmentProtocol protocol = new MyCourseFragmentProtocol();
        if (isLoadMore) {
            // The next page number is the count of full pages plus one: 35 items give 35 / 10 + 1
            // = 4.
            if (getDataSize() > 9) {
                moreData = (ArrayList) protocol.getData(getDataSize() / 10 + 1, true);
            }
        } else {
            // A refresh always fetches page 1, which the base class uses to replace the list.
            moreData = (ArrayList) protocol.getData(1, false);
        }
        return moreData;
    }
}
