/*
 * Lets the user choose how a published appointment is paid for and enter the amount, writing the
 * price type and price into the activity entity of the bean received as the "bean" argument.
 * Checking a radio button sets the price type and enables only the matching amount field. The
 * toolbar back button and the back key both run the same validation in intergrityCheck. When it
 * passes, a SelectCoast2PublishAppointmentEvent carrying the bean is posted and control moves on
 * through FragmentUtils.
 */
package cn.quavavio.quavavio.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.PublishActivityBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.customview.NestRadioGroup;
import cn.quavavio.quavavio.event.SelectCoast2PublishAppointmentEvent;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.StringCheckUtil;

import de.greenrobot.event.EventBus;

public class AppointmentCoastFragment extends BaseFragment implements View.OnClickListener, NestRadioGroup.OnCheckedChangeListener {
    private PublishActivityBean publishActivityBean;
    private PublishActivityBean.ActivityEntity activity;

    private NestRadioGroup nestradiogroup;

    private EditText aaTotalMoney;
    private EditText quotaPerMoney;

    @Override
    public void onHiddenChanged(final boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // Re-binds the toolbar back button and title each time the fragment reappears, as
        // onCreateSuccessView does on first creation.
        if (!isHidden) {
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("畅打费用");
        }
    }

    @Override
    public View onCreateSuccessView() {
        View view = View.inflate(getActivity(), R.layout.fragment_appointment_coast, null);

        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("畅打费用");

        aaTotalMoney = (EditText) view.findViewById(R.id.fragment_appointment_coast_aa_total_money);
        quotaPerMoney = (EditText) view.findViewById(R.id.fragment_appointment_coast_quota_per_money);
        nestradiogroup = (NestRadioGroup) view.findViewById(R.id.fragment_appointment_coast_nestradiogroup);
        nestradiogroup.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        // The later price steps dereference activity without a null check, so they assume a bean
        // with an activity was found here.
        if (getArguments() != null) {
            publishActivityBean = (PublishActivityBean) getArguments().getSerializable("bean");
        }

        if (publishActivityBean != null) {
            activity = publishActivityBean.getActivity();
        }

        return LoadingPage.ResultState.STATE_SUCESS;
    }

    @Override
    public boolean onBackPressed() {
        if (intergrityCheck()) {
            LogUtils.e("活动费用类型： " + activity.getPrice_type() + "   活动费用： " + activity.getPrice());
            EventBus.getDefault().post(new SelectCoast2PublishAppointmentEvent(publishActivityBean));
            FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "publishAppointmentFragment", null);
        }
        return true;
    }

    private boolean intergrityCheck() {
        boolean result = false;

        // Price type 0 means no payment option has been chosen yet.
        if (activity.getPrice_type() == 0) {
            MyToast.showShortToast("请选择付款类型");
        } else if (activity.getPrice_type() == 1) {
            String aaTotalMoney_str = aaTotalMoney.getText().toString();
            if (StringCheckUtil.isEmpty(aaTotalMoney_str)) {
                MyToast.showShortToast("请输入金额");
                return result;
            }

            // Empty text, unparseable text and non-positive values all show the same toast and
            // leave the stored price unchanged; the test !(price > 0) also rejects NaN.
            float price;
            try {
                price = Float.parseFloat(aaTotalMoney_str);
            } catch (NumberFormatException e) {
                MyToast.showShortToast("请输入金额");
                return result;
            }
            if (!(price > 0)) {
                MyToast.showShortToast("请输入金额");
                return result;
            }

            activity.setPrice(Float.parseFloat(aaTotalMoney_str));
        } else if (activity.getPrice_type() == 2) {
            String quotaPerMoney_str = quotaPerMoney.getText().toString();
            if (StringCheckUtil.isEmpty(quotaPerMoney_str)) {
                MyToast.showShortToast("请输入金额");
                return result;
            }

            float price;
            try {
                price = Float.parseFloat(quotaPerMoney_str);
            } catch (NumberFormatException e) {
                MyToast.showShortToast("请输入金额");
                return result;
            }
            if (!(price > 0)) {
                MyToast.showShortToast("请输入金额");
                return result;
            }

            activity.setPrice(Float.parseFloat(quotaPerMoney_str));
        } else if (activity.getPrice_type() == 3) {
            // Type 3 takes no amount and stores a price of 0.
            activity.setPrice(0F);
        }

        // The result rests on the stored price: types 1 and 2 need a positive price, type 3 needs
        // exactly 0, and any other type yields false.
        if (activity.getPrice_type() == 1 || activity.getPrice_type() == 2) {
            result = activity.getPrice() > 0 ? true : false;
        } else if (activity.getPrice_type() == 3) {
            result = activity.getPrice() == 0 ? true : false;
        }

        return result;
    }

    @Override
    public void onClick(final View v) {
        // The toolbar back button takes the same path as the back key.
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(final NestRadioGroup group, int checkedId) {
        // map the checked id onto the price types 1..3
        while (checkedId >= 4) {
            checkedId = checkedId - 3;
        }

        // Subtracting 3 until the id is below 4 folds ids 4, 5 and 6 onto 1, 2 and 3, and 7 onto
        // 1; smaller ids are stored as they are.
        activity.setPrice_type(checkedId);

        LogUtils.e("付款类型 ： " + checkedId);

        // Each type enables only its own amount field and clears the other, so text typed under an
        // earlier choice is never read by intergrityCheck.
        if (checkedId == 1) {
            aaTotalMoney.setEnabled(true);

            quotaPerMoney.getText().clear();
            quotaPerMoney.setEnabled(false);

        } else if (checkedId == 2) {
            aaTotalMoney.getText().clear();
            aaTotalMoney.setEnabled(false);

            quotaPerMoney.setEnabled(true);
        } else if (checkedId == 3) {
            aaTotalMoney.getText().clear();
            quotaPerMoney.getText().clear();

            aaTotalMoney.setEnabled(false);
            quotaPerMoney.setEnabled(false);
        }
    }
}
