/*
 * Shows another user's dynamics list, filled with locally made items instead of fetched ones. The
 * uid and type come from the arguments built by newInstance, and only the type reaches the
 * adapter. Each load waits two seconds, appends the integers 0 to 9 to mItems (clearing it first
 * on a refresh), calls setLoadComplete and redraws.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.os.Handler;

import cn.quavavio.quavavio.adapter.MyDynamicsOtherAdapter;
import cn.quavavio.quavavio.customview.LoadMoreRecyclerView;

import java.util.ArrayList;

/**
 * 非本人的动态
 */
public class MyDynamicsOtherFragment extends MyDynamicsBaseFragment{

    String mUid;
    int mType;

    ArrayList<Integer> mItems;
    MyDynamicsOtherAdapter<Integer> mAdapter;

    /**
     * The values are kept in the arguments bundle so that onCreate can read them back, including
     * after the fragment is recreated.
     */
    public static MyDynamicsOtherFragment newInstance(String uid, int type){
        MyDynamicsOtherFragment fragmentTemp = new MyDynamicsOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putInt("type", type);
        fragmentTemp.setArguments(bundle);
        return fragmentTemp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUid = getArguments().getString("uid");
        // If no type was given, this falls back to MyDynamicsOtherAdapter.TYPE_CLASS.
        mType = getArguments().getInt("type", MyDynamicsOtherAdapter.TYPE_CLASS);
        mItems = new ArrayList<>();
        // mItems goes to the adapter here. load changes that same list in place and then notifies
        // the adapter, so the list is never swapped out.
        mAdapter = new MyDynamicsOtherAdapter<>(mItems, mType);
    }

    @Override
    public void load(final boolean isRefreshing, int page) {
        // After a 2-second delay the ten items are added and the adapter is told of the change
        // at the same moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh always ends with exactly ten items. Each later load adds ten more, so
                // a refresh followed by one more load gives 20.
                if(isRefreshing) mItems.clear();
                for(int i = 0; i < 10; i++){
                    mItems.add(i);
                }
                setLoadComplete(isRefreshing);
                mAdapter.notifyDataSetChanged();
            }
        }, 2*1000);
    }

    @Override
    public void setRecyclerView(LoadMoreRecyclerView recyclerView) {
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHaveDivider(true);
    }

}
