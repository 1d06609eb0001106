/*
 * Lists system messages in pages of ten with pull-down refresh and pull-up paging, and opens a
 * detail screen for a tapped message according to its model field. init wires the list and adapter
 * and loads page 1; each loadData call requests a page and also sends a request that clears the
 * system-message notices for the user. mPage advances only after a successful response, so a
 * pull-up simply loads mPage and a failure leaves it unchanged for a retry.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.OfficialMsgAdapter;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.bean.OfficialMsgBean;
import cn.quavavio.quavavio.customview.TempEmptyView;
import cn.quavavio.quavavio.support.TempEmptyStatus;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class OfficialMsgActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Model values compared against each message's model field in the click handler; default has
     * no branch of its own and falls through to the web view.
     */
    private static String MODE_DEFAULT = "default";
    private static String MODE_ACTIVITY = "activity";
    private static String MODE_COURSE = "course";
    private static String MODE_PRIVATE_TEACHER = "privateTeach";
    private static String MODE_MATCH = "league";
    private static String MODE_COMPLAINT = "complaint";
    private static String MODE_DEPOSIT_RETURN = "activity_deposit_return";
    private static String MODE_WITHDRAW= "withdraw";

    private PullToRefreshListView mListView;
    private OfficialMsgAdapter mAdapter;
    /**
     * Shared with the adapter and changed in place by loadData before each notify.
     */
    private ArrayList<OfficialMsgBean.ListEntity> mItems;

    /**
     * Next page to request: page 1 loads and mPage becomes 2, a pull-up asks for 2 and success
     * moves it to 3; a pull-down resets it to 1.
     */
    private int mPage = 1;
    private TempEmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        CustomToolBar.custom(OfficialMsgActivity.this, R.string.activity_official_msg_title);
        init();
    }

    private void init() {
        mEmptyView = new TempEmptyView(OfficialMsgActivity.this);
        mEmptyView.setTextEmpty("暂时没有收到系统消息");
        mListView = (PullToRefreshListView) findViewById(R.id.activity_notification_listview);
        mAdapter = new OfficialMsgAdapter();
        mItems = new ArrayList<>();
        mAdapter.setItems(mItems);
        mListView.setEmptyView(mEmptyView);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shift back by one for the header row the pull-to-refresh list places ahead of
                // the data rows.
                position -= 1;
                if (MODE_PRIVATE_TEACHER.equals(mItems.get(position).getModel())) {
                    String type;
                    // The role picks the type passed on: "tmcustomer" for a customer, "tmc" for
                    // any other role.
                    if (mItems.get(position).getRole().equals("customer")) {
                        type = "tmcustomer";
                    } else {
                        type = "tmc";
                    }
                    startActivity(PrivateTeacherDetailActivity.getMessageIntent(type,""+mItems.get(position).getContent_id()));
                } else if (MODE_MATCH.equals(mItems.get(position).getModel())) {
                    startActivity(GameDetailActivity.getMessageIntent("tm",mItems.get(position).getContent_id()));
                } else if (MODE_COURSE.equals(mItems.get(position).getModel())) {
                    String type;
                    if (mItems.get(position).getRole().equals("customer")) {
                        type = "fromofficemessagedetail";
                    } else {
                        type = "fromofficemessagepublisher";
                    }
                    // The course screen takes a course item, so a minimal one is built with the
                    // message's content id as both its document id and its place-order id.
                    GetCourseBean.ItemsEntity courseItem = new GetCourseBean.ItemsEntity();
                    GetCourseBean.ItemsEntity.PlaceOrderEntity placeOrderEntity = new GetCourseBean.ItemsEntity.PlaceOrderEntity();
                    courseItem.setPlace_order(placeOrderEntity);
                    courseItem.setDocument_id(mItems.get(position).getContent_id());
                    placeOrderEntity.setId(mItems.get(position).getContent_id());
                    startActivity(CourseActivity.createStartIntent(type, courseItem));
                } else if (MODE_ACTIVITY.equals(mItems.get(position).getModel())) {
                    // Activity messages follow the same pattern with an appointment item and the
                    // same role-based type strings.
                    String type = mItems.get(position).getRole().equals("customer")?
                            "fromofficemessagedetail" : "fromofficemessagepublisher";
                    GetActivityBean.ItemsEntity appointmentItem = new GetActivityBean.ItemsEntity();
                    GetActivityBean.ItemsEntity.PlaceOrderEntity placeOrderEntity = new GetActivityBean.ItemsEntity.PlaceOrderEntity();
                    appointmentItem.setPlace_order(placeOrderEntity);
                    appointmentItem.setDocument_id(mItems.get(position).getContent_id());
                    placeOrderEntity.setId(mItems.get(position).getContent_id());
                    startActivity(AppointmentActivity.createStartIntent(type, appointmentItem));
                } else if (MODE_COMPLAINT.equals(mItems.get(position).getModel())) {
                    // Complaint, deposit-return and withdraw messages all open the message detail
                    // screen and differ only in the code passed with the content id.
                    startActivity(MessageDetailActivity.getStartIntent("TR",""+mItems.get(position).getContent_id()));
                } else if (MODE_DEPOSIT_RETURN.equals(mItems.get(position).getModel())) {
                    startActivity(MessageDetailActivity.getStartIntent("Treturn",""+mItems.get(position).getContent_id()));
                } else if (MODE_WITHDRAW.equals(mItems.get(position).getModel())) {
                    startActivity(MessageDetailActivity.getStartIntent("TW",""+mItems.get(position).getContent_id()));

                } else {
                    // Every other model, including default and a null model, opens a web view
                    // keyed by the message's document id rather than its content id.
                    Intent intent = new Intent(OfficialMsgActivity.this, BasicWebViewActivity.class);
                    intent.setType("msg");
                    // The title extra is the string resource id as an int, not the text.
                    intent.putExtra("title", R.string.activity_official_msg_detail_title);
                    intent.putExtra("id", mItems.get(position).getDocument_id());
                    startActivity(intent);
                }
            }
        });
        loadData(false, mPage);
    }

    private void loadData(final boolean isRefreshing, final int page) {
        // The list request carries only page and pageSize, without the uid and token the clear
        // request adds.
        String msgUrl = Uri.parse(AppContent.NOTIFICATION_OFFICIAL_LIST).buildUpon().appendQueryParameter("page", ""+page)
                .appendQueryParameter("pageSize", "10").build().toString();
        VolleyHelper.get(msgUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mListView.onRefreshComplete();
                OfficialMsgBean bean = JSON.parseObject(response, OfficialMsgBean.class);
                // On refresh the list is cleared as soon as a response arrives, before the status
                // is checked, so a failed status after a pull-down leaves the list empty.
                if (isRefreshing) {
                    mItems.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // The status is numeric here: 200 appends the page, and the empty view shows only
                // if page 1 ends up with no rows.
                if (bean != null && bean.getStatusCode() == 200) {
                    mItems.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                    if (mItems.isEmpty() && page == 1) {
                        mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                    }
                } else if (bean != null && bean.getStatusCode() == -1) {
                    // A -1 status on page 1 shows the empty state without checking whether rows
                    // remain.
                    if (page == 1) {
                        mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                    }
                } else if (mItems.isEmpty() && page == 1) {
                    mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                }
                // Advances after every success callback whatever the status; the error callback
                // leaves mPage as is, so a pull-up retries the same page.
                mPage += 1;
            }

            @Override
            public void error(VolleyError error) {
                mListView.onRefreshComplete();
                if (mItems.isEmpty() && page == 1) {
                    mEmptyView.setShowStatus(TempEmptyStatus.EMPTY);
                }
            }
        });
        //清除系统消息
        String url = Uri.parse(AppContent.CLEAR_OFFICIAL_MSG).buildUpon()
                .appendQueryParameter("uid",BaseApplication.getApplication().getUid())
                .appendQueryParameter("token",BaseApplication.getApplication().getToken()).build().toString();
        // Runs on every load, refresh and pull-up included, and both callbacks ignore the outcome.
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 1;
        mEmptyView.setShowStatus(TempEmptyStatus.LOADING);
        loadData(true, mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No increment here because loadData's success has already moved mPage to the next page.
        loadData(false, mPage);
    }
}
