/*
 * Hosts a private-teacher order detail as one of two fragments, chosen by the intent type. Type
 * "6" shows the orderer's detail fragment and type "7" shows the coach fragment, both built from
 * the list extras. The two message types have only an order id, so the screen first fetches the
 * order from the server, fills in the status code and order number, then shows the matching
 * fragment, or finishes with a toast on failure. Public getters expose the position, status code,
 * order id and order number. The screen closes on a pay event with a specific tag and passes
 * activity results on to its fragments.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.PTCreaterInfo;
import cn.quavavio.quavavio.bean.PTCustomerInfoBean;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.fragment.PrivateTeacherCoachFragment;
import cn.quavavio.quavavio.fragment.PrivateTeacherDetailFragment;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

public class PrivateTeacherDetailActivity extends BaseActivity {

    private int mPosition;
    private String mOrderId;
    private int mStatusCode;
    private String mOrderNo;

    public static final String TYPE_MESSAGE_CREATER = "tmc";//消息接口
    public static final String TYPE_MESSAGE_CUSTOMER = "tmcustomer";//消息接口

    /**
     * 打开私教订单详情页
     *
     * @param type       跳入详情页  "6"(下单人) or"7"(私教)
     * @param id         列表点击  详情id
     * @param orderId    列表点击  订单id
     * @param position   列表点击  适配器position
     * @param statusCode 列表点击  TYPE模式专属参数
     * @param orderNo    列表点击  订单号
     * @return Intent
     */
    public static Intent getStartIntent(String type, String id, String orderId, int position, int statusCode, String orderNo) {
        Intent intent = new Intent(BaseApplication.getApplication(), PrivateTeacherDetailActivity.class);
        intent.setType(type);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        intent.putExtra("statusCode", statusCode);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNo", orderNo);
        return intent;
    }

    /**
     * 只持有type 和orderId
     * 适用于消息中点击进入详情页
     */
    public static Intent getMessageIntent(@NonNull String type, @NonNull String orderId) {
        // Only the type and order id are meaningful here; id and order number are null and
        // position and status code are -1 until getInfo fills in what it can.
        return getStartIntent(type, null, orderId, -1, -1, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_private_teacher_list);
        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position", -1);
        // Defaults to 0 when absent, but intents from getMessageIntent always carry -1.
        mStatusCode = intent.getIntExtra("statusCode", 0);
        String id = intent.getStringExtra("id");
        mOrderId = intent.getStringExtra("orderId");
        mOrderNo = intent.getStringExtra("orderNo");
        // A type that is neither message type nor "6" or "7" adds no fragment at all.
        if (!TYPE_MESSAGE_CREATER.equals(getIntent().getType()) && !TYPE_MESSAGE_CUSTOMER.equals(getIntent().getType())) {
            if ("6".equals(intent.getType())) {//下单人
                // Reuses a fragment already registered under its class-name tag, for example after
                // the activity is recreated, and creates a new one only if none is found.
                PrivateTeacherDetailFragment fragment = (PrivateTeacherDetailFragment) getSupportFragmentManager().findFragmentByTag(PrivateTeacherDetailFragment.class.getName());
                if (null == fragment) {
                    fragment = PrivateTeacherDetailFragment.newInstance(id, mStatusCode);
                }
                FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, false);
            } else if ("7".equals(intent.getType())) {//私教身份
                PrivateTeacherCoachFragment fragment = (PrivateTeacherCoachFragment) getSupportFragmentManager().findFragmentByTag(PrivateTeacherCoachFragment.class.getName());
                if (null == fragment) {
                    fragment = PrivateTeacherCoachFragment.newInstance(mOrderId, mStatusCode, mPosition);
                }
                FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, false);
            }
        } else {
            // Until the request succeeds no fragment is shown. Both error callbacks show a message
            // and close the screen.
            getInfo(getIntent().getType());
        }
    }

    /**
     * @param type 通过type 获取信息
     */
    private void getInfo(String type) {
        // Any type other than the customer message type takes the creator branch, which in
        // onCreate can only be TYPE_MESSAGE_CREATER.
        if (TYPE_MESSAGE_CUSTOMER.equals(type)) {
            String url = Uri.parse(AppContent.PT_CUSTOMER_INFO)
                    .buildUpon()
                    .appendQueryParameter("oid", mOrderId)//订单id
                    .build()
                    .toString();
            VolleyHelper.get(url, new VolleyHelper.Callback() {
                @Override
                public void success(String response) {
                    PTCustomerInfoBean bean = JSON.parseObject(response, PTCustomerInfoBean.class);
                    // The detail fragment is keyed by the document id from the response, not by
                    // the order id.
                    int id = bean.getPrivateTeach().getDocument_id();
                    // The fetched status and order number overwrite the fields so the getters
                    // return server values once the fragment is shown.
                    mStatusCode = bean.getPrivateTeach().get_status().getCode();
                    mOrderNo = bean.getPrivateTeach().getPlace_order().getOrder_no();
                    PrivateTeacherDetailFragment fragment = (PrivateTeacherDetailFragment) getSupportFragmentManager().findFragmentByTag(PrivateTeacherDetailFragment.class.getName());
                    if (null == fragment) {
                        fragment = PrivateTeacherDetailFragment.newInstance("" + id, mStatusCode);
                    }
                    FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, false);
                }

                @Override
                public void error(VolleyError error) {
                    Toast.makeText(BaseApplication.getApplication(), "加载失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            String url = Uri.parse(AppContent.PT_CREATOR_INFO)
                    .buildUpon()
                    .appendQueryParameter("oid", mOrderId)//订单id
                    .build()
                    .toString();
            VolleyHelper.get(url, new VolleyHelper.Callback() {
                @Override
                public void success(String response) {
                    // The creator branch keeps mOrderId as the fragment key and only refreshes the
                    // status code and order number from the response.
                    PTCreaterInfo bean = JSON.parseObject(response, PTCreaterInfo.class);
                    mStatusCode = bean.getPrivateTeach().get_status().getCode();
                    mOrderNo = bean.getPrivateTeach().getPlace_order().getOrder_no();
                    PrivateTeacherCoachFragment fragment = (PrivateTeacherCoachFragment) getSupportFragmentManager().findFragmentByTag(PrivateTeacherCoachFragment.class.getName());
                    if (null == fragment) {
                        // mPosition is -1 here when the screen was opened from a message.
                        fragment = PrivateTeacherCoachFragment.newInstance(mOrderId, mStatusCode, mPosition);
                    }
                    FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, false);
                }

                @Override
                public void error(VolleyError error) {
                    Toast.makeText(BaseApplication.getApplication(), "加载失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    public int getPosition() {
        return mPosition;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void onEvent(PayStatusEvent event) {
        // Only an event tagged "19ptorder" closes the screen; the pay status itself is not
        // checked.
        if ("19ptorder".equals(event.getTag())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach every attached fragment, so each fragment must check the request code
        // itself. Null entries in the fragment list are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (null != fragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
