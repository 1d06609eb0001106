/*
 * Lists appointments in a swipe-refreshable ListView inside a host activity whose toolbar views it
 * shares with the fragments it adds to the same container. BaseFragment drives the flow. onLoad
 * fetches the first data set through FilterAppointmentFragmentProtocol and reports its state via
 * check. onCreateSuccessView then inflates the layout and hands the same activities list to
 * FilterAppointmentAdapter. Tapping an item or the publish button posts a sticky EventBus event
 * and adds a detail or publish fragment on top. Each time this fragment is shown again,
 * onHiddenChanged restores its toolbar title, back handler and publish button.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.FilterAppointmentAdapter;
import cn.quavavio.quavavio.adapter.MyBaseAdapter;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.event.ActivityEntity2ActivityDetailEvent;
import cn.quavavio.quavavio.event.PublishAppointmentEvent;
import cn.quavavio.quavavio.http.protocol.FilterAppointmentFragmentProtocol;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CreateBeanUtils;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.viewholder.MoreHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 球局 Fragment
 */

public class FilterAppointmentFragment extends BaseFragment implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout mRefreshLayout;
    private ListView listview;
    /**
     * This list is shared by reference with the adapter, and onItemClick reads it for both the
     * footer test and the lookup. It stays null until onLoad runs with an attached activity.
     */
    private ArrayList<GetActivityBean.ItemsEntity> activities;
    private MyBaseAdapter mAdapter;

    /**
     * Runs when a transaction hides or shows this fragment. The toolbar views belong to the
     * activity, so on every show they must be pointed back at this fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("FilterAppointmentFragment  :  hidden ===" + hidden);
        if (!hidden) {

            // 显示自己的Bar
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText(R.string.fragment_filter_appointment_title);
            TextView publish = ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_right));
            publish.setVisibility(View.VISIBLE);
            publish.setText(R.string.common_string_publish);
            publish.setOnClickListener(this);
        }
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        // The view changes are wrapped in UIUtils.runOnUiThread so they reach the UI thread
        // whichever thread calls onLoad. The data fetch below runs inline in this method.
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 显示自己的Bar
                getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(FilterAppointmentFragment.this);
                ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText(R.string.fragment_filter_appointment_title);
                TextView publish = ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_right));
                publish.setVisibility(View.VISIBLE);
                publish.setText(R.string.common_string_publish);
                publish.setOnClickListener(FilterAppointmentFragment.this);
            }
        });
        //重写onload 得到网络请求参数 然后得到数据  最后返回
        if (mActivity != null) {
            // The fetch uses the arguments 1 and false. If mActivity is null, the previous list,
            // initially null, goes to check unchanged.
            activities = new FilterAppointmentFragmentProtocol().getData(1, false);
        }
        return check(activities);
    }

    /**
     * 重写该方法把Fragment要展示的视图返回 show
     */
    @Override
    public View onCreateSuccessView() {
        // Stays null when mActivity is null; in that case initView never runs and no list or
        // toolbar listeners are set.
        View view = null;
        if (mActivity != null) {
            view = View.inflate(mActivity, R.layout.fragment_filter_appointment, null);
            initView(view);
        }

        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes the whole host activity and returns true to report the press as
        // consumed.
        getActivity().finish();
        return true;
    }

    private void initView(View view) {

        // Repeats the toolbar wiring from onLoad and onHiddenChanged so that the first successful
        // display also routes the back and publish taps here.
        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText(R.string.fragment_filter_appointment_title);
        TextView publish = ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_right));
        publish.setVisibility(View.VISIBLE);
        publish.setText(R.string.common_string_publish);
        publish.setOnClickListener(this);

        listview = (ListView) view.findViewById(R.id.fragment_filter_appointment_listview);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_filter_appointment_swiperefreshlayout);

        // 颜色
        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mRefreshLayout.setColorSchemeColors(colors);
        // 事件
        mRefreshLayout.setOnRefreshListener(this);

        // 设置
        mAdapter = new FilterAppointmentAdapter(mActivity, activities, FilterAppointmentFragment.class.getSimpleName(), mRefreshLayout, getChildFragmentManager());
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on explicitly before loadMore, and the MoreHolder is built with
        // this class's simple name and the flags as they stand.
        mRefreshLayout.setRefreshing(true);
        mAdapter.loadMore(mAdapter, MoreHolder.newInstance(mActivity, true, FilterAppointmentFragment.class.getSimpleName(), false), false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
            case R.id.toolbar_publish_all_right:

                GetUserInfoBean.UserInfoEntity userInfoEntity = SPUtils.getUserInfoEntity();
                if (!BaseApplication.getApplication().isLogged()) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else if (1 == userInfoEntity.getRestriction_releaser() && userInfoEntity.getRestriction_releaser_end_time() > System.currentTimeMillis() / 1000) {
                    showForbidDialog();
                } else {
                    //跳转发布界面
                    EventBus.getDefault().postSticky(new PublishAppointmentEvent(CreateBeanUtils.createPublishActivityBean()));
                    FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "publishAppointmentFragment", null);
                }

                break;
        }
    }

    private void showForbidDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.publish_appointment_alertdialog_forbid_title);
        builder.setMessage(R.string.publish_appointment_alertdialog_forbid_message);
        // Only a title and a message are set, with no buttons.
        builder.create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //组件点击事件

        if (position == activities.size()) {// 末尾一项不是数据项
            return;
        }
        // Debounces taps so that a rapid double tap cannot add the detail fragment twice.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }

        //启动界面
        EventBus.getDefault().postSticky(new ActivityEntity2ActivityDetailEvent(activities.get(position)));
        FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "appointmentDetailFragment", null);


    }
}
