/*
 * Lists course entries from MyCourseFragmentProtocol in a pull-to-refresh ListView, and sets up
 * the host activity's shared toolbar, showing the back button and title explicitly. onLoad fetches
 * page 1 and keeps the result as myCourses until both the adapter and the list exist. After that
 * it copies fresh rows into the existing list on the UI thread, so MyCourseAdapter, built on that
 * list in initView, sees them. Tapping an entry posts it as a sticky event and adds a publisher or
 * detail fragment, depending on whether the entry's user uid matches the app's uid. A sticky
 * EventBus registration lasts from onCreate to onDestroy and lets DelCourseSuccessEvent remove an
 * entry by position.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.MyBaseAdapter;
import cn.quavavio.quavavio.adapter.MyCourseAdapter;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.event.CourseEntity2CourseDetailEvent;
import cn.quavavio.quavavio.event.CourseEntity2MyCourseDetailEvent;
import cn.quavavio.quavavio.event.DelCourseSuccessEvent;
import cn.quavavio.quavavio.http.protocol.MyCourseFragmentProtocol;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.viewholder.MoreHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的课程
 */
public class MyCourseFragment extends BaseFragment implements  View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{


    private ListView listview;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Shared with the adapter once initView has run. Later loads refill this list instead of
     * replacing it.
     */
    private ArrayList<GetCourseBean.ItemsEntity> myCourses;
    private MyBaseAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration also delivers, right away, the latest event of a subscribed type
        // that was posted with postSticky. A DelCourseSuccessEvent posted that way before
        // registration is therefore still handled.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the toolbar state each time the fragment is shown again, since the toolbar
        // views are shared with the activity.
        if (!hidden) {
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
            View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
            TextView title = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
            title.setVisibility(View.VISIBLE);
            title.setText("我的培训");
            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        }
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The posted task may run after the fragment has been detached, when getActivity
                // returns null. In that case it skips the toolbar work.
                if (getActivity() == null) {
                    return;
                }
                getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(MyCourseFragment.this);
                ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("我的培训");
                getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
            }
        });
        if(mActivity != null) {
            final ArrayList<GetCourseBean.ItemsEntity> data = new MyCourseFragmentProtocol().getData(1, false);
            // Until both the adapter and the list exist, the fetched list is taken as the
            // fragment's own, even when it is null.
            if(mAdapter == null || myCourses == null) {
                myCourses = data;
            } else {
                // Only non-null data is copied. The result state still comes from the fetched data
                // either way.
                if(data != null) {
                    UIUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the protocol returns the very list already held, clearing it
                            // first would empty it before addAll copied from it, leaving zero
                            // rows. The identity check skips the copy and only redraws.
                            if(data != myCourses) {
                                myCourses.clear();
                                myCourses.addAll(data);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return check(data);
            }
        }
        return check(myCourses);
    }

    @Override
    public View onCreateSuccessView() {
        View view = UIUtils.inflate(getActivity(), R.layout.fragment_filter_course);

        initView(view);
        return view;
    }

    private void initView(View view) {
        getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
        View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView title = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的培训");
        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);

        listview = (ListView) view.findViewById(R.id.fragment_filter_course_listview);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_filter_swiperefreshlayout);

        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mRefreshLayout.setColorSchemeColors(colors);

        mRefreshLayout.setOnRefreshListener(this);

        // The adapter shares the myCourses instance, so the in-place updates in onLoad reach it.
        mAdapter = new MyCourseAdapter(mActivity, myCourses, MyCourseFragment.class.getSimpleName(), mRefreshLayout, getChildFragmentManager());

        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }


    @Override
    public void onRefresh() {
        // The spinner is shown first, then the adapter's loadMore does the reload with a
        // MoreHolder tagged with this class name.
        mRefreshLayout.setRefreshing(true);
        mAdapter.loadMore(mAdapter, MoreHolder.newInstance(mActivity, true, MyCourseFragment.class.getSimpleName(), false),false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position size() is the row after the last course. With 3 courses, a tap at position 3 is
        // ignored.
        if(position == myCourses.size()) {
            return;//点到加载更多了
        }

        // A quick second tap is dropped, so the detail fragment is not added twice.
        if(UIUtils.isFastDoubleClick()) {
            return;
        }

        GetCourseBean.ItemsEntity courseEntity = myCourses.get(position);
        GetCourseBean.ItemsEntity.UserEntity userEntity = courseEntity.getUser();
        courseEntity.get_status();
        String uid_self = BaseApplication.getApplication().getUid();
        LogUtils.e("courseEntity : " + courseEntity + "uid_self : " + uid_self);

        if(userEntity != null) {
            // The publisher view opens when the course's user uid equals the app's uid. Other
            // courses first get their list position stored on the entity.
            if(uid_self.equals(userEntity.getUid())) {//我开放的课程
                // Posted sticky, so the detail fragment added next can pick up the course after it
                // subscribes.
                EventBus.getDefault().postSticky(new CourseEntity2CourseDetailEvent(courseEntity));
                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, MyCourseFragment.this, "myCoursePublisherFragment", null);
            } else {
                courseEntity.setPosition(position);
                EventBus.getDefault().postSticky(new CourseEntity2MyCourseDetailEvent(courseEntity));
                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, MyCourseFragment.this, "courseDetailFragment", null);
            }
        }
    }

    public void onEvent(DelCourseSuccessEvent event) {
        // Removal by index shifts later courses down. Removing position 0 of 3 makes the old
        // position 1 the new 0.
        myCourses.remove(event.getPosition());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        // Back from the toolbar or the device closes the whole activity.
        getActivity().finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
