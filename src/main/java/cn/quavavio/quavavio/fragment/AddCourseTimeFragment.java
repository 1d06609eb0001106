/*
 * Collects one class session for a course being published: the weekdays ticked, a start time from
 * a radial time picker and an hour count per session. It then writes them into a row of the
 * course's schedule table. onLoad pulls the serialized bean from the arguments,
 * onCreateSuccessView builds the view, and the time picker is created on the first tap. Tapping
 * the toolbar back button runs intergrityCheck, which validates the inputs and fills the first
 * placeholder row of class_schedule_array. Only after that is a PublishCourseEvent with
 * publishCourseBean posted and control handed on through FragmentUtils.
 */
package cn.quavavio.quavavio.fragment;

import android.text.format.Time;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.PublishCourseBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.event.PublishCourseEvent;
import cn.quavavio.quavavio.util.EditUtils;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.StringCheckUtil;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 组织添加课程 选择班次时间 动态添加
 */
public class AddCourseTimeFragment extends BaseFragment implements View.OnClickListener {
    private PublishCourseBean publishCourseBean;
    private PublishCourseBean.CourseEntity courseEntity;

    private TextView startTime;
    private EditText perCoursekeshishu;

    private TimePickerDialog mTimePickerDialog;

    /**
     * Index 0 is Monday through index 6 Sunday; intergrityCheck turns each checked index i into
     * the digit i+1 of the week string.
     */
    private CheckBox[] checkBoxes = new CheckBox[7];

    private Calendar c;
    /**
     * Set to the current moment in initView and read only for the picker's initial hour and
     * minute.
     */
    private Time t;

    /**
     * Start time in milliseconds from a time-only HHmmss parse, so it falls on the epoch day in
     * the default time zone; startTime2endTime adds the session length to it.
     */
    private long startTime_long;

    /**
     * Schedule rows taken from the course entity; column 0 holds the week digits, 1 the start time
     * and 2 the end time, and a row whose first cell is "zombie" is free to be filled.
     */
    private String[][] class_schedule_array;

    /**
     * Limits assignment to one filled row per visit; it starts false and is reset whenever the
     * fragment is shown again, so each later visit can fill the next free row.
     */
    private boolean assignment_ed = false;
    @Override
    public void onHiddenChanged(final boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // Restores the shared toolbar each time the fragment reappears, matching what initView
        // sets up on first creation.
        if (!isHidden) {
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);

            final View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);

