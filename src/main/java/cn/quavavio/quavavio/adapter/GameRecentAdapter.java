/*
 * Shows GameListBean entries through MyBaseAdapter and builds a GameRecentHolder for each row
 * position. The constructor passes every argument unchanged to the base class.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.quavavio.quavavio.bean.GameListBean;
import cn.quavavio.quavavio.viewholder.BaseHolder;
import cn.quavavio.quavavio.viewholder.GameRecentHolder;

import java.util.ArrayList;

public class GameRecentAdapter extends MyBaseAdapter<GameListBean> {

    public GameRecentAdapter(Context context, ArrayList<GameListBean> data, String address, SwipeRefreshLayout mSwipeRefreshLayout, FragmentManager childFragmentManager) {
        super(context, data, address, mSwipeRefreshLayout, childFragmentManager);
    }

    @Override
    public BaseHolder<GameListBean> getHolder(Context context, int recycleViewPosition) {
        return new GameRecentHolder(context, recycleViewPosition);
    }

    @Override
    public ArrayList<GameListBean> onLoadMore(boolean isLoadMore) {
        // Returns null whether isLoadMore is true or false, and no protocol request is made here.
        return null;
    }
}
