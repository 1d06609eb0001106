/*
 * Lists appointment entries from MyAppointmentFragmentProtocol in a pull-to-refresh ListView, and
 * sets up the host activity's shared toolbar on load, on view creation and whenever the fragment
 * is shown again. onLoad fetches page 1. On the first load it adopts the result as myAppointments.
 * Once the adapter exists, it copies new rows into that same list on the UI thread, so the
 * fragment and MyAppointmentAdapter share one ArrayList. Tapping an entry posts it as a sticky
 * EventBus event and adds a detail fragment over this one. The fragment stays registered from
 * onCreate to onDestroy, so a DelCourseSuccessEvent can drop an entry by position.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.MyAppointmentAdapter;
import cn.quavavio.quavavio.adapter.MyBaseAdapter;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.event.ActivityEntity2ActivityDetailEvent;
import cn.quavavio.quavavio.event.ActivityEntity2MyActivityDetailEvent;
import cn.quavavio.quavavio.event.DelCourseSuccessEvent;
import cn.quavavio.quavavio.http.protocol.MyAppointmentFragmentProtocol;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.viewholder.MoreHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的约战
 */
public class MyAppointmentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{


    private ListView listview;
    /**
     * Handed to the adapter in initView. After that, onLoad refills it in place when new data
     * arrives instead of swapping the reference, because the adapter keeps working on the instance
     * it was given.
     */
    private ArrayList<GetActivityBean.ItemsEntity> myAppointments;
    private MyBaseAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEvent(DelCourseSuccessEvent) and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar views belong to the activity, so the title, the back listener and the hidden
        // right button are applied again each time this fragment becomes visible.
        if (!hidden) {
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("我的畅打");
            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        }
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        // Toolbar changes are posted to the UI thread, as are the list updates below, while the
        // protocol call itself runs directly inside onLoad.
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(MyAppointmentFragment.this);
                ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("我的畅打");
                getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
            }
        });
        if(mActivity != null) {
            // Requests page 1, with false as the second argument.
            final ArrayList<GetActivityBean.ItemsEntity> data = new MyAppointmentFragmentProtocol().getData(1, false);
            // Reload case: the adapter and list are already built, so the new rows replace the old
            // ones inside the same list and notifyDataSetChanged redraws. The state is judged on
            // the fetched data, because the list itself is only updated later on the UI thread.
            if(mAdapter != null && myAppointments != null && data != null) {
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myAppointments.clear();
                        myAppointments.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                return check(data);
            }
            // First load: the fetched reference is kept as is, and onCreateSuccessView later hands
            // it to the adapter.
            myAppointments = data;
        }
        return check(myAppointments);
    }

    @Override
    public View onCreateSuccessView() {
        View view = UIUtils.inflate(getActivity(), R.layout.fragment_filter_appointment);
        initView(view);
        return view;
    }

    private void initView(View view) {
        getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("我的畅打");
        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);

        listview = (ListView) view.findViewById(R.id.fragment_filter_appointment_listview);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_filter_appointment_swiperefreshlayout);

        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mRefreshLayout.setColorSchemeColors(colors);

        mRefreshLayout.setOnRefreshListener(this);

        // The adapter gets the same myAppointments instance, the class simple name as a tag, the
        // refresh layout and the child fragment manager.
        mAdapter = new MyAppointmentAdapter(mActivity, myAppointments, MyAppointmentFragment.class.getSimpleName(), mRefreshLayout, getChildFragmentManager());

        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on explicitly, then loading is delegated to the adapter's
        // loadMore with a MoreHolder tagged with this class name. Nothing in this method switches
        // the spinner off.
        mRefreshLayout.setRefreshing(true);
        mAdapter.loadMore(mAdapter, MoreHolder.newInstance(mActivity, true, MyAppointmentFragment.class.getSimpleName(), false), false);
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
        // The row at index size() lies past the last entry. With 5 entries, a tap at position 5 is
        // ignored.
        if(position == myAppointments.size()) {
            return;//点到加载更多了
        }

        // A second tap in quick succession is dropped, so two detail fragments are not added.
        if(UIUtils.isFastDoubleClick()) {
            return;
        }

        GetActivityBean.ItemsEntity activityEntity = myAppointments.get(position);
        GetActivityBean.ItemsEntity.UserEntity userEntity = activityEntity.getUser();
        activityEntity.get_status();
        String uid_self = BaseApplication.getApplication().getUid();
        LogUtils.e("activityEntity : " + activityEntity + "uid_self : " + uid_self);

        if(userEntity != null) {
            // Entries whose user uid equals the uid from BaseApplication open the publisher view.
            // Other entries first get their list position stored on the entity. uid_self must not
            // be null for this equals call.
            if(uid_self.equals(userEntity.getUid())) {//我发布的约战
                // Posted sticky, so the fragment added next still receives the entry even though
                // it subscribes after this post.
                EventBus.getDefault().postSticky(new ActivityEntity2ActivityDetailEvent(activityEntity));
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, MyAppointmentFragment.this, "myAppointmentPublisherFragment", null);
            } else {
                activityEntity.setPosition(position);
                EventBus.getDefault().postSticky(new ActivityEntity2MyActivityDetailEvent(activityEntity));
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, MyAppointmentFragment.this, "appointmentDetailFragment", null);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Both the toolbar back button and a back press close the whole activity instead of
        // popping a fragment.
        getActivity().finish();
        return true;
    }

    public void onEvent(DelCourseSuccessEvent event) {
        // Removal is by index, so later entries shift down one place. Removing position 2 of 5
        // moves the old position 3 to 2.
        myAppointments.remove(event.getPosition());
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
