/*
 * Binds one course item into a list row and keeps its footer in step with payment, confirmation
 * and evaluation. initView inflates the row and its ViewStub and caches every child view in
 * fields; refreshView fills those views from a GetCourseBean.ItemsEntity and, from the status
 * code, chooses one of two footer panels: "unpay", with a hint and an action button, or "pay",
 * with a hint and a remaining-count line. refreshView also stores the item, its place_order and
 * the status code, and onClick reads these to start payment, open the evaluation screen, or first
 * confirm the course with the server. The holder subscribes to EventBus when built and updates its
 * footer from PayStatusEvent and EvaluateSuccessEvent, but only when the event carries this
 * holder's position and an expected fragment tag.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.EvaluateSuccessEvent;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.fragment.CourseDetailFragment;
import cn.quavavio.quavavio.fragment.MyCourseFragment;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.ui.EvaluateCoachActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SortUtil;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 我的课程 ViewHolder
 */
public class MyCourseHolder extends BaseHolder<GetCourseBean.ItemsEntity> implements View.OnClickListener {

    private AvatarView avatar; // 头像
    private TextView coachOrOrignization; // 教练或场馆名
    private TextView title;
    private TextView applyPeople;
    private TextView courseTimes;
    private TextView forPeople;
    private TextView courseGrade;
    private TextView dateAndTime;
    private TextView courtAddress;
    private TextView distance;
    private TextView price;
    // 未支付
    private View unpay;
    /**
     * unpayHint and unpayBtn sit in the unpay panel, which refreshView shows only for codes 201,
     * 204 and 205, the states where the student has something to do.
     */
    private TextView unpayHint;
    private Button unpayBtn;
    // 已支付
    private View pay;
    /**
     * payHint and payRemain sit in the pay panel, which refreshView shows for every other handled
     * code.
     */
    private TextView payHint;
    private TextView payRemain;
    /**
     * Taken from the inflated view's context in initView; refreshView and both event handlers read
     * strings and colours through it, so initView must have run first.
     */
    private Resources resources;
    /**
     * The item last bound by refreshView; onClick, evaluate and confirmAndEvaluate read it, and
     * the PayStatusEvent handler does nothing while it is still null.
     */
    private GetCourseBean.ItemsEntity itemsEntity;
    /**
     * May be null; the payment branch of onClick checks it before reading the order number.
     */
    private GetCourseBean.ItemsEntity.PlaceOrderEntity place_order;
    private FragmentManager fm;
    private int position; // 记录选中的项目
    /**
     * Set by refreshView only when the item has a status entity, and set to 205 after a successful
     * confirm; onClick dispatches on it, and its default of 0 matches no branch, so the button
     * does nothing until a status arrives.
     */
    private int statusCode;

    /**
     * The position is fixed for the life of the holder; payment and evaluation screens are started
     * with it, and the event handlers compare it against each event's position.
     */
    public MyCourseHolder(Context context, FragmentManager fm, int position) {
        super(context);
        this.fm = fm;
        this.position = position;
        // 订阅
        EventBus.getDefault().registerSticky(this);
        unregisterOnDetach();
    }

