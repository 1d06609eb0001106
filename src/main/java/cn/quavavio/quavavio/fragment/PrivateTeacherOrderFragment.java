/*
 * Builds the booking screen for one private teacher from a serialized detail bean that newInstance
 * places in the arguments. bindView adds one checkable row per lesson package in the bean's model
 * list, checks the first row, fills in the teacher's details and computes the total. Tapping a row
 * updates mCurrentPosition, unchecks the other rows and recomputes the total. The pay button posts
 * the selected package and, on a status-200 reply, opens payment. mCurrentPosition is the index
 * into the model list that both getTotal and the submit request read.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.PrivateTeacherDetailBean;
import cn.quavavio.quavavio.bean.PrivateTeacherOrderSubmitBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.CheckClassLinearLayout;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PrivateTeacherDetailActivity;
import cn.quavavio.quavavio.ui.WqjServerProtocolActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 私教预定
 */
public class PrivateTeacherOrderFragment extends BaseNormalFragment<PrivateTeacherDetailBean, PrivateTeacherDetailActivity> implements View.OnClickListener {

    /**
     * Read from the "Order" argument in init; when it is null, bindView leaves every view
     * unfilled.
     */
    private PrivateTeacherDetailBean mBean;
    private AvatarView mImageAvatar;
    private TextView mUsername;
    private TextView mTextOrderPrice;
    private TextView mTextOrderDesc;
    private TextView mTextOrderTotal;
    private Button mButtonPay;
    /**
     * Holds one row per model entry, in the same order, so an index here is also an index into the
     * model list.
     */
    private ArrayList<CheckClassLinearLayout> mLinearLayouts;
    /**
     * Unit price per lesson, copied from the bean in bindView; getTotal multiplies it by the
     * discount and the lesson count.
     */
    private float mOrderPrice;
    /**
     * Starts at 0, matching the first row that bindView checks.
     */
    private int mCurrentPosition;

    public static PrivateTeacherOrderFragment newInstance(PrivateTeacherDetailBean bean) {
        PrivateTeacherOrderFragment fragment = new PrivateTeacherOrderFragment();
        Bundle bundle = new Bundle();
        // This key must match the one init reads back.
        bundle.putSerializable("Order", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        mLinearLayouts = new ArrayList<>();
        mBean = (PrivateTeacherDetailBean) getArguments().getSerializable("Order");
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_private_teacher_order, container, false);
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        // Both stubs are inflated here. The avatar, name, price and description views are then
        // looked up inside the inflated header rather than in the fragment root.
        View headerMy = ((ViewStub) view.findViewById(R.id.order_submit_stub_header_user_info)).inflate();
        LinearLayout holder = (LinearLayout) ((ViewStub) view.findViewById(R.id.order_submit_stub_choose_class)).inflate()
                .findViewById(R.id.order_submit_holder_choose_class);
        view.findViewById(R.id.order_submit_stub_hint).setVisibility(View.VISIBLE);
        view.findViewById(R.id.toolbar_basic_back).setOnClickListener(this);
        mImageAvatar = (AvatarView) headerMy.findViewById(R.id.order_submit_avatar);
        mUsername = (TextView) headerMy.findViewById(R.id.order_submit_username);
        mTextOrderPrice = (TextView) headerMy.findViewById(R.id.order_submit_price);
        mTextOrderDesc = (TextView) headerMy.findViewById(R.id.order_submit_desc);
        mTextOrderTotal = (TextView) view.findViewById(R.id.order_submit_total_price);
        mButtonPay = (Button) view.findViewById(R.id.order_submit_button);
        mButtonPay.setOnClickListener(this);
        view.findViewById(R.id.order_submit_button_terms).setOnClickListener(this);
        if (mBean != null) {
            for (int i = 0; i < mBean.getData().getModel().size(); i++) {
                PrivateTeacherDetailBean.DataEntity.ModelEntity model = mBean.getData().getModel().get(i);
                int desColor;
                CheckClassLinearLayout layout = new CheckClassLinearLayout(view.getContext());
                layout.setPosition(i);
                layout.setTitle(model.getTime() + "次课");
                // Picks one of two color arguments for setDesc: a discount below 9, such as 8.5,
                // passes 56, and a discount of 9 or more passes 55.
                desColor = model.getDiscount() < 9 ? 56 : 55;
                // A discount of 10 makes getTotal's factor 0.1 × 10 = 1, so no label is shown; 8.5
                // shows "8.5折".
                if (model.getDiscount() != 10.0f) {
                    layout.setDesc(String.format("%.1f折", (float) model.getDiscount()), desColor);
                }
                mLinearLayouts.add(layout);
                holder.addView(layout);
            }
            // Needs at least one model entry; with an empty list, get(0) throws
            // IndexOutOfBoundsException.
            mLinearLayouts.get(0).setChecked(true);
            for (CheckClassLinearLayout layout : mLinearLayouts) {
                // Each row reports its clicks to onClick's final branch, which reads the row's
                // position.
                layout.addOnClickListener(this);
            }

            PrivateTeacherDetailBean.DataEntity.UserEntity userEntity = mBean.getData().getUser();
            mImageAvatar.setAvatar(userEntity.getGravatar(), userEntity.getIsSpecialUser(), userEntity.getIsVip(), userEntity.getUid());
            mUsername.setText(userEntity.getNickname());
            mTextOrderDesc.setText(userEntity.getVipTitle());
            mTextOrderPrice.setText("￥" + mBean.getData().getPrice());
            mOrderPrice = mBean.getData().getPrice();
            // The first total uses mCurrentPosition 0, the row checked just above.
            mTextOrderTotal.setText(String.format("%.2f", getTotal()));
        }
    }

