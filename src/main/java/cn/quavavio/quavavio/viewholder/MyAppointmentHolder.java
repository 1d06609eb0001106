/*
 * Binds one appointment item to a list row: picture, title, applicant ratio, start time, place,
 * distance and price, plus a status area chosen by the item's status code. The status area has two
 * panels, one with a hint and an action button and one with a hint only, and refreshView shows
 * exactly one of them for each known code. refreshView also stores the item's id, order and status
 * code, which the button handler reads later: code 201 opens PayActivity, and codes 203 and 204
 * post a confirmation request. A successful PayStatusEvent for the row's position switches the row
 * to the paid display.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.fragment.MyAppointmentFragment;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.ui.CourseActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 约球列表细目
*/
public class MyAppointmentHolder extends BaseHolder<GetActivityBean.ItemsEntity> implements View.OnClickListener {
    private ImageView image;
    private TextView title;
    private TextView price;
    private TextView distance;
    private TextView courtName;
    private TextView time;
    private TextView applyPeople;
    private Resources resources;

    /**
     * Panel with a hint and an action button, shown for codes 201, 203 and 204.
     */
    private Button unpayBtn;
    private View unpay;
    private TextView unpayHint;
    /**
     * Panel with a hint and a remaining-text view, shown for every other known code; payRemain is
     * hidden in every case that shows this panel.
     */
    private View pay;
    private TextView payHint;
    private TextView payRemain;

    /**
     * Document id of the bound item; confirm sends it as content_id, and it is passed as a string
     * to PayActivity.
     */
    private int id;
    /**
     * Order of the bound item; when it is null, the pay button does nothing.
     */
    private GetActivityBean.ItemsEntity.PlaceOrderEntity place_order;

    private FragmentManager childFragmentManager;
    private int position;
    /**
     * Status code of the bound item, set by refreshView and read by onClick to decide what the
     * button does.
     */
    private int statusCode;
    /**
     * Registers as a sticky subscriber on the default EventBus, so onEvent gets the last posted
     * PayStatusEvent right away and every later one while its row is shown. position is used both
     * to match those events and as the row index handed to PayActivity.
     */
    public MyAppointmentHolder(Context context,FragmentManager childFragmentManager,int position) {
        super(context);
        this.childFragmentManager=childFragmentManager;
        this.position=position;
        EventBus.getDefault().registerSticky(this);
        unregisterOnDetach();
    }

    @Override
    public View initView(Context context) {
        View view = UIUtils.inflate(context, R.layout.item_list_appointment);

        // Kept for the format strings and colours used in refreshView and onEvent.
        resources = view.getContext().getResources();
        image = (ImageView) view.findViewById(R.id.item_list_appointment_image);
        title = (TextView) view.findViewById(R.id.item_appointment_list_text_title);
        applyPeople = (TextView) view.findViewById(R.id.item_appointment_list_text_people);
        time = (TextView) view.findViewById(R.id.item_appointment_list_text_time);
        courtName = (TextView) view.findViewById(R.id.item_appointment_list_text_place);
        distance = (TextView) view.findViewById(R.id.item_appointment_list_distance);
        price = (TextView) view.findViewById(R.id.item_appointment_list_text_price);

        ViewStub stub = (ViewStub) view.findViewById(R.id.item_list_appointment_myappointment_viewstub);
        // Inflating replaces the stub with the status layout, so the status panels are looked up
        // in the returned view, not in the stub.
        View forMyCourse = stub.inflate();

        unpay = forMyCourse.findViewById(R.id.item_list_appointment_myappointment_unpay);
        unpayHint = (TextView) forMyCourse.findViewById(R.id.item_list_appointment_myappointment_unpay_hint);
        unpayBtn = (Button) forMyCourse.findViewById(R.id.item_list_appointment_myappointment_unpay_btn);


        pay = forMyCourse.findViewById(R.id.item_list_appointment_myappointment_pay);
        payHint = (TextView) forMyCourse.findViewById(R.id.item_list_appointment_myappointment_pay_hint);
        payRemain = (TextView) forMyCourse.findViewById(R.id.item_list_appointment_myappointment_pay_remain);
        return view;
    }

