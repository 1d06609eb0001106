/*
 * Drives a BaseListLoadData whose load serves two pages of two items each, or fails while mFail is
 * set. Every message the loader posts to the handler is reduced to its what code in mMessages.
 * messages() delivers the queued messages and then hands back and clears them, so each assertion
 * sees only the codes from the call just before it.
 */
package cn.quavavio.quavavio.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListLoadDataTest {

    private final List<Integer> mMessages = new ArrayList<>();
    private boolean mFail;

    /**
     * Two pages of two items, the way the loaders page: the page advances after each success.
     */
    private final BaseListLoadData<String> mData = new BaseListLoadData<String>(new Handler(Looper.getMainLooper(), msg -> mMessages.add(msg.what))) {
        @Override
        public void load(boolean isRefresh) {
            if (mFail) {
                sendErrorDifferentMessage(isRefresh);
                return;
            }
            if (isRefresh) {
                // Refresh drops the old items. reLoad starts again at page 1, so the list then
                // holds only "p1a" and "p1b".
                mItems.clear();
            }
            mItems.addAll(Arrays.asList("p" + mPage + "a", "p" + mPage + "b"));
            mPage++;
            // Page 1 moves mPage to 2 and reports success. Page 2 moves it to 3, which is past the
            // last page, so it reports LOAD_ALL instead.
            if (mPage > 2) {
                sendLoadAllMessage();
            } else {
                sendSuccessDifferentMessage(isRefresh);
            }
        }
    };

    private List<Integer> messages() {
        // Idling the looper runs the handler callback for each message posted so far.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> messages = new ArrayList<>(mMessages);
        mMessages.clear();
        return messages;
    }

    @Test
    public void pagesThenReloadFromPageOne() {
        mData.reLoad();
        assertEquals(Arrays.asList(STATUS.LOAD_LOADING, STATUS.LOAD_RELOAD_SUCCESS), messages());
        mData.load(false);
        assertEquals(Arrays.asList(STATUS.LOAD_ALL), messages());
        assertEquals(Arrays.asList("p1a", "p1b", "p2a", "p2b"), mData.getData());

        // a list on screen is refreshed without the loading state, from page 1 again
        mData.reLoad();
        // The second reLoad skips LOAD_LOADING because the list already has items.
        assertEquals(Arrays.asList(STATUS.LOAD_RELOAD_SUCCESS), messages());
        assertEquals(Arrays.asList("p1a", "p1b"), mData.getData());
    }

    @Test
    public void errorsOnRefreshAndOnMore() {
        mFail = true;
        mData.reLoad();
        assertEquals(Arrays.asList(STATUS.LOAD_LOADING, STATUS.LOAD_ERROR), messages());
        mData.load(false);
        // A failed load for more items reports LOAD_COMPLETE, not LOAD_ERROR, because
        // sendErrorDifferentMessage chooses the code by isRefresh.
        assertEquals(Arrays.asList(STATUS.LOAD_COMPLETE), messages());
    }
}
