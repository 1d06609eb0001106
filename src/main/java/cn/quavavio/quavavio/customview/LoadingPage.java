package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.view.View;

import cn.quavavio.quavavio.http.ThreadManger;
import cn.quavavio.quavavio.support.STATUS;
import cn.quavavio.quavavio.support.ui.BaseLoadingLayout;
import cn.quavavio.quavavio.util.UIUtils;

/**
 * The page of a BaseFragment: show() runs onLoad on a worker thread, then shows what it returned.
 * On the first success the view of onCreateSuccessView is put in and kept; an error can be tapped
 * to load again.
 */
public abstract class LoadingPage extends BaseLoadingLayout implements BaseLoadingLayout.OnReloadListener {

    public enum ResultState {
        STATE_ERROR, STATE_EMPTY, STATE_SUCESS
    }

    private View mSuccessView;

    public LoadingPage(Context context) {
        super(context);
        setOnReloadListener(this);
    }

    /**
     * Runs on a worker thread; views must be touched through UIUtils.runOnUiThread.
     */
    public abstract ResultState onLoad();

    /**
     * Runs on the main thread, once.
     */
    public abstract View onCreateSuccessView();

    public void show() {
        setLoadStatus(STATUS.LOAD_LOADING);
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final ResultState state = onLoad();
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(state);
                    }
                });
            }
        });
    }

    private void showResult(ResultState state) {
        if (state == ResultState.STATE_SUCESS) {
            if (mSuccessView == null) {
                mSuccessView = onCreateSuccessView();
                if (mSuccessView != null) {
                    setContentView(mSuccessView);
                }
            }
            setLoadStatus(STATUS.LOAD_SUCCESS);
        } else {
            setLoadStatus(state == ResultState.STATE_EMPTY ? STATUS.LOAD_EMPTY : STATUS.LOAD_ERROR);
        }
    }

    @Override
    public void onReload() {
        show();
    }
}