    @Override
    public void refreshView(GetActivityBean.ItemsEntity data) {
        // An empty image URL skips loading and shows the layout's default image instead of the
        // bitmap a reused view showed before.
        if(!StringCheckUtil.isEmpty(data.getImage())){
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(data.getImage() + "?imageView2/1/w/600/h/600/q/75", image);
        }else{
            // Cancelling first stops a pending load from an earlier item bound to this reused
            // ImageView from replacing the default image when it finishes.
            ImageLoaderHelper.getInstance().getImageLoader().cancelDisplayTask(image);
            image.setImageResource(R.drawable.ic_appointment_default_normal);
        }
        id = data.getDocument_id();
        place_order=data.getPlace_order();
        title.setText(data.getTitle());

        // Both counts fill the two slots of the resource's format string, for example willnum 3
        // and max_people 8.
        applyPeople.setText(String.format(resources.getString(R.string.common_string_num1_ratio_num2), data.getWillnum(), data.getMax_people()));
        // The date pattern comes from resources and formats in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.format_string_year_month_day_24hour_min));
        // The stamp is in seconds and Date takes milliseconds. The L makes the product long, so
        // 1500000000 becomes 1500000000000 without int overflow.
        Date d = new Date(data.getStart_unixstamp() * 1000L);
        time.setText(sdf.format(d));
        courtName.setText(data.getLocation_name());
        // getDistance fills the kilometre format string as given; no unit conversion happens here.
        distance.setText(String.format(resources.getString(R.string.common_string_distance_kilometer), data.getDistance()));
        // The currency symbol string is put before the server's display price, which is used as
        // is.
        price.setText(resources.getString(R.string.common_string_symbol_rmb) + data.getPrice_show());

        // The holder is its own listener, so a click acts on whatever item was bound last.
        unpayBtn.setOnClickListener(this);

        // 没有状态时按已完成处理
        GetActivityBean.ItemsEntity.StatusEntity statusEntity = data.get_status();
        // Reset before every bind so a reused row never keeps the previous item's code.
        statusCode=103;
        if(null!=statusEntity){
            statusCode = statusEntity.getCode();
        }

        // Codes 201, 203 and 204 show the button panel. Codes 101 to 107, 202 and 205 to 208 show
        // the hint-only panel, in grey except for 102 and 202 in orange and 207 and 208 in red. A
        // code not listed leaves both panels as the previous binding set them.
        switch (statusCode) {
            case 101:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_my_publisher_appointment);
                payHint.setTextColor(resources.getColor(R.color.grey_500));
                payRemain.setVisibility(View.GONE);
                break;
            case 102:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_wait_appointment_participator_confirm);
                payHint.setTextColor(resources.getColor(R.color.orange_500));
                payRemain.setVisibility(View.GONE);
                break;

