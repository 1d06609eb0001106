/*
 * Hosts a screen whose content depends on the intent's MIME type field: onCreate inflates the
 * header stub, then init titles the toolbar and swaps a private-teacher fragment into the content
 * container, but only for the teacher value.
 */
package cn.quavavio.quavavio.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.fragment.MyPrivateTeacherFragment;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;

public class MyProjectActivity extends BaseActivity{

    public static final String TYPE_APPOINTMENT = "1";
    public static final String TYPE_TEACHER = "2";
    public static final String TYPE_COURSE = "3";

    public View headerBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_teacher_list);
        // Inflating the stub replaces it in the layout, and the returned view is kept as
        // headerBar.
        headerBar = ((ViewStub) findViewById(R.id.activity_private_teacher_list_stub)).inflate();
        init();
    }

    private void init() {
        String type = getIntent().getType();
        // Calling equals on the constant lets a null type simply fail the test; any other value,
        // including the appointment and course constants, leaves the toolbar and content
        // untouched.
        if (TYPE_TEACHER.equals(type)) {
            CustomToolBar.custom(MyProjectActivity.this,R.string.activity_my_project_title_teacher);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_for_fragment, MyPrivateTeacherFragment.newInstance()).commit();
        }
    }
}
