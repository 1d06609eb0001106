/*
 * Shows one of two teacher list fragments in a single container, chosen by the intent's type
 * field. createStartIntent stores the selector there, and onCreate inflates the stub before it
 * swaps in the fragment that matches it.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewStub;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.fragment.MyPrivateTeacherFragment;
import cn.quavavio.quavavio.fragment.PrivateTeacherListFragment;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;

public class PrivateTeacherListActivity extends BaseActivity {

    /**
     * The argument goes into the intent's type field rather than an extra, and onCreate reads it
     * back with getType.
     */
    public static Intent createStartIntent(String type) {
        final Intent intent = new Intent(BaseApplication.getApplication(),PrivateTeacherListActivity.class);
        intent.setType(type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_teacher_list);
        ViewStub viewStub = (ViewStub) findViewById(R.id.activity_private_teacher_list_stub);
        viewStub.inflate();
        // Only the string "4" selects PrivateTeacherListFragment with the list title. Any other
        // value, null included, selects MyPrivateTeacherFragment with the drawer title.
        if ("4".equals(getIntent().getType())) {
            CustomToolBar.custom(this, R.string.activity_private_teacher_list_title);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_for_fragment, PrivateTeacherListFragment.newInstance()).commit();
        } else {
            CustomToolBar.custom(this, R.string.drawer_layout_teacher);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_for_fragment, MyPrivateTeacherFragment.newInstance()).commit();
        }
    }


}
