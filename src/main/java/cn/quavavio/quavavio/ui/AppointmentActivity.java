/*
 * Hosts appointment screens as fragments in one container, choosing the first fragment from the
 * intent's MIME type. For the time-line, official-message-detail and publisher types, onCreate
 * reads the serialized item from the "appointmentItem" extra and posts it as a sticky EventBus
 * event before adding the fragment, so the fragment can collect it once it subscribes. The
 * activity stays registered on EventBus from onCreate to onDestroy to receive PayStatusEvent; on a
 * successful payment it hides every fragment except the filter and my-appointment lists. Back
 * presses go first to the fragment recorded through setSelectedFragment, and that same field
 * decides title-bar visibility in onResume. Activity results are forwarded only to specific
 * fragment types.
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
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.event.OfficeMessage2AppointmentDetailEvent;
import cn.quavavio.quavavio.event.OfficeMessage2MyPublisherAppointmentEvent;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.event.TimeLineHot2AppointmentDetailEvent;
import cn.quavavio.quavavio.fragment.AppointmentDetailFragment;
import cn.quavavio.quavavio.fragment.AppointmentPublishPreviewFragment;
import cn.quavavio.quavavio.fragment.BaseFragment;
import cn.quavavio.quavavio.fragment.FilterAppointmentFragment;
import cn.quavavio.quavavio.fragment.ModifyAppointmentFragment;
import cn.quavavio.quavavio.fragment.MyAppointmentFragment;
import cn.quavavio.quavavio.fragment.PublishAppointmentFragment;
import cn.quavavio.quavavio.fragment.PublishAppointmentSuccessFragment;
import cn.quavavio.quavavio.fragment.SelectCourt2AppointmentFragment;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AppointmentActivity extends BaseActivity implements BaseFragment.BackHandlerInterface {

    public static final String TYPE_APPOINTMENT = "appointment";
    public static final String TYPE_MYAPPOINTMENT = "myappointment";
    //时间线跳转详情
    public static final String TYPE_FROM_TIME_LINE = "fromtimeline";
    //官方消息跳转详情
    public static final String TYPE_FROM_OFFICIAL_MESSAGE_DETAIL = "fromofficemessagedetail";
    //官方消息跳转发布人
    public static final String TYPE_FROM_OFFICIAL_MESSAGE_PUBLISHER = "fromofficemessagepublisher";

    private FragmentManager fm;
    private View titleBar;
    /**
     * Set by fragments through setSelectedFragment; it may be null until a fragment reports
     * itself.
     */
    private BaseFragment selectedFragment;

    /**
     * Stores the item under "appointmentItem" and the mode as the intent's MIME type, the two
     * values onCreate reads back; the application context is used, so no Activity is needed to
     * build the intent.
     */
    public static Intent createStartIntent(String type, GetActivityBean.ItemsEntity appointmentItem) {
        Intent intent = new Intent(BaseApplication.getApplication(), AppointmentActivity.class);
        intent.putExtra("appointmentItem", appointmentItem);
        intent.setType(type);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        // Registered before any fragment is added, so PayStatusEvent can reach onEvent for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        fm = getSupportFragmentManager();
        titleBar = findViewById(R.id.activity_appointment_bar_container);
        String type = getIntent().getType();
        if (TYPE_APPOINTMENT.equals(type)) {
            titleBar.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.toolbar_publish_all_title)).setText(R.string.fragment_timeline_hot_navigation_appointment);
            // The first fragment is identified only by its tag string; list modes keep the title
            // bar visible.
            FragmentUtils.addFragment(fm,
                    R.id.activity_appointment_fragment_container,
                    null,
                    "filterAppointmentFragment",
                    null);
        } else if (TYPE_MYAPPOINTMENT.equals(type)) {
            titleBar.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.toolbar_publish_all_title)).setText(R.string.activity_my_project_title_appointment);
            FragmentUtils.addFragment(fm,
                    R.id.activity_appointment_fragment_container,
                    null,
                    "myAppointmentFragment",
                    null);
        } else if (TYPE_FROM_TIME_LINE.equals(type)) {
            // Detail screens hide the activity's title bar.
            titleBar.setVisibility(View.GONE);
            // getExtras() and the cast require the caller to have supplied a serializable
            // GetActivityBean.ItemsEntity under "appointmentItem".
            GetActivityBean.ItemsEntity appointmentItem = (GetActivityBean.ItemsEntity) getIntent().getExtras().getSerializable("appointmentItem");
            // Posted as a sticky event before the fragment is added, so the fragment still
            // receives the item even though it subscribes later.
            EventBus.getDefault().postSticky(new TimeLineHot2AppointmentDetailEvent(appointmentItem));
            FragmentUtils.addFragment(fm,
                    R.id.activity_appointment_fragment_container,
                    null,
                    "appointmentDetailFragment",
                    null);
        } else if (TYPE_FROM_OFFICIAL_MESSAGE_DETAIL.equals(type)) {
            titleBar.setVisibility(View.GONE);
            GetActivityBean.ItemsEntity appointmentItem = (GetActivityBean.ItemsEntity) getIntent().getExtras().getSerializable("appointmentItem");
            EventBus.getDefault().postSticky(new OfficeMessage2AppointmentDetailEvent(appointmentItem));
            FragmentUtils.addFragment(fm,
                    R.id.activity_appointment_fragment_container,
                    null,
                    "appointmentDetailFragment",
                    null);
        } else if (TYPE_FROM_OFFICIAL_MESSAGE_PUBLISHER.equals(type)) {
            // A type that matches none of these branches adds no fragment, leaving the container
            // empty.
            titleBar.setVisibility(View.VISIBLE);
            GetActivityBean.ItemsEntity appointmentItem = (GetActivityBean.ItemsEntity) getIntent().getExtras().getSerializable("appointmentItem");
            EventBus.getDefault().postSticky(new OfficeMessage2MyPublisherAppointmentEvent(appointmentItem));
            FragmentUtils.addFragment(fm,
                    R.id.activity_appointment_fragment_container,
                    null,
                    "myAppointmentPublisherFragment",
                    null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getFragments can hold null entries, hence the null check; only the four listed fragment
        // types get the result, and all others never see it.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null && (f instanceof PublishAppointmentFragment
                    || f instanceof PublishAppointmentSuccessFragment
                    || f instanceof AppointmentDetailFragment || f instanceof ModifyAppointmentFragment)) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onEvent(PayStatusEvent event) {
        String tag = event.getTag();
        // Payment events carry a tag; only those tagged with this activity's or
        // MyAppointmentFragment's class name are handled here.
        if (AppointmentActivity.class.getName().equals(tag) || MyAppointmentFragment.class.getName().equals(tag)) {
            int payStatus = event.getPayStatus();
            LogUtils.e("畅打onEvent(PayStatusEvent event)   tag  ：  " + tag + "           payStatus      :      " + payStatus);
            // Any other pay status is only logged, and the fragments are left as they are.
            if (Constant.PAY_STATUS_SUCCESS == payStatus) {
                FragmentTransaction ft = fm.beginTransaction();//开启事务
                List<Fragment> list = fm.getFragments();//获取数据栈中的所有fragment
                for (int i = list.size() - 1; i > -1; i--) {//隐藏掉除FilterAppointmentFragment和MyAppointmentFragment外的所有fragment
                    Fragment fragment = list.get(i);//i--从顶层fragment开始隐藏
                    if (fragment != null) {
                        if (fragment instanceof FilterAppointmentFragment || fragment instanceof MyAppointmentFragment) {
                            ft.show(fragment);
                            // The title bar is made visible whenever a list fragment is found,
                            // because list screens show it.
                            titleBar.setVisibility(View.VISIBLE);
                        } else {
                            ft.hide(fragment);
                        }
                    }
                }
                // commitAllowingStateLoss lets the transaction go through even if the event
                // arrives after the activity has saved its state, instead of throwing.
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment backHandledFragment) {
        selectedFragment = backHandledFragment;
        LogUtils.e("selectedFragment : " + selectedFragment);
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true to consume the back press; when there is no selected fragment
        // or it returns false, the default back behaviour runs.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail, court-selection and publish-preview fragments draw without the title bar;
        // every other case shows it, including a null selectedFragment.
        if (selectedFragment instanceof AppointmentDetailFragment
                || selectedFragment instanceof SelectCourt2AppointmentFragment
                || selectedFragment instanceof AppointmentPublishPreviewFragment) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
