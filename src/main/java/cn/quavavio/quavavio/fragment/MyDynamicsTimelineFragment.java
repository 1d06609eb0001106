/*
 * Shows one user's posts as a paged list. newInstance stores the uid and the coach flag in the
 * arguments, and getArgs reads them back. onBindData builds the loader from them, and
 * onBindAdapter hands the adapter the loader's own item list, so pages the loader adds appear in
 * the adapter. onPause stops the adapter's videos.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.adapter.MyDynamicsTimelineAdapter;
import cn.quavavio.quavavio.loaddata.MyDynamicTimelineData;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BaseRecyclerFragment;
import cn.quavavio.quavavio.util.ShareUtils;

/**
 * A user's posts, the first page of the profile. For a coach (isVip) the list opens with the
 * coach information card.
 */
public class MyDynamicsTimelineFragment extends BaseRecyclerFragment {

    private String mUid;
    private boolean mIsVip;

    private MyDynamicTimelineData mData;
    private MyDynamicsTimelineAdapter mAdapter;

    public static MyDynamicsTimelineFragment newInstance(String uid, boolean isVip) {
        MyDynamicsTimelineFragment fragment = new MyDynamicsTimelineFragment();
        Bundle b = new Bundle();
        b.putString("uid", uid);
        b.putBoolean("isVip", isVip);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void init() {

    }

    @Override
    public void getArgs(Bundle b) {
        mUid = b.getString("uid");
        mIsVip = b.getBoolean("isVip");
    }

    @Override
    public BaseListLoadData onBindData() {
        // The loader reports its states through mHandler. It must exist before onBindAdapter runs,
        // because that method reads its list.
        mData = new MyDynamicTimelineData(mHandler, mUid, mIsVip);
        return mData;
    }

    @Override
    public LoadMoreAdapter onBindAdapter() {
        // The adapter receives the loader's list itself, not a copy. If onBindData has not run,
        // mData is null here.
        mAdapter = new MyDynamicsTimelineAdapter(mData.getData(), ShareUtils.newInstance(getActivity()).getController(),
                getFragmentManager(), mUid);
        return mAdapter;
    }

    @Override
    public void onPause() {
        // Videos stop whenever the page leaves the foreground.
        if (mAdapter != null) {
            mAdapter.resetAllVideo();
        }
        super.onPause();
    }
}
