/*
 * Turns an item picked on another screen into a payable order and opens the payment screen. The
 * intent type records the originating screen; it selects the refund hint, whether a quantity
 * picker is inflated, and how the confirm button behaves. Appointment and course orders already
 * carry an order number and go straight to payment. Game orders first post the selected quantity
 * to the server and only proceed with the order number it returns. The screen registers on the
 * event bus in onCreate, unregisters in onDestroy, and closes itself once a payment-success event
 * arrives.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.customview.MyNumberPicker;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the quantity picker's listener, so the final price can be recalculated each time
 * the count changes.
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, MyNumberPicker.QuantityChangeNotify {
    private TextView title, price, finalPrice, backMoneyHint;
    private String titleStr, priceStr;
    private String order_no;//传给支付界面的订单号
    /**
     * Holds a class name taken from the intent type: the full name for the course and appointment
     * screens, and the simple name for the game screen.
     */
    private String type;//标识从哪个activity来
    /**
     * Defaults to -1 when the extra is missing; it is sent to the server as content_id and also
     * passed to the payment screen.
     */
    private int document_id;//该活动的id标示
    private int position;
    private Button confirm;
    private MyNumberPicker myNumberPicker;

    private String image_url;

    /**
     * @param order_no    订单id
     * @param title       订单标题
     * @param price       订单原价
     * @param type        订单类型
     * @param position    适配器position
     * @param document_id 订购元素id
     * @param image_url   图片链接地址
     */
    public static Intent getStartIntent(String order_no, String title, String price, String type, int position, int document_id, String image_url) {
        // The type string travels as the intent MIME type rather than as an extra, and onCreate
        // reads it back with getType.
        Intent intent = new Intent(BaseApplication.getApplication(), PlaceOrderActivity.class);
        intent.putExtra("order_no", order_no);
        intent.putExtra("title", title);
        intent.putExtra("price", price);
        intent.putExtra("position", position);
        intent.putExtra("document_id", document_id);
        intent.putExtra("image_url", image_url);
        intent.setType(type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        // Registered before any request can start, so a payment-success event always reaches
        // onEvent while the screen is alive.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        titleStr = intent.getStringExtra("title");
        priceStr = intent.getStringExtra("price");
        // initView and initData both call equals on this value, so an intent built without a type
        // fails as soon as the screen opens.
        type = intent.getType();
        position = intent.getIntExtra("position", -1);
        document_id = intent.getIntExtra("document_id", -1);
        order_no = intent.getStringExtra("order_no");
        image_url = intent.getStringExtra("image_url");
        initView();
        initData();
    }

    private void initData() {
        title.setText(titleStr);
        price.setText("订单价：¥" + priceStr);
        finalPrice.setText("¥" + priceStr);
        // Course and appointment are matched on the full class name, while the game screen is
        // matched on its simple name.
        if (type.equals(CourseActivity.class.getName())) {
            backMoneyHint.setText(R.string.order_submit_back_money_course_hint);
        } else if (type.equals(AppointmentActivity.class.getName())) {
            backMoneyHint.setText(R.string.order_submit_back_money_appointment_hint);
        } else if (type.equals(GameDetailActivity.class.getSimpleName())) {
            backMoneyHint.setText(R.string.six_hours_before_the_game_start_from_nonrefundable);
        }
    }

    private void initView() {
        findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_publish_all_title)).setText(R.string.common_string_submit_order);
        findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.activity_place_order_title);
        price = (TextView) findViewById(R.id.activity_place_order_price);
        finalPrice = (TextView) findViewById(R.id.activity_place_order_final_price);
        backMoneyHint = (TextView) findViewById(R.id.activity_place_order_back_money_hint);
        // The stub is inflated only for game orders; for every other type myNumberPicker stays
        // null.
        ViewStub stub = (ViewStub) findViewById(R.id.activity_place_order_number_picker_stub);
        if (type.equals(GameDetailActivity.class.getSimpleName())) {
            myNumberPicker = (MyNumberPicker) stub.inflate().findViewById(R.id.game_my_number_pickerview);
            myNumberPicker.setQuantityChangeNotify(this);
        }
        confirm = (Button) findViewById(R.id.activity_place_order_confirm);
        confirm.setOnClickListener(this);
        findViewById(R.id.activity_place_order_wqj_server_clause).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_publish_all_back:
                finish();
                break;
            case R.id.activity_place_order_confirm:
                // Appointment and course orders already have an order number, so confirming goes
                // straight to payment with a false flag and their own short code.
                if (type.equals(AppointmentActivity.class.getName())) {
                    startActivity(PayActivity.getStartIntent(order_no, type, position, false, "ta", document_id + "", image_url));
                } else if (type.equals(CourseActivity.class.getName())) {
                    startActivity(PayActivity.getStartIntent(order_no, type, position, false, "tc", document_id + "", image_url));
                } else if (type.equals(GameDetailActivity.class.getSimpleName())) {
                    //提交订单如果成功后则会到统一的支付界面，如果已经报名则会接口拦截，类似appointment,course已经报名，提示用户
                    if (intergrityCheck()){
                        creatOrder();
                    }
                }
                break;
            case R.id.activity_place_order_wqj_server_clause:
                startActivity(WqjServerProtocolActivity.getStartIntent());
                break;
            default:
                break;
        }
    }

    /**
     * 检查合法性
     */
    private boolean intergrityCheck() {
        boolean flag = false;
        int num = myNumberPicker.getQuantity();
        if (num <= 0) {
            MyToast.showShortToast("请选择数量");
        } else if (2 == num) {
            if (StringCheckUtil.isEmpty(myNumberPicker.getOtherName())) {
                MyToast.showShortToast("请输入另一位报名人昵称");
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Sends content_id, people_number and, for two people, the other nickname. The server's
     * statusCode then decides between the payment screen, the sign-in screen or a specific toast.
     */
    private void creatOrder() {
        if (type.equals(GameDetailActivity.class.getSimpleName())) {
            final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.dialog_submit);
            // The progress dialog is dismissed in both callbacks, so every path out of the request
            // closes it.
            ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "PO");
            JSONObject json = new JSONObject();
            try {
                json.put("content_id", document_id);
                json.put("people_number", myNumberPicker.getQuantity());
                //如果选择另一人，数据加载另一人的昵称
                if (2 == myNumberPicker.getQuantity()) {
                    json.put("nickname", myNumberPicker.getOtherName());
                }
            } catch (JSONException e) {
                // If building the body fails, the request is still sent with whatever fields were
                // put before the exception.
                e.printStackTrace();
            }
            VolleyHelper.postJson(AppContent.GAME_PLACE_ORDER, json, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {
                    dialog.dismissAllowingStateLoss();
                    try {
                        // A missing key or non-integer value throws here; JSONException is only
                        // printed, so the user sees no message.
                        int statusCode = (Integer) response.get("statusCode");
                        if (200 == statusCode) {
                            String order_no = (String) response.get("order_no");
                            // The flag is true when the unit price is zero or less, for example
                            // "0" gives true and "12.5" gives false. The order number comes from
                            // this response, not from the field.
                            startActivity(PayActivity.getStartIntent(order_no, type, position, Float.parseFloat(priceStr) <= 0.0f, "tm", document_id + "", image_url));
                        } else if (statusCode == 0) {
                            //重新登录
                            startActivity(SignInActivity.getStartIntent(true));
                        } else if (-1 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-2 == statusCode) {
                            MyToast.showShortToast(R.string.nickname_cannot_empty);//昵称不能为空
                        } else if (-3 == statusCode) {
                            MyToast.showShortToast(R.string.this_nickname_exist_please_input_other);//昵称已存在,请输入其他昵称
                        } else if (-4 == statusCode) {
                            MyToast.showShortToast(R.string.game_canceled);//比赛已取消
                        } else if (-5 == statusCode) {
                            MyToast.showShortToast(R.string.game_completed);//比赛已结束
                        } else if (-6 == statusCode) {
                            MyToast.showShortToast(R.string.apply_finished);//报名已结束
                        } else if (-7 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_you_have_order_unpay);//您已下订单未支付
                        } else if (-8 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_you_applayed);//您已报名
                        } else if (-9 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_apply_is_full);//报名人数已满
                        }else {
                            MyToast.showConnectError();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(VolleyError error) {
                    dialog.dismissAllowingStateLoss();
                    MyToast.showConnectError();
                }
            });
        }
    }

    public void onEvent(PayStatusEvent event) {
        // Only a success status closes the screen; other statuses leave it open so the user can
        // retry.
        if (event.getPayStatus() == Constant.PAY_STATUS_SUCCESS) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep a reference to the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void quantityNotify(int num) {
        // Recomputes the total as unit price times count, formatted to two decimals. For example,
        // a price of "12.5" and a count of 2 shows "25.00"; the currency sign set in initData is
        // not added back.
        finalPrice.setText(String.format("%.2f", (Float.parseFloat(priceStr) * num)));
    }
}
