/*
 * Lists rank detail entries for a user and a match type inside the recycler list that
 * BaseRecyclerFragment provides. getArgs builds a MatchRankDetailData from the uid, ft and type
 * arguments, and onBindAdapter wraps that data's list in a MatchRankDetailAdapter. The fragment
 * registers with the default EventBus in init and unregisters in onDestroy, updating one row on a
 * payment event and reloading on an action event.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.adapter.MatchRankDetailAdapter;
import cn.quavavio.quavavio.event.ActionEvent;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.loaddata.MatchRankDetailData;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BaseRecyclerFragment;

import de.greenrobot.event.EventBus;

public class MatchRankDetailFragment extends BaseRecyclerFragment {
    public static String TYPE_SINGLE = "singles";
    public static String TYPE_DOUBLES = "doubles";
    public static String TYPE_ALL = "";
    private String mType;
    private MatchRankDetailData mData;
    private MatchRankDetailAdapter mAdapter;
    private String mUid;

    public static MatchRankDetailFragment newInstance(String uid, int ft, String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("uid", uid);
        args.putInt("ft", ft);
        MatchRankDetailFragment fragment = new MatchRankDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void getArgs(Bundle bundle) {
        mType = bundle.getString("type");
        mUid = bundle.getString("uid");
        mData = new MatchRankDetailData(mHandler, bundle.getInt("ft"), mUid, mType);
    }

    @Override
    public BaseListLoadData onBindData() {
        return mData;
    }

    @Override
    public LoadMoreAdapter onBindAdapter() {
        // Uses mData.getData(), so it relies on getArgs having already created mData.
        mAdapter = new MatchRankDetailAdapter(mData.getData(), mUid, mType);
        return mAdapter;
    }

    public void onEvent(PayStatusEvent event) {
        // Only events whose tag equals this fragment's type and whose pay status is 2 apply; the
        // item at the event's position gets status code 202 and just that row is redrawn.
        if (mType.equals(event.getTag()) && 2 == event.getPayStatus() && mAdapter != null) {
            mAdapter.getItem(event.getPosition()).get_status().setCode(202);
            mAdapter.notifyItemChanged(event.getPosition());
        }
    }

    public void onEvent(ActionEvent event) {
        // An ActionEvent tagged "tml" with action 10 reloads the whole list through onReload.
        if ("tml".equals(event.getTag()) && 10 == event.getAction() && mAdapter != null) {
            onReload();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, matching the register call in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
