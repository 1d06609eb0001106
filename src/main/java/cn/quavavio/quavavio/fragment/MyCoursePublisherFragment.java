/*
 * Shows one course a teacher published: who enrolled, the enrolment and lesson counts, buttons to
 * cancel the course or complete its next lesson, and a share panel. The course arrives by a sticky
 * EventBus event before loading. onLoad then fetches participants and course state, and on the
 * message path also fetches the detail and copies it into courseItem. onCreateSuccessView binds
 * the views and initData fills them. The static isFromOfficeMessage flag decides whether
 * courseItem or courseDetail feeds the labels, the group chat and the share panel. Clicks go to
 * group chat, course detail, modify or republish, cancel with a reason, or confirm a lesson.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.bean.GetCourseDetailBean;
import cn.quavavio.quavavio.bean.GetCourseStateBean;
import cn.quavavio.quavavio.bean.GetPartticipatePeopleBean;
import cn.quavavio.quavavio.bean.PublishCourseBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.customview.MyListView;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.dialog.TeacherCancelCourseDialog;
import cn.quavavio.quavavio.event.CourseEntity2CourseDetailEvent;
import cn.quavavio.quavavio.event.ModifyCourseEvent;
import cn.quavavio.quavavio.event.MyCourseEntity2CourseDetailEvent;
import cn.quavavio.quavavio.event.OfficeMessage2MyPublisherCourseEvent;
import cn.quavavio.quavavio.event.RePublishCourseEvent;
import cn.quavavio.quavavio.http.OkHttpHelper;
import cn.quavavio.quavavio.interfaces.TeacherCancelCourseCallback;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.CreateBeanUtils;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.calnezo.activity.ChatActivity;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程--我发布的课程展示操作界面
 */
