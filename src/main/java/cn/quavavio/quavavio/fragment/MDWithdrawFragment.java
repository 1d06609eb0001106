/*
 * Shows the result of a withdrawal request: its status, amount, application and account dates, and
 * the channel the money goes to. load fetches the record for the host activity's id and passes the
 * parsed MDWithdrawBean to bindData. bindData chooses the status text and which detail rows are
 * visible, then formats the remaining fields.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MDWithdrawBean;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.MessageDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

public class MDWithdrawFragment extends BaseNormalFragment<MDWithdrawBean, MessageDetailActivity> {

    private TextView mStatus;
    private TextView mAmount;
    private View mHolderReason;
    private View mHolderAccountDate;
    private TextView mFailReason;
    private TextView mApplicationDate;
    private TextView mAccountDate;
    private TextView mAccountTo;
    private TextView mAccountNumber;

    public static MDWithdrawFragment newInstance() {
        return new MDWithdrawFragment();
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_official_msg_withdraw, container, false);
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        mStatus = (TextView) view.findViewById(R.id.item_official_msg_withdraw_status);
        mAmount = (TextView) view.findViewById(R.id.item_official_msg_withdraw_amount);
        mHolderReason = view.findViewById(R.id.item_official_msg_withdraw_holder_reason);
        mHolderAccountDate = view.findViewById(R.id.item_official_msg_withdraw_holder_account_date);
        mFailReason = (TextView) view.findViewById(R.id.item_official_msg_withdraw_reason);
        mApplicationDate = (TextView) view.findViewById(R.id.item_official_msg_withdraw_application_date);
        mAccountDate = (TextView) view.findViewById(R.id.item_official_msg_withdraw_account_date);
        mAccountTo = (TextView) view.findViewById(R.id.item_official_msg_withdraw_account_to);
        mAccountNumber = (TextView) view.findViewById(R.id.item_official_msg_withdraw_account_number);
    }

    @Override
    public void load() {
        // The query string is built by concatenating the id onto the URL. A network error only
        // shows a toast and skips bindData.
        VolleyHelper.get(AppContent.Message_DETAIL_WITHDRAW + "?id=" + mListener.getId(), new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mBean = JSON.parseObject(response, MDWithdrawBean.class);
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
        // Status 200 or 0 means success; any other value shows the connection error and leaves
        // every view unchanged.
        if (mBean.getStatusCode() != 200 && mBean.getStatusCode() != 0) {
            MyToast.showConnectError();
        } else {
            MDWithdrawBean.DataEntity data = mBean.getData();

            // Status 0 means in progress and 1 means succeeded. Status 2 means failed: it reveals
            // the reason row with the server's remark and hides the account-date row. Any other
            // value leaves the status text as the layout set it.
            if (data.getStatus() == 0) {
                mStatus.setText(R.string.item_official_msg_withdraw_status_doing);
            } else if (data.getStatus() == 1) {
                mStatus.setText(R.string.item_official_msg_withdraw_status_success);
            } else if (data.getStatus() == 2) {
                mHolderReason.setVisibility(View.VISIBLE);
                mHolderAccountDate.setVisibility(View.GONE);
                mStatus.setText(R.string.item_official_msg_withdraw_status_fail);
                mFailReason.setText(data.getRemark());
            }

            // Concatenating with an empty string turns the amount into its text form, whatever its
            // numeric type.
            mAmount.setText(data.getAmount() + "");
            // created_at and updated_at are Unix seconds scaled by 1000 to milliseconds, so
            // 1500000000 becomes 1500000000000. The long multiplier keeps an int seconds value
            // from overflowing.
            mApplicationDate.setText(DateStringUtils.getDate(data.getCreated_at() * 1000L));
            // Filled even for failed withdrawals, where its row is hidden.
            mAccountDate.setText(DateStringUtils.getDate(data.getUpdated_at() * 1000L));
            String to = null;
            // Maps the channel code to a Chinese label for Alipay, WeChat or bank card. An unknown
            // or null channel leaves to as null, so the view shows no text.
            if ("alipay".equals(data.getW_channels())) {
                to = "支付宝";
            } else if ("wechat_pay".equals(data.getW_channels())) {
                to = "微信";
            } else if ("bank_card".equals(data.getW_channels())) {
                to = "银行卡";
            }
            mAccountTo.setText(to);
            mAccountNumber.setText(data.getId() + "");
        }
    }

}
