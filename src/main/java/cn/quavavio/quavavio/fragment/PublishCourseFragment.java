/*
 * Collects a course offering's fields for editing and sends them to the server. A
 * PublishCourseBean arrives through sticky EventBus events, and displayByBean copies its course
 * into the views; pickers, dialogs and schedule rows write their choices straight into
 * courseEntity, while typed fields are copied in by intergrityCheck. Publishing runs
 * intergrityCheck, an optional hint dialog, then uploadCourse, which uploads the local images in
 * images_url to Qiniu one at a time, merges the results in modifyPhoto and finally posts or puts
 * the bean as JSON in uploadToQuavavio. The weekly schedule is held twice: as the class_schedule
 * list sent with the course and as the seven-row class_schedule_array behind the on-screen rows,
 * where "zombie" marks an empty row.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.PublishGridViewAdapter;
import cn.quavavio.quavavio.bean.PublishCourseBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.customview.NoScrollGridView;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.PublishCourse2PreviewEvent;
import cn.quavavio.quavavio.event.PublishCourseEvent;
import cn.quavavio.quavavio.event.RePublishCourseEvent;
import cn.quavavio.quavavio.event.SelectCourtPublishCourseEvent;
import cn.quavavio.quavavio.ui.WqjServerProtocolActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.CreateBeanUtils;
import cn.quavavio.quavavio.util.EditUtils;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.ListUtils;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.QiNiuHelper;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every clickable view bound in initView and for the toolbar back
 * button. It is also the title's TextWatcher, enforcing a 14-character limit, and the image
 * adapter's delete callback. Its fields hold the form state that the event handlers, pickers and
 * upload callbacks read and overwrite.
 */
public class PublishCourseFragment extends BaseFragment implements View.OnClickListener, TextWatcher, PublishGridViewAdapter.DelItemCallBack {

    /**
     * Seven schedule rows. Index i of schedule, scheduleWeek, scheduleTime and schedulecancel all
     * belong to row i of class_schedule_array, which is why each array has exactly seven entries.
     */
    private View[] schedule = new View[7];
    private TextView[] scheduleWeek = new TextView[7];
    private TextView[] scheduleTime = new TextView[7];
    private View[] schedulecancel = new View[7];

    private View checkboxContainer;
    private CheckBox checkbox;
    private TextView checkboxHintText;
    private TextView titleZishu;

    private TextView courseGrade;
    private TextView forPeople;
    private EditText courseTitle;
    private EditText maxPeople;
    private EditText zongkeshi;
    private EditText courseTimes;
    private TextView startTime;
    private TextView court;
    /**
     * Bean being edited. It stays null until an event delivers one or intergrityCheck creates one,
     * and it is set back to null after a successful publish.
     */
    private PublishCourseBean publishCourseBean;
    /**
     * Course part of the bean. The choice dialogs and the time picker write into it directly;
     * intergrityCheck fills in the typed fields.
     */
    private PublishCourseBean.CourseEntity courseEntity;
    private EditText totalCourseCoast;
    private EditText courseDes;

    /**
     * Item labels for the next choice dialog. onClick loads the grade or age array into it right
     * before showAlertDialog, whose listener indexes it with the chosen position.
     */
    private String[] dialogMessage;
    private NoScrollGridView mGridView;
    /**
     * Listens for the "publish" action only between onResume and onPause.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Image path last received by mReceiver from the "path" extra. onActivityResult appends it to
     * images_url for request code 101, so the broadcast has to arrive before that result.
     */
    private String mPhotoPath;
    /**
     * Grid adapter for the selected images. It is created once in onCreate with this fragment as
     * its delete callback and is given images_url in displayByBean.
     */
    private PublishGridViewAdapter<String> mAdapter;
    /**
     * Schedule as read from the course, with one [weekday digits, start, end] entry per weekly
     * time. It is rebuilt from class_schedule_array by scheduleArray2schedulelist during
     * intergrityCheck, so row cancellations only reach it at that point.
     */
    private ArrayList<ArrayList<String>> class_schedule;
    /**
     * Toggled by the checkbox row in onClick and copied onto the checkbox; intergrityCheck reads
     * checkbox.isChecked() rather than this flag.
     */
    private boolean isAgreeClause;
    private BasicProgressDialog mProgressDialog;
    /**
     * Reused by the time picker to turn the chosen date and time into epoch seconds.
     */
    private Calendar calendar;
    /**
     * Display and compact forms of the first start time, built in two steps. The date picker sets
     * the date part; the time picker appends the time and clears both strings once the time is
     * stored.
     */
    private String starttime_format;
    private String start_time_str;
    /**
     * Both pickers are created on first use and then reused.
     */
    private TimePickerDialog mTimePickerDialog;
    private DatePickerDialog mDatePickerDialog;
    private View forPickerView;
    private SimpleDateFormat sdf;
    /**
     * Seeds both pickers with the moment initView ran.
     */
    private Time currentTime;

    /**
     * Image records the course already holds, each with a remote URL. modifyPhoto keeps those
     * still listed in images_url and appends newly uploaded ones.
     */
    private ArrayList<PublishCourseBean.CourseEntity.ImagesEntity> images;
    /**
     * Everything shown in the grid: remote URLs starting with "http" and local file paths added in
     * onActivityResult. Only the local entries get uploaded.
     */
    private ArrayList<String> images_url;
    /**
     * Records parsed from each successful Qiniu upload in the current publish run. The list is
     * recreated in uploadCourse and cleared after a failure or a finished request.
     */
    private ArrayList<PublishCourseBean.CourseEntity.ImagesEntity> mPhotoInfos;
    /**
     * Fetched from QiNiuHelper on the first upload and reused for every later one.
     */
    private UploadManager uploadManager;
    /**
     * Passed as arguments to the fragments this one adds. It holds the bean reference that existed
     * when onCreate ran, not any later replacement of publishCourseBean.
     */
    private Bundle beanBundle;
    /**
     * Seven rows of three strings [weekday digits, start, end] that drive the on-screen rows.
     * Every cell of an unused or cancelled row is "zombie".
     */
    private String[][] class_schedule_array;
    private PublishCourseBean.CourseEntity.LocationEntity locationEntity;
    /**
     * Cursor range and text captured by the title watcher. afterTextChanged uses them to cut the
     * character typed past the limit.
     */
    private int titleStart;
    private int titleEnd;
    private CharSequence titleTemp;

