/*
 * Hosts the course screens in one fragment container and picks the first screen from the string
 * stored in the launching Intent's type field, which createStartIntent sets. For the timeline,
 * official-message detail and official-message publisher entries, it posts a sticky EventBus event
 * carrying the course item before adding the fragment. A sticky post stays in the bus for
 * subscribers that register after it. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy; while registered, a successful PayStatusEvent hides every fragment
 * except the course list fragments. Back presses and title-bar visibility on resume both depend on
 * selectedFragment, which fragments set through setSelectedFragment.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.event.OfficeMessage2CourseDetailEvent;
import cn.quavavio.quavavio.event.OfficeMessage2MyPublisherCourseEvent;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.event.TimeLineHot2CourseDetailEvent;
import cn.quavavio.quavavio.fragment.BaseFragment;
import cn.quavavio.quavavio.fragment.CourseDetailFragment;
import cn.quavavio.quavavio.fragment.CoursePublishPreviewFragment;
import cn.quavavio.quavavio.fragment.FilterCourseFragment;
import cn.quavavio.quavavio.fragment.ModifyCourseFragment;
import cn.quavavio.quavavio.fragment.MyCourseFragment;
import cn.quavavio.quavavio.fragment.PublishCourseFragment;
import cn.quavavio.quavavio.fragment.PublishCourseSuccessFragment;
import cn.quavavio.quavavio.fragment.SelectCourt2CourseFragment;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CourseActivity extends BaseActivity implements BaseFragment.BackHandlerInterface {

    public static final String TYPE_COURSE = "course";

    public static final String TYPE_MYCOURSE = "mycourse";

    public static final String TYPE_FROM_TIME_LINE = "fromtimeline";

    public static final String TYPE_FROM_OFFICIAL_MESSAGE_DETAIL = "fromofficemessagedetail";

    public static final String TYPE_FROM_OFFICIAL_MESSAGE_PUBLISHER = "fromofficemessagepublisher";


    /**
     * Stays null until a fragment calls setSelectedFragment; while null, back falls through to the
     * default behaviour and onResume shows the title bar.
     */
    private BaseFragment selectedFragment;

    private FragmentManager fm;

    private View titleBar;

    /**
     * Static handle to the running instance, set in onCreate and cleared in finish.
     */
    public static CourseActivity sInstance;

    /**
     * Built on the application context; the item goes under the "courseItem" key and is read back
     * with getSerializable, so it travels as a Serializable. For TYPE_COURSE and TYPE_MYCOURSE,
     * onCreate never reads it, so null is accepted there.
     */
    public static Intent createStartIntent(String type, GetCourseBean.ItemsEntity courseItem) {
        Intent intent = new Intent(BaseApplication.getApplication(), CourseActivity.class);
        intent.putExtra("courseItem", courseItem);
        // The Intent names CourseActivity explicitly, so the type string only selects which screen
        // to open.
        intent.setType(type);
        return intent;
    }

    @Override
    public void finish() {
        sInstance = null;
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        setContentView(R.layout.activity_course);
        // This registration is needed for onEvent(PayStatusEvent) to be delivered and is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        LogUtils.e("CourseActivity           onCreate");
        fm = getSupportFragmentManager();
        titleBar = findViewById(R.id.activity_course_bar_container);
        // A null or unknown type matches no branch, so no fragment is added and the title bar
        // keeps its layout visibility.
        String type = getIntent().getType();
        if (TYPE_COURSE.equals(type)) {
            titleBar.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.toolbar_publish_all_title)).setText(R.string.fragment_timeline_hot_navigation_class);
            FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, null, "filterCourseFragment", null);
        } else if (TYPE_MYCOURSE.equals(type)) {
            titleBar.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.toolbar_publish_all_title)).setText(R.string.activity_my_project_title_course);
            FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, null, "myCourseFragment", null);
        } else if ("fromtimeline".equals(type)) {
            titleBar.setVisibility(View.GONE);
            // Calls getExtras() directly, so this branch requires an Intent that carries extras,
            // as createStartIntent's does.
            GetCourseBean.ItemsEntity courseItem = (GetCourseBean.ItemsEntity) getIntent().getExtras().getSerializable("courseItem");
            // Posted before the fragment is added, so the event is already held by the bus when a
            // later subscriber registers.
            EventBus.getDefault().postSticky(new TimeLineHot2CourseDetailEvent(courseItem));
            FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, null, "courseDetailFragment", null);
        } else if ("fromofficemessagedetail".equals(type)) {
            titleBar.setVisibility(View.GONE);
            GetCourseBean.ItemsEntity courseItem = (GetCourseBean.ItemsEntity) getIntent().getExtras().getSerializable("courseItem");
            EventBus.getDefault().postSticky(new OfficeMessage2CourseDetailEvent(courseItem));
            FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, null, "courseDetailFragment", null);
        } else if ("fromofficemessagepublisher".equals(type)) {
            // Unlike the two detail entries, the publisher entry keeps the title bar visible.
            titleBar.setVisibility(View.VISIBLE);
            GetCourseBean.ItemsEntity courseItem = (GetCourseBean.ItemsEntity) getIntent().getExtras().getSerializable("courseItem");
            EventBus.getDefault().postSticky(new OfficeMessage2MyPublisherCourseEvent(courseItem));
            FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, null, "myCoursePublisherFragment", null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("CourseActivity           onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only these four fragment types receive the result. getFragments() can hold null slots,
        // hence the null check.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null && (f instanceof PublishCourseFragment
                    || f instanceof PublishCourseSuccessFragment
                    || f instanceof CourseDetailFragment || f instanceof ModifyCourseFragment
            )) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Subscriber method found by its onEvent name. It only reacts to events tagged with this
     * activity's or MyCourseFragment's class name; other tags are ignored.
     */
    public void onEvent(PayStatusEvent event) {
        String tag = event.getTag();
        if (CourseActivity.class.getName().equals(tag) || MyCourseFragment.class.getName().equals(tag)) {
            int payStatus = event.getPayStatus();
            LogUtils.e("CourseActivity                       培训       onEvent(PayStatusEvent event)     tag :   " + tag + "    payStatus  :   " + payStatus);
            if (Constant.PAY_STATUS_SUCCESS == payStatus) {
                FragmentTransaction ft = fm.beginTransaction();
                List<Fragment> list = fm.getFragments();
                // Walks the fragment list from last to first. Each non-null fragment is hidden
                // unless it is a list fragment, which is shown and brings the title bar back. For
                // example, [FilterCourseFragment, CourseDetailFragment, PublishCourseFragment]
                // leaves only the filter list visible. selectedFragment is not changed here.
                for (int i = list.size() - 1; i > -1; i--) {
                    Fragment fragment = list.get(i);
                    if (fragment != null) {
                        if (!(fragment instanceof FilterCourseFragment)
                                && !(fragment instanceof MyCourseFragment)
                                ) {
                            ft.hide(fragment);
                        } else {
                            ft.show(fragment);
                            titleBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // commitAllowingStateLoss does not throw if the event arrives after the activity
                // saved its state, but then this hide/show may not survive a restore.
                ft.commitAllowingStateLoss();
            }
        }
    }


    @Override
    public void setSelectedFragment(BaseFragment backHandledFragment) {
        this.selectedFragment = backHandledFragment;
        LogUtils.e("CourseActivity            selectedFragment : " + selectedFragment);
    }

    @Override
    public void onBackPressed() {
        // The selected fragment returns true when it has consumed the back press; otherwise the
        // activity handles it normally.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("CourseActivity           onResume");
        //选中课程详情、选择球场或预览页时隐藏titleBar
        boolean hideTitleBar
                = selectedFragment instanceof CourseDetailFragment
                || selectedFragment instanceof SelectCourt2CourseFragment
                || selectedFragment instanceof CoursePublishPreviewFragment;
        // A null selectedFragment fails every instanceof check, so the bar is shown.
        if (hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering PayStatusEvent to this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        LogUtils.e("CourseActivity           onDestroy");
    }
}
