package cn.quavavio.quavavio.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
public class LoadingPageTest {

    private final Deque<LoadingPage.ResultState> mResults = new ArrayDeque<>();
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

    private void awaitLoad() throws InterruptedException {
        for (int i = 0; i < 200 && !mResults.isEmpty(); i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean shown(int id) {
        return mPage.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void errorThenReloadToSuccess() throws Exception {
        mResults.addAll(Arrays.asList(LoadingPage.ResultState.STATE_ERROR, LoadingPage.ResultState.STATE_SUCESS));
        mPage.show();
        awaitLoad();
        assertEquals(true, shown(R.id.base_loading_layout_error));
        assertEquals(null, mSuccessView.getParent());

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
        assertEquals(true, shown(R.id.base_loading_layout_loading));
        awaitLoad();
        assertEquals(true, shown(R.id.base_loading_layout_empty));
        assertEquals(false, shown(R.id.base_loading_layout_loading));
    }
}