public class MyCoursePublisherFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Row that opens the course group chat; its click listener is attached only in initData, and
     * only when course data is present.
     */
    private View groupMessage;
    private TextView applynum;
    private ListView listview;
    private TextView totalTimes,completeTimes;
    private Button completeBtn,cancelBtn;
    /**
     * The course on show, set by either event. On the message path loadCourseDetail overwrites its
     * fields, so modifyCourse, cancelCourse, confirmThisCourse and the check-course click all read
     * the same object.
     */
    private GetCourseBean.ItemsEntity courseItem;
    /**
     * Both are rebuilt from scratch on each modifyCourse call and handed on inside a sticky event.
     */
    private PublishCourseBean.CourseEntity courseEntity;
    private PublishCourseBean publishCourseBean;
    private TeacherCancelCourseDialog mDialog;
    /**
     * Participants from the enroll request. It stays null unless that reply has status 200. It
     * decides whether the list shows, whether group chat is allowed, and whether modify or
     * republish is opened.
     */
    private ArrayList<GetPartticipatePeopleBean.DataEntity> peopleList;
    /**
     * Copied from stepButton when one arrives, and 0 until then; it selects which buttons initData
     * and confirmThisCourse show.
     */
    private int nowStatus;
    /**
     * Course state from the server. confirmThisCourse replaces it after a successful confirm, and
     * reads its next lesson number as the one to confirm.
     */
    private GetCourseStateBean.StepButtonEntity stepButton;
    private PublishCourseBean.CourseEntity.LocationEntity locationEntity;
    private ArrayList<PublishCourseBean.CourseEntity.ImagesEntity> images;
    private ArrayList<GetCourseBean.ItemsEntity.ImagesEntity> imagesEntities;
    private GetCourseDetailBean getCourseDetailBean;
    /**
     * First course of the detail reply; only loadCourseDetail sets it, so it stays null on the
     * recruiting path.
     */
    private GetCourseDetailBean.CourseEntity courseDetail;
    private ArrayList<ArrayList<String>> class_schedule;

    /**
     * The toolbar belongs to the activity, so showing the fragment again re-applies the same
     * toolbar setup as initView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText(R.string.common_string_course_operate);
            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        }
    }

    /**
     *更多课程界面传递过来的标记，是否来自推送消息的课程
     */
    private static boolean isFromOfficeMessage = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers events posted before this fragment existed, so courseItem
        // is set by the time onLoad runs.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The flag is static and shared by every instance, so it is reset here so the next
        // instance does not start on the message path.
        isFromOfficeMessage = false;
    }

    /**
     * 从招募课程来的
     * @param event 带某一课程信息的实体
     */
    public void onEvent(CourseEntity2CourseDetailEvent event) {
        // If a message event has already set the flag, its course is kept and this one is ignored.
        // Either way the flag is then cleared, so later code takes the recruiting path unless
        // another message event arrives.
        if (!isFromOfficeMessage) {
            courseItem = event.getCourseEntity();
        }
        isFromOfficeMessage = false;
        // Removing the sticky event stops it from being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 从消息来的
     * @param event 直播课程的某单一课程的实体
     */
    public void onEvent(OfficeMessage2MyPublisherCourseEvent event) {
        //标记位设置为是从推送消息跳转过来的课程
        isFromOfficeMessage = true;
        // Overwrites any course set by the recruiting event, and the flag makes initData read
        // courseDetail instead of courseItem.
        courseItem = event.getCourseEntity();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        try {
           // Only the recruiting-list path fills the participants, course state and, when flagged,
           // the detail. A null courseItem still ends in STATE_SUCESS, so initData must cope with
           // peopleList, stepButton and courseDetail left unset; a failed reply shows the error.
           if (courseItem!=null&&mActivity!=null) {
                // The Uri builder adds the id as an encoded query parameter; a document id of 42
                // gives the enroll URL plus ?content_id=42.
                String url = Uri.parse(AppContent.MY_COURSER_ENROLL).buildUpon()
                        .appendQueryParameter("content_id", courseItem.getDocument_id() +"")
                        .build().toString();
                String json = OkHttpHelper.get(url);
              GetPartticipatePeopleBean bean = JSON.parseObject(json,GetPartticipatePeopleBean.class);
               // When the status is not 200, peopleList keeps its earlier value, which is null on
               // a first load.
               if(bean!=null && bean.getStatusCode() ==200){
                   peopleList = bean.getData();
               }
                // Here the id is appended straight to the path, not as a query parameter.
                final String url_course_state = AppContent.TEACHER_COURSE_STATE + courseItem.getDocument_id();

                final String json_course_state = OkHttpHelper.get(url_course_state);
                final GetCourseStateBean stateBean = JSON.parseObject(json_course_state, GetCourseStateBean.class);
                if (stateBean != null) {
                    stepButton = stateBean.getStepButton();
                    // nowStatus changes only when a step button arrives; otherwise it keeps its
                    // earlier value, 0 by default.
                    if (stepButton != null) {
                        nowStatus = stepButton.getNowStatus();
                    }
                }

                // 从推送消息来时，通过courseItem请求详情接口获取详情
                if (isFromOfficeMessage) {
                    // The detail comes last, so the two requests above use the id courseItem held
                    // before loadCourseDetail overwrites its fields.
                    loadCourseDetail();
                }
           }
     } catch (Exception e) {
            // Any failure in the two requests above, network or parse, ends in the error state.
            // loadCourseDetail catches its own exceptions, so a failed detail still ends in
            // success with courseDetail null.
            e.printStackTrace();
            return LoadingPage.ResultState.STATE_ERROR;
        }
        return LoadingPage.ResultState.STATE_SUCESS;
    }

    /**
     * Fetches the course detail and copies it field by field into courseItem. The modify, cancel
     * and confirm actions then work from the same object as on the recruiting path. Any exception
     * is printed and dropped, leaving courseDetail unset.
     */
    private void loadCourseDetail() {
        if (mActivity!=null) {
            try {
                if(courseItem!=null){
                    int document_id = courseItem.getDocument_id();
                   double longitude = courseItem.getLongitude();//课程经度
                   double latitude = courseItem.getLatitude();//课程纬度
                    // The longitude comes first, then the latitude. For id 7 at 116.4, 39.9 the
                    // request is
                    // COURSER/7?location[coordinates][]=116.4&location[coordinates][]=39.9&location[type]=Point,
                    // with brackets unencoded.
                    String json = OkHttpHelper.get(AppContent.COURSER + "/" + document_id + "?location[coordinates][]=" + longitude + "&location[coordinates][]=" + latitude + "&location[type]=Point");
                    getCourseDetailBean = com.alibaba.fastjson.JSON.parseObject(json, GetCourseDetailBean.class);
                    // A reply that parses to null throws on this call and is caught below.
                    ArrayList<GetCourseDetailBean.CourseEntity> courseList = getCourseDetailBean.getCourse();
                    if (courseList!=null) {
                        // Only the first course is used; an empty list throws here, and the catch
                        // leaves courseDetail unset.
                        courseDetail = courseList.get(0);

                    }
                    if (courseDetail!=null) {
                        courseItem.setDocument_id(courseDetail.getDocument_id());
                        courseItem.setTitle(courseDetail.getTitle());
                        courseItem.setLevel(courseDetail.getLevel());
                        courseItem.setFor_people(courseDetail.getFor_people());
                        courseItem.setMax_student(courseDetail.getMax_student());
                        courseItem.setTotal_hour(courseDetail.getTotal_hour());
                        courseItem.setTotal_course(courseDetail.getTotal_course());
                        courseItem.setStart_time(courseDetail.getStart_time());
                        courseItem.setPrice(courseDetail.getPrice());
                        courseItem.setIntroduction(courseDetail.getIntroduction());

                        // The location is rebuilt as the page's own location type with a fresh
                        // coordinate list, not shared with the detail bean. Fewer than two
                        // coordinates throws, and the copy stops with the earlier fields already
                        // written.
                        GetCourseDetailBean.CourseEntity.LocationEntity m_location = courseDetail.getLocation();//主service的Location实体
                        GetCourseBean.ItemsEntity.LocationEntity i_location = new GetCourseBean.ItemsEntity.LocationEntity();//该页面的Location实体
                        i_location.setType(m_location.getType());
                        ArrayList<Double> co = new ArrayList<>();
                        co.add(m_location.getCoordinates().get(0));
                        co.add(m_location.getCoordinates().get(1));
                        i_location.setCoordinates(co);
                        courseItem.setLocation(i_location);
                        courseItem.setAmap_id(courseDetail.getAmap_id());
                        courseItem.setLocation_name(courseDetail.getLocation_name());
                        courseItem.setLocation_address(courseDetail.getLocation_address());
                        courseItem.setProvince_code(courseDetail.getProvince_code());
                        courseItem.setCity_code(courseDetail.getCity_code());
                        courseItem.setArea_code(courseDetail.getArea_code());
                        courseItem.setProvince(courseDetail.getProvince());
                        courseItem.setCity(courseDetail.getCity());
                        courseItem.setArea(courseDetail.getArea());
                        courseItem.setClass_schedule(courseDetail.getClass_schedule());
                        // This local shadows the field of the same name. courseItem's images are
                        // replaced only when the detail has at least one image; otherwise they are
                        // left as they were.
                        ArrayList<GetCourseDetailBean.CourseEntity.ImagesEntity> imagesEntities = courseDetail.getImages();

                        if (imagesEntities!=null&&imagesEntities.size()>0) {
                            ArrayList<GetCourseBean.ItemsEntity.ImagesEntity> item_images = new ArrayList<>();
                            for (int i = 0; i < imagesEntities.size(); i++) {
                                GetCourseBean.ItemsEntity.ImagesEntity image = new GetCourseBean.ItemsEntity.ImagesEntity();
                                image.setH(imagesEntities.get(i).getH());
                                image.setW(imagesEntities.get(i).getW());
                                image.setUrl(imagesEntities.get(i).getUrl());
                                image.setSize(imagesEntities.get(i).getSize());
                                item_images.add(image);
                            }
                            courseItem.setImages(item_images);


                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the already bound views from the loaded data. The static flag picks courseItem or
     * courseDetail as the source, and any null source or null stepButton leaves those views as the
     * layout set them.
     */
    private void initData() {
        if (peopleList != null && peopleList.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            listview.setAdapter(new MyCoursePublisherAdapter(peopleList));
        } else {//没有群成员
            listview.setVisibility(View.GONE);
        }
        if (!isFromOfficeMessage) {
            if (courseItem!=null) {
                applynum.setText(String.format(getString(R.string.common_string_apply_condition),
                        courseItem.getWillnum(),
                        courseItem.getMax_student()));
                groupMessage.setOnClickListener(MyCoursePublisherFragment.this);
                totalTimes.setText(String.format(getString(R.string.common_string_single_times),courseItem.getTotal_course()));
                if (stepButton != null) {
                    // Completed lessons are the total minus the lessons left; a total of 10 with 3
                    // left shows 7.
                    completeTimes.setText(String.format(getString(R.string.common_string_single_times), (courseItem.getTotal_course() - stepButton.getLeft())));
                }
            }
        }else{
            if (courseDetail!=null) {
                applynum.setText(String.format(getString(R.string.common_string_apply_condition),
                        courseDetail.getWillnum(),
                        courseDetail.getMax_student()));
                groupMessage.setOnClickListener(MyCoursePublisherFragment.this);
                totalTimes.setText(String.format(getString(R.string.common_string_single_times), courseDetail.getTotal_course()));
                if (stepButton != null) {
                    completeTimes.setText(String.format(getString(R.string.common_string_single_times), (courseDetail.getTotal_course() - stepButton.getLeft())));
                }
           }
        }

        // A finished course overrides nowStatus: only the cancel button shows, relabelled as
        // completed and disabled, with no listener attached.
        if (stepButton != null && 1 == stepButton.getFinishedAll()) {
            cancelBtn.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.GONE);
            cancelBtn.setText(R.string.common_string_completed);
            switch2Unclickable(cancelBtn);
        }else if (stepButton != null) {
            // Status 0 shows only cancel. Status 1 shows complete disabled while the student
            // confirms. Statuses 2 and 3 enable complete only when canActionNext is 1 and label it
            // with the next lesson number. These two statuses leave visibility as it was, and any
            // other status changes nothing.
            switch (nowStatus) {
                case 0:
                    cancelBtn.setVisibility(View.VISIBLE);
                    completeBtn.setVisibility(View.GONE);
                    cancelBtn.setText(R.string.negative_button);
                    switch2Clickable(cancelBtn);
                    cancelBtn.setOnClickListener(MyCoursePublisherFragment.this);
                    break;
                case 1:
                    cancelBtn.setVisibility(View.VISIBLE);
                    completeBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setText(R.string.negative_button);
                    completeBtn.setText(R.string.common_string_wait_student_comfirm);
                    switch2Clickable(cancelBtn);
                    switch2Unclickable(completeBtn);
                    cancelBtn.setOnClickListener(MyCoursePublisherFragment.this);
                    break;
                case 2:
                case 3:
                    if(1==stepButton.getCanActionNext()){
                        cancelBtn.setText(R.string.negative_button);
                        completeBtn.setText(String.format(getString(R.string.common_string_complete_certain_times_course),stepButton.getNext()));
                        switch2Clickable(cancelBtn);
                        switch2Clickable(completeBtn);
                        cancelBtn.setOnClickListener(MyCoursePublisherFragment.this);
                        completeBtn.setOnClickListener(MyCoursePublisherFragment.this);
                    }else{
                        cancelBtn.setText(R.string.negative_button);
                        completeBtn.setText(String.format(getString(R.string.common_string_complete_certain_times_course),stepButton.getNext()));
                        switch2Clickable(cancelBtn);
                        switch2Unclickable(completeBtn);
                        cancelBtn.setOnClickListener(MyCoursePublisherFragment.this);
                    }
                    break;
                default:
                    break;
            }
        }

        UMSocialService uMSocialService = ShareUtils.newInstance(getActivity()).getController();
        // The first course image, if any, becomes the share image; otherwise null is passed.
        String shareImageUrl = null;
        if (!isFromOfficeMessage) {
            if (courseItem != null) {
                if (courseItem.getImages() != null && courseItem.getImages().size() > 0) {
                    shareImageUrl = courseItem.getImages().get(0).getUrl();
                }

                SharePlatformFragment share = new SharePlatformFragment();
                share.setData(uMSocialService, courseItem.getTitle(), courseItem.getIntroduction(), AppContent.SHARE_COURSE + courseItem.getDocument_id(), shareImageUrl);
                FragmentTransaction ft = fm.beginTransaction();
                // Replacing by container keeps a single share panel, and commitAllowingStateLoss
                // lets the commit go through even after the activity has saved its state.
                ft.replace(R.id.fragment_mycourse_publisher_share_platform_container, share, "shareFragment");
                ft.commitAllowingStateLoss();
            }
        }else{
            if (courseDetail != null) {
                if (courseDetail.getImages() != null && courseDetail.getImages().size() > 0) {
                    shareImageUrl = courseDetail.getImages().get(0).getUrl();
                }

                SharePlatformFragment share = new SharePlatformFragment();
                share.setData(uMSocialService, courseDetail.getTitle(), courseDetail.getIntroduction(), AppContent.SHARE_COURSE + courseDetail.getDocument_id(), shareImageUrl);
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_mycourse_publisher_share_platform_container, share, "shareFragment");
                ft.commitAllowingStateLoss();
            }
        }


    }
    /**
     * Only clickability is turned off. A listener set earlier stays attached, and a later
     * setOnClickListener call would make the button clickable again, so each branch attaches
     * listeners only to the buttons it enables.
     */
    private void switch2Unclickable(Button btn){
        btn.setTextColor(getResources().getColor(R.color.text_white));
        btn.setClickable(false);
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_btn_unclickable));
    }
    /**
     * The same white text as the disabled style; only the clickable flag and the background
     * differ.
     */
    private void switch2Clickable(Button btn){
        btn.setTextColor(getResources().getColor(R.color.text_white));
        btn.setClickable(true);
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_activity_walkthrough_sign_up_button));
    }
    /**
     * initView must run before initData, because initData writes to the views that initView looks
     * up.
     */
    @Override
    public View onCreateSuccessView() {
        View view = View.inflate(getContext(), R.layout.fragment_mycourse_publisher, null);
        initView(view);
        initData();
        return view;
    }

    /**
     * Sets up the shared toolbar the same way onHiddenChanged does, attaches the check and modify
     * clicks, and keeps references to the views initData fills.
     */
    private void initView(View view) {
        getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText(R.string.common_string_course_operate);
        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_mycourse_publisher_check_click).setOnClickListener(MyCoursePublisherFragment.this);
        view.findViewById(R.id.fragment_mycourse_publisher_modify_click).setOnClickListener(MyCoursePublisherFragment.this);
        applynum = (TextView) view.findViewById(R.id.fragment_mycourse_publisher_applynum);
        groupMessage = view.findViewById(R.id.fragment_mycourse_publisher_group_message);
        // The layout holds a MyListView; it is kept through the plain ListView type.
        listview = (MyListView) view.findViewById(R.id.fragment_mycourse_publisher_participation_group);
        totalTimes = (TextView) view.findViewById(R.id.fragment_mycourse_publisher_total_times);
        completeTimes = (TextView) view.findViewById(R.id.fragment_mycourse_publisher_complete_times);
        cancelBtn = (Button) view.findViewById(R.id.fragment_mycourse_publisher_cancel_btn);
        completeBtn = (Button) view.findViewById(R.id.fragment_mycourse_publisher_complete_btn);
    }
    /**
     * One handler serves the toolbar back button, the page rows and both buttons, dispatched by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_mycourse_publisher_group_message://教师点击发群消息
                // Group chat needs at least one participant. The group id comes from courseDetail
                // on the message path and from courseItem otherwise.
                if (peopleList != null && peopleList.size() > 0) {
                    if (isFromOfficeMessage) {
                        startActivity(ChatActivity.getStartIntent(2, courseDetail.getEase_mob_groupid()));
                    }else{
                        startActivity(ChatActivity.getStartIntent(2, courseItem.getEase_mob_groupid()));
                    }
                } else {
                    MyToast.showShortToast(R.string.common_string_can_not_send_group_message);
                }
                break;
            case R.id.fragment_mycourse_publisher_check_click://点击查看课程
                // Posted sticky so the detail fragment receives courseItem when it registers after
                // being added.
                EventBus.getDefault().postSticky(new MyCourseEntity2CourseDetailEvent(courseItem));
                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "courseDetailFragment", null);
                break;
            case R.id.fragment_mycourse_publisher_modify_click:
                modifyCourse();
                break;
            case R.id.fragment_mycourse_publisher_cancel_btn:
                cancelCourse();
                break;
            case R.id.fragment_mycourse_publisher_complete_btn:
                confirmThisCourse();
                break;
            case R.id.toolbar_publish_all_back://返回键
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * 修改、重新招募课程
     */
    private void modifyCourse() {
        // Builds a fresh publish bean from courseItem for the edit screens. courseItem must be
        // loaded and its location must have two coordinates. The total hour string must hold a
        // number, so "1.5" becomes 1.5f.
        publishCourseBean = null;
        publishCourseBean = CreateBeanUtils.createPublishCourseBean();

        courseEntity = publishCourseBean.getCourse();
        courseEntity.setDocument_id(courseItem.getDocument_id());
        courseEntity.setTitle(courseItem.getTitle()); //课程名
        courseEntity.setLevel(courseItem.getLevel());//难度
        courseEntity.setFor_people(courseItem.getFor_people());
        courseEntity.setMax_student(courseItem.getMax_student());
        courseEntity.setTotal_hour(Float.parseFloat(courseItem.getTotal_hour()));
        courseEntity.setTotal_course(courseItem.getTotal_course());
        courseEntity.setStart_time(courseItem.getStart_time());
        courseEntity.setPrice(courseItem.getPrice());
        courseEntity.setIntroduction(courseItem.getIntroduction());

        GetCourseBean.ItemsEntity.LocationEntity p_location = courseItem.getLocation();//主出发Activity的Location实体
        // The location entity that comes with the new bean is filled in place and then set back on
        // the course.
        locationEntity =  publishCourseBean.getCourse().getLocation();//重选活动的中的Location实体
        locationEntity.setType(p_location.getType());
        ArrayList<Double> co = new ArrayList<>();
        co.add(p_location.getCoordinates().get(0));
        co.add(p_location.getCoordinates().get(1));
        locationEntity.setCoordinates(co);
        courseEntity.setLocation(locationEntity);

        courseEntity.setAmap_id(courseItem.getAmap_id());
        courseEntity.setLocation_name(courseItem.getLocation_name());
        courseEntity.setLocation_address(courseItem.getLocation_address());
        courseEntity.setProvince_code(courseItem.getProvince_code());
        courseEntity.setCity_code(courseItem.getCity_code());
        courseEntity.setArea_code(courseItem.getArea_code());
        courseEntity.setProvince(courseItem.getProvince());
        courseEntity.setCity(courseItem.getCity());
        courseEntity.setArea(courseItem.getArea());
        courseEntity.setClass_schedule(courseItem.getClass_schedule());
        courseEntity.setClass_schedule_array(null);//由上课时间列表重建，而非新建Bean中的空表

        images = publishCourseBean.getCourse().getImages();
        imagesEntities = courseItem.getImages();
        if (imagesEntities!=null && imagesEntities.size() > 0) {
            if (images == null) {
                images = new ArrayList<>();

            }
            // Each image of courseItem is copied field by field into a new publish image and
            // appended to the bean's image list.
            for (int i = 0; i < imagesEntities.size(); i++) {
                PublishCourseBean.CourseEntity.ImagesEntity image = new PublishCourseBean.CourseEntity.ImagesEntity();
                image.setState(imagesEntities.get(i).getState());
                image.setHash(imagesEntities.get(i).getHash());
                image.setH(imagesEntities.get(i).getH());
                image.setW(imagesEntities.get(i).getW());
                image.setPreviewUrl(imagesEntities.get(i).getPreviewUrl());
                image.setUrl(imagesEntities.get(i).getUrl());
                image.setKey(imagesEntities.get(i).getKey());
                image.setSize(imagesEntities.get(i).getSize());
                image.setSuccess(imagesEntities.get(i).isSuccess());
                image.setFcs(imagesEntities.get(i).getFcs());
                image.setPersistentId(imagesEntities.get(i).getPersistentId());
                image.setSort(imagesEntities.get(i).getSort());
                image.setName(imagesEntities.get(i).getName());
                images.add(image);
            }
        }

        if (peopleList != null && peopleList.size() > 0) {//只有当有人报名时，还能修改并且不允许重新选择老师及时间
            EventBus.getDefault().postSticky(new ModifyCourseEvent(publishCourseBean));
            FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "modifyCourseFragment", null);
        } else {
            // With no participants (a null list, an empty list or a failed enroll request), the
            // republish screen is opened instead of the modify screen.
            EventBus.getDefault().postSticky(new RePublishCourseEvent(publishCourseBean));
            FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, this, "publishCourseFragment", null);
        }
    }

    /**
     * 完成本次课程（从教师角度）
     */
    private void confirmThisCourse() {
        // Confirms the next lesson on the server. The body pairs the course id with stepButton's
        // next number; id 42 with next 3 sends {"content_id":42,"this_once":3}. The button gets
        // this listener only where stepButton is non-null.
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_completing_this_course);
        ShowDialogUtil.showDialog(dialog, fm, "TC");
        JSONObject json = new JSONObject();
        try {
            json.put("content_id", courseItem.getDocument_id());
            json.put("this_once", stepButton.getNext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHelper.postJson(AppContent.TEACHER_CONFIRM_COURSE, json, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                // The progress dialog is dismissed before parsing, so it closes whatever the
                // outcome.
                dialog.dismiss();
                GetCourseStateBean thisStateBean = JSON.parseObject(response.toString(), GetCourseStateBean.class);
                int statusCode = thisStateBean.getStatusCode();
                // Success is 0 for this request, whereas the cancel request treats 200 as success
                // and 0 as a prompt to sign in.
                if (0 == statusCode) {
                   // The reply's step button replaces the stored one, so the buttons and the next
                   // press use the new lesson number.
                   stepButton = thisStateBean.getStepButton();
                   nowStatus =  stepButton.getNowStatus();
                    // Mirrors the status switch in initData, but skips the finished-all check and
                    // labels the complete button with a different string resource.
                    switch (nowStatus) {
                        case 0:
                            cancelBtn.setVisibility(View.VISIBLE);
                            completeBtn.setVisibility(View.GONE);
                            cancelBtn.setText(R.string.negative_button);
                            switch2Clickable(cancelBtn);
                            cancelBtn.setOnClickListener(MyCoursePublisherFragment.this);
                            break;
                        case 1:
                            cancelBtn.setVisibility(View.VISIBLE);
                            completeBtn.setVisibility(View.VISIBLE);
                            cancelBtn.setText(R.string.negative_button);
                            completeBtn.setText(R.string.common_string_wait_student_comfirm);
                            switch2Clickable(cancelBtn);
                            switch2Unclickable(completeBtn);
                            cancelBtn.setOnClickListener(MyCoursePublisherFragment.this);
                            break;
                        case 2:
                        case 3:
                            if(1==stepButton.getCanActionNext()){
                                cancelBtn.setText(R.string.negative_button);
                                completeBtn.setText(String.format(getResources().getString(R.string.common_string_complete_certain_course),stepButton.getNext()));
                                switch2Clickable(cancelBtn);
                                switch2Clickable(completeBtn);
                                cancelBtn.setOnClickListener(MyCoursePublisherFragment.this);
                                completeBtn.setOnClickListener(MyCoursePublisherFragment.this);
                            }else{
                                cancelBtn.setText(R.string.negative_button);
                                completeBtn.setText(String.format(getResources().getString(R.string.common_string_complete_certain_course),stepButton.getNext()));
                                switch2Clickable(cancelBtn);
                                switch2Unclickable(completeBtn);
                                cancelBtn.setOnClickListener(MyCoursePublisherFragment.this);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (-4 == statusCode) {
                    // -4 means this lesson was already completed; any other code shows the generic
                    // connection error.
                    MyToast.showShortToast(R.string.common_string_you_completed_this_course);
                } else {
                    MyToast.showConnectError();
                }
            }

            @Override
            public void error(VolleyError error) {
                dialog.dismiss();
                MyToast.showConnectError();
            }
        });

    }

    /**
     * 取消课程并提交理由：理由放入请求体
     */
    private void cancelCourse() {
        // Asks for a cancel reason in a dialog. An empty reason only shows a prompt; a given one
        // is posted with the course id.
        mDialog = TeacherCancelCourseDialog.newInstance(R.string.common_string_cancel_reason,
                R.string.common_string_please_input_course_cancel_reason,
                R.string.activity_setting_feedback_button_submit);
        mDialog.show(getFragmentManager(), "cancelcourse");
        mDialog.setCheckListener(new TeacherCancelCourseCallback() {
            @Override
            public void noContent() {
                MyToast.showShortToast(R.string.common_string_please_input_course_cancel_reason);
            }

            @Override
            public void confirm(final String content) {
                final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_cancelling_please_waiting);
                ShowDialogUtil.showDialog(dialog, fm, "CC");
                JSONObject json = new JSONObject();
                try {
                    // The body has the form {"reason": text, "content_id": id}.
                    json.put("reason", content);
                    json.put("content_id", courseItem.getDocument_id());
                    // The Uri round trip adds no query parameters; the cancel endpoint is used as
                    // is.
                    String url = Uri.parse(AppContent.TEACHER_CANCEL_COURSE).buildUpon().build().toString();
                    VolleyHelper.postJson(url, json, new VolleyHelper.JsonCallback() {
                        @Override
                        public void success(JSONObject response) {
                            dialog.dismiss();
                            try {
                                int statusCode = (Integer) response.get("statusCode");
                                // 200 means cancelled and 0 opens sign-in. -1 to -3 show a
                                // connection error, -4 means already completed and -5 already
                                // cancelled. Any other code shows nothing.
                                if (200 == statusCode) {
                                    MyToast.showShortToast(R.string.common_string_course_cancel_success);
                                } else if (0 == statusCode) {
                                    startActivity(new Intent(getContext(),SignInActivity.class));
                                } else if (-1 == statusCode) {
                                    MyToast.showConnectError();
                                } else if (-2 == statusCode) {
                                    MyToast.showConnectError();
                                } else if (-3 == statusCode) {
                                    MyToast.showConnectError();
                                } else if (-4 == statusCode) {
                                    MyToast.showShortToast(R.string.common_string_course_completed);
                                } else if (-5 == statusCode) {
                                    MyToast.showShortToast(R.string.common_string_course_calcelled);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void error(VolleyError error) {
                            dialog.dismiss();
                            MyToast.showConnectError();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reason dialog closes as soon as the request is queued, before the reply
                // comes back.
                mDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onBackPressed(){
        // With one back-stack entry the activity finishes; with more, one entry is popped. It
        // always returns true, so the back press counts as handled.
        if (1 == fm.getBackStackEntryCount()) {
            getActivity().finish();
        } else {
            fm.popBackStack();
        }
        return true;
    }

    /**
     * listView的ViewHolder
     */
    static class ViewHolder implements View.OnClickListener{
        /**
         * The holder is static, so it holds no reference to the fragment; its clicks start
         * activities through the clicked view's context.
         */
        GetPartticipatePeopleBean.DataEntity people;
        AvatarView avatar;
        TextView username;
        ImageButton call,chat;

        /**
         * The person is set when the holder is built and again each time the row is bound. The
         * click handlers use this stored person.
         */
        public ViewHolder(GetPartticipatePeopleBean.DataEntity people,View convertView) {
            // Finds the row's views once and makes the holder itself the click listener for both
            // row buttons.
            this.people = people;
            avatar = (AvatarView) convertView.findViewById(R.id.item_list_chat_view_avatar);
            username = (TextView) convertView.findViewById(R.id.item_list_chat_view_username);
            call = (ImageButton) convertView.findViewById(R.id.item_list_chat_view_user_call);
            chat = (ImageButton) convertView.findViewById(R.id.item_list_chat_view_user_chat);

            call.setOnClickListener(this);
            chat.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_list_chat_view_user_call) {//点开打电话
                Intent intent = SomeUtils.getCallIntent(people.getPhone());
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            } else if (v.getId() == R.id.item_list_chat_view_user_chat) {
                // Compares the row's uid with the stored signed-in user, so a teacher cannot open
                // a chat with themselves.
                if (people.getUid().equals(SPUtils.getUserInfoEntity().getUid())) {
                    MyToast.showShortToast(R.string.common_string_you_cannot_chat_yourself);
                } else {
                    v.getContext().startActivity(ChatActivity.getStartIntent(1, people.getUid()));
                }
            }
        }
    }


    /**
     * 我的课程--我发布的课程展示操作界面 Adapter
     */
    class MyCoursePublisherAdapter extends BaseAdapter{
        /**
         * This copy shadows the fragment's list and keeps the list it was constructed with.
         */
        private ArrayList<GetPartticipatePeopleBean.DataEntity> peopleList;

        public MyCoursePublisherAdapter(ArrayList<GetPartticipatePeopleBean.DataEntity> peopleList) {
            this.peopleList = peopleList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty adapter instead of an exception.
            return peopleList == null ? 0 : peopleList.size();
        }

        @Override
        public GetPartticipatePeopleBean.DataEntity getItem(int position) {
            return peopleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            // A row is inflated and its holder created only when no recycled view is offered;
            // otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                view = UIUtils.inflate(parent.getContext(), R.layout.item_list_chat_view);
                holder = new ViewHolder(peopleList.get(position), view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            GetPartticipatePeopleBean.DataEntity people = peopleList.get(position);
            // A recycled holder still points at the person its row first showed, so it is
            // re-pointed to this position before the row's buttons can be used.
            holder.people = people;
            holder.avatar.setAvatar(people.getGravatar(),peopleList.get(position).getIs_special_user(),people.getIs_vip(),people.getUid());
            holder.username.setText(people.getNickname());

            return view;
        }

    }
}
