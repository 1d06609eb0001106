/*
 * Shows the practice breakdown screen with a fixed toolbar title. It looks up the view pager and
 * the previous and next buttons, and sets the counter text to a constant "1/5".
 */
package cn.quavavio.quavavio.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;

public class PracticeDecompositionActivity extends BaseActivity {
    private ViewPager mViewPager;
    private View mButtonLast;
    private View mButtonNext;
    private TextView mTextCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_decomposition);
        CustomToolBar.custom(this, R.string.activity_practice_decomposition_title);
        init();
    }

    private void init() {
        mTextCount = (TextView) findViewById(R.id.activity_practice_decomposition_text_count);
        mViewPager = (ViewPager) findViewById(R.id.activity_practice_decomposition_view_pager);
        mButtonLast = findViewById(R.id.activity_practice_decomposition_button_last);
        mButtonNext = findViewById(R.id.activity_practice_decomposition_button_next);

        // The format yields "1/5"; the counter does not yet follow the pager position.
        mTextCount.setText(String.format("%d/%s", 1, 5));
    }
}