    @Override
    public void load() {
    }

    @Override
    public void bindData() {
    }

    @Override
    public void onClick(View v) {
        //提交订单
        if (v.getId() == R.id.order_submit_button) {
            Map<String, String> params = new HashMap<>();
            // The request carries the teacher's id and the lesson count of the selected package.
            params.put("content_id", mBean.getData().getId() + "");
            params.put("times", mBean.getData().getModel().get(mCurrentPosition).getTime() + "");
            VolleyHelper.post(AppContent.PRIVATE_TEACHER_ORDER_SUBMIT, params, new VolleyHelper.Callback() {
                @Override
                public void success(String result) {
                    PrivateTeacherOrderSubmitBean bean =
                            JSON.parseObject(result, PrivateTeacherOrderSubmitBean.class);
                    // Only a parsed response with status 200 continues to payment. Network errors
                    // are reported to the user with a toast.
                    if (bean != null && bean.getStatusCode() == 200) {
                        // When mListener is null, nothing happens after a successful reply.
                        // Otherwise the payment screen gets the order number, the listener's
                        // position, the id and the first image URL, or an empty string if there
                        // are no images.
                        if (mListener != null)
                            startActivity(PayActivity.getStartIntent(bean.getOrder_no(), "19ptorder",
                                    mListener.getPosition(), "tpt", mBean.getData().getId() + "",
                                    mBean.getData().getImages() != null && mBean.getData().getImages().size() > 0
                                            ? mBean.getData().getImages().get(0).getUrl()
                                            : ""));
                    }
                }

                @Override
                public void error(VolleyError error) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v.getId() == R.id.toolbar_basic_back) {
            // The back button hands control to the host's back handling.
            mListener.onBackPressed();
        } else if (v.getId() == R.id.order_submit_button_terms) {
            mListener.startActivity(WqjServerProtocolActivity.getStartIntent());
        } else {
            // Any click not matched above comes from a package row, so the cast gives that row's
            // index. Only the other rows are unchecked here; this method does not set the clicked
            // row's own state.
            mCurrentPosition = ((CheckClassLinearLayout) v).getPosition();
            for (int i = 0; i < mLinearLayouts.size(); i++) {
                CheckClassLinearLayout layout = mLinearLayouts.get(i);
                if (mCurrentPosition != i) {
                    layout.setChecked(false);
                }
            }

            // The total is recomputed for the newly selected package.
            mTextOrderTotal.setText(String.format("%.2f", getTotal()));
        }
    }

    /**
     * 价格计算
     */
    private float getTotal() {
        // Example: price 100, discount 8.5, 10 lessons gives 100 × 0.1 × 8.5 = 85 per lesson, then
        // 850, shown as "850.00".
        double total = mOrderPrice * 0.1 * mBean.getData().getModel().get(mCurrentPosition).getDiscount();
        return (float) (mBean.getData().getModel().get(mCurrentPosition).getTime() * total);
    }
}
