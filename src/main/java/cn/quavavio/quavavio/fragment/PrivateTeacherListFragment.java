/*
 * Shows a pull-to-refresh recycler list of private teachers with a search bar. init wraps the base
 * class's handler in a load-data object. onBindAdapter builds the adapter over that object's
 * mItems list, and onBindData hands the same object to the base class to fill it. Tapping the
 * search bar opens the search screen.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.adapter.PrivateTeacherAdapter;
import cn.quavavio.quavavio.loaddata.PrivateTeacherLoadData;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BasePtrRecyclerFragment;
import cn.quavavio.quavavio.ui.SearchPTActivity;

/**
 * 私教列表
 */

public class PrivateTeacherListFragment extends BasePtrRecyclerFragment {

    private PrivateTeacherLoadData mPrivateTeacherLoadData;

    @Override
    public boolean hasSearchBar() {
        return true;
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public void init() {
        // init must run before onBindAdapter and onBindData, because both read this field.
        mPrivateTeacherLoadData = new PrivateTeacherLoadData(mHandler);
    }

    @Override
    public void getArgs(Bundle bundle) {

    }

    @Override
    public LoadMoreAdapter onBindAdapter() {
        mRefreshLayout.setSearchBarText("搜索私教");
        // The adapter and the load-data object share one mItems list, so rows loaded later need no
        // new list.
        return new PrivateTeacherAdapter(mPrivateTeacherLoadData.mItems);
    }

    @Override
    public BaseListLoadData onBindData() {
        return mPrivateTeacherLoadData;
    }
    /**
     * 搜索私教
     */
    @Override
    protected void onSearchBarClick(View v) {
        super.onSearchBarClick(v);
        // The base class handles the tap first, then the search screen starts from the tapped
        // view's context.
        v.getContext().startActivity(new Intent(v.getContext(), SearchPTActivity.class));
    }

    public static PrivateTeacherListFragment newInstance() {
        return new PrivateTeacherListFragment();
    }
}
