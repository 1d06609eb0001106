/*
 * Shows a user's match records in a BaseRecyclerFragment list, with the uid read from the
 * arguments set by newInstance. onBindData builds the MatchRankDetailData source, and
 * onBindAdapter wraps that source's list in MatchRankDetailAdapter, so the data must be bound
 * first. The EventBus registration runs from init to onDetach, so PayStatusEvent updates can mark
 * a row.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.adapter.MatchRankDetailAdapter;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.loaddata.MatchRankDetailData;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BaseRecyclerFragment;
import cn.quavavio.quavavio.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class MyDynamicMatchFragment extends BaseRecyclerFragment{

    private MatchRankDetailAdapter mAdapter;

    private String mUid;

    public static MyDynamicMatchFragment newInstance(String uid) {
        MyDynamicMatchFragment fragment = new MyDynamicMatchFragment();
        Bundle b = new Bundle();
        b.putString("uid" ,uid);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void getArgs(Bundle b) {
        mUid = b.getString("uid");
    }

    @Override
    public BaseListLoadData onBindData() {
        // 26 is chosen when the uid equals the app's own uid, otherwise 27. mUid must not be null
        // here.
        int i = mUid.equals(BaseApplication.getApplication().getUid()) ? 26 : 27;
        return new MatchRankDetailData(mHandler, i, mUid, "", true);
    }

    @Override
    public LoadMoreAdapter onBindAdapter() {
        mAdapter = new MatchRankDetailAdapter(mData.getData(), mUid, "match28", true);
        return mAdapter;
    }
 // 事件：支付状态
    public void onEvent(PayStatusEvent event) {
        // Only events tagged match28, the tag given to this adapter, with pay status 2 are
        // applied. The row at the event position gets status code 202, and only that row is
        // redrawn.
        if ("match28".equals(event.getTag())) {
            if (2 == event.getPayStatus() && mAdapter != null) {
                mAdapter.getItem(event.getPosition()).get_status().setCode(202);
                mAdapter.notifyItemChanged(event.getPosition());
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