    @Override
    public View initView(final Context context) {
        View view = UIUtils.inflate(context, R.layout.item_list_course);
        resources = view.getContext().getResources();

        avatar = (AvatarView) view.findViewById(R.id.item_list_course_image_avatar);
        coachOrOrignization = (TextView) view.findViewById(R.id.item_list_course_coach_or_orgnization);
        title = (TextView) view.findViewById(R.id.item_list_course_title);
        applyPeople = (TextView) view.findViewById(R.id.item_list_course_apply_people);
        courseTimes = (TextView) view.findViewById(R.id.item_list_course_times);
        forPeople = (TextView) view.findViewById(R.id.item_list_course_forpeople);
        courseGrade = (TextView) view.findViewById(R.id.item_list_course_grade);
        dateAndTime = (TextView) view.findViewById(R.id.item_list_course_date_and_time);
        courtAddress = (TextView) view.findViewById(R.id.item_list_course_court_address);
        distance = (TextView) view.findViewById(R.id.item_list_course_distance);
        price = (TextView) view.findViewById(R.id.item_list_course_price);
        // A ViewStub can be inflated only once, so the footer panels are found in the layout
        // returned by inflate() rather than through the stub, and initView must run once per
        // holder.
        ViewStub stub = (ViewStub) view.findViewById(R.id.item_list_course_mycourse_viewstub); // 获取ViewStub对象
        View forMyCourse = stub.inflate(); // 加载布局，返回子布局对象
        unpay = forMyCourse.findViewById(R.id.item_list_course_mycourse_unpay);
        unpayHint = (TextView) forMyCourse.findViewById(R.id.item_list_course_mycourse_unpay_hint);
        unpayBtn = (Button) forMyCourse.findViewById(R.id.item_list_course_mycourse_unpay_btn);

        pay = forMyCourse.findViewById(R.id.item_list_course_mycourse_pay);
        payHint = (TextView) forMyCourse.findViewById(R.id.item_list_course_mycourse_pay_hint);
        payRemain = (TextView) forMyCourse.findViewById(R.id.item_list_course_mycourse_pay_remain);
        return view;
    }

