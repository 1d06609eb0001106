/*
 * Fills one course card in a filtered list from a server item. It shows the coach or organisation
 * avatar and name, title, enrolment against capacity, class hours, age group, level, start date
 * with the weekdays it meets, address, distance and price, plus a full or expired badge. initView
 * inflates the card and looks up each view once, and refreshView rewrites all of them for a new
 * item, so initView must come first. The weekday text is built by gathering the distinct digit
 * characters from each schedule entry and mapping each of 1 to 7 onto a Chinese day name.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.util.HourFormatUtils;
import cn.quavavio.quavavio.util.SortUtil;
import cn.quavavio.quavavio.util.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FilterCourseHolder extends BaseHolder<GetCourseBean.ItemsEntity> {

    private ImageView markFilled,markInvalid;
    private AvatarView avatar;
    private TextView  coachOrOrignization;
    private TextView title;
    private TextView applyPeople;
    private TextView courseTimes;
    private TextView forPeople;
    private TextView courseGrade;
    private TextView dateAndTime;
    private TextView courtAddress;
    private TextView distance;
    private TextView price;
    private Resources resources;

    public FilterCourseHolder(Context context, int position) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        View convertView =  UIUtils.inflate(context,R.layout.item_list_course);
        resources = convertView.getResources();

        avatar = (AvatarView) convertView.findViewById(R.id.item_list_course_image_avatar);
        coachOrOrignization = (TextView) convertView.findViewById(R.id.item_list_course_coach_or_orgnization);
        title = (TextView) convertView.findViewById(R.id.item_list_course_title);
        applyPeople = (TextView) convertView.findViewById(R.id.item_list_course_apply_people);
        courseTimes = (TextView) convertView.findViewById(R.id.item_list_course_times);
        forPeople = (TextView) convertView.findViewById(R.id.item_list_course_forpeople);
        courseGrade = (TextView) convertView.findViewById(R.id.item_list_course_grade);
        dateAndTime = (TextView) convertView.findViewById(R.id.item_list_course_date_and_time);
        courtAddress = (TextView) convertView.findViewById(R.id.item_list_course_court_address);
        distance = (TextView) convertView.findViewById(R.id.item_list_course_distance);
        price = (TextView) convertView.findViewById(R.id.item_list_course_price);

        markFilled = (ImageView) convertView.findViewById(R.id.item_list_course_filled);
        markInvalid = (ImageView) convertView.findViewById(R.id.item_list_course_invalid);

        return convertView;
    }

    @Override
    public void refreshView(GetCourseBean.ItemsEntity data) {//data是服务器返回的 json 对象解析出来的 javabean 对象
        // Full takes precedence over overdue. Both badges are set in every branch, so a reused
        // card shows none left over from an earlier item.
        if(1 == data.getIs_full()){
            markFilled.setVisibility(View.VISIBLE);
            markInvalid.setVisibility(View.GONE);
        } else {
            markFilled.setVisibility(View.GONE);
            if (1 == data.getIs_overdue()) {
                markInvalid.setVisibility(View.VISIBLE);
            } else {
                markInvalid.setVisibility(View.GONE);
            }
        }
        // The item's user must be non-null; its uid is turned into a string for the avatar.
        GetCourseBean.ItemsEntity.UserEntity userItem = data.getUser();
        avatar.setAvatar(userItem.getGravatar(),userItem.getIs_special_user(),userItem.getIs_vip(),userItem.getUid()+"");
        coachOrOrignization.setText(userItem.getNickname());
        title.setText(data.getTitle());
        // The enrolled count fills the first slot and max_student the second.
        applyPeople.setText(String.format(resources.getString(R.string.common_string_num1_ratio_num2_people),data.getWillnum(),data.getMax_student()));
        // The formatted class-hour count is followed by the literal 课时.
        courseTimes.setText(HourFormatUtils.hourFormat(data.getTotal_hour())+"课时");
        // Any for_people value other than 1 shows the 12-and-up label. For the grade, levels 1 and
        // 2 pick their own labels, and any other value shows advanced.
        forPeople.setText(data.getFor_people() == 1 ? resources.getString(R.string.popup_filter_grade_12age_down_string) : resources.getString(R.string.popup_filter_grade_12age_up_string));

        //初级Level1中级Level2高级Level3
        courseGrade.setText(data.getLevel() == 1 ? resources.getString(R.string.popup_filter_grade_primary_string) :
                data.getLevel() == 2 ? resources.getString(R.string.popup_filter_grade_intermediate_string) : resources.getString(R.string.popup_filter_grade_advanced_string));

        long start = data.getStart_time();//这时得到的时序戳是seconds
        final SimpleDateFormat df = new SimpleDateFormat(resources.getString(R.string.format_string_month_day_24hour_min));
        // start is a long, so multiplying the seconds by 1000 to get milliseconds stays in long
        // arithmetic.
        Date start_date = new Date(start*1000);
        String result ;
        String week_num = "";

        // 收集每个上课安排第一个元素中出现的星期数字（去重）
        ArrayList<ArrayList<String>> class_schedule = data.getClass_schedule();
        // class_schedule must be non-null and each entry must have a first element, or get(0)
        // throws. An empty list leaves week_num empty. Example: entries whose first elements are
        // "135" and "36" give week_num "1356".
        for(int i=0;i<class_schedule.size();i++){
            String perWeek = class_schedule.get(i).get(0);
            char[] perWeek_char = perWeek.toCharArray();
            for(int j=0;j<perWeek_char.length;j++){
                // Each character is checked on its own, so a repeat such as the second 3 in the
                // example above is skipped.
                if(!week_num.contains(perWeek_char[j]+"")){
                    week_num = week_num + perWeek_char[j] + "";
                }
            }
        }

        char[] week_char = week_num.toCharArray();
        // The array is passed to SortUtil.selectSort, and the loop below reads the same array
        // afterwards, so the order of the day names follows the array as it stands after that
        // call.
        SortUtil.selectSort(week_char);
        StringBuilder sb = new StringBuilder();
        // Only the characters 1 to 7 add a day name, each followed by 、; any other character adds
        // nothing. For "1356" this builds 一、三、五、六、.
        for(int j=0;j<week_char.length;j++) {
            if ("1".equals(week_char[j]+"")){
                sb.append("一、");
            }
            if ("2".equals(week_char[j]+"")){
                sb.append("二、");
            }if ("3".equals(week_char[j]+"")){
                sb.append("三、");
            }if ("4".equals(week_char[j]+"")){
                sb.append("四、");
            }if ("5".equals(week_char[j]+"")){
                sb.append("五、");
            }if ("6".equals(week_char[j]+"")){
                sb.append("六、");
            }
            if ("7".equals(week_char[j]+"")){
                sb.append("日、");
            }
        }

        // With nothing appended, result is just 每周.
        result ="每周" + sb.toString();
        // 去掉末尾多余的一个字符
        String final_result;
        // The trailing 、 is dropped only when sb has content. The example becomes the formatted
        // start date, then 起, then 每周一、三、五、六. An empty schedule leaves 每周 after 起.
        final_result = df.format(start_date) + "起" + (sb.length() > 0 ? result.substring(0,result.length()-1) : result);

        dateAndTime.setText(final_result);

        courtAddress.setText(data.getLocation_name());
        // Distance gets a literal km suffix and price a literal ¥ prefix, with no string
        // resources.
        distance.setText(data.getDistance()+"km");
        price.setText("¥" + data.getPrice());
    }
}
