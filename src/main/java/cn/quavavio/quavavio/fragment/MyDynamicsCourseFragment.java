/*
 * Shows a user's course dynamics in a BaseRecyclerFragment, with the uid read from the arguments
 * that newInstance builds. onBindData creates a MyDynamicsCourseData with 0 as its third argument
 * and keeps it in this class's own field. onBindAdapter wraps that source's list in
 * MyDynamicsCourseAdapter, so data binding must come first.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.adapter.MyDynamicsCourseAdapter;
import cn.quavavio.quavavio.loaddata.MyDynamicsCourseData;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BaseRecyclerFragment;

public class MyDynamicsCourseFragment extends BaseRecyclerFragment {

    private String mUid;

    /**
     * Read by onBindAdapter, so it is null until onBindData has run.
     */
    private MyDynamicsCourseData mData;
    private MyDynamicsCourseAdapter mAdapter;

    public static MyDynamicsCourseFragment newInstance(String uid) {
        MyDynamicsCourseFragment fragment = new MyDynamicsCourseFragment();
        Bundle b = new Bundle();
        b.putString("uid", uid);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void init() {

    }

    @Override
    public void getArgs(Bundle b) {
        mUid = b.getString("uid");
    }

    @Override
    public LoadMoreAdapter onBindAdapter() {
        mAdapter = new MyDynamicsCourseAdapter(mData.getData());
        return mAdapter;
    }

    @Override
    public BaseListLoadData onBindData() {

        mData = new MyDynamicsCourseData(mHandler, mUid, 0);
        return mData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
