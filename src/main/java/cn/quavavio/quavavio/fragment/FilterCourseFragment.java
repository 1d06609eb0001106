/*
 * Lists training courses in a swipe-refreshable ListView and lets users open a course or publish a
 * new one. BaseFragment calls onLoad to fetch the first data set through
 * FilterCourseFragmentProtocol and report its state via check. It then calls onCreateSuccessView
 * to inflate the layout and hand courseList to FilterCourseAdapter. Item taps and publishing post
 * a sticky EventBus event and add a detail or publish fragment into the activity's course
 * container. initView and onHiddenChanged show the publish button only to signed-out users and to
 * users whose is_vip is "3"; onLoad's runnable shows it without that check.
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
import cn.quavavio.quavavio.adapter.FilterCourseAdapter;
import cn.quavavio.quavavio.adapter.MyBaseAdapter;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.event.CourseEntity2CourseDetailEvent;
import cn.quavavio.quavavio.event.PublishCourseEvent;
import cn.quavavio.quavavio.http.protocol.FilterCourseFragmentProtocol;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CreateBeanUtils;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.viewholder.MoreHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 培训
 */
public class FilterCourseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * This field is public and shared by reference with the adapter. onItemClick indexes it, so it
     * must remain the list the adapter holds. It stays null until onLoad runs with an attached
     * activity.
     */
    public ArrayList<GetCourseBean.ItemsEntity> courseList;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView listview;
    private MyBaseAdapter mAdapter;

    /**
     * Runs when this fragment is hidden or shown. On show it rewires the shared activity toolbar
     * and reapplies the publish-button rule.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // 显示自己的Bar
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("培训");
            TextView publish = ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_right));

            // Signed-out users see the button so that a tap leads them to sign-in. Signed-in users
            // need is_vip equal to "3", and everyone else has the button removed with GONE.
            if (!BaseApplication.getApplication().isLogged()) {
                publish.setVisibility(View.VISIBLE);
                publish.setText("发布");
                publish.setOnClickListener(this);
            } else if ("3".equals(SPUtils.getUserInfoEntity().getIs_vip())) {
                publish.setVisibility(View.VISIBLE);
                publish.setText("发布");
                publish.setOnClickListener(this);
            } else {
                publish.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public LoadingPage.ResultState onLoad() {

        // 显示自己的Bar
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 显示自己的Bar
                getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(FilterCourseFragment.this);
                ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("培训");
                TextView publish = ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_right));
                publish.setVisibility(View.VISIBLE);
                publish.setText("发布");
                publish.setOnClickListener(FilterCourseFragment.this);
            }
        });
        //重写onload 得到网络请求参数 然后得到数据  最后返回
        if (mActivity != null) {
            // The fetch uses 1 and false. With no activity attached, courseList keeps its previous
            // value, initially null, and check receives that.
            courseList = new FilterCourseFragmentProtocol().getData(1, false);
        }
        return check(courseList);
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes the whole host activity and returns true to consume the press.
        getActivity().finish();
        return true;
    }

    @Override
    public void onResume() {
        // Only defers to the base class, so nothing is reloaded on resume.
        super.onResume();
    }

    /**
     * 重写该方法把Fragment要展示的视图返回 show
     */
    @Override
    public View onCreateSuccessView() {
        // Stays null when mActivity is null, which skips initView and all listener wiring.
        View view = null;
        if (mActivity != null) {
            view = View.inflate(mActivity, R.layout.fragment_filter_course, null);
            initView(view);
        }

        return view;
    }

    private void initView(View view) {

        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("培训");
        TextView publish = ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_right));

        // Applies the same visibility rule as onHiddenChanged, this time on the first display of
        // the list.
        if (!BaseApplication.getApplication().isLogged()) {
            publish.setVisibility(View.VISIBLE);
            publish.setText("发布");
            publish.setOnClickListener(this);
        } else if ("3".equals(SPUtils.getUserInfoEntity().getIs_vip())) {
            publish.setVisibility(View.VISIBLE);
            publish.setText("发布");
            publish.setOnClickListener(this);
        } else {
            publish.setVisibility(View.GONE);
        }

        //listview加载
        listview = (ListView) view.findViewById(R.id.fragment_filter_course_listview);
        //列表加载刷新的组件
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_filter_swiperefreshlayout);
        //定义刷新时候的颜色
        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mRefreshLayout.setColorSchemeColors(colors);
        //刷新监听
        mRefreshLayout.setOnRefreshListener(this);

        //listview 的适配容器  显示列表内容
        mAdapter = new FilterCourseAdapter(mActivity, courseList, FilterCourseFragment.class.getSimpleName(), mRefreshLayout, getChildFragmentManager());
        listview.setAdapter(mAdapter);
        //组件点击事件
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With 8 courses, positions 0 to 7 are data and position 8 is the footer row, which is
        // ignored.
        if (position == courseList.size()) {// 末尾一项不是数据项
            return;
        }
        // Debounces taps so that a rapid double tap cannot add the course detail fragment twice.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }

        //启动界面
        EventBus.getDefault().postSticky(new CourseEntity2CourseDetailEvent(courseList.get(position)));
        FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "courseDetailFragment", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
            case R.id.toolbar_publish_all_right:

                //按钮发布
                //判断是否登录
                if (!BaseApplication.getApplication().isLogged()) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                    break;
                }
                GetUserInfoBean.UserInfoEntity userInfoEntity = SPUtils.getUserInfoEntity();
                // Blocked while restriction_releaser is 1 and its end time, in epoch seconds, is
                // later than currentTimeMillis divided by 1000. For example, an end of 1000
                // against a current 900 shows the dialog, and once 1000 has passed publishing
                // proceeds.
                if (1 == userInfoEntity.getRestriction_releaser() && userInfoEntity.getRestriction_releaser_end_time() > System.currentTimeMillis() / 1000) {
                    showForbidDialog();
                } else {
                    //跳转发布课程界面
                    EventBus.getDefault().postSticky(new PublishCourseEvent(CreateBeanUtils.createPublishCourseBean()));
                    FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "publishCourseFragment", null);
                }
                break;
        }
    }

    private void showForbidDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.publish_course_alertdialog_forbid_title);
        builder.setMessage(R.string.publish_course_alertdialog_forbid_message);
        // Only a title and a message are set, with no buttons.
        builder.create().show();
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on explicitly before loadMore, and the MoreHolder is built with
        // this class's simple name and the flags as they stand.
        mRefreshLayout.setRefreshing(true);
        mAdapter.loadMore(mAdapter, MoreHolder.newInstance(mActivity, true, FilterCourseFragment.class.getSimpleName(), false), false);
    }
}
