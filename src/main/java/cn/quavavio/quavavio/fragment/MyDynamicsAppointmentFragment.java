/*
 * Shows a user's dynamics list in a BaseRecyclerFragment, with the uid and a type tag read from
 * the arguments that newInstance builds. onBindData creates the data source and keeps it in this
 * class's own mData field. onBindAdapter wraps that source's list in MyDynamicsAppointmentAdapter,
 * so data binding has to come first. The fragment is registered on EventBus from init until
 * onDestroy.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.adapter.MyDynamicsAppointmentAdapter;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.loaddata.MyDynamicsCourseData;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BaseRecyclerFragment;

import de.greenrobot.event.EventBus;

public class MyDynamicsAppointmentFragment extends BaseRecyclerFragment {

    private String mUid;

    public static int TYPE_APPOINTMENT = 0;
    public static int TYPE_MATCH = 1;
    private int mTag;
    private BaseListLoadData mData;
    private MyDynamicsAppointmentAdapter mAdapter;

    public static MyDynamicsAppointmentFragment newInstance(String uid, int tag) {
        MyDynamicsAppointmentFragment fragment = new MyDynamicsAppointmentFragment();
        Bundle b = new Bundle();
        b.putString("uid", uid);
        b.putInt("tag", tag);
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
        mTag = b.getInt("tag");
    }

    @Override
    public LoadMoreAdapter onBindAdapter() {
        mAdapter = new MyDynamicsAppointmentAdapter(mData.getData());
        return mAdapter;
    }

    @Override
    public BaseListLoadData onBindData() {
        // Only TYPE_APPOINTMENT builds a source here: a MyDynamicsCourseData with 1 as its third
        // argument.
        if(mTag == TYPE_APPOINTMENT){
            mData = new MyDynamicsCourseData(mHandler, mUid, 1);
        }
        return mData;
    }

    /**
     * Receives BaseTagEvent but takes no action on it.
     */
    public void onEvent(BaseTagEvent event){
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
