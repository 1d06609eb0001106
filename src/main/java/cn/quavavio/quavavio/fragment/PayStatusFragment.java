/*
 * Shows the outcome of a payment and the details of the paid order. The status argument picks the
 * result image. A failed payment gets repay and cancel buttons; any other status gets a
 * social-share panel instead. load fetches the order by its number and stores the parsed result in
 * mBean, and bindData then fills the text fields and hands share data to the share panel. bindData
 * depends on the views and, for a successful payment, on the share fragment and controller
 * prepared in bindView, so it must run after bindView.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.OrderDetailBean;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * mBean (the parsed order detail) and mListener (the hosting PayActivity) come from
 * BaseNormalFragment through these type parameters.
 */
public class PayStatusFragment extends BaseNormalFragment<OrderDetailBean,PayActivity> implements View.OnClickListener {

    /**
     * Compared against Constant.PAY_STATUS_SUCCESS and Constant.PAY_STATUS_FAIL to choose the
     * image, the buttons and whether sharing is offered.
     */
    private int mStatus;
    private String mOrderNo;
    private int mPayTool;
    private TextView textGoods;
    private TextView textNumber;
    private TextView textWay;
    private TextView textPrice;
    private TextView textTime;
    /**
     * Order title kept from the last response so it can be shown and reused as the share text and
     * title.
     */
    private String mGoods;
    /**
     * Share controller and share panel are only created when the status is not PAY_STATUS_FAIL; on
     * a failed payment both stay null.
     */
    private UMSocialService um;
    private SharePlatformFragment sharePlatformFragment;

    /**
     * The values go into the arguments Bundle so they survive fragment recreation, and the keys
     * must match the ones read back in init.
     */
    public static PayStatusFragment newInstance(int status, int payTool, String orderNo) {
        PayStatusFragment fragment = new PayStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("orderNo", orderNo);
        bundle.putInt("payTool", payTool);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        mStatus = getArguments().getInt("status");
        mOrderNo = getArguments().getString("orderNo");
        mPayTool = getArguments().getInt("payTool");
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_state, container, false);
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        ImageView statusImage = (ImageView) view.findViewById(R.id.fragment_pay_status_image_status);
        textGoods = (TextView) view.findViewById(R.id.fragment_pay_status_order_goods);
        textNumber = (TextView) view.findViewById(R.id.fragment_pay_status_order_number);
        textWay = (TextView) view.findViewById(R.id.fragment_pay_status_order_way);
        textPrice = (TextView) view.findViewById(R.id.fragment_pay_status_order_price);
        textTime = (TextView) view.findViewById(R.id.fragment_pay_status_order_time);

        // Every status other than success gets the failure image, but only PAY_STATUS_FAIL gets
        // the buttons; any third value takes the share branch below.
        statusImage.setImageResource(mStatus == Constant.PAY_STATUS_SUCCESS ? R.drawable.image_pay_status_success : R.drawable.image_pay_status_fail);
        if (mStatus == Constant.PAY_STATUS_FAIL) {  //失败  需要返回上一页
            ((ViewStub) view.findViewById(R.id.fragment_pay_status_stub_button))
                    .inflate();
            view.findViewById(R.id.fragment_pay_status_button_repay).setOnClickListener(this);
            view.findViewById(R.id.fragment_pay_status_button_cancel).setOnClickListener(this);
        } else {
            um = ShareUtils.newInstance(mListener).getController();
            // Looking the panel up by its class-name tag first reuses an existing instance, for
            // example after recreation, instead of stacking a second one into the same container.
            sharePlatformFragment = (SharePlatformFragment) getFragmentManager().findFragmentByTag(SharePlatformFragment.class.getName());
            if (sharePlatformFragment == null) {
                sharePlatformFragment = new SharePlatformFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_pay_status_share, sharePlatformFragment, SharePlatformFragment.class.getName())
                        .commit();
            }
        }
        if (mListener != null) {
            mListener.getTitleView().setText(R.string.fragment_pay_status_title);
        }
    }

    @Override
    public void load() {
        // appendQueryParameter encodes the order number, giving a URL of the form
        // ORDER_DETAIL?order_no=<number>.
        String url = Uri.parse(AppContent.ORDER_DETAIL)
                .buildUpon()
                .appendQueryParameter("order_no", mOrderNo)
                .build()
                .toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mBean = JSON.parseObject(response, OrderDetailBean.class);
                bindData();
            }

            // A failed request is ignored, so the text fields keep whatever the layout shows by
            // default.
            @Override
            public void error(VolleyError error) {

            }
        });

    }

    @Override
    public void bindData() {
        // mBean is null when nothing has been parsed yet, and then no field is touched.
        if(mBean != null) {
            mGoods = mBean.getData().getContentTitle();
            textGoods.setText(mGoods);
            textNumber.setText(mOrderNo);
            textPrice.setText("" + mBean.getData().getMoney());
            // The pay time is multiplied by 1000 to turn seconds into milliseconds, e.g. 1 becomes
            // 1000; the long literal makes the product a long.
            textTime.setText(DateStringUtils.getDate(mBean.getData().getPayedAt() * 1000l));
            textWay.setText(mBean.getData().getPayType());
            // Each of the four content-type codes maps to its own share URL prefix followed by the
            // content id; any other type leaves shareUrl null.
            String shareUrl = null;
            if("ta".equals(mListener.getContentType())){
                shareUrl = AppContent.SHARE_APPOINTMENT + mListener.getId();
            }else  if("tpt".equals(mListener.getContentType())){
                shareUrl =  AppContent.SHARE_PRIVATE_TEACHER + mListener.getId();
            }else  if("tc".equals(mListener.getContentType())){
                shareUrl = AppContent.SHARE_COURSE + mListener.getId();
            }else if("tm".equals(mListener.getContentType())){
                shareUrl = AppContent.GAME_DETAIL_SHARE + mListener.getId();
            }
            // Only the success status configures the share panel; the share title is the goods
            // name with the literal 私教 removed, and the full name is used as the text.
            if(mStatus == Constant.PAY_STATUS_SUCCESS) {
                sharePlatformFragment.setData(um, mGoods.replace("私教", ""), mGoods, shareUrl, mListener.getImage_url());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repay goes back to the previous screen with onBackPressed, while cancel finishes the
        // whole activity.
        switch (v.getId()) {
            case R.id.fragment_pay_status_button_repay:
                if (mListener != null) {
                    mListener.onBackPressed();
                }
                break;

            case R.id.fragment_pay_status_button_cancel:
                if (mListener != null) {
                    mListener.finish();
                }
                break;
        }
    }

    /**
     * Lets the host read the status this fragment was created with.
     */
    public int getPayStatus() {
        return mStatus;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the share SDK's single sign-on handler registered for
        // this request code, so a third-party login started while sharing can finish.
        UMSsoHandler ssoHandler = um.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
