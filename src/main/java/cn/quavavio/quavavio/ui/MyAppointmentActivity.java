/*
 * Hosts the appointment fragments in one container and lets the selected fragment handle Back
 * first. Fragments register through setSelectedFragment, and onBackPressed asks that fragment
 * before the default behaviour runs.
 */
package cn.quavavio.quavavio.ui;

import android.os.Bundle;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.fragment.BaseFragment;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;

public class MyAppointmentActivity extends BaseActivity implements BaseFragment.BackHandlerInterface {
    private BaseFragment selectedFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myappointment);

        // 添加Fragment
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.activity_myappointment_fragment_container, null, "myAppointmentFragment", null);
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