    /**
     * When the fragment is shown again after being hidden, this re-applies the same shared toolbar
     * setup as initView: container and back button visible, this fragment's title, and the
     * right-hand action hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("public void onHiddenChanged(boolean hidden)            执行");

        if (!hidden) {
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
            View viewById = getActivity().findViewById(R.id.toolbar_publish_all_back);
            viewById.setVisibility(View.VISIBLE);
            viewById.setOnClickListener(this);

            TextView titileViewById = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
            titileViewById.setVisibility(View.VISIBLE);
            titileViewById.setText(R.string.fragment_publish_course_title_bar);

            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        }

    }

    /**
     * Undoes the registerSticky in onCreate so the bus stops delivering events to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    /**
     * The sticky event is removed first so it is not handed again to the next subscriber that
     * registers with registerSticky. The received bean then replaces publishCourseBean and is
     * shown through displayByBean.
     */
    public void onEvent(PublishCourseEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        LogUtils.e("public void onEvent(PublishCourseEvent event)             执行");

        publishCourseBean = event.getPublishCourseBean();
        displayByBean(publishCourseBean);
    }

    /**
     * Unlike PublishCourseEvent, this only stores the bean. Nothing is redrawn until displayByBean
     * runs again, as it does from initData when the view is created.
     */
    public void onEvent(RePublishCourseEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        LogUtils.e("public void onEvent(RePublishCourseEvent event)             执行");

        publishCourseBean = event.getPublishCourseBean();
    }

    /**
     * registerSticky comes before the bundle is filled because sticky events already posted are
     * handed over during registration, so publishCourseBean may already be set when it goes into
     * beanBundle. The adapter is only created if none exists yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        calendar = Calendar.getInstance();
        EventBus.getDefault().registerSticky(this);
        LogUtils.e("public void onCreate(Bundle savedInstanceState)           执行");

        if (mAdapter == null) {
            mAdapter = new PublishGridViewAdapter<>(getChildFragmentManager(), this);
        }

        // The receiver only records the path. It is registered with the activity in onResume and
        // removed in onPause.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPhotoPath = intent.getStringExtra("path");
            }
        };

        beanBundle = new Bundle();
        beanBundle.putSerializable("bean", publishCourseBean);
    }

    /**
     * initView has to bind every view before initData runs, because displayByBean writes into
     * those views.
     */
    @Override
    public View onCreateSuccessView() {
        LogUtils.e(" public View onCreateSuccessView() {           执行");

        View inflate = View.inflate(getActivity(), R.layout.fragment_publish_class, null);
        initView(inflate);
        initData();
        return inflate;
    }

    /**
     * Nothing is fetched here; the page reports success at once.
     */
    @Override
    public LoadingPage.ResultState onLoad() {

        return LoadingPage.ResultState.STATE_SUCESS;
    }

    private void initData() {
        displayByBean(publishCourseBean);
    }

    /**
     * Binds every form view and registers its listeners. It also configures the shared activity
     * toolbar, and onHiddenChanged repeats that part when the fragment comes back into view.
     */
    private void initView(View view) {
///////////////////////////////fragment的toolbar/////////////////////////////////////
        getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
        View viewById = getActivity().findViewById(R.id.toolbar_publish_all_back);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener(this);

        TextView titileViewById = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
        titileViewById.setVisibility(View.VISIBLE);
        titileViewById.setText(R.string.fragment_publish_course_title_bar);

        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);

        ////////////////////////////////活动标题／////////////////////////////////////////////////

        courseTitle = (EditText) view.findViewById(R.id.fragment_publish_class_title);
        courseTitle.addTextChangedListener(this);
        titleZishu = (TextView) view.findViewById(R.id.fragment_publish_class_title_input_zishu_hint);

        View courseGradeIdContainer = view.findViewById(R.id.fragment_publish_class_select_course_by_grade);
        courseGradeIdContainer.setOnClickListener(this);
        courseGrade = (TextView) view.findViewById(R.id.fragment_publish_class_course_grade);

        View forPeopleIdContainer = view.findViewById(R.id.fragment_publish_class_select_course_by_age);
        forPeopleIdContainer.setOnClickListener(this);
        forPeople = (TextView) view.findViewById(R.id.fragment_publish_class_course_age);

        maxPeople = (EditText) view.findViewById(R.id.fragment_publish_class_max_people);

        zongkeshi = (EditText) view.findViewById(R.id.fragment_publish_class_total_course_times);
        EditUtils.bindInputFilter(zongkeshi, 1);

