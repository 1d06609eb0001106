/*
 * Lets the user edit a course they already published and send the changes back to the server. The
 * course arrives as a PublishCourseBean through a sticky ModifyCourseEvent and fills the form in
 * displayByBean. Publishing first checks the form in intergrityCheck. It then uploads each local
 * picture path in images_url to Qiniu, one after another, each upload's completion callback
 * starting the next. Finally modifyPhoto merges the uploaded entries into the course's images
 * list, and uploadToQuavavio sends the whole bean as JSON in a PUT request. images_url, images and
 * mPhotoInfos are shared by these steps and must stay in step across the async callbacks.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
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
import cn.quavavio.quavavio.event.ModifyCourse2PreviewEvent;
import cn.quavavio.quavavio.event.ModifyCourseEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.FragmentUtils;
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

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人发布课程
 */
public class ModifyCourseFragment extends BaseFragment implements View.OnClickListener, VolleyHelper.JsonCallback, TextWatcher {
    private Time currentTime;
    /**
     * The course inside publishCourseBean. The form is read from it, and intergrityCheck and the
     * upload steps write into it, so they change the bean that is later sent.
     */
    private PublishCourseBean.CourseEntity courseEntity;
    private PublishCourseBean publishCourseBean;
    private EditText courseTitle;
    private TextView titleZishu;
    /**
     * Text captured in beforeTextChanged and measured in afterTextChanged to enforce the title
     * length limit.
     */
    private CharSequence titleTemp;
    private int titleStart;
    private int titleEnd;
    private TextView totalCourseCoast;
    private TextView court;
    private EditText courseDes;
    private View schedule[] = new View[7];
    private TextView scheduleWeek[] = new TextView[7];
    private TextView scheduleTime[] = new TextView[7];
    private View schedulecancel[] = new View[7];
    /**
     * Seven rows, one per schedule slot, each holding week digits, start time and end time. The
     * string "zombie" in column 0 marks an unused slot whose view is hidden.
     */
    private String[][] class_schedule_array;
    private ArrayList<ArrayList<String>> class_schedule;
    /**
     * Image entries the server already holds for the course. modifyPhoto prunes this list and
     * appends newly uploaded entries to it.
     */
    private ArrayList<PublishCourseBean.CourseEntity.ImagesEntity> images;
    /**
     * What the grid adapter shows. It mixes remote URLs (starting with "http") with local file
     * paths added from the camera or picker; only the local paths get uploaded.
     */
    private ArrayList<String> images_url;
    private NoScrollGridView mGridView;
    private PublishGridViewAdapter<String> mAdapter;
    private View checkboxContainer;
    private CheckBox checkbox;
    private TextView checkboxHintText;
    private BroadcastReceiver mReceiver;
    /**
     * Camera photo path, set by the "publish" broadcast and consumed in onActivityResult for
     * request 101.
     */
    private String mPhotoPath;
    private BasicProgressDialog mProgressDialog;
    private UploadManager uploadManager;
    /**
     * Arguments for the preview fragment, built once in onCreate around whatever publishCourseBean
     * held at that moment.
     */
    private Bundle previewArgs;
    /**
     * Image entries returned by Qiniu for the uploads of the current publish attempt. It is
     * recreated in uploadCourse and set to null after each finish or failure.
     */
    private ArrayList<PublishCourseBean.CourseEntity.ImagesEntity> mPhotoInfos;
    private TextView courseGrade, forPeople, maxPeople, zongkeshi, courseTimes, startTime;
    //当前日历
    private Calendar calendar;
    /**
     * Mirrors the checkbox. It is toggled only by the container click; the form check reads
     * checkbox.isChecked().
     */
    private boolean isAgreeClause;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
            View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
            TextView title = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
            title.setVisibility(View.VISIBLE);
            title.setText(R.string.fragment_modify_course_title_bar);
            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the course to edit. Because onCreate registers with registerSticky, an already
     * posted event is delivered during registration, so the bean is set before the view is built.
     */
    public void onEvent(ModifyCourseEvent event) {
        LogUtils.e("public void onEvent(ModifyCourseEvent event)              执行");
        publishCourseBean = event.getPublishCourseBean();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(" public void onCreate(Bundle savedInstanceState)               执行" );
        // Must come before the previewArgs lines below, or the sticky course would not yet be in
        // publishCourseBean when it is put into the bundle.
        EventBus.getDefault().registerSticky(this);
        calendar = Calendar.getInstance();
        if (mAdapter == null) {
            mAdapter = new PublishGridViewAdapter<>(getChildFragmentManager());
        }
        // Only records the path from the broadcast. The photo is added to images_url later, when
        // onActivityResult sees request 101.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPhotoPath = intent.getStringExtra("path");
            }
        };
        previewArgs = new Bundle();
        previewArgs.putSerializable("bean", publishCourseBean);

    }

    @Override
    public View onCreateSuccessView() {
        LogUtils.e(" public View onCreateSuccessView()               执行" );
        // Builds the form first and then fills it, because displayByBean writes into the views
        // that initView looks up.
        View view = View.inflate(getActivity(), R.layout.fragment_modify_class, null);
        initView(view);
        initData();
        return view;
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        LogUtils.e(" public LoadingPage.ResultState onLoad()               执行" );
        // No loading is done here; success is returned at once so the form view is built straight
        // away.
        return LoadingPage.ResultState.STATE_SUCESS;
    }

    private void initData() {
        LogUtils.e(" private void initData() {             执行" );
        displayByBean(publishCourseBean);
    }

    private void initView(View view) {
        LogUtils.e(" private void initView(View view)             执行" );
        // Sets up the same toolbar as onHiddenChanged, for the first time the fragment is
        // displayed.
        getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
        View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView title = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.fragment_modify_course_title_bar);
        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);

        //标题
        courseTitle = (EditText) view.findViewById(R.id.fragment_modify_class_title);
        courseTitle.addTextChangedListener(this);
        titleZishu = (TextView) view.findViewById(R.id.fragment_modify_class_title_input_zishu_hint);
        //课程等级-适合人群-满员人数-总课时-课时数-首次上課時間
        courseGrade = (TextView) view.findViewById(R.id.fragment_modify_class_course_grade);
        forPeople = (TextView) view.findViewById(R.id.fragment_modify_class_course_age);
        maxPeople = (TextView) view.findViewById(R.id.fragment_modify_class_max_people);
        zongkeshi = (TextView) view.findViewById(R.id.fragment_modify_class_total_course_times);
        courseTimes = (TextView) view.findViewById(R.id.fragment_modify_class_times);
        startTime = (TextView) view.findViewById(R.id.fragment_modify_class_course_first_time);
        //课程时间设置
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
        // All cancel buttons are hidden, so schedule slots cannot be removed from this screen.
        for (int i = 0; i < schedulecancel.length; i++) {
            schedulecancel[i].setVisibility(View.GONE);
        }
        //当前时间
        currentTime = new Time();
        currentTime.setToNow();
        //球场
        court = (TextView) view.findViewById(R.id.fragment_modify_class_select_court);
        //课程总价
        totalCourseCoast = (TextView) view.findViewById(R.id.fragment_modify_class_total_course_coast);
        //培训详情
        courseDes = (EditText) view.findViewById(R.id.fragment_modify_class_course_des);
        //图片选择
        mGridView = (NoScrollGridView) view.findViewById(R.id.fragment_modify_class_grid_view);
        checkboxContainer = view.findViewById(R.id.fragment_modify_class_checkbox_hint_text_ll);
        checkboxContainer.setOnClickListener(this);
        checkbox = (CheckBox) view.findViewById(R.id.fragment_modify_class_checkbox);
        checkboxHintText = (TextView) view.findViewById(R.id.fragment_modify_class_checkbox_hint_text);
        checkboxHintText.setOnClickListener(this);
        view.findViewById(R.id.fragment_modify_class_btn_preview).setOnClickListener(this);
        view.findViewById(R.id.fragment_modify_class_btn_publish).setOnClickListener(this);
    }

    //将课程时间(list转为数组)
    private String[][] scheduleList2ScheduleArray(ArrayList<ArrayList<String>> class_schedule, String[][] class_schedule_array) {
        if (class_schedule != null && class_schedule.size() > 0) {
            class_schedule_array = new String[7][];
            for (int i = 0; i < 7; i++) {
                class_schedule_array[i] = new String[3];
                for (int j = 0; j < 3; j++) {
                    class_schedule_array[i][j] = new String("zombie");
                }
            }
            // Entries fill rows from index 0 in list order; rows past the list's size keep the
            // "zombie" marker.
            for (int i = 0; i < class_schedule.size(); i++) {
                class_schedule_array[i][0] = class_schedule.get(i).get(0);
                class_schedule_array[i][1] = class_schedule.get(i).get(1);
                class_schedule_array[i][2] = class_schedule.get(i).get(2);
            }
            //课时时间
            courseEntity.setClass_schedule_array(class_schedule_array);
        }
        return class_schedule_array;
    }

    //显示传递过来的课程数据
    private void displayByBean(PublishCourseBean publishCourseBean) {
        if (publishCourseBean != null) {
            courseEntity = publishCourseBean.getCourse();
        }
        if (courseEntity != null) {
            String title = courseEntity.getTitle();
            int level = courseEntity.getLevel();
            int forPeople = courseEntity.getFor_people();
            int maxPeople = courseEntity.getMax_student();
            float zongkeshi = courseEntity.getTotal_hour();
            int courseTimes = courseEntity.getTotal_course();
            long startTime = courseEntity.getStart_time();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The start time is stored in seconds; Date needs milliseconds, so for example 90
            // becomes 90000.
            Date date = new Date(startTime * 1000);
            class_schedule = courseEntity.getClass_schedule();
            class_schedule_array = courseEntity.getClass_schedule_array();
            // The array form wins when the bean already has one; it is derived from the list only
            // when it is missing.
            if (class_schedule != null && class_schedule_array == null) {
                class_schedule_array = scheduleList2ScheduleArray(class_schedule, class_schedule_array);
            }
            String location_name = courseEntity.getLocation_name();
            float price = courseEntity.getPrice();
            String des = courseEntity.getIntroduction();
            images = courseEntity.getImages();
            images_url = courseEntity.getImages_url();

            if (!StringCheckUtil.isEmpty(title)) {
                courseTitle.setText(title);
                titleZishu.setText(title.length() + "");
            }
            if (level > 0) {
                // Level 1 and 2 get their own labels; any other positive level is shown as the
                // highest grade.
                courseGrade.setText(level == 1 ? "入门" : (level == 2 ? "进阶" : "高级"));
            }
            if (forPeople > 0) {
                // A value of 1 means under 12 years old; any other positive value is shown as over
                // 12.
                this.forPeople.setText(forPeople == 1 ? "12岁以下" : "12岁以上");
            }
            if (maxPeople > 0)
                this.maxPeople.setText(maxPeople + "");
            if (zongkeshi > 0)
                this.zongkeshi.setText(zongkeshi + "");
            if (courseTimes > 0)
                this.courseTimes.setText(courseTimes + "");
            if (startTime > 0)
                this.startTime.setText(sdf.format(date));
            if (class_schedule_array != null) {
                for (int i = 0; i < class_schedule_array.length; i++) {
                    if ("zombie".equals(class_schedule_array[i][0])) {
                        schedule[i].setVisibility(View.GONE);
                    } else if (!"zombie".equals(class_schedule_array[i][0])) {
                        schedule[i].setVisibility(View.VISIBLE);
                        // Each character of the week string is a day digit from 1 to 7, where 7 is
                        // Sunday; other characters are ignored. For example "135" becomes
                        // "一、三、五、", and the substring below removes the trailing separator to give
                        // "每周一、三、五".
                        char[] weeks = class_schedule_array[i][0].toCharArray();
                        StringBuilder sb = new StringBuilder();
                        for (int j = 0; j < weeks.length; j++) {
                            if ("1".equals(weeks[j] + "")) sb.append("一、");
                            if ("2".equals(weeks[j] + "")) sb.append("二、");
                            if ("3".equals(weeks[j] + "")) sb.append("三、");
                            if ("4".equals(weeks[j] + "")) sb.append("四、");
                            if ("5".equals(weeks[j] + "")) sb.append("五、");
                            if ("6".equals(weeks[j] + "")) sb.append("六、");
                            if ("7".equals(weeks[j] + "")) sb.append("日、");
                        }
                        String result = "每周" + sb.toString();
                        scheduleWeek[i].setText(result.substring(0, result.length() - 1));
                        scheduleTime[i].setText(class_schedule_array[i][1] + " - " + class_schedule_array[i][2]);
                    }
                }

            }
            if (!StringCheckUtil.isEmpty(location_name)) court.setText(location_name);
            if (price > 0) totalCourseCoast.setText(price + "");
            if (!StringCheckUtil.isEmpty(des)) courseDes.setText(des);
            // The URLs of the server-side images are added after any URLs the bean already had in
            // images_url, so the grid shows both.
            if (images != null && images.size() > 0) {
                if (images_url == null)
                    images_url = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    images_url.add(images.get(i).getUrl());
                }
            }
            mAdapter.setItems(images_url);
            mGridView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_modify_class_checkbox_hint_text_ll:
                // Tapping anywhere in the agreement row flips the state and updates the checkbox
                // to match.
                isAgreeClause = !isAgreeClause;
                checkbox.setChecked(isAgreeClause);
                break;
            case R.id.fragment_modify_class_checkbox_hint_text:
                // Opens the terms page over this fragment, inside the same container.
                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container,
                        this, "wQJServerProtocol2CourseFragment", null);
                break;
            case R.id.fragment_modify_class_btn_preview:
                previewCourse();
                break;
            case R.id.fragment_modify_class_btn_publish:
                publishCourse();
                break;
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
        }
    }

    private void previewCourse() {
        // Puts the current grid contents into the bean before the preview gets it through the
        // sticky event.
        publishCourseBean.getCourse().setImages_url(images_url);
        if (intergrityCheck()) {
            EventBus.getDefault().postSticky(new ModifyCourse2PreviewEvent(publishCourseBean));
            // previewArgs holds the bean as it was in onCreate, while the sticky event carries the
            // current publishCourseBean.
            FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "coursePublishPreviewFragment", previewArgs);
        }
    }

    private void publishCourse() {
        if (intergrityCheck()) {
            uploadCourse();
        }
    }

    /**
     * Starts the publish chain. If any entry is a local path, the upload starts at the first such
     * path and this method returns; the Qiniu callbacks go on from there. If every entry is a
     * remote URL, it goes straight to the merge step. With no images at all, it takes the
     * publishPhotoFailed path, which in that case means publish without pictures.
     */
    private void uploadCourse() {
        showProgressDialog();
        if (images_url != null && images_url.size() > 0) {
            mPhotoInfos = null;
            mPhotoInfos = new ArrayList<>();
            int httpImageNum = 0;
            for (int i = 0; i < images_url.size(); i++) {
                // Anything not starting with "http" is treated as a local file path to decode and
                // upload.
                if (!images_url.get(i).startsWith("http")) {
                    prepareUploadPhoto(i);
                    return;
                }
                httpImageNum++;
            }
            if (httpImageNum == images_url.size()) publishPhotoSuccess();
        } else {
            publishPhotoFailed();
        }
    }

    //上传信息到网球家后台
    private void uploadToQuavavio() {
        LogUtils.e("发布培训！" + JSON.toJSON(publishCourseBean).toString());
        try {
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(publishCourseBean));
            VolleyHelper.putJson(AppContent.COURSER + "/" + courseEntity.getDocument_id(), jsonObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single dialog instance is created once and reused for every publish attempt.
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
     * Picks the BitmapFactory sample size from the bounds read with inJustDecodeBounds, against a
     * 720x1280 target. It uses the smaller of the two rounded ratios and then doubles it, so the
     * result is at least 2. For example, a 2000-wide by 3000-high image gives round(2.34)=2 and
     * round(2.78)=3, takes 2 and returns 4. A 600x800 image returns 2.
     */
    private int getSampleSize(BitmapFactory.Options options) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        int reqHeight = 1280;
        int reqWidth = 720;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize * 2;
    }

    //准备七牛上传图片
    private void prepareUploadPhoto(final int position) {
        String key = images_url.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(key, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = getSampleSize(options);
        final Bitmap bitmap = BitmapFactory.decodeFile(key, options);
        uploadToQiniu(position, key, bitmap);
    }

    //上传到七牛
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
                            if (info.isOK()) {
                                PublishCourseBean.CourseEntity.ImagesEntity image = JSON.parseObject(response.toString(), PublishCourseBean.CourseEntity.ImagesEntity.class);
                                mPhotoInfos.add(image);
                                if (images_url.size() == position + 1) {
                                    publishPhotoSuccess();
                                } else {
                                    int next = position + 1;
                                    while (next < images_url.size() && images_url.get(next).startsWith("http")) {
                                        next++;
                                    }
                                    if (next < images_url.size()) {
                                        prepareUploadPhoto(next);
                                    } else {
                                        publishPhotoSuccess();
                                    }
                                }
                            } else {
                                publishPhotoFailed();
                            }
                        }
                    }, new UploadOptions(null, null, true, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            LogUtils.e("上传进度：" + key + "~~~~~" + percent);
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    }));
                }
                bitmap.recycle();
            }

            @Override
            public void error(VolleyError error) {
                publishPhotoFailed();
            }
        });
    }

    /**
     * Runs once every local image has been uploaded, or at once when there were none to upload.
     */
    private void publishPhotoSuccess() {
        //去修改网球家后台的图片url参数了
        modifyPhoto();
    }

    /**
     * Makes the course's image entries match the grid before the PUT. Entries whose URL is no
     * longer in images_url are removed, and the new Qiniu entries are added. For example, images
     * [u1,u2] with images_url [u2,/p/x] keeps u2, drops u1 and adds the entry uploaded for /p/x.
     * If the course had no image list, a new one is created and attached to courseEntity.
     */
    private void modifyPhoto() {
        if (images != null && images.size() > 0) {
            ArrayList<String> image_url_origin = new ArrayList<String>();
            for (int i = 0; i < images.size(); i++) {
                image_url_origin.add(images.get(i).getUrl());
            }
            if (images_url != null && images_url.size() > 0) {
                // 从后往前删除，保证下标与 image_url_origin 对应
                for (int i = images.size() - 1; i >= 0; i--) {
                    if (!images_url.contains(image_url_origin.get(i))) {
                        images.remove(images.get(i));
                    }
                }
                images.addAll(mPhotoInfos);
            } else if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    images.remove(images.get(i));
                }
            }
        } else if (images_url != null && images_url.size() > 0) {
            if (images == null) {
                images = new ArrayList<PublishCourseBean.CourseEntity.ImagesEntity>();
                courseEntity.setImages(images);
            }
            images.addAll(mPhotoInfos);
        } else if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                images.remove(images.get(i));
            }
        }
        uploadToQuavavio();
    }

    //图片上传失败
    private void publishPhotoFailed() {
        if (images_url != null && images_url.size() > 0) {
            MyToast.showShortToast("修改图片失败");
            hideProgressDialog();
            mPhotoInfos = null;
            return;
        }
        publishCourseBean.getCourse().setImages(new ArrayList<PublishCourseBean.CourseEntity.ImagesEntity>());
        uploadToQuavavio();
        mPhotoInfos = null;
    }

    /**
     * Copies the title and description from the form into courseEntity before checking, so the
     * bean is updated even when the check fails. The checks run in order (terms agreed, title,
     * description), and only the first failing one shows a toast.
     */
    private boolean intergrityCheck() {
        boolean pass = false;

        String courseTitle_str = courseTitle.getText().toString();
        courseEntity.setTitle(courseTitle_str);

        String courseDes_str = courseDes.getText().toString();
        courseEntity.setIntroduction(courseDes_str);

        if (!checkbox.isChecked()) {
            MyToast.showShortToast("需同意网球家条款");
        } else if (StringCheckUtil.isEmpty(courseEntity.getTitle())) {
            MyToast.showShortToast("请输入培训标题");
        } else if (StringCheckUtil.isEmpty(courseEntity.getIntroduction())) {
            MyToast.showShortToast("请输入培训详情");
        } else {
            pass = true;
        }
        return pass;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera broadcast is received only while the fragment is resumed; onPause unregisters
        // it, so calls must stay paired.
        getActivity().registerReceiver(mReceiver, new IntentFilter("publish"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 adds the camera photo path recorded by the receiver; request 102 adds the
        // picker's "select_result" list. Both add local paths to the grid's shared list and
        // refresh it.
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

    @Override
    public void success(JSONObject response) {
        hideProgressDialog();
        try {
            int statusCode = (int) response.get("statusCode");
            if (statusCode == 0 || 200 == statusCode) {
                Bundle shareArgs = new Bundle();
                String shareImageUrl = null;
                if (courseEntity.getImages() != null && courseEntity.getImages().size() > 0) {
                    shareImageUrl = courseEntity.getImages().get(0).getUrl();
                }
                shareArgs.putString("sc", courseEntity.getIntroduction());
                shareArgs.putString("su", AppContent.SHARE_COURSE + courseEntity.getDocument_id());
                shareArgs.putString("siu", shareImageUrl);
                shareArgs.putString("st", courseEntity.getTitle());
                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "publishCourseSuccessFragment", shareArgs);
                publishCourseBean = null;
                mPhotoInfos = null;
            } else {
                MyToast.showShortToast("修改培训失败，请重试！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(VolleyError error) {
        hideProgressDialog();
        LogUtils.e("发布培训失败！" + error);
        MyToast.showShortToast("修改培训失败，请重试！");
        mPhotoInfos = null;
    }

    @Override
    public boolean onBackPressed() {
        LogUtils.e("发布培训也会退到filterCourseFragment");
        // Always handles back itself by popping the fragment back stack.
        fm.popBackStack();
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        titleTemp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        titleStart = courseTitle.getSelectionStart();
        titleEnd = courseTitle.getSelectionEnd();
        titleZishu.setText(titleTemp.length() + "");
        if (titleTemp.length() > 14) {
            MyToast.showShortToast("您输入的字数已超过限制");
            s.delete(titleStart - 1, titleEnd);
            int tempSelection = titleStart;
            courseTitle.setText(s);
            courseTitle.setSelection(tempSelection);
        }
    }
}
