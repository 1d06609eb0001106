package cn.quavavio.quavavio.customview;

import android.app.Fragment;
import android.widget.AbsListView;

/**
 * A tab page under a shared header: it reports its list's scrolling to the ScrollTabHolder (the
 * host, which moves the header) and adjusts its own list when the host asks (adjustScroll).
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {
    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    /**
     * A page only reports scrolling; it does not listen to other pages.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }
}
