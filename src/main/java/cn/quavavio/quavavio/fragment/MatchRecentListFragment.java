/*
 * Shows a paged list of matches whose source URL depends on the type argument, with a filter by
 * league type and NTRP range. getArgs stores the type and onBindData builds the loader from it.
 * onBindAdapter and doFilter then work on the inherited mData.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.adapter.MatchRecentListAdapter;
import cn.quavavio.quavavio.loaddata.MatchRecentListData;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BaseRecyclerFragment;
import cn.quavavio.quavavio.util.AppContent;

public class MatchRecentListFragment extends BaseRecyclerFragment {

    private int mType;

    public static MatchRecentListFragment newInstance(int type){

        MatchRecentListFragment fragment = new MatchRecentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void init() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void getArgs(Bundle b) {
        mType = b.getInt("type");
    }

    @Override
    public BaseListLoadData onBindData() {
        // Types 24 and 25 are the only keys, so any other type gets no URL entry. A new loader is
        // made on every call.
        ArrayMap<Integer,String> typeUrl = new ArrayMap<>();
        typeUrl.put(24, AppContent.MATCH_RECENT_LIST);
        typeUrl.put(25, AppContent.MATCH_FINISH_LIST);
        return new MatchRecentListData(mHandler,mType,typeUrl);
    }

    @Override
    public LoadMoreAdapter onBindAdapter() {
        // Reads the inherited mData rather than calling onBindData, so that field must already
        // hold the loader.
        return new MatchRecentListAdapter(mData.getData(),mType);
    }

    /**
     * The cast assumes mData is the MatchRecentListData that onBindData returns.
     */
    public void doFilter(String leagueType, String ntrpRange) {
        ((MatchRecentListData)mData).setParams(leagueType,ntrpRange);
    }
}
