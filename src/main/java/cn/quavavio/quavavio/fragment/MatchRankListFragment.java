/*
 * Shows a paged ranking list of singles or doubles players below a fixed header row. getArgs turns
 * the type argument into a MatchRankListData that holds both list URLs. That same object feeds the
 * adapter and the base class's loading, and doFilter forwards a gender filter to it.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.adapter.MatchRankListAdapter;
import cn.quavavio.quavavio.loaddata.MatchRankListData;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BaseRecyclerFragment;
import cn.quavavio.quavavio.util.AppContent;

public class MatchRankListFragment extends BaseRecyclerFragment {

    public static final int TYPE_SIGNLE = 0;
    public static final int TYPE_DOUBLES = 1;

    private MatchRankListData mData;
    private int mType;

    public static MatchRankListFragment newInstance(int type){

        MatchRankListFragment fragment = new MatchRankListFragment();
        Bundle b = new Bundle();
        b.putInt("type",type);
        fragment.setArguments(b);
        return fragment;

    }

    @Override
    public void init() {

    }

    @Override
    public void getArgs(Bundle b) {
        // mData must be built here, before onBindAdapter or onBindData run, since both read it.
        mType = b.getInt("type");
        ArrayMap<Integer,String> typeUrl = new ArrayMap<>();
        typeUrl.put(TYPE_SIGNLE,AppContent.MATCH_RANK_SINGLE_LIST);
        typeUrl.put(TYPE_DOUBLES,AppContent.MATCH_RANK_DOUBLES_LIST);
        mData = new MatchRankListData(mHandler,mType,typeUrl);
    }

    @Override
    public void bindView(View view) {

        super.bindView(view);

        // The header goes in at index 0 of mRootView so it sits above the list that super.bindView
        // set up. attachToRoot is false because addView does the attaching.
        mRootView.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.item_match_rank_list_header, mRootView, false), 0);

    }

    @Override
    public LoadMoreAdapter onBindAdapter() {

        return new MatchRankListAdapter(mData.getData(),mType);

    }

    @Override
    public BaseListLoadData onBindData() {

        return mData;
    }

    public void doFilter(String gender) {
        mData.setParams(gender);
    }
}
