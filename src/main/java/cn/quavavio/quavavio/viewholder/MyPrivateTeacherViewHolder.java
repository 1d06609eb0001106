/*
 * Binds one private-coaching order row in a RecyclerView and drives its action button from a
 * numeric status code. setItemAndPosition copies ids out of the item, fills the user and price
 * text, and calls setStatus. setStatus sets the status label and shows the action button, the
 * remaining-count text, or neither. One click listener serves both the button and the whole row.
 * The row opens a detail screen, while the button's action depends on the stored status: payment,
 * confirming a session over the network, or evaluation. A confirmed session updates the status
 * locally and is broadcast on EventBus with the row position.
 */
package cn.quavavio.quavavio.viewholder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.MyPrivateTeacherBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.ui.EvaluateActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PrivateTeacherDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的私教列表ViewHolder
 *
 */

public class MyPrivateTeacherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * Modes for setPayCountAndButton; its switch matches the literal values 1, 2 and 3, so these
     * numbers must stay as they are.
     */
    private final int SHOW_BUTTON = 1;
    private final int SHOW_TEXT = 2;
    private final int SHOW_NONE = 3;

    /**
     * Current bound item; read again at click time for the order number, document id and images.
     */
    private MyPrivateTeacherBean.ItemsEntity mItem;
    private AvatarView avatar;
    private TextView userName;
    private TextView appointment;
    private TextView classDesc;
    private TextView desc;
    private TextView payStatus;
    private TextView payCount;
    private Button payButton;
    private String mDetailId;//私教ID
    private String mUid;//私教UID
    private String mOrderId;//订单id
    /**
     * Written by setStatus and by complete after a successful confirmation; payButtonAction
     * dispatches on it.
     */
    private int mStatusCode;//当前状态值
    /**
     * Adapter position, passed to every launched screen and to the EventBus event so the list can
     * update this row.
     */
    private int mItemPosition;


    public MyPrivateTeacherViewHolder(View itemView) {
        super(itemView);
        avatar = (AvatarView) itemView.findViewById(R.id.item_my_private_teacher_image_avatar);
        userName = (TextView) itemView.findViewById(R.id.item_my_private_teacher_text_username);
        appointment = (TextView) itemView.findViewById(R.id.item_my_private_teacher_text_appointment);
        classDesc = (TextView) itemView.findViewById(R.id.item_my_private_teacher_text_class_desc);
        desc = (TextView) itemView.findViewById(R.id.item_my_private_teacher_text_desc);
        payStatus = (TextView) itemView.findViewById(R.id.item_my_private_teacher_pay_text_status);
        payCount = (TextView) itemView.findViewById(R.id.item_my_private_teacher_pay_text_count);
        payButton = (Button) itemView.findViewById(R.id.item_my_private_teacher_pay_button);
        // This holder listens to both the button and the row; onClick tells them apart by view id.
        payButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setItemAndPosition(MyPrivateTeacherBean.ItemsEntity item, int itemPosition) {
        mItem = item;
        mItemPosition = itemPosition;
        // The uid, id and order id are turned into strings by concatenation before being stored.
        setValues(""+item.getUid(),""+item.getId(),""+item.getOrder().getId());
        MyPrivateTeacherBean.ItemsEntity.UserEntity userEntity = mItem.getUser();
        avatar.setAvatar(userEntity.getGravatar(),userEntity.getIs_special_user(),userEntity.getIs_vip(),userEntity.getUid());
        userName.setText(userEntity.getNickname());
        // Codes above 200 show the title and a price line. For example, price 150, price_desc "2"
        // and contain_site "1" give "150.00元/次 约2小时 含场地"; any other contain_site inserts 不 before
        // 含场地. Codes of 200 and below hide the price line and show the booked session count.
        if (mItem.get_status().getCode()>200){
            classDesc.setVisibility(View.VISIBLE);
            desc.setText(item.getUser().getVip_title());
            String priceDesc="%.2f元/次 约%s小时 %s含场地";
            classDesc.setText(String.format(priceDesc, Double.valueOf(item.getPrice()),item.getPrice_desc(),"1".equals(item.getContain_site())?"":"不"));
        }else {
            classDesc.setVisibility(View.GONE);
            desc.setText(String.format("向您预约了%d次私教", item.getOrder().getTimes()));
        }
        // Only 202 shows the remaining count; every other code clears it so a reused row shows no
        // old count.
        if (mItem.get_status().getCode() == 202) {
            payCount.setText(String.format("剩余%d次", mItem.getOrder().getSurplus_times()));
        } else {
            payCount.setText(null);
        }
        setStatus(item.get_status().getCode());
    }

    public void setValues(String uid , String detailId , String orderId) {
        mDetailId = detailId;
        mUid = uid;
        mOrderId = orderId;
    }

    /**
     * Codes 101-104 and 206-208 show only a label; 201, 203, 204 and 205 show the button with an
     * action label; 202 shows the remaining-count text.
     */
    public void setStatus(int statusCode) {
        mStatusCode = statusCode;
        switch (statusCode) {
            case 101: {
                //已发布私教
                payStatus.setText("我发布的私教");
                setPayCountAndButton(SHOW_NONE);
            }
            break;
            case 102: {
                //等待用户确认
                payStatus.setText("等待用户确认");
                setPayCountAndButton(SHOW_NONE);
            }
            break;
            case 208:
            case 207:
            case 104: {
                //已失效
                payStatus.setText("已失效");
                setPayCountAndButton(SHOW_NONE);
            }
            break;
            case 206:
            case 103: {
                //已完成
                payStatus.setText("已完成");
                setPayCountAndButton(SHOW_NONE);
            }
            break;
            case 201: {
                //等待付款
                payStatus.setText("等待付款");
                payButton.setText("付款");
                setPayCountAndButton(SHOW_BUTTON);
            }
            break;
            case 202: {
                //已付款
                payStatus.setText("已付款");
                setPayCountAndButton(SHOW_TEXT);
            }
            break;
            case 203: {
                //教练请求完成本次
                payStatus.setText("教练请求完成本次");
                payButton.setText("确认完成");
                setPayCountAndButton(SHOW_BUTTON);
            }
            break;
            case 204: {
                //等待用户确认并评价
                payStatus.setText("等待用户确认并评价");
                payButton.setText("确认并评价");
                setPayCountAndButton(SHOW_BUTTON);
            }
            break;
            case 205: {
                //等待用户评价
                payStatus.setText("等待用户评价");
                payButton.setText("评价");
                setPayCountAndButton(SHOW_BUTTON);
            }
            break;
        }
    }

    /**
     * SHOW_BUTTON and SHOW_TEXT show exactly one of the two views; SHOW_NONE hides both.
     */
    private void setPayCountAndButton(int show) {
        switch (show){
            case 1:{
                payButton.setVisibility(View.VISIBLE);
                payCount.setVisibility(View.GONE);
            }break;
            case 2:{
                payButton.setVisibility(View.GONE);
                payCount.setVisibility(View.VISIBLE);
            }break;
            case 3:{
                payButton.setVisibility(View.GONE);
                payCount.setVisibility(View.GONE);
            }break;
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the pay button reaching here is the row itself.
        if (v.getId() == R.id.item_my_private_teacher_pay_button) {
            payButtonAction(v);
        } else {
            // If the item's uid equals the logged-in user's, the detail screen gets "7" and no
            // detail id; otherwise it gets "6" and mDetailId. Both also pass order id, position,
            // current status and order number.
            if (mUid.equals(BaseApplication.getApplication().getUid())){
            v.getContext().startActivity(PrivateTeacherDetailActivity.getStartIntent("7", null, mOrderId,mItemPosition,mStatusCode,mItem.getOrder().getOrder_no()));}
            else
            v.getContext().startActivity(PrivateTeacherDetailActivity.getStartIntent("6", mDetailId,mOrderId,mItemPosition,mStatusCode,mItem.getOrder().getOrder_no()));
        }
    }

    //    payButton的点击处理
    private void payButtonAction(View v) {
        // Only 201, 203, 204 and 205 act, which are the codes for which setStatus shows the
        // button.
        switch (mStatusCode) {
            // Opens payment with the order number, the fixed strings "12mptl" and "tpt", the row
            // position, the document id as a string, and the first image URL or an empty string
            // when there are no images.
            case 201: {
                //等待付款
                v.getContext().startActivity(PayActivity.getStartIntent(
                        mItem.getOrder().getOrder_no(),
                        "12mptl",
                        mItemPosition,
                        "tpt",
                        mItem.getDocument_id() + "",
                        mItem.getImages() != null && mItem.getImages().size() > 0 ? mItem.getImages().get(0).getUrl() : ""));
            }
            break;
            case 203:
            case 204: {
                //确认完成
                complete(mStatusCode,v);
            }
            break;
            case 205: {
                //评价
                evaluate(v);
            }
            break;
        }
    }

    /**
     * The status to act on is passed in as a final value, so the callback branches on the code
     * from the moment of the click even if mStatusCode changes in the meantime.
     */
    private void complete(final int thisStatusCode, final View v){
        Map<String, String> params=new HashMap<>();
        params.put("order_id",mOrderId);
        // this_once is the number of the session being confirmed: with 10 sessions booked and 6
        // remaining, 10 - 6 + 1 = 5.
        params.put("this_once",""+(mItem.getOrder().getTimes()-mItem.getOrder().getSurplus_times()+1));
        VolleyHelper.post(AppContent.PT_STUDENT_CONFIRM, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Success means the response's statusCode is the string "200"; anything else, or a
                // network error, only shows the error toast and leaves the status unchanged.
                if ("200".equals(JSON.parseObject(response,BaseBean.class).getStatusCode())){
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_complete_class);
                    // 204 moves to 205 and opens evaluation at once; 203 goes back to 202, the
                    // paid state.
                    if (thisStatusCode==204){
                        //等待用户确认并评价，立刻进入评价界面
                        mStatusCode=205;
                        evaluate(v);
                    }else
                    if (thisStatusCode==203){
                        //教练请求完成，状态改回已付款
                        mStatusCode=202;
                    }
                    // Refreshes the row from the new code, then posts the code and position under
                    // the tag "15mptl" so the holder of the list data can update it.
                    setStatus(mStatusCode);
                    Bundle bundle=new Bundle();
                    bundle.putInt("17statuscode",mStatusCode);
                    bundle.putInt("16position",mItemPosition);
                    EventBus.getDefault().post(BaseTagEvent.newInstance("15mptl",bundle));
                }else {
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_complete_error);
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showShortToast(R.string.fragment_private_teacher_toast_complete_error);
            }
        });
    }
   /**
    * Opens EvaluateActivity for the item's uid, document id and order id, with the fixed type
    * value 3 and the row position.
    */
   private void evaluate(View v){
       v.getContext().startActivity(EvaluateActivity.getStartIntent(""+mItem.getUid(), 3,""+mItem.getDocument_id(),mItem.getOrder().getId(),mItemPosition));
    }
}
