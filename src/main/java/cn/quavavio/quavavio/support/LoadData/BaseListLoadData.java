package cn.quavavio.quavavio.support.LoadData;

import android.os.Handler;

import cn.quavavio.quavavio.support.STATUS;

import java.util.ArrayList;

/**
 * Loads a list page by page into mItems and tells the screen through its Handler, with the
 * STATUS codes: loading, error, empty, a page loaded, the list reloaded, all loaded, and
 * LOAD_COMPLETE when a next page failed (the list stays as it was).
 */
public abstract class BaseListLoadData<T> {

    /**
     * Shared with the adapter, which shows it.
     */
    public ArrayList<T> mItems = new ArrayList<>();
    /**
     * The page to load next, from 1.
     */
    protected int mPage = 1;
    /**
     * Links to the next page and to a refresh, for lists the server links.
     */
    protected String mNext;
    protected String mRefresh;
    private Handler mHandler;

    public BaseListLoadData(Handler handler) {
        mHandler = handler;
    }

    /**
     * Loads the first page again (isRefresh) or the next one.
     */
    public abstract void load(boolean isRefresh);

    /**
     * Starts over from page 1. The loading state shows only while the list is empty, so a list on
     * screen stays while it is refreshed.
     */
    public void reLoad() {
        mPage = 1;
        mNext = null;
        if (mItems.isEmpty()) {
            mHandler.sendEmptyMessage(STATUS.LOAD_LOADING);
        }
        load(true);
    }

    public ArrayList<T> getData() {
        return mItems;
    }

    protected void sendErrorDifferentMessage(boolean isRefresh) {
        mHandler.sendEmptyMessage(isRefresh ? STATUS.LOAD_ERROR : STATUS.LOAD_COMPLETE);
    }

    protected void sendSuccessDifferentMessage(boolean isRefresh) {
        mHandler.sendEmptyMessage(isRefresh ? STATUS.LOAD_RELOAD_SUCCESS : STATUS.LOAD_SUCCESS);
    }

    protected void sendLoadAllMessage() {
        mHandler.sendEmptyMessage(STATUS.LOAD_ALL);
    }

    protected void sendEmptyMessage() {
        mHandler.sendEmptyMessage(STATUS.LOAD_EMPTY);
    }
}
