/*
 * Binds a hot-feed course item to its row and opens the course screen when the row is tapped.
 * setItem fills the coach, title, counts, age group, level, price and distance. It also builds a
 * schedule line from the start time and the distinct weekday digits found in the class schedule.
 * onClick builds a minimal course bean from the stored id, so setItem must run before any tap.
 */
package cn.quavavio.quavavio.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.ui.CourseActivity;
import cn.quavavio.quavavio.util.SortUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Desc: 热门动态中的课程view holder
 */
public class DynamicHotCourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private AvatarView avatar;
    private TextView coachOrOrignization;
    private TextView title;
    private TextView applyPeople;
    private TextView courseTimes;
    private TextView forPeople;
    private TextView courseGrade;
    private TextView dateAndTime;
    private TextView courtAddress;
    private TextView distance;
    private TextView price;
    private DynamicsHotBean.ItemsEntity mItem;

    public DynamicHotCourseViewHolder(View convertView) {
        super(convertView);

        convertView.setOnClickListener(this);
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
        convertView.findViewById(R.id.include_space_margin_top).setVisibility(View.VISIBLE);
    }

    public void setItem(DynamicsHotBean.ItemsEntity item) {
        this.mItem = item;

        DynamicsHotBean.ItemsEntity.UserEntity userItem = item.getUser();
        // The uid is concatenated with "" so it can be passed as a string.
        avatar.setAvatar(userItem.getGravatar(), userItem.getIs_special_user(), userItem.getIs_vip(), userItem.getUid()+"");
        coachOrOrignization.setText(userItem.getNickname());
        title.setText(item.getTitle());
        // For example 5 enrolled out of 20 gives "5/20人".
        applyPeople.setText(String.format("%d/%d人", item.getWillnum(), item.getMax_student()));
        courseTimes.setText(item.getTotal_course() + "课时");
        // 1 means under 12; any other value means over 12.
        forPeople.setText(item.getFor_people()==1?"12岁以下":"12岁以上");
        // 1 is beginner, 2 is intermediate, and any other level is advanced.
        courseGrade.setText(item.getLevel()==1?"入门培训":item.getLevel()==2?"进阶培训":"高级培训");
        long startTime = item.getStart_time();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        // startTime is a long, so multiplying by 1000 to get milliseconds cannot overflow int.
        Date start_date = new Date(startTime * 1000);

        String week_num="";

        // Only the first string of each schedule entry is read; its characters are treated as
        // weekday digits. An empty inner list throws IndexOutOfBoundsException.
        List<List<String>> class_schedule = item.getClass_schedule();
        for (int i = 0; i < class_schedule.size(); i++) {
            String perWeek = class_schedule.get(i).get(0);
            //获取其上课的星期，去重后拼接

            char[] perWeek_char = perWeek.toCharArray();
            for (int j = 0; j < perWeek_char.length; j++) {
                // The contains check keeps each digit once. Entries "135" and "35" give week_num
                // "135".
                if (!week_num.contains(""+perWeek_char[j])){
                    week_num +=perWeek_char[j] + "";
                }

            }
        }
        //对周进行排序
        char[] week_char = week_num.toCharArray();
        // The loop below reads week_char after this call, so any reordering must happen in the
        // same array.
        SortUtil.selectSort(week_char);
        StringBuilder sb = new StringBuilder();
        // Maps digits 1 to 7 to weekday names, each followed by "、". Any other character adds
        // nothing, so "135" yields "一、三、五、".
        for (int j = 0; j < week_char.length; j++) {
            if ("1".equals(week_char[j] + "")) {
                sb.append("一、");
            }
            if ("2".equals(week_char[j] + "")) {
                sb.append("二、");
            }
            if ("3".equals(week_char[j] + "")) {
                sb.append("三、");
            }
            if ("4".equals(week_char[j] + ""))
                sb.append("四、");
            if ("5".equals(week_char[j] + ""))
                sb.append("五、");
            if ("6".equals(week_char[j] + ""))
                sb.append("六、");
            if ("7".equals(week_char[j] + ""))
                sb.append("日、");
        }
        String result = "每周" + sb.toString();
        // Drops the trailing "、" only when some weekday was added. The result has the form "MM月dd日
        // HH:mm起每周一、三、五"; with no weekdays it ends in a bare "每周".
        String result_final = format.format(start_date) + "起" + (sb.length() > 0 ? result.substring(0, result.length() - 1) : result);
        dateAndTime.setText(result_final);
        courtAddress.setText(item.getLocation_name());
        distance.setText(item.getDistance()+"km");
        // Unlike the appointment row, this uses getPrice and not getPrice_show.
        price.setText("￥"+item.getPrice());
    }

    @Override
    public void onClick(View v) {
        GetCourseBean.ItemsEntity item = new GetCourseBean.ItemsEntity();
        GetCourseBean.ItemsEntity.PlaceOrderEntity placeOrderEntity = new GetCourseBean.ItemsEntity.PlaceOrderEntity();
        item.setPlace_order(placeOrderEntity);
        // The same id is set as both the document id and the place-order id, because the course
        // screen may read either one.
        item.setDocument_id(mItem.getId());
        placeOrderEntity.setId(mItem.getId());
        v.getContext().startActivity(CourseActivity.createStartIntent("fromtimeline",item));
    }
}