        courseTimes = (EditText) view.findViewById(R.id.fragment_publish_class_times);
        startTime = (TextView) view.findViewById(R.id.fragment_publish_class_course_first_time);
        view.findViewById(R.id.fragment_publish_class_select_first_course_time).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_class_add_a_time).setOnClickListener(this);

        schedule[0] = view.findViewById(R.id.include_course_time_select_schedule1);
        schedule[1] = view.findViewById(R.id.include_course_time_select_schedule2);
        schedule[2] = view.findViewById(R.id.include_course_time_select_schedule3);
        schedule[3] = view.findViewById(R.id.include_course_time_select_schedule4);
        schedule[4] = view.findViewById(R.id.include_course_time_select_schedule5);
        schedule[5] = view.findViewById(R.id.include_course_time_select_schedule6);
        schedule[6] = view.findViewById(R.id.include_course_time_select_schedule7);

        scheduleWeek[0] = (TextView) view.findViewById(R.id.include_course_time_select_schedule1_week);
        scheduleWeek[1] = (TextView) view.findViewById(R.id.include_course_time_select_schedule2_week);
        scheduleWeek[2] = (TextView) view.findViewById(R.id.include_course_time_select_schedule3_week);
        scheduleWeek[3] = (TextView) view.findViewById(R.id.include_course_time_select_schedule4_week);
        scheduleWeek[4] = (TextView) view.findViewById(R.id.include_course_time_select_schedule5_week);
        scheduleWeek[5] = (TextView) view.findViewById(R.id.include_course_time_select_schedule6_week);
        scheduleWeek[6] = (TextView) view.findViewById(R.id.include_course_time_select_schedule7_week);

        scheduleTime[0] = (TextView) view.findViewById(R.id.include_course_time_select_schedule1_time);
        scheduleTime[1] = (TextView) view.findViewById(R.id.include_course_time_select_schedule2_time);
        scheduleTime[2] = (TextView) view.findViewById(R.id.include_course_time_select_schedule3_time);
        scheduleTime[3] = (TextView) view.findViewById(R.id.include_course_time_select_schedule4_time);
        scheduleTime[4] = (TextView) view.findViewById(R.id.include_course_time_select_schedule5_time);
        scheduleTime[5] = (TextView) view.findViewById(R.id.include_course_time_select_schedule6_time);
        scheduleTime[6] = (TextView) view.findViewById(R.id.include_course_time_select_schedule7_time);


        schedulecancel[0] = view.findViewById(R.id.include_course_time_select_schedule1_cancel);
        schedulecancel[1] = view.findViewById(R.id.include_course_time_select_schedule2_cancel);
        schedulecancel[2] = view.findViewById(R.id.include_course_time_select_schedule3_cancel);
        schedulecancel[3] = view.findViewById(R.id.include_course_time_select_schedule4_cancel);
        schedulecancel[4] = view.findViewById(R.id.include_course_time_select_schedule5_cancel);
        schedulecancel[5] = view.findViewById(R.id.include_course_time_select_schedule6_cancel);
        schedulecancel[6] = view.findViewById(R.id.include_course_time_select_schedule7_cancel);
        // Every cancel button goes through onClick, where each one has its own case that clears
        // its row.
        for (int i = 0; i < schedulecancel.length; i++) {
            schedulecancel[i].setOnClickListener(this);
        }

        // Time.month is zero-based like the date picker's month argument, so these fields can seed
        // the picker directly.
        currentTime = new Time();
        currentTime.setToNow();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        View court_container = view.findViewById(R.id.fragment_publish_class_select_court_click);
        court_container.setOnClickListener(this);
        court = (TextView) view.findViewById(R.id.fragment_publish_class_select_court);
        totalCourseCoast = (EditText) view.findViewById(R.id.fragment_publish_class_total_course_coast);
        courseDes = (EditText) view.findViewById(R.id.fragment_publish_class_course_des);
        mGridView = (NoScrollGridView) view.findViewById(R.id.fragment_publish_class_grid_view);
        checkboxContainer = view.findViewById(R.id.fragment_publish_class_checkbox_hint_text_ll);
        checkboxContainer.setOnClickListener(this);
        checkbox = (CheckBox) view.findViewById(R.id.fragment_publish_class_checkbox);
        checkboxHintText = (TextView) view.findViewById(R.id.fragment_publish_class_checkbox_hint_text);
        checkboxHintText.setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_class_btn_preview).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_class_btn_publish).setOnClickListener(this);

    }

    /**
     * Does nothing if the bean or its course is null. Each value is shown when set and is
     * otherwise replaced by a hint or default text. The defaults shown for level, age group and
     * start time are text only and are not written into courseEntity, so intergrityCheck still
     * rejects them until the user picks a value.
     */
    private void displayByBean(PublishCourseBean publishCourseBean) {
        if (publishCourseBean != null) {
            courseEntity = publishCourseBean.getCourse();
            if (courseEntity != null) {
                // 1.取值
                String title = courseEntity.getTitle();
                int level = courseEntity.getLevel();
                int forPeople = courseEntity.getFor_people();
                int maxPeople = courseEntity.getMax_student();
                float zongkeshi = courseEntity.getTotal_hour();
                int courseTimes = courseEntity.getTotal_course();
                long startTime = courseEntity.getStart_time();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The start time is kept in epoch seconds, so it is scaled to milliseconds for
                // Date.
                Date date = new Date(startTime * 1000);


                class_schedule = courseEntity.getClass_schedule();
                class_schedule_array = courseEntity.getClass_schedule_array();
                // A course that carries only the list form gets its seven-row array built here,
                // and that call also stores the array on the course for later displays.
                if (class_schedule != null && class_schedule_array == null) {
                    class_schedule_array = scheduleList2ScheduleArray(class_schedule, class_schedule_array);
                }
                String location_name = courseEntity.getLocation_name();
                float price = courseEntity.getPrice();
                String des = courseEntity.getIntroduction();

                images = courseEntity.getImages();
                images_url = courseEntity.getImages_url();

                // 2.回显
                if (!StringCheckUtil.isEmpty(title)) {
                    courseTitle.setText(title);
                    titleZishu.setText("" + title.length());
                } else {
                    courseTitle.setHint(R.string.fragment_publish_class_please_input_title);
                    titleZishu.setText("0");
                }

                // Level 1 shows the first label, level 2 the second, and any other positive level
                // the third. Zero or below shows the first label as text only.
                if (level > 0) {
                    courseGrade.setText(level == 1 ? getResources().getString(R.string.fragment_publish_class_level_primary) : level == 2 ? getResources().getString(R.string.fragment_publish_class_level_advance) : getResources().getString(R.string.fragment_publish_class_level_expert));
                } else {
                    courseGrade.setText(R.string.fragment_publish_class_level_primary);
                }

                // Age group 1 shows the first label and any other positive value the second.
                if (forPeople > 0) {
                    this.forPeople.setText(forPeople == 1 ? getResources().getString(R.string.popup_filter_grade_12age_down_string) : getResources().getString(R.string.popup_filter_grade_12age_up_string));
                } else {
                    this.forPeople.setText(R.string.popup_filter_grade_12age_down_string);
                }

                // Zero counts as unset for these numeric fields, so the hint is shown instead of
                // "0".
                if (maxPeople > 0) {
                    this.maxPeople.setText(maxPeople + "");
                } else {
                    this.maxPeople.setHint(R.string.fragment_publish_appointment_maxpeople_input_hint);
                }

                if (zongkeshi > 0) {
                    this.zongkeshi.setText(zongkeshi + "");
                } else {
                    this.zongkeshi.setHint(R.string.common_string_please_input_total_course_times);
                }

                if (courseTimes > 0) {
                    this.courseTimes.setText(courseTimes + "");
                } else {
                    this.courseTimes.setHint(R.string.fragment_publish_class_total_course_times_hint);
                }

                // Without a stored start time the current time is displayed, but start_time stays
                // unset, so validation still asks for one.
                if (startTime > 0) {
                    this.startTime.setText(sdf.format(date));
                } else {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    this.startTime.setText(sdf1.format(new Date(System.currentTimeMillis())));
                }
                if (class_schedule_array != null) {
                    for (int i = 0; i < class_schedule_array.length; i++) {
                        // A "zombie" first cell hides the row. Any other row is shown, with its
                        // weekday digits turned into labels and its times filled in.
                        if ("zombie".equals(class_schedule_array[i][0])) {
                            schedule[i].setVisibility(View.GONE);
                        } else if (!"zombie".equals(class_schedule_array[i][0])) {
                            schedule[i].setVisibility(View.VISIBLE);
                            char[] weeks = class_schedule_array[i][0].toCharArray();
                            StringBuilder sb = new StringBuilder();
                            // Each digit from 1 to 7 appends its weekday character plus a
                            // separator, with 7 giving the Sunday character; any other character
                            // appends nothing. For example, "135" yields three labels, each
                            // followed by the separator.
                            for (int j = 0; j < weeks.length; j++) {
                                if ("1".equals("" + weeks[j])) {
                                    sb.append("一、");
                                }
                                if ("2".equals("" + weeks[j])) {
                                    sb.append("二、");
                                }
                                if ("3".equals("" + weeks[j])) {
                                    sb.append("三、");
                                }
                                if ("4".equals("" + weeks[j])) {
                                    sb.append("四、");
                                }
                                if ("5".equals("" + weeks[j])) {
                                    sb.append("五、");
                                }
                                if ("6".equals("" + weeks[j])) {
                                    sb.append("六、");
                                }
                                if ("7".equals("" + weeks[j])) {
                                    sb.append("日、");
                                }

                            }
                            // Dropping the last character removes the trailing separator left by
                            // the loop. The time text is cell 1 and cell 2 joined by " - ".
                            String result = "每周" + sb.toString();
                            scheduleWeek[i].setText(result.substring(0, result.length() - 1));
                            scheduleTime[i].setText(class_schedule_array[i][1] + " - " + class_schedule_array[i][2]);
                        }
                    }

                    // Logs every cell of every row, one log line per cell.
                    for (int i = 0; i < class_schedule_array.length; i++) {
                        for (int j = 0; j < class_schedule_array[i].length; j++) {
                            LogUtils.e("培训安排 ： " + class_schedule_array[i][j]);
                        }
                    }
                }

                if (!StringCheckUtil.isEmpty(location_name)) {
                    court.setText(location_name);
                } else {
                    court.setText(R.string.popup_publish_course_time_please_choice);
                }

                if (price > 0) {
                    totalCourseCoast.setText(price + "");
                } else {
                    totalCourseCoast.setHint(R.string.fragment_publish_class_total_price_input_hint);
                }

                if (!StringCheckUtil.isEmpty(des)) {
                    courseDes.setText(des);
                } else {
                    courseDes.setHint(R.string.course_detail_input_hint);
                }

                // URLs of the course's stored images are merged into images_url, each one added
                // only if not already present, so the grid shows both stored and newly picked
                // images.
                if (images != null && images.size() > 0) {
                    if (images_url == null) {
                        images_url = new ArrayList<String>();
                    }
                    for (int i = 0; i < images.size(); i++) {
                        if (!images_url.contains(images.get(i).getUrl())) {
                            images_url.add(images.get(i).getUrl());
                        }
                    }
                }
                ListUtils.removeDuplicate(images_url);
                mAdapter.setItems(images_url);
                mGridView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Returns the passed array unchanged when the list is null or empty. Otherwise it builds a
     * fresh 7 x 3 array, fills every cell with "zombie", copies list entry i into row i and stores
     * the array on courseEntity. For example, a list holding one entry ["135", s, e] gives row 0 =
     * ["135", s, e] and rows 1 to 6 all "zombie", so only the first screen row is shown.
     */
    private String[][] scheduleList2ScheduleArray(ArrayList<ArrayList<String>> class_schedule, String[][] class_schedule_array) {
        if (class_schedule != null) {
            if (class_schedule.size() > 0) {
                class_schedule_array = new String[7][];
                for (int i = 0; i < 7; i++) {
                    class_schedule_array[i] = new String[3];
                    for (int j = 0; j < 3; j++) {
                        class_schedule_array[i][j] = new String("zombie");
                    }
                }
                for (int i = 0; i < class_schedule.size(); i++) {
                    class_schedule_array[i][0] = class_schedule.get(i).get(0);
                    class_schedule_array[i][1] = class_schedule.get(i).get(1);
                    class_schedule_array[i][2] = class_schedule.get(i).get(2);
                }
                courseEntity.setClass_schedule_array(class_schedule_array);
            }
        }
        return class_schedule_array;
    }

    /**
     * Routes every click registered in initView plus the toolbar back button. The picker,
     * add-time, court and preview branches open other UI, the two checkbox branches deal with the
     * terms, and each cancel branch clears one schedule row.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_publish_class_select_first_course_time:
                // Remembered so the picker listeners can confirm which view opened them.
                forPickerView = view;
                if (mDatePickerDialog == null) {
                    initDatePicker();
                }
                mDatePickerDialog.show(getActivity().getFragmentManager(), "SPD");
                break;
            case R.id.fragment_publish_class_add_a_time:
                // At most seven weekly times fit the seven rows. The count comes from
                // class_schedule, which row cancellations do not shrink until intergrityCheck
                // rebuilds it.
                if (class_schedule.size() < 7) {
                    FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "addCourseTimeFragment", beanBundle);
                } else {
                    MyToast.showShortToast("最多添加7个上课时间");
                }
                break;
            case R.id.fragment_publish_class_select_court_click:
                // Posted as sticky so the court screen can still receive the current bean when it
                // registers after this post.
                EventBus.getDefault().postSticky(new SelectCourtPublishCourseEvent(publishCourseBean));
                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "selectCourt2CourseFragment", beanBundle);
                break;
            case R.id.fragment_publish_class_select_course_by_grade:
                dialogMessage = getResources().getStringArray(R.array.fragment_publish_dialog_course_select_by_grade);
                showAlertDialog(view);
                break;
            case R.id.fragment_publish_class_select_course_by_age:
                dialogMessage = getResources().getStringArray(R.array.fragment_publish_dialog_course_select_by_age);
                showAlertDialog(view);
                break;
            case R.id.fragment_publish_class_checkbox_hint_text_ll:
                // Tapping the row flips the flag and the checkbox together; validation reads only
                // the checkbox.
                isAgreeClause = !isAgreeClause;
                checkbox.setChecked(isAgreeClause);
                break;
            case R.id.fragment_publish_class_checkbox_hint_text:
                startActivity(WqjServerProtocolActivity.getStartIntent());
                break;
            case R.id.fragment_publish_class_btn_preview:
                previewCourse();
                break;
            case R.id.fragment_publish_class_btn_publish:
                publishCourse();
                break;
            // Cancelling a row marks all three of its cells "zombie" and hides it. class_schedule
            // is updated from the array later, in intergrityCheck.
            case R.id.include_course_time_select_schedule1_cancel:
                class_schedule_array[0][0] = new String("zombie");
                class_schedule_array[0][1] = new String("zombie");
                class_schedule_array[0][2] = new String("zombie");
                schedule[0].setVisibility(View.GONE);
                break;
            case R.id.include_course_time_select_schedule2_cancel:
                class_schedule_array[1][0] = new String("zombie");
                class_schedule_array[1][1] = new String("zombie");
                class_schedule_array[1][2] = new String("zombie");
                schedule[1].setVisibility(View.GONE);
                break;
            case R.id.include_course_time_select_schedule3_cancel:
                class_schedule_array[2][0] = new String("zombie");
                class_schedule_array[2][1] = new String("zombie");
                class_schedule_array[2][2] = new String("zombie");
                schedule[2].setVisibility(View.GONE);
                break;
            case R.id.include_course_time_select_schedule4_cancel:
                class_schedule_array[3][0] = new String("zombie");
                class_schedule_array[3][1] = new String("zombie");
                class_schedule_array[3][2] = new String("zombie");
                schedule[3].setVisibility(View.GONE);
                break;
            case R.id.include_course_time_select_schedule5_cancel:
                class_schedule_array[4][0] = new String("zombie");
                class_schedule_array[4][1] = new String("zombie");
                class_schedule_array[4][2] = new String("zombie");
                schedule[4].setVisibility(View.GONE);
                break;
            case R.id.include_course_time_select_schedule6_cancel:
                class_schedule_array[5][0] = new String("zombie");
                class_schedule_array[5][1] = new String("zombie");
                class_schedule_array[5][2] = new String("zombie");
                schedule[5].setVisibility(View.GONE);
                break;
            case R.id.include_course_time_select_schedule7_cancel:
                class_schedule_array[6][0] = new String("zombie");
                class_schedule_array[6][1] = new String("zombie");
                class_schedule_array[6][2] = new String("zombie");
                schedule[6].setVisibility(View.GONE);
                break;
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;

            default:
                showAlertDialog(view);
                break;
        }
    }

    /**
     * Builds the date picker once, starting on today's date. Picking a date stores the date part
     * and immediately opens the time picker, so a start time is always chosen as a date followed
     * by a time.
     */
    private void initDatePicker() {
        if (mDatePickerDialog == null) {
            mDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog dailaog, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, hence the +1. %02d pads month and day to two
                    // digits, so date_str is always the year followed by four digits: month index
                    // 2 and day 5 give "0305".
                    String date = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                    String date_str = year + String.format("%02d", monthOfYear + 1) + String.format("%02d", dayOfMonth);
                    if (forPickerView.getId() == R.id.fragment_publish_class_select_first_course_time) {
                        starttime_format = date;
                        start_time_str = date_str;
                        startTime.setText(starttime_format);
                        if (mTimePickerDialog == null) {
                            initTimePicker();
                        }
                        mTimePickerDialog.show(getActivity().getFragmentManager(), "STD");
                    }
                }

            }, currentTime.year, currentTime.month, currentTime.monthDay);
        }
    }

    /**
     * Created once, on the first date pick. It starts at the hour and minute seen in initView and
     * uses 24-hour mode (true).
     */
    private void initTimePicker() {
        mTimePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                String time = String.format("%02d:%02d", hourOfDay, minute);
                // Appending six digits of HHmmss to the eight-digit date gives the 14 characters
                // that "yyyyMMddHHmmss" expects.
                String time_str = String.format("%02d%02d%02d", hourOfDay, minute, second);
                if (forPickerView.getId() == R.id.fragment_publish_class_select_first_course_time) {
                    starttime_format += " " + time;
                    start_time_str += time_str;
                    startTime.setText(starttime_format);
                    try {
                        // Parsed in the device's default time zone and stored as whole epoch
                        // seconds. Both working strings are cleared only after a successful parse;
                        // on a ParseException the stored start time keeps its earlier value.
                        calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(start_time_str));
                        courseEntity.setStart_time(calendar.getTimeInMillis() / 1000);
                        starttime_format = null;
                        start_time_str = null;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, currentTime.hour, currentTime.minute, true);
    }

    /**
     * Runs only after validation has copied the form into the bean. The current images_url, local
     * paths included, is attached and sent to the preview through a sticky event posted before the
     * preview fragment is added.
     */
    private void previewCourse() {
        if (intergrityCheck()) {
            publishCourseBean.getCourse().setImages_url(images_url);
            EventBus.getDefault().postSticky(new PublishCourse2PreviewEvent(publishCourseBean));
            FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "coursePublishPreviewFragment", beanBundle);
        }
    }

    /**
     * Validation comes first; showHintDialog then decides whether to ask before uploadCourse runs.
     */
    private void publishCourse() {
        if (intergrityCheck()) {
            showHintDialog();
        }
    }

    /**
     * Starts the publish chain with the progress dialog showing. With images, the first entry not
     * starting with "http" begins the one-by-one upload and this method returns; when every entry
     * is remote, uploading is skipped. With no images, the failure path runs, which publishes the
     * course with an empty image list and shows no toast. For example, [remote, local, remote,
     * local] starts at index 1, and the upload callback then skips index 2 and continues at 3.
     */
    private void uploadCourse() {
        showProgressDialog();
        if (images_url != null && images_url.size() > 0) {
            mPhotoInfos = null;
            mPhotoInfos = new ArrayList<>();
            int httpImageNum = 0;
            for (int i = 0; i < images_url.size(); i++) {
                if (!images_url.get(i).startsWith("http")) {
                    prepareUploadPhoto(i);
                    return;
                }
                httpImageNum++;
            }
            if (httpImageNum == images_url.size()) {
                publishPhotoSuccess();
            }
        } else {
            publishPhotoFailed();
        }
    }

    /**
     * A document_id of zero or less means a new course, sent by POST to AppContent.COURSER.
     * Otherwise the course is updated by PUT to that URL plus "/" and the id. The bean is turned
     * into a string by fastjson and then into an org.json object for the request.
     */
    private void uploadToQuavavio() {
        try {
            if (courseEntity.getDocument_id() <= 0) {
                JSONObject jsonObject = new JSONObject(JSON.toJSONString(publishCourseBean));
                VolleyHelper.postJson(AppContent.COURSER, jsonObject, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        hideProgressDialog();
                        try {
                            int statusCode = (int) response.get("statusCode");

                            // Both 0 and 200 count as success. The new id from the response forms
                            // the share link, and the bundle passes the introduction, link, first
                            // image URL and title to the success fragment under short keys.
                            if (statusCode == 0 || 200 == statusCode) {
                                Bundle b = new Bundle();
                                Object o = response.get("document_id");
                                int document_id = (int) o;

                                String shareImageUrl = null;
                                if (courseEntity.getImages() != null && courseEntity.getImages().size() > 0) {
                                    shareImageUrl = courseEntity.getImages().get(0).getUrl();
                                }
                                b.putString("sc", courseEntity.getIntroduction());
                                b.putString("su", AppContent.SHARE_COURSE + document_id);
                                b.putString("siu", shareImageUrl);
                                b.putString("st", courseEntity.getTitle());

                                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, PublishCourseFragment.this, "publishCourseSuccessFragment", b);
                                // After success the form state is reset: document_id goes back to
                                // 0, the image lists are cleared and the bean is dropped, so the
                                // next intergrityCheck starts from a new bean built by
                                // CreateBeanUtils.
                                publishCourseBean.getCourse().setDocument_id(0);
                                if (images_url != null) {
                                    images_url.clear();
                                }
                                if (images != null) {
                                    images.clear();
                                }
                                if (mPhotoInfos != null) {
                                    mPhotoInfos.clear();
                                }
                                publishCourseBean = null;

                            } else {
                                MyToast.showConnectError();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // On a request error the progress dialog closes and this run's upload records
                    // are discarded. The bean keeps its data, so the user can publish again.
                    @Override
                    public void error(VolleyError error) {
                        hideProgressDialog();
                        MyToast.showConnectError();
                        if (mPhotoInfos != null) {
                            mPhotoInfos.clear();
                        }
                    }
                });
            } else {
                JSONObject jsonObject = new JSONObject(JSON.toJSONString(publishCourseBean));
                // Handled the same way as the POST branch, except that the share link uses the
                // course's existing document_id, because no id is read from the response.
                VolleyHelper.putJson(AppContent.COURSER + "/" + courseEntity.getDocument_id(), jsonObject, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        hideProgressDialog();
                        try {
                            int statusCode = (int) response.get("statusCode");

                            if (statusCode == 0 || 200 == statusCode) {
                                Bundle b = new Bundle();

                                String shareImageUrl = null;
                                if (courseEntity.getImages() != null && courseEntity.getImages().size() > 0) {
                                    shareImageUrl = courseEntity.getImages().get(0).getUrl();
                                }
                                b.putString("sc", courseEntity.getIntroduction());
                                b.putString("su", AppContent.SHARE_COURSE + courseEntity.getDocument_id());
                                b.putString("siu", shareImageUrl);
                                b.putString("st", courseEntity.getTitle());

                                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, PublishCourseFragment.this, "publishCourseSuccessFragment", b);
                                publishCourseBean.getCourse().setDocument_id(0);
                                if (images_url != null) {
                                    images_url.clear();
                                }
                                if (images != null) {
                                    images.clear();
                                }
                                if (mPhotoInfos != null) {
                                    mPhotoInfos.clear();
                                }
                                publishCourseBean = null;

                            } else {
                                MyToast.showConnectError();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void error(VolleyError error) {
                        hideProgressDialog();
                        MyToast.showConnectError();
                        if (mPhotoInfos != null) {
                            mPhotoInfos.clear();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One dialog instance is created and then reused across publish attempts; both response
     * callbacks of each server request dismiss it through hideProgressDialog.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.fragment_publish_class_course_publishing));
        }
        ShowDialogUtil.showDialog(mProgressDialog, fm, "PCFSD");
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Both ratios are rounded, the smaller one wins, and the result is doubled. For example, an
     * image 3000 wide and 4000 high gives round(4000/1280) = 3 and round(3000/720) = 4, so 3 * 2 =
     * 6; an image within 720 x 1280 still gets 2.
     */
    private int getSampleSize(BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        int reqHeight = 1280;
        int reqWidth = 720;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize * 2;
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds, reads only the dimensions for
     * getSampleSize; the second decodes the scaled-down bitmap. The local path also serves as the
     * upload key.
     */
    private void prepareUploadPhoto(final int position) {
        final String key = images_url.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(key, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = getSampleSize(options);
        final Bitmap bitmap1 = BitmapFactory.decodeFile(key, options);
        uploadToQiniu(position, key, bitmap1);
    }

    /**
     * A fresh token is requested for each key. If the token request fails, the chain ends in
     * publishPhotoFailed, so the course is still published, but without images.
     */
    private void uploadToQiniu(final int position, final String key, final Bitmap bitmap) {
        if (uploadManager == null) {
            uploadManager = QiNiuHelper.getInstance();
        }
        VolleyHelper.getQiNiuToken(key, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    uploadManager.put(QiNiuHelper.decode(bitmap), key, response, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // On success the response becomes one ImagesEntity in mPhotoInfos. The
                            // last local path ends the chain through publishPhotoSuccess. Otherwise
                            // the chain moves on to the next local path, skipping remote entries,
                            // one image at a time, each under its own token.
                            if (info.isOK()) {
                                PublishCourseBean.CourseEntity.ImagesEntity image = JSON.parseObject(response.toString(), PublishCourseBean.CourseEntity.ImagesEntity.class);
                                mPhotoInfos.add(image);
                                int next = position + 1;
                                while (next < images_url.size() && images_url.get(next).startsWith("http")) {
                                    next++;
                                }
                                if (next >= images_url.size()) {
                                    publishPhotoSuccess();
                                } else {
                                    prepareUploadPhoto(next);
                                }
                            } else {
                                publishPhotoFailed();
                            }
                        }
                    }, new UploadOptions(null, null, true, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // Progress is only logged.
                            LogUtils.e("上传进度：" + key + "~~~~~" + percent);
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            // Always answers false, so the upload is never cancelled from here.
                            return false;
                        }
                    }));
                }
                // The bitmap is read only while the put arguments are built, so it is recycled
                // right afterwards, whether or not a token came back.
                bitmap.recycle();
            }

            @Override
            public void error(VolleyError error) {
                publishPhotoFailed();
            }
        });
    }

    /**
     * Reached once every local image is uploaded, or directly when all images are remote.
     */
    private void publishPhotoSuccess() {
        modifyPhoto();
    }

    /**
     * Reconciles the course's stored image records with the grid before sending. Stored records
     * whose URL is no longer in images_url were deleted by the user and are dropped, and this
     * run's upload records are appended. For example, stored [A, B] with images_url [A's URL, a
     * local path] keeps A, drops B and appends the new record, giving [A, new]. A course without
     * stored records gets a new list attached to it.
     */
    private void modifyPhoto() {
        if (images != null && images.size() > 0) {
            ArrayList<String> image_url_origin = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                image_url_origin.add(images.get(i).getUrl());
            }
            if (images_url != null && images_url.size() > 0) {
                // Walking backwards keeps the indexes of entries not yet visited valid during
                // removal, and image_url_origin stays aligned with the original indexes.
                for (int i = images.size() - 1; i >= 0; i--) {
                    if (!images_url.contains(image_url_origin.get(i))) {
                        images.remove(images.get(i));
                    }
                }
                images.addAll(mPhotoInfos);
            } else {
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        images.remove(images.get(i));
                    }
                }
            }
        } else {
            if (images_url != null && images_url.size() > 0) {
                if (images == null) {
                    images = new ArrayList<>();
                    // The new list is set on the course so the appended records belong to the bean
                    // that uploadToQuavavio sends.
                    publishCourseBean.getCourse().setImages(images);
                }
                images.addAll(mPhotoInfos);
            } else {
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        images.remove(images.get(i));
                    }
                }
            }
        }
        // Every path through the reconciliation ends in the server request.
        uploadToQuavavio();
    }

    /**
     * The course is sent with an empty image list whenever an upload or token request fails, or
     * when there were no images at all. The toast appears only if images had been selected.
     */
    private void publishPhotoFailed() {
        if (images_url != null && images_url.size() > 0) {
            MyToast.showShortToast("图片上传失败");
        }
        publishCourseBean.getCourse().setImages(new ArrayList<PublishCourseBean.CourseEntity.ImagesEntity>());
        uploadToQuavavio();
        if (mPhotoInfos != null) {
            mPhotoInfos.clear();
        }
    }

    /**
     * Copies the form into courseEntity and checks it, first creating a fresh bean if none exists.
     * Typed values are written only when they parse and are above zero, so an empty or unparseable
     * field leaves the earlier value in place: typing "abc" for the student count leaves
     * max_student as it was, and if that was 0 the count check fails. The checks run in a fixed
     * order, and the first failure shows its toast and returns false.
     */
    private boolean intergrityCheck() {
        if (publishCourseBean == null) {
            publishCourseBean = CreateBeanUtils.createPublishCourseBean();
            courseEntity = publishCourseBean.getCourse();
        }
        String title = courseTitle.getText().toString();
        if (!StringCheckUtil.isEmpty(title)) {
            courseEntity.setTitle(title);
        }
        String maxPeople_str = maxPeople.getText().toString();
        if (!StringCheckUtil.isEmpty(maxPeople_str)) {
            // On a parse failure the value stays 0 and the stack trace is only printed, so the
            // write below is skipped.
            int maxPeople_int = 0;
            try {
                maxPeople_int = Integer.parseInt(maxPeople_str);
            } catch (Exception e) {
                try {
                    throw new Exception("输入的不是整数！");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (maxPeople_int > 0) {
                courseEntity.setMax_student(maxPeople_int);
            }
        }
        String zongkeshi_str = zongkeshi.getText().toString();
        if (!StringCheckUtil.isEmpty(zongkeshi_str)) {
            float zongkeshi_int = 0;
            try {
                zongkeshi_int = Float.parseFloat(zongkeshi_str);
            } catch (Exception e) {
                try {
                    throw new Exception("输入的不是数字！");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (zongkeshi_int > 0) {
                courseEntity.setTotal_hour(zongkeshi_int);
            }
        }
        String courseTimes_str = courseTimes.getText().toString();
        if (!StringCheckUtil.isEmpty(courseTimes_str)) {
            int courseTimes_int = 0;
            try {
                courseTimes_int = Integer.parseInt(courseTimes_str);
            } catch (Exception e) {
                try {
                    throw new Exception("输入的不是整数！");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (courseTimes_int > 0) {
                courseEntity.setTotal_course(courseTimes_int);
            }
        }
        // Has to run before the schedule check below, because cancelled rows only leave the list
        // here.
        scheduleArray2schedulelist();
        String price_str = totalCourseCoast.getText().toString();
        if (!StringCheckUtil.isEmpty(price_str)) {
            float price_float = 0;
            try {
                price_float = Float.parseFloat(price_str);
            } catch (Exception e) {
                try {
                    throw new Exception("输入的不是数字！");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (price_float > 0) {
                courseEntity.setPrice(price_float);
            }
        }
        String courseDes_str = courseDes.getText().toString();
        if (!StringCheckUtil.isEmpty(courseDes_str)) {
            courseEntity.setIntroduction(courseDes_str);
        }

        if (!checkbox.isChecked()) {
            MyToast.showShortToast("需同意网球家条款");
            return false;
        } else if (StringCheckUtil.isEmpty(courseEntity.getTitle())) {
            MyToast.showShortToast("请输入培训标题");
            return false;
        } else if (courseEntity.getLevel() <= 0) {
            // Level and age group are set only through the choice dialogs, so typing cannot
            // satisfy these two checks.
            MyToast.showShortToast("请选择培训等级");
            return false;
        } else if (courseEntity.getFor_people() <= 0) {
            MyToast.showShortToast("请选择年龄限制");
            return false;
        } else if (courseEntity.getMax_student() <= 0) {
            MyToast.showShortToast("请输入人数");
            return false;
        } else if (!(courseEntity.getTotal_hour() > 0)) {
            MyToast.showShortToast("请输入总课时");
            return false;
        } else if (!(courseEntity.getTotal_course() > 0)) {
            MyToast.showShortToast("请输入培训次数");
            return false;
        } else if (!(courseEntity.getStart_time() > 0)) {
            MyToast.showShortToast("请选择首次培训开始时间");
            return false;
        } else if ((courseEntity.getStart_time() + 60 < System.currentTimeMillis() / 1000)) {
            // Reached when the start time lies more than 60 seconds in the past. With the current
            // time at second T, a start at T - 61 fails and a start at T - 60 passes.
            MyToast.showShortToast("首次培训开始时间无效");
            return false;
        } else if (courseEntity.getClass_schedule() == null || courseEntity.getClass_schedule().size() <= 0) {
            MyToast.showShortToast("至少添加一个上课时间");
            return false;
        } else if (!(courseEntity.getAmap_id() != null)) {
            // Reached when the course has no amap_id. This fragment never sets one itself.
            MyToast.showShortToast("请选择教学地点");
            return false;
        } else if (!(courseEntity.getPrice() > 0)) {
            MyToast.showShortToast("请输入培训费");
            return false;
        } else if (!(courseEntity.getIntroduction() != null)) {
            MyToast.showShortToast("请输入培训详情");
            return false;
        }
        return true;
    }

    /**
     * Does nothing when class_schedule or class_schedule_array is null. The list is cleared in
     * place and refilled from the array in row order, skipping "zombie" rows.
     */
    private void scheduleArray2schedulelist() {
        if (class_schedule == null || class_schedule_array == null) {
            return;
        }
        // Rows keep their array order but lose their positions. For example, rows [zombie, live,
        // zombie, ...] leave a single entry, now at index 0.
        class_schedule.clear();
        for (int i = 0; i < class_schedule_array.length; i++) {
            if (!"zombie".equals(class_schedule_array[i][0])) {
                ArrayList<String> aCourseTime = new ArrayList<>();
                aCourseTime.add(class_schedule_array[i][0]);
                aCourseTime.add(class_schedule_array[i][1]);
                aCourseTime.add(class_schedule_array[i][2]);
                class_schedule.add(aCourseTime);
            }
        }
    }

    /**
     * The chosen position is zero-based, so it is stored plus one. The first item becomes 1,
     * leaving 0 and below to mean "not chosen" in validation. The picked label is displayed
     * directly.
     */
    private void showAlertDialog(final View view) {
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(dialogMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (view.getId() == R.id.fragment_publish_class_select_course_by_grade) {
                    courseEntity.setLevel(which + 1);
                    LogUtils.e("培训等级选择 which： " + (which + 1));
                    courseGrade.setText(dialogMessage[which]);
                } else if (view.getId() == R.id.fragment_publish_class_select_course_by_age) {
                    courseEntity.setFor_people(which + 1);
                    LogUtils.e("年龄限制选择 which： " + (which + 1));
                    forPeople.setText(dialogMessage[which]);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Paired with onPause, so image paths broadcast while the fragment is paused are not recorded.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(mReceiver, new IntentFilter("publish"));
    }

    /**
     * A boolean in the "setting" preferences, true by default, decides whether the hint is shown.
     * Both buttons start the upload; the negative one also stores false, so later publishes go
     * straight to uploadCourse.
     */
    private void showHintDialog() {
        if (getContext().getSharedPreferences("setting",Context.MODE_PRIVATE).getBoolean("is_display_publish_course_hint_dialog",true)){
            AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.publish_course_alertdialog_title);
            builder.setMessage(R.string.publish_course_alertdialog_message);
            builder.setNegativeButton(R.string.publish_course_alertdialog_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadCourse();
                    SharedPreferences sp = getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
                    sp.edit().putBoolean("is_display_publish_course_hint_dialog",false).apply();
                }
            });
            builder.setPositiveButton(R.string.publish_course_alertdialog_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadCourse();
                }
            });
            builder.create().show();
        }else {
            uploadCourse();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * Only RESULT_OK results count. Request 101 appends the path delivered earlier by the
     * broadcast, and request 102 appends the list from the "select_result" extra; both kinds are
     * local paths that uploadCourse will upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    images_url.add(mPhotoPath);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 102:
                    images_url.addAll(data.getStringArrayListExtra("select_result"));
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Pops the back stack of fm and reports the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        fm.popBackStack();
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // Kept for afterTextChanged, which shows its length in the counter and compares that
        // length with the limit.
        titleTemp = s;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Titles are capped at 14 characters. When a 15th is typed with the cursor at 15, the range 14
     * to 15 is deleted, removing the character just before the cursor. Setting the text again runs
     * this watcher once more, now within the limit, so nothing further is deleted.
     */
    @Override
    public void afterTextChanged(Editable s) {
        titleStart = courseTitle.getSelectionStart();
        titleEnd = courseTitle.getSelectionEnd();
        titleZishu.setText("" + titleTemp.length());

        if (titleTemp.length() > 14) {
            MyToast.showShortToast("您输入的字数已超过限制");
            s.delete(titleStart - 1, titleEnd);
            int tempSelection = titleStart;
            courseTitle.setText(s);
            courseTitle.setSelection(tempSelection);
        }

    }

    /**
     * Called by the adapter when an image is deleted from the grid. Any stored record with that
     * URL is removed from images, so it is not sent again; a local path matches no record and
     * changes nothing.
     */
    @Override
    public void delItemNotify(String imageUri) {
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                if (imageUri.equals(images.get(i).getUrl())) {
                    images.remove(i);
                }
            }
        }
    }
}
