package cn.quavavio.quavavio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.customview.LoadingPage;

import java.util.List;

/**
 * Base of the appointment and course screens: its view is a LoadingPage that loads with onLoad
 * and then shows onCreateSuccessView. The activity, when it is a BackHandlerInterface, learns
 * which fragment shows, so that back presses go to it first.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Implemented by activities whose back button the shown fragment handles.
     */
    public interface BackHandlerInterface {
        void setSelectedFragment(BaseFragment backHandledFragment);
    }

    protected FragmentActivity mActivity;
    /**
     * The activity's fragment manager, in which these fragments are added and shown.
     */
    protected FragmentManager fm;
    private LoadingPage mLoadingPage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        fm = mActivity.getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLoadingPage == null) {
            mLoadingPage = new LoadingPage(getContext()) {
                @Override
                public ResultState onLoad() {
                    return BaseFragment.this.onLoad();
                }

                @Override
                public View onCreateSuccessView() {
                    return BaseFragment.this.onCreateSuccessView();
                }
            };
            mLoadingPage.show();
        } else if (mLoadingPage.getParent() != null) {
            ((ViewGroup) mLoadingPage.getParent()).removeView(mLoadingPage);
        }
        return mLoadingPage;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            select();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            select();
        }
    }

    private void select() {
        if (getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
        }
    }

    /**
     * The state for loaded list data: null is an error, an empty list is empty.
     */
    protected LoadingPage.ResultState check(List<?> data) {
        if (data == null) {
            return LoadingPage.ResultState.STATE_ERROR;
        }
        return data.isEmpty() ? LoadingPage.ResultState.STATE_EMPTY : LoadingPage.ResultState.STATE_SUCESS;
    }

    /**
     * Loads the data; runs on a worker thread.
     */
    public abstract LoadingPage.ResultState onLoad();

    /**
     * The view shown once onLoad succeeded.
     */
    public abstract View onCreateSuccessView();

    /**
     * Handles a back press; false (the default) lets the activity go back as usual.
     */
    public boolean onBackPressed() {
        return false;
    }
}
