/*
 * Hosts the course fragments in one container and lets the selected fragment handle Back first.
 * Fragments register through setSelectedFragment, and onBackPressed asks that fragment before the
 * default behaviour runs.
 */
package cn.quavavio.quavavio.ui;

import android.os.Bundle;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.fragment.BaseFragment;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;

public class MyCourseActivity extends BaseActivity implements BaseFragment.BackHandlerInterface {
    private BaseFragment selectedFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse);

        // 添加Fragment
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.activity_mycourse_fragment_container, null, "myCourseFragment", null);
    }

    @Override
    public void setSelectedFragment(BaseFragment backHandledFragment) {
        this.selectedFragment = backHandledFragment;
        LogUtils.e("selectedFragment : " + selectedFragment);
    }

    @Override
    public void onBackPressed() {
        // The activity closes normally only when no fragment has registered or the registered one
        // returns false.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
