/*
 * A pull-to-refresh list screen with no search bar and no divider. It reads no arguments, does
 * nothing in init, and returns null from both onBindAdapter and onBindData.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;

import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.support.fragment.BasePtrRecyclerFragment;

public class MyProjectFragment extends BasePtrRecyclerFragment {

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

    }

    @Override
    public LoadMoreAdapter onBindAdapter() {
        return null;
    }

    @Override
    public BaseListLoadData onBindData() {
        return null;
    }

}
