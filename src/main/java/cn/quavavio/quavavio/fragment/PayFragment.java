/*
 * Checkout for one order. Two independent requests fetch the order's price and the user's balance.
 * The user may spend the balance and pick WeChat or Alipay for the rest. bindData and bindData2
 * both rerun onCheckedChanged, so whichever response arrives last sets mNeedPay, the amount shown
 * as due, and whether the tool picker is visible. On confirm, getCharge sends the amount due. If
 * outside payment is still needed, the returned charge starts a payment activity whose answer
 * arrives in onActivityResult; otherwise the server's status alone picks success or failure.
 * Either outcome shows a PayStatusFragment and passes the status to mListener.setPayStatus.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.PayBean;
import cn.quavavio.quavavio.bean.PrivateTeacherOrderPayBean;
import cn.quavavio.quavavio.bean.UserBalanceBean;
import cn.quavavio.quavavio.customview.CheckableLinearLayout;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.SettingDetailActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * 收银台
 */
public class PayFragment extends BaseNormalFragment<PrivateTeacherOrderPayBean, PayActivity> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The order number is stored under "order" and read back in init as mOrderNo.
     */
    public static PayFragment newInstance(String order) {
        PayFragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These are the channel codes sent with the charge request. mPayTool 0 sends CHANNEL_WECHAT
     * and any other value sends CHANNEL_ALIPAY.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    /*自定义的启动支付activity的请求码*/
    private static final int REQUEST_CODE_PAYMENT = 101;

    private String mOrderNo;
    /**
     * Each of these stays 0 until its own response is parsed, so onCheckedChanged can run while
     * the other is still 0.
     */
    private float mBalance;
    private float mPrice;
    private int mPayTool = -1;//0微信，1支付宝,默认未选中（-1）

    private TextView mTextOrderName;
    private TextView mTextPrice;
    private CheckBox mCheckBalance;
    private TextView mTextFinalPrice;
    private CheckableLinearLayout mToolWeChat;
    private CheckableLinearLayout mToolAlipay;
    private Button mButtonConfirm;

    private View mHolderPaytool;

    /**
     * mUseBalance mirrors the balance checkbox. mNeedPay is false only when the box is ticked and
     * the balance covers the price, and only onCheckedChanged sets either one.
     */
    private boolean mUseBalance;
    private boolean mNeedPay = true;//默认是需要支付的

    private UserBalanceBean mBalanceBean;

    private BasicProgressDialog mProgressDialog;

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        mOrderNo = getArguments().getString("order");
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        mTextOrderName = (TextView) view.findViewById(R.id.activity_pay_order_name);
        mTextPrice = (TextView) view.findViewById(R.id.activity_pay_order_price);
        mCheckBalance = (CheckBox) view.findViewById(R.id.activity_pay_balance);
        mTextFinalPrice = (TextView) view.findViewById(R.id.activity_pay_final_price);
        mToolWeChat = (CheckableLinearLayout) view.findViewById(R.id.activity_pay_tool_wechat);
        mToolAlipay = (CheckableLinearLayout) view.findViewById(R.id.activity_pay_tool_alipay);
        mButtonConfirm = (Button) view.findViewById(R.id.activity_pay_button_pay);

        mHolderPaytool = view.findViewById(R.id.activity_pay_holder_paytool);

        // These positions become mPayTool when a layout is clicked, giving 0 for WeChat and 1 for
        // Alipay. getCharge and the "invalid" message rely on these values.
        mToolWeChat.setPosition(0);
        mToolAlipay.setPosition(1);

        mCheckBalance.setOnCheckedChangeListener(this);
        mToolWeChat.addOnClickListener(this);
        mToolAlipay.addOnClickListener(this);
        mButtonConfirm.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mBalanceBean is a field, so when the view is rebuilt the saved balance is only shown
        // again and no second balance request is made.
        if (mBalanceBean != null) {
            bindData2();
        } else {
            load2();
        }
    }

    @Override
    public void load() {
        showProDialog();
        String url = Uri.parse(AppContent.PRIVATE_TEACER_ORDER_PAY).buildUpon()
                .appendQueryParameter("order_no", mOrderNo)
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mBean = JSON.parseObject(response, PrivateTeacherOrderPayBean.class);
                bindData();
                dimissProDialog();
            }

            @Override
            public void error(VolleyError error) {
                dimissProDialog();
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void bindData() {
        // Only a response with status code 200 fills the views. Anything else leaves the price at
        // its old value.
        if (mBean != null && mBean.getStatusCode() == 200) {
            mTextOrderName.setText(mBean.getData().getContent_title());
            mTextPrice.setText(String.format("订单价:%s", mBean.getData().getMoney()));
            // The money string is parsed to a float. Example: "50" gives mPrice 50, the value the
            // due amount and mNeedPay are worked out from.
            mPrice = Float.valueOf(mBean.getData().getMoney());
            // The balance may have come first: what is due, and whether it needs a payment tool,
            // are worked out again with the price.
            onCheckedChanged(mCheckBalance, mCheckBalance.isChecked());
        }
    }

    /**
     * The error callback changes nothing. mBalance then stays 0, so with the box ticked the whole
     * price is still due and the tool picker stays visible.
     */
    private void load2() {
        VolleyHelper.get(AppContent.USER_BALANCE, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mBalanceBean = JSON.parseObject(response, UserBalanceBean.class);
                bindData2();
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    private void bindData2() {
        if (mBalanceBean != null) {
            mBalance = mBalanceBean.getData();
            // The balance is shown rounded half-up to two places. Example: 30.5 is shown as
            // "30.50".
            mCheckBalance.setText(String.format("网球家余额:%s", new BigDecimal(mBalance).setScale(2, RoundingMode.HALF_UP).toString()));
            onCheckedChanged(mCheckBalance, mCheckBalance.isChecked());
        }
    }

    /**
     * Shows what is still due without ever going below zero. Example: balance 30 and price 50 give
     * -20, shown as 20.00. Balance 80 gives 30, shown as 0.00. With the box unticked the full
     * price is shown.
     */
    private void finalPay() {
        if (mUseBalance) {
            float finalPay = mBalance - mPrice;
            mTextFinalPrice.setText(String.format("还需支付:%.2f", finalPay >= 0 ? 0 : -finalPay));
        } else {
            mTextFinalPrice.setText(String.format("还需支付:%.2f", mPrice));
        }

    }

    @Override
    public void onClick(View v) {
        //选择支付方式
        if (v.getId() == R.id.activity_pay_tool_wechat || v.getId() == R.id.activity_pay_tool_alipay) {
            // The clicked layout's position becomes the chosen tool, and the other layout is
            // unticked so only one tool stays selected.
            mPayTool = ((CheckableLinearLayout) v).getPosition();
            if (mPayTool == 0) {
                mToolAlipay.setChecked(false);
            } else {
                mToolWeChat.setChecked(false);
            }
        } else if (v.getId() == R.id.activity_pay_button_pay) {
            // The phone check comes before any check of the payment choice. Without a bound phone,
            // the dialog offers the account settings screen and the click ends with no charge
            // request.
            if(!SomeUtils.hasBindedPhone()){
                //未绑定就先绑定
                new AlertDialog.Builder(mListener)
                        .setMessage("该功能需要绑定手机号才能使用，要现在就绑定手机吗？")
                        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(SettingDetailActivity.getStartIntent("account"));
                            }
                        })
                        .setNegativeButton(R.string.negative_button, null)
                        .show();
                return;
            }
            // Ticking balance alone is enough to go on only when it covers the price; otherwise a
            // tool must be chosen for the rest.
            if (mPayTool == -1 && (!mCheckBalance.isChecked() || mNeedPay)) {
                MyToast.showShortToast("请至少选择一种支付方式");
            } else {
                // Example: no tool chosen, price 50, balance 80 ticked. mNeedPay is false, so the
                // request still goes out, with amount 0.00.
                getCharge();
            }
        }
    }

    /**
     * 向服务器获取Charge对象
     */
    private void getCharge() {
        showProDialog();

        float needPay = 0;

        Map<String, String> params = new HashMap<>();
        if (mCheckBalance.isChecked()) {
            // The amount is clamped at zero. Example: price 50 and balance 30 give 20; balance
            // 80 gives 0.
            needPay = mPrice - mBalance >= 0 ? mPrice - mBalance : 0;
        } else {
            needPay = mPrice;
        }
        params.put("order_no", mOrderNo);
        // Sent in yuan to the cent, e.g. "20.20": the float difference is rounded half-up to two places.
        params.put("amount", new BigDecimal(needPay).setScale(2, RoundingMode.HALF_UP).toString());
        // This follows the checkbox directly. It matches mUseBalance because the checkbox listener
        // sets that field.
        params.put("is_use_balance", mCheckBalance.isChecked() ? "1" : "0");
        params.put("channel", mPayTool == 0 ? CHANNEL_WECHAT : CHANNEL_ALIPAY);
        params.put("client_ip", SomeUtils.getIPAddress(true));


        // The progress dialog is closed on both success and error before anything else happens.
        VolleyHelper.post(AppContent.PAY, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dimissProDialog();
                // A screen left meanwhile has no context or fragment manager to show the result in.
                if (mListener == null) {
                    return;
                }
                PayBean bean = JSON.parseObject(response, PayBean.class);
                // When external payment is needed and the charge was made, its data goes to the
                // app's wxapi.WXPayEntryActivity under the Ping++ charge key. Its result comes back
                // in onActivityResult with REQUEST_CODE_PAYMENT. A refused charge shows the failure.
                if (mNeedPay && bean.getStatusCode() == 200) {
                    Intent intent = new Intent();
                    String packageName = getContext().getPackageName();
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", bean.getData());
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                } else {
                    // This path runs when the balance covered the price, or when the server
                    // refused the charge. The server's status code alone decides between success
                    // and failure.
                    if(bean.getStatusCode() == 200){
                        // Looking up by the class-name tag stops a second status screen being
                        // added if one is already shown. postEvent still runs either way.
                        PayStatusFragment fragment = (PayStatusFragment) getFragmentManager().findFragmentByTag(PayStatusFragment.class.getName());
                        if (fragment == null) {
                            fragment = PayStatusFragment.newInstance(
                                    Constant.PAY_STATUS_SUCCESS,
                                    mPayTool,
                                    mOrderNo);
                            FragmentUtils.replaceFragment(getFragmentManager(), fragment, true);
                        }
                        postEvent(Constant.PAY_STATUS_SUCCESS);
                    }else{
                        PayStatusFragment fragment = (PayStatusFragment) getFragmentManager().findFragmentByTag(PayStatusFragment.class.getName());
                        if (fragment == null) {
                            fragment = PayStatusFragment.newInstance(
                                    Constant.PAY_STATUS_FAIL,
                                    mPayTool,
                                    mOrderNo);
                            FragmentUtils.replaceFragment(getFragmentManager(), fragment, true);
                        }
                        postEvent(Constant.PAY_STATUS_FAIL);
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                dimissProDialog();
                MyToast.showConnectError();
            }
        });
    }

    private void showProDialog() {
        // A single dialog is built once and reused, shown under the tag "PFPD" by every request.
        if (mProgressDialog == null) {
            mProgressDialog = BasicProgressDialog.newInstance(BaseApplication.getApplication().getString(R.string.dialog_loading));
        }
        ShowDialogUtil.showDialog(mProgressDialog, getFragmentManager(), "PFPD");
    }

    private void dimissProDialog() {
        // dismissAllowingStateLoss lets the dialog close even after the fragment's state has been
        // saved. Nothing happens while mListener is null.
        if (mListener != null && mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 请求码是在startActivityForResult中指定的，通过这个onActivityResult方法，
     * 可以获得支付控件返回的支付结果。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult");
        /*支付页面返回处理*/
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // "success" and "fail" lead to the same status screen and postEvent as the
                // server-only path. "cancel" and "invalid" only show a toast, and the "invalid"
                // toast names the app from mPayTool (0 is WeChat).
                if ("success".equals(result)) {
                    PayStatusFragment fragment = (PayStatusFragment) getFragmentManager().findFragmentByTag(PayStatusFragment.class.getName());
                    if (fragment == null) {
                        fragment = PayStatusFragment.newInstance(
                                Constant.PAY_STATUS_SUCCESS,
                                mPayTool,
                                mOrderNo);
                        FragmentUtils.replaceFragment(getFragmentManager(), fragment, true);
                    }
                    postEvent(Constant.PAY_STATUS_SUCCESS);
                } else if ("fail".equals(result)) {
                    PayStatusFragment fragment = (PayStatusFragment) getFragmentManager().findFragmentByTag(PayStatusFragment.class.getName());
                    if (fragment == null) {
                        fragment = PayStatusFragment.newInstance(
                                Constant.PAY_STATUS_FAIL,
                                mPayTool,
                                mOrderNo);
                        FragmentUtils.replaceFragment(getFragmentManager(), fragment, true);
                    }
                    postEvent(Constant.PAY_STATUS_FAIL);
                } else if ("cancel".equals(result)) {
                    MyToast.showShortToast("您取消了支付");
                } else if ("invalid".equals(result)) {
                    MyToast.showShortToast("您的手机尚未安装" + (mPayTool == 0 ? "微信" : "支付宝") + "应用,请安装后再试.");
                }
            }
        }
    }

    private void postEvent(int paystatus) {
        // Nothing is sent while mListener is null.
        if (mListener != null) {
            mListener.setPayStatus(paystatus);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: price 50 and balance 30, ticked. 20 > 0, so mNeedPay is true and the tool
        // picker shows. With balance exactly 50, 0 > 0 is false, so the picker is hidden.
        // Unticking always sets mNeedPay back to true.
        mUseBalance = isChecked;
        if (mUseBalance) {
            mNeedPay = mPrice - mBalance > 0;
        } else {
            mNeedPay = true;
        }
        finalPay();
        mHolderPaytool.setVisibility(!mNeedPay ? View.GONE : View.VISIBLE);
    }
}
