/*
 * Runs a LoadingPage subclass under Robolectric. Its load step hands back queued result states,
 * one per call, and its success view is a fixed TextView. Each test fills the queue, calls show
 * and waits until the loading layout is no longer visible. It then checks which of the page's
 * layouts is visible and whether the success view was attached to the page. The error case clicks
 * the error layout to start a second load, which takes the next queued state.
 */
package cn.quavavio.quavavio.customview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
public class LoadingPageTest {

    /**
     * States that onLoad hands out in order. ArrayDeque.poll returns null once the queue is empty,
     * so each test queues exactly one state per load it triggers.
     */
    private final Deque<LoadingPage.ResultState> mResults = new ArrayDeque<>();
    /**
     * The same instance is returned on every onCreateSuccessView call, so its parent shows whether
     * the page attached it.
     */
    private final TextView mSuccessView = new TextView(RuntimeEnvironment.getApplication());
    private final LoadingPage mPage = new LoadingPage(RuntimeEnvironment.getApplication()) {
        @Override
        public ResultState onLoad() {
            return mResults.poll();
        }

        @Override
        public View onCreateSuccessView() {
            return mSuccessView;
        }
    };

    /** Until the page shows what the worker returned (not a fixed time: machines may be busy). */
    private void awaitLoad() {
        TestServer.waitUntil(() -> !shown(R.id.base_loading_layout_loading));
    }

    /**
     * findViewById returns null for an id that is not in the page's tree, which makes this throw
     * rather than return false.
     */
    private boolean shown(int id) {
        return mPage.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void errorThenReloadToSuccess() throws Exception {
        // The first show consumes STATE_ERROR, and the reload from the error click consumes
        // STATE_SUCESS.
        mResults.addAll(Arrays.asList(LoadingPage.ResultState.STATE_ERROR, LoadingPage.ResultState.STATE_SUCESS));
        mPage.show();
        awaitLoad();
        assertEquals(true, shown(R.id.base_loading_layout_error));
        // With no parent, the page never attached the success view for the error result.
        assertEquals(null, mSuccessView.getParent());

        // Clicking the error layout starts another load, which polls the second queued state.
        mPage.findViewById(R.id.base_loading_layout_error).performClick();
        awaitLoad();
        assertEquals(false, shown(R.id.base_loading_layout_error));
        assertEquals(false, shown(R.id.base_loading_layout_loading));
        assertEquals(mPage, mSuccessView.getParent());
        assertEquals(View.VISIBLE, mSuccessView.getVisibility());
    }

    @Test
    public void empty() throws Exception {
        mResults.add(LoadingPage.ResultState.STATE_EMPTY);
        mPage.show();
        // Checked before awaitLoad, right after show, while the load is still pending.
        assertEquals(true, shown(R.id.base_loading_layout_loading));
        awaitLoad();
        assertEquals(true, shown(R.id.base_loading_layout_empty));
        assertEquals(false, shown(R.id.base_loading_layout_loading));
    }
}