            final TextView title = ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title));
            title.setVisibility(View.VISIBLE);
            title.setText(R.string.popup_publish_course_time_title);

            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);

            assignment_ed = false;
        }
    }
    @Override
    public LoadingPage.ResultState onLoad() {
        // Without a "bean" argument every derived field stays null, yet the load still reports
        // success.
        if (getArguments() != null) {
            publishCourseBean = (PublishCourseBean) getArguments().getSerializable("bean");
        }

        if (publishCourseBean != null) {
            courseEntity = publishCourseBean.getCourse();
        }

        if (courseEntity != null) {
            class_schedule_array = courseEntity.getClass_schedule_array();
        }

        return LoadingPage.ResultState.STATE_SUCESS;
    }

    @Override
    public View onCreateSuccessView() {
        View view = View.inflate(getActivity(), R.layout.fragment_add_course_time, null);

        initView(view);

        return view;
    }

    private void initView(final View view) {
        getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);

        final View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        final TextView title = ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title));
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.popup_publish_course_time_title);

        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);

        startTime = (TextView) view.findViewById(R.id.fragment_add_course_time_select_start_time);
        view.findViewById(R.id.fragment_add_course_time_select_start_time_click).setOnClickListener(this);

        perCoursekeshishu = (EditText) view.findViewById(R.id.fragment_add_course_time_select_hour);
        EditUtils.bindInputFilter(perCoursekeshishu, 1);

        view.findViewById(R.id.fragment_add_course_time_select_monday).setOnClickListener(this);
        view.findViewById(R.id.fragment_add_course_time_select_tuesday).setOnClickListener(this);
        view.findViewById(R.id.fragment_add_course_time_select_wednesday).setOnClickListener(this);
        view.findViewById(R.id.fragment_add_course_time_select_thursday).setOnClickListener(this);
        view.findViewById(R.id.fragment_add_course_time_select_friday).setOnClickListener(this);
        view.findViewById(R.id.fragment_add_course_time_select_saturday).setOnClickListener(this);
        view.findViewById(R.id.fragment_add_course_time_select_sunday).setOnClickListener(this);

        checkBoxes[0] = (CheckBox) view.findViewById(R.id.fragment_add_course_time_select_monday_cb);
        checkBoxes[1] = (CheckBox) view.findViewById(R.id.fragment_add_course_time_select_tuesday_cb);
        checkBoxes[2] = (CheckBox) view.findViewById(R.id.fragment_add_course_time_select_wednesday_cb);
        checkBoxes[3] = (CheckBox) view.findViewById(R.id.fragment_add_course_time_select_thursday_cb);
        checkBoxes[4] = (CheckBox) view.findViewById(R.id.fragment_add_course_time_select_friday_cb);
        checkBoxes[5] = (CheckBox) view.findViewById(R.id.fragment_add_course_time_select_saturday_cb);
        checkBoxes[6] = (CheckBox) view.findViewById(R.id.fragment_add_course_time_select_sunday_cb);

        t = new Time();
        t.setToNow();
    }


    private void initTimePicker() {
        mTimePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                // The shown text is HH:mm, five characters, which intergrityCheck relies on, while
                // the HHmmss string feeds the parser; e.g. 9:05:00 gives "09:05" and "090500".
                String time = String.format("%02d:%02d", hourOfDay, minute);
                String time_str = String.format("%02d%02d%02d", hourOfDay, minute, second);
                LogUtils.e("培训开始时间 ： " + time);
                startTime.setText(time);

                try {
                    c = Calendar.getInstance();
                    // Parsing only the time leaves the date fields at the epoch day, so the
                    // milliseconds encode the time of day in the default zone, the same zone the
                    // HH:mm formatter in startTime2endTime uses.
                    c.setTime(new SimpleDateFormat("HHmmss").parse(time_str));
                    startTime_long = c.getTimeInMillis();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, t.hour, t.minute, true);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.fragment_add_course_time_select_start_time_click:
                // The dialog is built once and reused, so its initial hour and minute come from t
                // as set when the view was created.
                if (mTimePickerDialog == null) {
                    initTimePicker();
                }
                mTimePickerDialog.show(getActivity().getFragmentManager(), "STD");
                break;
            case R.id.fragment_add_course_time_select_monday:
                // Tapping anywhere on a day row flips that day's checkbox.
                checkBoxes[0].setChecked(checkBoxes[0].isChecked() ? false : true);
                break;
            case R.id.fragment_add_course_time_select_tuesday:
                checkBoxes[1].setChecked(checkBoxes[1].isChecked() ? false : true);
                break;
            case R.id.fragment_add_course_time_select_wednesday:
                checkBoxes[2].setChecked(checkBoxes[2].isChecked() ? false : true);
                break;
            case R.id.fragment_add_course_time_select_thursday:
                checkBoxes[3].setChecked(checkBoxes[3].isChecked() ? false : true);
                break;
            case R.id.fragment_add_course_time_select_friday:
                checkBoxes[4].setChecked(checkBoxes[4].isChecked() ? false : true);
                break;
            case R.id.fragment_add_course_time_select_saturday:
                checkBoxes[5].setChecked(checkBoxes[5].isChecked() ? false : true);
                break;
            case R.id.fragment_add_course_time_select_sunday:
                checkBoxes[6].setChecked(checkBoxes[6].isChecked() ? false : true);
                break;
            case R.id.toolbar_publish_all_back:
                // The screen is left only when every field is valid; the schedule row is already
                // filled before the event is posted.
                if (intergrityCheck()) {
                    PublishCourseEvent publishCourseEvent = new PublishCourseEvent(publishCourseBean);
                    LogUtils.e("PublishCourseEvent publishCourseEvent : " + publishCourseEvent + "publishCourseBean : " + publishCourseBean);
                    EventBus.getDefault().post(publishCourseEvent);
                    FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "publishCourseFragment", null);
                }
                break;
        }
    }

    private boolean intergrityCheck() {
        boolean result = false;

        String week = "";
        // Days are appended in Monday-to-Sunday order, e.g. Monday and Wednesday checked gives
        // "13".
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                week = week + (i + 1);
            }
        }

        float perCoursekeshishu_int = 0;
        String perCoursekeshishu_str = perCoursekeshishu.getText().toString();
        if (!StringCheckUtil.isEmpty(perCoursekeshishu_str)) {
            perCoursekeshishu_int = Float.parseFloat(perCoursekeshishu_str);
        }

        String startTime = this.startTime.getText().toString();

        if (StringCheckUtil.isEmpty(week)) {
            MyToast.showShortToast("请选择至少一天");
        } else if (perCoursekeshishu_int <= 0 || perCoursekeshishu_int > 8) {
            MyToast.showShortToast("课时数应该为 1 ~ 8");
        } else if (startTime.length() != 5) {
            MyToast.showShortToast("请选择培训开始时间");
        } else {
            assignment(week, startTime, perCoursekeshishu_int);
            result = true;
        }

        return result;
    }

    private void assignment(final String week, final String startTime, final float perCoursekeshishu_int) {
        // fill only the first placeholder ("zombie") slot
        for (int i = 0; i < class_schedule_array.length && !assignment_ed; i++) {
            if ("zombie".equals(class_schedule_array[i][0])) {
                class_schedule_array[i][0] = week;
                class_schedule_array[i][1] = startTime;
                // The end time is derived from startTime_long, the value stored by the picker, not
                // from the startTime text.
                class_schedule_array[i][2] = startTime2endTime(perCoursekeshishu_int, startTime_long);

                assignment_ed = true;
            }
        }
    }

    private String startTime2endTime(final float perCoursekeshishu_int, final long startTime_long) {
        long endTime_long;

        // The float is turned into text and split at the decimal point into whole hours and a
        // fraction; a value of 2 becomes "2.0", so its fraction part adds zero minutes.
        final String initStr = perCoursekeshishu_int + "";

        if (initStr.contains(".")) {
            final String[] strArray = initStr.split("\\.");

            // fractional hours converted to whole minutes
            int time = Integer.parseInt("" + (int) (Float.parseFloat("0" + "." + strArray[1]) * 60));
            // E.g. 1.5 hours from 09:00: "1.5" splits into "1" and "5", and 0.5 × 60 gives 30
            // minutes, so the end is 09:00 plus 1 h 30 min, i.e. 10:30; the int cast drops any
            // leftover fraction of a minute.
            endTime_long = Integer.parseInt(strArray[0]) * 60 * 60 * 1000
                    + startTime_long + time * 60 * 1000;
        } else {
            endTime_long = startTime_long + Integer.parseInt(initStr) * 60 * 60 * 1000;
        }

        // Only hour and minute are formatted, so an end past midnight wraps, e.g. 23:00 plus 2
        // hours returns "01:00".
        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        final Date start_date = new Date(endTime_long);
        return dateFormat.format(start_date);
    }
}
