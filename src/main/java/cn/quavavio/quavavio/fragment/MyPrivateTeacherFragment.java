/*
 * Lists the user's private-teacher items with pull-to-refresh. init builds a load-data object and
 * an adapter over that object's item list, and the base class gets both through onBindAdapter and
 * onBindData. From onCreate to onDestroy the fragment listens on the default EventBus and updates
 * single rows in place. A pay event sets a row's status code to 202. Tagged events delete a row,
 * set its status code, or set the status and take one from its remaining times.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.adapter.MyPrivateTeacherAdapter;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.loaddata.MyPrivateTeacherLoadData;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BasePtrRecyclerFragment;

import de.greenrobot.event.EventBus;

/**
 * 我的私教列表
 */
public class MyPrivateTeacherFragment extends BasePtrRecyclerFragment {

    public static MyPrivateTeacherFragment newInstance() {
        return new MyPrivateTeacherFragment();
    }

    private MyPrivateTeacherLoadData mLoadData;
    private MyPrivateTeacherAdapter mAdapter;

    @Override
    public boolean hasSearchBar() {
        return false;
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public void getArgs(Bundle bundle) {
    }

    @Override
    public void init() {
        // mHandler comes from the base class. The adapter gets mLoadData.mItems, so the loader and
        // the adapter work on the list passed here.
        mLoadData = new MyPrivateTeacherLoadData(mHandler);
        mAdapter = new MyPrivateTeacherAdapter(mLoadData.mItems);
    }

    @Override
    public LoadMoreAdapter onBindAdapter() {
        return mAdapter;
    }

    @Override
    public BaseListLoadData onBindData() {
        return mLoadData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so no events reach this
        // fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus passes every posted object to this catch-all method. Objects that are neither a
     * PayStatusEvent nor a BaseTagEvent change nothing. The PayStatusEvent test comes first, so an
     * object that is both types takes only that branch.
     */
    @SuppressWarnings("unused")
    public void onEvent(Object object){
        if(object instanceof PayStatusEvent){
            PayStatusEvent event = (PayStatusEvent) object;
            // A change happens only for tag "12mptl" with pay status 2 once the adapter exists.
            // The row at the event's position then gets status code 202, and only that row is
            // redrawn.
            if("12mptl".equals(event.getTag()) &&
                    2 == event.getPayStatus() &&
                    mAdapter != null){
                mAdapter.getItem(event.getPosition()).get_status().setCode(202);
                mAdapter.notifyItemChanged(event.getPosition());
            }
        }else if(object instanceof BaseTagEvent){
            BaseTagEvent event = (BaseTagEvent)object;
            // The row index is read from "16position" before the tag is checked. An unknown tag
            // leaves the list as it was.
            int position = event.getBundle().getInt("16position");
            if("13mptl".equals(event.getTag())){
                mAdapter.deleteItem(position);
            }else if("14mptl".equals(event.getTag())){
                mAdapter.getItem(position).get_status().setCode(event.getBundle().getInt("17statuscode"));
                mAdapter.notifyItemChanged(position);
            }else if("15mptl".equals(event.getTag())){
                //更新状态并减少剩余次数
                mAdapter.getItem(position).get_status().setCode(event.getBundle().getInt("17statuscode"));
                // The status code comes from "17statuscode" as in the branch above, and the row's
                // surplus_times also drops by one. Example: 5 becomes 4, and the row is redrawn.
                mAdapter.getItem(position).getOrder().setSurplus_times(mAdapter.getItem(position).getOrder().getSurplus_times() - 1);
                mAdapter.notifyItemChanged(position);
            }else if("15mptl_evalute".equals(event.getTag())){
                mAdapter.getItem(position).get_status().setCode(event.getBundle().getInt("17statuscode"));
                mAdapter.notifyItemChanged(position);
            }
        }
    }
}