    @Override
    public void refreshView(final GetCourseBean.ItemsEntity data) {
        // Rows are reused, so every field read later by onClick and the event handlers is
        // overwritten here on each bind.
        this.itemsEntity = data;

        // User
        final GetCourseBean.ItemsEntity.UserEntity userItem = data.getUser();
        // Place_order
        place_order = data.getPlace_order();

        // The uid is turned into a String by concatenating an empty string.
        avatar.setAvatar(userItem.getGravatar(), userItem.getIs_special_user(), userItem.getIs_vip(), userItem.getUid() + "");
        coachOrOrignization.setText(userItem.getNickname());
        title.setText(data.getTitle());

        applyPeople.setText(String.format(
                resources.getString(R.string.common_string_num1_ratio_num2),
                data.getWillnum(),
                data.getMax_student()
        ));
        courseTimes.setText(String.format(
                resources.getString(R.string.common_string_num_course_times),
                data.getTotal_course()
        ));

        // A for_people value of 1 selects the under-12 text, and any other value selects the
        // over-12 text.
        forPeople.setText(data.getFor_people() == 1 ? resources.getString(R.string.popup_filter_grade_12age_down_string)
                : resources.getString(R.string.popup_filter_grade_12age_up_string));

        // Level 1 is primary and 2 is intermediate. Any other value, negative ones included, shows
        // advanced.
        courseGrade.setText(
                (data.getLevel() == 1) ? resources.getString(R.string.popup_filter_grade_primary_string) :
                        (data.getLevel() == 2) ? resources.getString(R.string.popup_filter_grade_intermediate_string) :
                                resources.getString(R.string.popup_filter_grade_advanced_string)
        );

        // start_time is in seconds since the epoch; since startTime is a long, startTime * 1000 is
        // computed in long arithmetic and gives the milliseconds Date expects.
        long startTime = data.getStart_time();
        // SimpleDateFormat uses the device's default locale and time zone, so the same start time
        // can show differently on different devices.
        SimpleDateFormat dateFormat = new SimpleDateFormat(resources.getString(R.string.format_string_month_day_24hour_min));
        Date start_date = new Date(startTime * 1000);

        // 计算按照星期几排序
        String week_num = "";
        // data.getClass_schedule() 里面含有N个list，每个list中第一个是星期几，N是每周上课的次数
        ArrayList<ArrayList<String>> class_schedule = data.getClass_schedule();
        // Builds week_num from the first string of each schedule entry, adding each character only
        // if it is not already there. Entries starting with "3", "15" and "3" give week_num "315".
        for (int i = 0; i < class_schedule.size(); i++) {
            // 每个Sc对应星期几
            String perWeek = class_schedule.get(i).get(0);
            char[] perWeek_char = perWeek.toCharArray();
            for (int j = 0; j < perWeek_char.length; j++) {
                if (!week_num.contains("" + perWeek_char[j])) {
                    week_num = week_num + perWeek_char[j] + "";
                }
            }
        }

        // 按照从小到大的顺序排列，使得每周几的含义清楚
        char[] week_char = week_num.toCharArray();
        // week_char is read in its order after this call, so the day names below follow the order
        // SortUtil leaves.
        SortUtil.selectSort(week_char);

        // star to give the week sort by day
        StringBuilder sb = new StringBuilder();
        // Each digit from 1 to 7 adds its Chinese day name plus "、", with 7 becoming "日"; any
        // other character adds nothing. Sorted characters "135" build "一、三、五、".
        for (int j = 0; j < week_char.length; j++) {
            if ("1".equals("" + week_char[j])) {
                sb.append("一、");
            }
            if ("2".equals("" + week_char[j])) {
                sb.append("二、");
            }
            if ("3".equals("" + week_char[j])) {
                sb.append("三、");
            }
            if ("4".equals("" + week_char[j])) {
                sb.append("四、");
            }
            if ("5".equals("" + week_char[j])) {
                sb.append("五、");
            }
            if ("6".equals("" + week_char[j])) {
                sb.append("六、");
            }
            if ("7".equals("" + week_char[j])) {
                sb.append("日、");
            }
        }
        // 每周
        String result = "每周" + sb.toString();
        // The substring drops the trailing "、". "135" becomes "每周一、三、五". If no digit from 1 to 7
        // was found, "每周" is kept whole.
        String result_final = dateFormat.format(start_date) + "起" + (sb.length() > 0 ? result.substring(0, result.length() - 1) : result);

        dateAndTime.setText(result_final);

        courtAddress.setText(data.getLocation_name());
        // Distance and price are shown as raw values with a unit or currency sign attached; no
        // rounding or formatting is applied here.
        distance.setText(data.getDistance() + "km");
        price.setText("￥" + data.getPrice());

        // With a null status entity, or a code no case below handles, nothing in the footer or
        // statusCode is changed, so a reused row keeps what its previous binding set.
        GetCourseBean.ItemsEntity.StatusEntity statusEntity = data.get_status();
        if (null != statusEntity) {
            statusCode = statusEntity.getCode();
            switch (statusCode) {
                // Code 201 wires the button to this holder; onClick sends it to PayActivity
                // because statusCode is 201.
                case 201:
                    // 未支付
                    this.unpay.setVisibility(View.VISIBLE);
                    this.pay.setVisibility(View.GONE);
                    unpayHint.setText(R.string.common_string_prepare_pay);
                    unpayHint.setTextColor(resources.getColor(R.color.red_500));
                    unpayBtn.setText(R.string.common_string_pay);
                    unpayBtn.setOnClickListener(this);
                    break;
                // Codes 202 and 203 both show the remaining count from place_order's surplus_times
                // and differ only in hint text and colour.
                case 202:
                    // 已支付
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_payed);
                    this.payHint.setTextColor(resources.getColor(R.color.orange_500));
                    this.payRemain.setText(String.format(
                            resources.getString(R.string.common_string_surplus_some_times),
                            data.getPlace_order().getSurplus_times()
                    ));
                    break;
                case 203:
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_coach_request_complete_this_time_course);
                    this.payHint.setTextColor(resources.getColor(R.color.red_500));
                    this.payRemain.setText(String.format(
                            resources.getString(R.string.common_string_surplus_some_times),
                            data.getPlace_order().getSurplus_times()
                    ));
                    break;
                // Codes 204 and 205 show the same panel with the same listener; onClick tells them
                // apart by statusCode, and only 204 sends a confirm request before evaluating.
                case 204: // 等待学员确认并评论
                    // 确认并评论
                    this.unpay.setVisibility(View.VISIBLE);
                    this.pay.setVisibility(View.GONE);
                    this.unpayHint.setText(R.string.common_string_wait_student_confirm_and_evaluate);
                    this.unpayHint.setTextColor(resources.getColor(R.color.orange_500));
                    this.unpayBtn.setText(R.string.common_string_confirm_and_evaluate);
                    this.unpayBtn.setOnClickListener(this);
                    break;
                case 205: // 等待学员评论
                    // 去评论
                    this.unpay.setVisibility(View.VISIBLE);
                    this.pay.setVisibility(View.GONE);
                    this.unpayHint.setText(R.string.common_string_wait_student_evaluate);
                    this.unpayHint.setTextColor(resources.getColor(R.color.orange_500));
                    this.unpayBtn.setText(R.string.common_string_evaluate);
                    this.unpayBtn.setOnClickListener(this);
                    break;
                // Codes 206 to 208 end the course flow: only a hint shows, with no button and the
                // remaining-count line hidden.
                case 206: // 已评论
                    // 活动已完成
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_completed);
                    this.payHint.setTextColor(resources.getColor(R.color.grey_500));
                    this.payRemain.setVisibility(View.GONE);
                    break;
                case 207:
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_invalid); // 已作废
                    this.payHint.setTextColor(resources.getColor(R.color.grey_500));
                    this.payRemain.setVisibility(View.GONE);
                    break;
                case 208:
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_dissloved); // 已解散
                    this.payHint.setTextColor(resources.getColor(R.color.red_500));
                    this.payRemain.setVisibility(View.GONE);
                    break;
                // Codes 101 to 106 likewise show only a hint in the pay panel, with no button and
                // no remaining count.
                case 101:
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_my_publisher_course);
                    this.payHint.setTextColor(resources.getColor(R.color.grey_500));
                    this.payRemain.setVisibility(View.GONE);
                    break;
                case 102:
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_wait_student_confirm);
                    this.payHint.setTextColor(resources.getColor(R.color.orange_500));
                    this.payRemain.setVisibility(View.GONE);
                    break;
                case 103:
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_completed); // 已完成
                    this.payHint.setTextColor(resources.getColor(R.color.grey_500));
                    this.payRemain.setVisibility(View.GONE);
                    break;
                case 104:
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_dissloved); // 已解散
                    this.payHint.setTextColor(resources.getColor(R.color.grey_500));
                    this.payRemain.setVisibility(View.GONE);
                    break;
                case 105:
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_wait_check); // 待审核
                    this.payHint.setTextColor(resources.getColor(R.color.grey_500));
                    this.payRemain.setVisibility(View.GONE);
                    break;
                case 106:
                    this.unpay.setVisibility(View.GONE);
                    this.pay.setVisibility(View.VISIBLE);
                    this.payHint.setText(R.string.common_string_check_failed); // 审核未通过
                    this.payHint.setTextColor(resources.getColor(R.color.grey_500));
                    this.payRemain.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Only the unpay button is handled, and the action depends on statusCode at click time, not on
     * the button text.
     */
    @Override
    public void onClick(final View v) {
        if (R.id.item_list_course_mycourse_unpay_btn == v.getId()) {
            if (201 == statusCode) {
                // 支付
                if (null != place_order) {
                    // 发起
                    v.getContext().startActivity(
                            PayActivity.getStartIntent(
                                    place_order.getOrder_no(),
                                    MyCourseFragment.class.getName(),
                                    position,
                                    false,
                                    "tc",
                                    itemsEntity.getDocument_id() + ""
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    );
                }
            } else if (205 == statusCode) {
                // 去评论
                evaluate(v);
            } else if (204 == statusCode) {
                // 与去评论操作相同，但多了一步发送确认课程请求
                confirmAndEvaluate(v);
            }
        }
    }

    /**
     * The position is written into the item before it is passed on, and the same class name and
     * position are what onEvent(EvaluateSuccessEvent) checks.
     */
    private void evaluate(final View v) {
        // 去评论
        itemsEntity.setPosition(position);
        v.getContext().startActivity(
                EvaluateCoachActivity.createStartIntent(
                        itemsEntity,
                        MyCourseFragment.class.getName(),
                        position
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    /**
     * The progress dialog is shown with tag "CC" and dismissed on both success and error. evaluate
     * runs only after a response whose status is 200.
     */
    private void confirmAndEvaluate(final View v) {
        // 有一个弹层
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_completing_this_course_please_waiting);
        ShowDialogUtil.showDialog(dialog, fm, "CC");

        // 发送给服务器
        JSONObject json = new JSONObject();
        try {
            json.put("content_id", itemsEntity.getDocument_id());
            json.put("this_once", itemsEntity.getTotal_course());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyHelper.postJson(
                AppContent.STUDENT_CONFIRM_COURSE,
                json,
                new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        dialog.dismiss();
                        try {
                            // This local statusCode shadows the field, so the field is written
                            // below through MyCourseHolder.this.
                            int statusCode = (int) response.get("statusCode");
                            if (200 == statusCode) {
                                // On success the footer is switched to the 205 layout here without
                                // rebinding; the hint keeps the orange colour set for 204. Setting
                                // statusCode to 205 makes a later tap open the evaluation screen
                                // instead of confirming again.
                                unpay.setVisibility(View.VISIBLE);
                                pay.setVisibility(View.GONE);
                                unpayHint.setText(R.string.common_string_wait_student_evaluate);
                                unpayBtn.setText(R.string.common_string_evaluate);
                                MyToast.showShortToast(R.string.common_string_complete_course_success);
                                unpayBtn.setOnClickListener(MyCourseHolder.this);
                                MyCourseHolder.this.statusCode = 205;
                                // 跳转到评论页面
                                evaluate(v);
                            } else {
                                // A non-200 reply leaves statusCode at 204, so tapping the button
                                // again sends the confirm request again.
                                MyToast.showConnectError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // On a network error the footer and statusCode are left unchanged.
                        dialog.dismiss();
                        MyToast.showConnectError();
                    }
                }
        );
    }

    /**
     * EventBus finds this handler by its onEvent name and PayStatusEvent parameter, so it receives
     * every such event; the tag and position test limits the update to the row that started this
     * payment.
     */
    public void onEvent(PayStatusEvent event) {
        String tag = event.getTag();
        if (MyCourseFragment.class.getName().equals(tag) && position == event.getPosition()) {
            int payStatus = event.getPayStatus();
            // After a successful payment the remaining count shows total_course, since no fresh
            // place_order has been loaded; statusCode is not changed, but the unpay panel with its
            // button is hidden.
            if (Constant.PAY_STATUS_SUCCESS == payStatus && null != itemsEntity) {
                this.unpay.setVisibility(View.GONE);
                this.pay.setVisibility(View.VISIBLE);
                this.payHint.setText(R.string.common_string_payed);
                this.payHint.setTextColor(resources.getColor(R.color.orange_500));
                this.payRemain.setText(String.format(
                        resources.getString(R.string.common_string_surplus_some_times),
                        itemsEntity.getTotal_course()
                ));
            }
        }
    }

    /**
     * Events tagged by either CourseDetailFragment or MyCourseFragment are accepted, provided the
     * position matches this holder's.
     */
    public void onEvent(EvaluateSuccessEvent event) {
        if ((CourseDetailFragment.class.getName().equals(event.getTag()) || MyCourseFragment.class.getName().equals(event.getTag()))
                && position == event.getPosition()) {
            int evaluteStatus = event.getEvaluateStatus();
            // Only an evaluate status of 1 changes the footer: the pay panel shows the paid hint
            // in grey with the remaining-count line hidden.
            if (1 == evaluteStatus) {
                this.unpay.setVisibility(View.GONE);
                this.pay.setVisibility(View.VISIBLE);
                this.payHint.setText(R.string.common_string_payed);
                this.payHint.setTextColor(resources.getColor(R.color.grey_500));
                this.payRemain.setVisibility(View.GONE);
            }
        }
    }
}
