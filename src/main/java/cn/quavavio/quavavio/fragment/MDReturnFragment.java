/*
 * Shows a refund message: the activity's title, time, place and headcount, plus the total, the
 * deposit paid, the amount still owed and the refund. load requests the record for the id given by
 * the host MessageDetailActivity and stores the parsed MDReturnBean. It then calls bindData, which
 * writes into the views looked up in bindView, so bindView must run first.
 */
package cn.quavavio.quavavio.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MDReturnBean;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.MessageDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

public class MDReturnFragment extends BaseNormalFragment<MDReturnBean, MessageDetailActivity> {

    private TextView mTitle;
    private TextView mTime;
    private TextView mLocation;
    private TextView mPeople;
    private TextView mMoneyTotal;
    private TextView mMoneyPayDeposit;
    private TextView mMoneyNeedPay;
    private TextView mMoneyRefund;

    public static MDReturnFragment newInstance() {
        return new MDReturnFragment();
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        return inflater.inflate(R.layout.item_official_msg_refund, container, false);
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        mTitle = (TextView) view.findViewById(R.id.item_official_msg_refund_title);
        mTime = (TextView) view.findViewById(R.id.item_official_msg_refund_time);
        mLocation = (TextView) view.findViewById(R.id.item_official_msg_refund_location);
        mPeople = (TextView) view.findViewById(R.id.item_official_msg_refund_people);
        mMoneyTotal = (TextView) view.findViewById(R.id.item_official_msg_refund_total);
        mMoneyPayDeposit = (TextView) view.findViewById(R.id.item_official_msg_refund_pay_deposit);
        mMoneyNeedPay = (TextView) view.findViewById(R.id.item_official_msg_refund_need_pay);
        mMoneyRefund = (TextView) view.findViewById(R.id.item_official_msg_refund_deposit);
    }

    @Override
    public void load() {
        // The id is added as an encoded query parameter. On a network error only a toast is shown
        // and bindData is not called.
        String url = Uri.parse(AppContent.Message_DETAIL_RETURN).buildUpon()
                .appendQueryParameter("id", mListener.getId()).build().toString();

        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mBean = JSON.parseObject(response, MDReturnBean.class);
                bindData();
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void bindData() {
        // Status 0 or 200 means success; anything else shows the connection error and leaves the
        // views unchanged.
        if (mBean.getStatusCode() != 0 && mBean.getStatusCode() != 200) {
            MyToast.showConnectError();
        } else {
            // Title, time, place and headcount come from the nested activity entry, while the
            // money amounts are read from the top level of the bean.
            MDReturnBean.ActivityEntity activity = mBean.getActivity();
            mTitle.setText(activity.getTitle());
            mTime.setText(activity.getDate_time());
            mLocation.setText(activity.getLocation_name());
            // Each count goes through Integer.valueOf before being formatted with %d, so 3 joined
            // and 8 allowed shows 3/8人.
            mPeople.setText(String.format("%d/%d人", Integer.valueOf(activity.getWillnum()),
                    Integer.valueOf(activity.getMax_people())));
            // Amounts are inserted as given, with the yuan sign after the number, so 50 shows 50￥.
            mMoneyTotal.setText(String.format("%s￥", mBean.getTotal_amount()));
            mMoneyPayDeposit.setText(String.format("%s￥", mBean.getPay_price()));
            mMoneyNeedPay.setText(String.format("%s￥", mBean.getNeed_pay_price()));
            mMoneyRefund.setText(String.format("%s￥", mBean.getReturn_price()));
        }
    }

}