            case 103:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_completed);
                payHint.setTextColor(resources.getColor(R.color.grey_500));
                payRemain.setVisibility(View.GONE);
                break;

            case 104:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_invalid);
                payHint.setTextColor(resources.getColor(R.color.grey_500));
                payRemain.setVisibility(View.GONE);
                break;

            case 105:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_dissloved);
                payHint.setTextColor(resources.getColor(R.color.grey_500));
                payRemain.setVisibility(View.GONE);
                break;

            case 106:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_wait_check);
                payHint.setTextColor(resources.getColor(R.color.grey_500));
                payRemain.setVisibility(View.GONE);
                break;

            case 107:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_check_failed);
                payHint.setTextColor(resources.getColor(R.color.grey_500));
                payRemain.setVisibility(View.GONE);
                break;

            // Awaiting payment: onClick opens the payment screen for this code.
            case 201:
                unpay.setVisibility(View.VISIBLE);
                pay.setVisibility(View.GONE);
                unpayHint.setText(R.string.common_string_prepare_pay);
                unpayHint.setTextColor(resources.getColor(R.color.red_500));
                unpayBtn.setText(R.string.common_string_pay);
                break;

            case 202:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_payed);
                payHint.setTextColor(resources.getColor(R.color.orange_500));
                payRemain.setVisibility(View.GONE);
                break;

            // Codes 203 and 204 both label the button for confirming, and onClick answers either
            // one with confirm().
            case 203:
                unpay.setVisibility(View.VISIBLE);
                pay.setVisibility(View.GONE);
                unpayHint.setText(R.string.common_string_publisher_request_complete);
                unpayHint.setTextColor(resources.getColor(R.color.orange_500));
                unpayBtn.setText(R.string.common_string_confirm);
                break;
            case 204:
                unpay.setVisibility(View.VISIBLE);
                pay.setVisibility(View.GONE);
                unpayHint.setText(R.string.common_string_wait_complete);
                unpayHint.setTextColor(resources.getColor(R.color.orange_500));
                unpayBtn.setText(R.string.common_string_comfirm_complete);
                break;
            case 205:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_completed);
                payHint.setTextColor(resources.getColor(R.color.grey_500));
                payRemain.setVisibility(View.GONE);
                break;

            case 206:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_invalid);
                payHint.setTextColor(resources.getColor(R.color.grey_500));
                payRemain.setVisibility(View.GONE);
                break;

            case 207:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_dissloved);
                payHint.setTextColor(resources.getColor(R.color.red_500));
                payRemain.setVisibility(View.GONE);
                break;

            case 208:
                unpay.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                payHint.setText(R.string.common_string_deleted);
                payHint.setTextColor(resources.getColor(R.color.red_500));
                payRemain.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
            if (R.id.item_list_appointment_myappointment_unpay_btn == v.getId()) {
                // Only 201, 203 and 204 act; for other codes the button panel is hidden and a
                // click does nothing.
                if (201 == statusCode) {
                    if(null!=place_order){
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the view's
                        // context is not an Activity. The row position passed here is the same
                        // value onEvent compares against.
                        v.getContext().startActivity(PayActivity.getStartIntent(place_order.getOrder_no(),
                                CourseActivity.class.getName(), position , false , "ta", id + "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                } else if(203==statusCode||204==statusCode){
                    confirm();
                }
            }
    }

    /**
     * Shows a progress dialog, posts the item id as content_id, and dismisses the dialog in both
     * callbacks before handling the result. On success it switches this row to the completed
     * display without changing the statusCode field.
     */
    private void confirm() {
        final BasicProgressDialog dialog=BasicProgressDialog.newInstance(R.string.common_string_completing_this_appointment_please_waiting);
        dialog.show(childFragmentManager, "BPDCM");
        JSONObject json=new JSONObject();
        try {
            json.put("content_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHelper.postJson(AppContent.CUSTOMER_CONFIRM_APPOINTMENT, json, new VolleyHelper.JsonCallback() {

            @Override
            public void success(JSONObject response) {
                dialog.dismiss();
                try {
                    // This local statusCode is the server's result code and shadows the field,
                    // which keeps the bound 203 or 204.
                    int statusCode = (Integer) response.get("statusCode");
                    // 200 and 0 both mean success, -2 means the appointment was already completed,
                    // and any other code shows a connection error.
                    if (200==statusCode||0==statusCode) {
                        unpay.setVisibility(View.GONE);
                        pay.setVisibility(View.VISIBLE);
                        payHint.setText(R.string.common_string_completed);
                        payRemain.setVisibility(View.GONE);
                        MyToast.showShortToast(R.string.common_string_appointment_complete_success);
                    } else if (-2==statusCode){
                        MyToast.showShortToast(R.string.common_string_you_completed_appointment);
                    } else {
                        MyToast.showConnectError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(VolleyError error) {
                // Network or server failure: the dialog is dismissed here too, so it does not stay
                // open.
                dialog.dismiss();
                MyToast.showConnectError();
            }
        });
    }


    /**
     * Called for each PayStatusEvent, including the sticky one delivered at registration. The
     * event applies when its position equals this row's.
     * Only payStatus 2 changes the display, to the paid state.
     */
    public void onEvent(PayStatusEvent event){
        String tag = event.getTag();
        // Events for other positions are ignored, so only the row bound at the paying position
        // changes.
        if (position == event.getPosition() ){
            int payStatus = event.getPayStatus();
        if ( Constant.PAY_STATUS_SUCCESS== payStatus) {
            // Same display as code 202. statusCode is left as it was, and the button panel is
            // hidden.
            unpay.setVisibility(View.GONE);
            pay.setVisibility(View.VISIBLE);
            payHint.setText(R.string.common_string_payed);
            payHint.setTextColor(resources.getColor(R.color.orange_500));
            payRemain.setVisibility(View.GONE);

        }
    }
    }
}
