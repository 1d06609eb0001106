/*
 * Shows one private coach's details, loaded by id, and runs a bottom action bar whose labels and
 * actions depend on an order status code. newInstance stores the id and code in arguments; init
 * reads them, takes order id, order number and list position from the host, and registers with
 * EventBus. bindView finds the views and sets the bottom bar for the code. load fetches the detail
 * JSON, and bindData fills the views, builds the share dialog and only then attaches click
 * listeners. Button actions post to server endpoints, and status changes or deletions are
 * broadcast as tagged events carrying the list position.
 */
package cn.quavavio.quavavio.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.CanChatBean;
import cn.quavavio.quavavio.bean.PrivateTeacherBeforeConfirmBean;
import cn.quavavio.quavavio.bean.PrivateTeacherDetailBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.dialog.DynamicsSharePlatformDialog;
import cn.quavavio.quavavio.dialog.ReportInputDialog;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.support.fragment.BaseNormalFragment;
import cn.quavavio.quavavio.ui.EvaluateActivity;
import cn.quavavio.quavavio.ui.MapActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PrivateTeacherDetailActivity;
import cn.quavavio.quavavio.ui.SettingDetailActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.MultiClickUtil;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.calnezo.activity.ChatActivity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * mListener, from the base class, is used as the host activity: it supplies order data, serves as
 * a dialog context and is finished after deletion.
 */
public class PrivateTeacherDetailFragment extends BaseNormalFragment<PrivateTeacherDetailBean, PrivateTeacherDetailActivity>
        implements View.OnClickListener, ReportInputDialog.OnSubmitListener {
    /**
     * Teacher detail id from the arguments; appended to the detail and share URLs, sent as
     * content_id in complaints, and passed to payment and evaluation screens.
     */
    private String mId;
    /**
     * Sent as oid when reading class progress and as order_id in complaints and confirmations.
     */
    private String mOrderId;
    /**
     * Used for payment and deletion, which identify the order by number rather than by id.
     */
    private String mOrderNo;
    /**
     * Chooses which bottom views, labels and click actions apply; completeCourse and onEvent
     * change it, and setBottomStatus must run again afterwards.
     */
    private int mStatusCode;
    /**
     * Row position in the host's list, echoed in events and intents so the receiver can find the
     * matching row.
     */
    private int mPosition;
    /**
     * Filled from getClassStatus; stays 0 until that request succeeds, and completeCourse sends it
     * as this_once.
     */
    private int mThisOnce;//当次课次
    /**
     * Starts empty rather than null; bindData replaces it with the teacher uid as a string.
     */
    private String mUid = "";
    private View mButtonShare;
    private ImageView mHeaderBG;//头部背景
    private AvatarView mImageAvatar;//头像
    private TextView mTextUsername;//名字
    private GenderView mIconGender;//性别
    private TextView mTextShortDesc;
    private RatingBar mRatingBar;//等级
    private TextView mTextStadium;//场馆
    private TextView mTextPosition;//地址
    private View mButtonMap;//地图
    private TextView mTextPrice;//价格
    private TextView mTextDesc;//简介
    private TextView mTextAbout;//关于
    private View mBottomConnect;//联系教练
    private View mBottomFullHolder;//有可能是联系（按钮） 有可能是确认课程（文字）
    private View mBottomHolder;//有可能是电话微聊 有可能是取消预约和付款
    private TextView mBottomText;//如果是确认课程状态 显示课次文字
    private Button mBottomButton1;//投诉
    private Button mBottomButton2;
    private View mButtonCall;
    private View mButtonChat;

    /**
     * Built in bindData, so it is null until the detail loads.
     */
    private DynamicsSharePlatformDialog mShareDialog;
    private UMSocialService mUMSocialService;
    private String mShareContent;
    private String mShareUrl;
    private String mShareTitle;

    /**
     * Both values go into the arguments Bundle, so the fragment can be recreated with them.
     */
    public static PrivateTeacherDetailFragment newInstance(String id, int statusCode) {
        PrivateTeacherDetailFragment fragment = new PrivateTeacherDetailFragment();
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putInt("statusCode", statusCode);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Balanced by unregister in onDestroy; while registered, onEvent receives posted events.
        EventBus.getDefault().register(this);
        mId = getArguments().getString("id");
        mStatusCode = getArguments().getInt("statusCode");
        // These three come from the host activity rather than the arguments, so the host must have
        // them ready before init runs.
        mPosition = mListener.getPosition();
        mOrderId = mListener.getOrderId();
        mOrderNo = mListener.getOrderNo();
        // The controller is kept so onActivityResult can hand SSO results back to it.
        mUMSocialService = ShareUtils.newInstance(mListener).getController();
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_private_teacher_detail, container, false);
    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.toolbar_fragment_private_teacher_back).setOnClickListener(this);
        mButtonShare = view.findViewById(R.id.toolbar_fragment_private_teacher_right);
        mHeaderBG = (ImageView) view.findViewById(R.id.fragment_private_teacher_header_bg);
        mImageAvatar = (AvatarView) view.findViewById(R.id.fragment_private_teacher_header_avatar);
        mTextUsername = (TextView) view.findViewById(R.id.fragment_private_teacher_header_username);
        mIconGender = (GenderView) view.findViewById(R.id.fragment_private_teacher_header_gender);
        mTextShortDesc = (TextView) view.findViewById(R.id.fragment_private_teacher_header_desc);
        mRatingBar = (RatingBar) view.findViewById(R.id.fragment_private_teacher_header_rating);
        mTextStadium = (TextView) view.findViewById(R.id.fragment_private_teacher_content_stadium);
        mTextPosition = (TextView) view.findViewById(R.id.fragment_private_teacher_content_position);
        mButtonMap = view.findViewById(R.id.fragment_private_teacher_content_map);
        mTextPrice = (TextView) view.findViewById(R.id.fragment_private_teacher_content_price);
        mTextDesc = (TextView) view.findViewById(R.id.fragment_private_teacher_content_desc);
        mTextAbout = (TextView) view.findViewById(R.id.fragment_private_teacher_content_about);
        mBottomConnect = view.findViewById(R.id.fragment_private_teacher_detail_bottom_connect);
        mBottomFullHolder = view.findViewById(R.id.fragment_private_teacher_detail_bottom_full_holder);
        mBottomHolder = view.findViewById(R.id.fragment_private_teacher_detail_bottom_holder);
        mBottomText = (TextView) view.findViewById(R.id.fragment_private_teacher_detail_bottom_text);
        mBottomButton1 = (Button) view.findViewById(R.id.fragment_private_teacher_detail_bottom_button1);
        mBottomButton2 = (Button) view.findViewById(R.id.fragment_private_teacher_detail_bottom_button2);
        mButtonCall = view.findViewById(R.id.fragment_private_teacher_content_call);
        mButtonChat = view.findViewById(R.id.fragment_private_teacher_content_chat);

        // Only codes 201 and up reveal the call and chat holder; lower codes keep the layout's
        // default visibility.
        if (mStatusCode > 200) {//显示联系教练和咨询
            view.findViewById(R.id.fragment_private_teacher_connect_holder).setVisibility(View.VISIBLE);
        }

        // Code 0 shows only the connect button; any other code shows the two-button holder
        // instead. For example 202 makes the holder visible and hides connect.
        if (mStatusCode == 0) {
            setShowConnect(true);
        } else {
            setShowConnect(false);
        }
        // These codes first get the holder from the else branch above and then lose it here, so
        // neither bottom row shows.
        if (mStatusCode == 101 || mStatusCode == 102 || mStatusCode == 103 || mStatusCode == 104) {
            mBottomHolder.setVisibility(View.GONE);
        }
        setBottomStatus();

        // Only these codes fetch class progress, which supplies mThisOnce and the
        // remaining-lessons text.
        if (mStatusCode == 202 || mStatusCode == 203 || mStatusCode == 204 || mStatusCode == 205) {
            getClassStatus();
        }
    }

    /**
     * Sets labels, enabled state and visibility for the current code only; codes outside 201 to
     * 209 change nothing. Properties not set for a code keep whatever an earlier call left, e.g.
     * the disable from 202.
     */
    private void setBottomStatus() {
        switch (mStatusCode) {
            case 201:
                mBottomButton1.setText("取消预约");
                mBottomButton2.setText("付款");
                break;
            case 202:
                mBottomButton1.setText("投诉");
                mBottomButton2.setEnabled(false);
                mBottomButton2.setText("等待教练确认");
                break;
            case 203:
                mBottomButton1.setText("投诉");
                mBottomButton2.setText("完成本次培训");
                break;
            case 204:
                mBottomButton1.setText("投诉");
                mBottomButton2.setText("确认并评价");
                break;
            case 205:
                mBottomButton1.setText("投诉");
                mBottomButton2.setText("评价");
                break;
            case 206:
                mBottomText.setText("培训已完成");
                mBottomButton1.setText("投诉");
                mBottomButton2.setText("删除记录");
                break;
            // 207 and 208 share the same text and buttons.
            case 207:
            case 208:
                mBottomText.setText("培训失效");
                mBottomButton1.setText("投诉");
                mBottomButton2.setText("删除记录");
                break;
            // The complaint button is hidden and button2 disabled; neither click handler has a
            // case for 209.
            case 209:
                mBottomButton1.setVisibility(View.GONE);
                mBottomButton2.setEnabled(false);
                mBottomButton2.setText("已删除");
                break;
        }
    }

    /**
     * Keeps exactly one of the two bottom rows visible.
     */
    private void setShowConnect(boolean showConnect) {
        mBottomHolder.setVisibility(showConnect ? View.GONE : View.VISIBLE);
        mBottomConnect.setVisibility(!showConnect ? View.GONE : View.VISIBLE);
    }

    @Override
    public void load() {
        // The id is appended directly to the endpoint path.
        String url = AppContent.PRIVATE_TEACHER_DETAIL + mId;
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // The parsed response replaces mBean; bindData checks it before touching any view.
                mBean = JSON.parseObject(response, PrivateTeacherDetailBean.class);
                bindData();
            }

            @Override
            public void error(VolleyError error) {
                // Failure only shows a toast; setClick is never reached, so the action buttons
                // stay without listeners.
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void bindData() {
        // Views are filled only for status 200; otherwise they stay empty and action buttons
        // remain inert.
        if (mBean != null && mBean.getStatusCode() == 200) {
            PrivateTeacherDetailBean.DataEntity dataEntity = mBean.getData();
            mImageAvatar.setAvatar(dataEntity.getUser().getGravatar(), dataEntity.getUser().getIsSpecialUser(), dataEntity.getUser().getIsVip(), dataEntity.getUser().getUid());
            mImageAvatar.setWhiteBorder();
            // The header background reuses the avatar URL with an image-processing query appended
            // that requests a blurred copy.
            GlideUtils.loadImage(dataEntity.getUser().getGravatar() + "?imageMogr2/blur/5x5", mHeaderBG);
            mTextUsername.setText(dataEntity.getUser().getNickname());
            mTextShortDesc.setText(dataEntity.getUser().getVipTitle());
            // Only the gender string "1" shows male; every other value shows the other icon.
            mIconGender.setIsMale(dataEntity.getUser().getGender().equals("1"));
            mTextStadium.setText(dataEntity.getLocationName());
            mTextPosition.setText(dataEntity.getLocationAddress());

            // Concatenation turns the numeric uid into a string; it is used for the self-booking
            // check, the chat query and evaluation.
            mUid = mBean.getData().getUid() + "";
            mShareContent = dataEntity.getDesc();
            mShareUrl = AppContent.SHARE_PRIVATE_TEACHER + mId;
            mShareTitle = dataEntity.getUser().getNickname();
            // The share dialog needs title, content and URL from the bean, so it is built here;
            // the share button gets its listener only afterwards in setClick.
            mShareDialog = DynamicsSharePlatformDialog.newInstance(mUMSocialService, mUid, mShareTitle, mShareContent, mShareUrl, null);
            // The price line joins three HTML font fragments: price to two decimals, duration, and
            // whether the venue is included. For price "150" it starts with 150.00; containSite
            // "1" inserts an empty string, any other value inserts the negation.
            String price = "<font color=\"#fbae08\">%.2f元/次</font> ";
            String price_desc = "<font color=\"#666666\">约%s小时</font> ";
            String price_contain = "<font color=\"#666666\">%s含场地</font>";
            StringBuilder sb = new StringBuilder();
            sb.append(String.format(price, Float.valueOf(dataEntity.getPrice()))).append(String.format(price_desc, dataEntity.getPriceDesc()))
                    .append(String.format(price_contain, "1".equals(dataEntity.getContainSite()) ? "" : "不"));
            // Html.fromHtml turns the font tags into coloured spans.
            mTextPrice.setText(Html.fromHtml(sb.toString()));
            mTextPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTextDesc.setText(dataEntity.getDesc());
            mTextAbout.setText(dataEntity.getTeachingExperience());
            mRatingBar.setRating(dataEntity.getUser().getStarNum());
            // Listeners go on only now because the call, map, pay, chat and share handlers read
            // mBean or mShareDialog.
            setClick(true);
        }
    }

    /**
     * Uri.Builder URL-encodes the order id into the oid query parameter.
     */
    private void getClassStatus() {
        String url = Uri.parse(AppContent.PT_STUDENT_GET_INFO).buildUpon().appendQueryParameter("oid", mOrderId).build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                PrivateTeacherBeforeConfirmBean bean = JSON.parseObject(response, PrivateTeacherBeforeConfirmBean.class);
                // Success for this endpoint is statusCode 0, not 200 as the detail request uses.
                if (bean != null && bean.getStatusCode() == 0) {
                    mThisOnce = bean.getStepButton().getNow();
                    // The displayed count is left plus one; a left of 2 shows 3 remaining lessons.
                    mBottomText.setText(String.format("剩余%d次课", bean.getStepButton().getLeft() + 1));
                    if (mStatusCode == 203) {

                    } else if (mStatusCode == 204) {

                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
                // Only 203 and 204 route button2 to completeCourse, which relies on mThisOnce from
                // this request, so their button is disabled when it fails.
                if (mStatusCode == 203 || mStatusCode == 204) {
                    mBottomButton2.setEnabled(false);
                }
            }
        });
    }

    /**
     * Passing false removes each listener by setting it to null.
     */
    private void setClick(boolean clickable) {
        mButtonShare.setOnClickListener(clickable ? this : null);
        mButtonMap.setOnClickListener(clickable ? this : null);
        mBottomConnect.setOnClickListener(clickable ? this : null);
        mButtonCall.setOnClickListener(clickable ? this : null);
        mButtonChat.setOnClickListener(clickable ? this : null);
        mBottomButton1.setOnClickListener(clickable ? this : null);
        mBottomButton2.setOnClickListener(clickable ? this : null);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.fragment_private_teacher_detail_bottom_connect://联系教练
                connectTeacher();
                break;
            case R.id.fragment_private_teacher_content_call://电话
                // The phone number comes from the loaded detail bean, so this needs bindData to
                // have succeeded.
                startActivity(SomeUtils.getCallIntent(mBean.getData().getUser().getPhone()));
                break;
            case R.id.fragment_private_teacher_content_chat://微聊
                canChat();
                break;
            case R.id.fragment_private_teacher_detail_bottom_button1://向左 投诉
                clickButton1();
                break;
            case R.id.fragment_private_teacher_detail_bottom_button2://向右
                clickButton2(v);
                break;
            case R.id.fragment_private_teacher_content_map:
                // Coordinate index 0 is passed first and index 1 second, followed by the address
                // text.
                v.getContext().startActivity(
                        MapActivity.getStartIntent(mBean.getData().getLocation().getCoordinates().get(0).doubleValue()
                                , mBean.getData().getLocation().getCoordinates().get(1).doubleValue(), mBean.getData().getLocationAddress()));
                break;
            case R.id.toolbar_fragment_private_teacher_back://点击返回
                getActivity().finish();
                break;
            case R.id.toolbar_fragment_private_teacher_right:
                mShareDialog.setReportVisible(false);
                // The dialog opens only when MultiClickUtil.isMultiClick returns false for this
                // key.
                if (!MultiClickUtil.isMultiClick("DDA")) {
                    if (mShareDialog != null)
                        ShowDialogUtil.showDialog(mShareDialog, getFragmentManager(), "PTDFDPD");
                }
                break;
        }
    }

    /**
     * The complaint dialog opens only for codes 202 to 208; this fragment is its listener, so the
     * text comes back through onSubmit.
     */
    private void clickButton1() {
        switch (mStatusCode) {
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
                ReportInputDialog dialog = ReportInputDialog.newInstance("投诉");
                dialog.setListener(this);
                ShowDialogUtil.showDialog(dialog, getFragmentManager(), "PTDF");
                break;
        }
    }

    /**
     * Each code maps to one action; codes without a case do nothing on tap.
     */
    private void clickButton2(View v) {
        switch (mStatusCode) {
            case 201://付款
                // Passes the order number, the tag strings as they stand, the position, the id and
                // the first image URL, or an empty string when there are no images.
                startActivity(PayActivity.getStartIntent(mOrderNo, "12mptl", mPosition, "tpt", mId,
                        mBean.getData().getImages() != null && mBean.getData().getImages().size() > 0 ? mBean.getData().getImages().get(0).getUrl() : ""));
                break;
            // 202 shares the 203 path, though setBottomStatus disables the button for 202.
            case 202:
            case 203://点击是完成培训
                completeCourse(v);
                break;
            case 204://确认并评价
                completeCourse(v);
                break;
            case 205://评价
                evaluate(v);
                break;
            case 206:
            case 207:
            case 208:
                delete();
                break;
        }
    }

    /**
     * Checks in order: login, then self-booking, then a bound phone; only when all pass does it
     * open the order screen.
     */
    private void connectTeacher() {
        if (!BaseApplication.getApplication().isLogged()) {//未登录
            startActivity(SignInActivity.getStartIntent(true));
            return;
        }
        // mUid holds the teacher's uid from bindData, compared with the logged-in user's uid.
        if (mUid.equals(BaseApplication.getApplication().getUid())) {//预约自己
            MyToast.showShortToast("不能预约自己");
        } else if (SomeUtils.hasBindedPhone()) {
            // Reuses an order fragment found by its class-name tag, creating one from mBean only
            // when none exists, then replaces with the back-stack flag set.
            PrivateTeacherOrderFragment fragment = (PrivateTeacherOrderFragment) getFragmentManager().findFragmentByTag(PrivateTeacherOrderFragment.class.getName());
            if (fragment == null) {
                fragment = PrivateTeacherOrderFragment.newInstance(mBean);
            }
            FragmentUtils.replaceFragment(getFragmentManager(), fragment, true);
        } else {
            // Without a bound phone, confirming opens account settings; the negative button just
            // closes the dialog.
            new AlertDialog.Builder(mListener).setMessage("该功能需要绑定手机号才能使用，要现在就绑定手机吗？")
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(SettingDetailActivity.getStartIntent("account"));
                        }
                    }).setNegativeButton(R.string.negative_button, null).show();
        }
    }

    /**
     * Called by ReportInputDialog with the complaint text, sent together with the detail id and
     * order id.
     */
    @Override
    public void onSubmit(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("content_id", mId);
        params.put("order_id", mOrderId);
        params.put("content", content);
        VolleyHelper.post(AppContent.PT_REPORT, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                // Status is compared as a string; "200" and "-5" both disable the complaint button
                // with different toasts, while any other value leaves it enabled so the user can
                // retry.
                if ("200".equals(bean.getStatusCode())) {
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_report_success);
                    mBottomButton1.setEnabled(false);
                } else if ("-5".equals(bean.getStatusCode())) {
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_has_reported);
                    mBottomButton1.setEnabled(false);
                } else {
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_report_fail);
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showShortToast(R.string.fragment_private_teacher_toast_report_fail);
            }
        });
    }

    /**
     * 完成本次培训或确认并评价
     */
    private void completeCourse(final View v) {
        // Confirms the lesson numbered mThisOnce for this order.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", mOrderId);
        params.put("this_once", mThisOnce + "");
        VolleyHelper.post(AppContent.PT_STUDENT_CONFIRM, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                // This endpoint's success may come back as either "200" or "0".
                if ("200".equals(bean.getStatusCode()) || "0".equals(bean.getStatusCode())) {
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_complete_class);
                    // 204 moves to 205 and opens evaluation at once; 203 moves to 202, whose
                    // labels disable the button; other codes stay unchanged before the labels are
                    // refreshed.
                    if (mStatusCode == 204) {
                        mStatusCode = 205;
                        evaluate(v);
                    } else if (mStatusCode == 203)
                        mStatusCode = 202;
                    setBottomStatus();
                    // The event carries the new code and position under the keys as they stand, so
                    // a listener can update the matching row.
                    Bundle b = new Bundle();
                    b.putInt("17statuscode", mStatusCode);
                    b.putInt("16position", mPosition);
                    EventBus.getDefault().post(BaseTagEvent.newInstance("15mptl", b));
                } else {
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
     * 删除该订单
     */
    private void delete() {
        // Deletion identifies the order by number, unlike complaints and confirmations, which use
        // the order id.
        Map<String, String> params = new HashMap<>();
        params.put("order_no", mOrderNo);
        VolleyHelper.post(AppContent.PT_STUDENT_DELETE_ORDER, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if ("200".equals(bean.getStatusCode())) {
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_delete_success);
                    Bundle b = new Bundle();
                    b.putInt("16position", mPosition);
                    // This event carries only the position; the host is finished afterwards if
                    // still attached.
                    BaseTagEvent event = BaseTagEvent.newInstance("13mptl", b);
                    EventBus.getDefault().post(event);
                    if (mListener != null)
                        mListener.finish();
                } else {
                    MyToast.showShortToast(R.string.fragment_private_teacher_toast_delete_fail);
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showShortToast(R.string.fragment_private_teacher_toast_delete_fail);
            }
        });
    }

    /**
     * 能否聊天
     */
    private void canChat() {
        // Asks whether the logged-in user may chat with this teacher, both uids passed as encoded
        // query parameters.
        String url = Uri.parse(AppContent.CAN_CHAT_PRIVATE_TEACHER).buildUpon().appendQueryParameter("fromUid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("toUid", mUid).build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // The response is handled only while a host is attached.
                if (mListener != null) {
                    CanChatBean bean = JSON.parseObject(response, CanChatBean.class);
                    // chatAccess 1 opens chat with the teacher's uid; any other value shows a
                    // toast instead.
                    if (bean.getChatAccess() == 1) {
                        startActivity(ChatActivity.getStartIntent(1, mBean.getData().getUid() + ""));
                    } else {
                        MyToast.showShortToast("私教结束，不能聊天");
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }

    private void evaluate(View v) {
        // Opens evaluation for this order, passing the uid, the number 3, the id, the order id and
        // the list position.
        v.getContext().startActivity(EvaluateActivity.getStartIntent(mUid + "", 3, mId + "", mOrderId, mPosition));
    }

    /**
     * EventBus delivers any posted object here; only a BaseTagEvent whose tag is "15mptl_evalute"
     * is handled, taking the new code from its bundle and refreshing the labels. completeCourse
     * posts "15mptl", which does not match.
     */
    public void onEvent(Object object) {
        if (object instanceof BaseTagEvent) {
            BaseTagEvent event = (BaseTagEvent) object;
            if ("15mptl_evalute".equals(event.getTag())) {
                mStatusCode = event.getBundle().getInt("17statuscode");
                setBottomStatus();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, balancing the registration made in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
