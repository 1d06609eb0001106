/*
 * Shows one course's full details and, for a course the student has joined, a bottom bar of
 * actions chosen by the course status. A sticky EventBus event hands over a course list item. Its
 * handler fetches the detail, and for an own course also the state, on a thread-pool worker
 * through loadCourseDetail. It then posts initData to the UI thread to bind the views. If the page
 * view does not exist yet, initData stores the bar mode in mPendingBar and onCreateSuccessView
 * replays it. The bar buttons send Volley requests keyed on statusCode, and several success paths
 * reload by calling the own-course handler again. courseItem, courseDetail, statusCode, stepButton
 * and place_order are written on the worker and read on the UI thread.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicLikeListBean;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.bean.GetCourseDetailBean;
import cn.quavavio.quavavio.bean.GetCourseStateBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.CircleImageView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.dialog.SharePlatformDialog;
import cn.quavavio.quavavio.dialog.TeacherCancelCourseDialog;
import cn.quavavio.quavavio.event.CourseEntity2CourseDetailEvent;
import cn.quavavio.quavavio.event.CourseEntity2MyCourseDetailEvent;
import cn.quavavio.quavavio.event.DelCourseSuccessEvent;
import cn.quavavio.quavavio.event.EvaluateSuccessEvent;
import cn.quavavio.quavavio.event.MyCourseEntity2CourseDetailEvent;
import cn.quavavio.quavavio.event.OfficeMessage2CourseDetailEvent;
import cn.quavavio.quavavio.event.TimeLineHot2CourseDetailEvent;
import cn.quavavio.quavavio.http.OkHttpHelper;
import cn.quavavio.quavavio.http.ThreadManger;
import cn.quavavio.quavavio.interfaces.TeacherCancelCourseCallback;
import cn.quavavio.quavavio.ui.CourseActivity;
import cn.quavavio.quavavio.ui.DynamicsLikeListActivity;
import cn.quavavio.quavavio.ui.EvaluateCoachActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.MapActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PlaceOrderActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.HourFormatUtils;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.android.volley.VolleyError;
import com.calnezo.activity.ChatActivity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every button it wires up, and as the page listener that moves
 * the image pager's indicator dots.
 */
public class CourseDetailFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Comes from the detail's status entity and keeps its old value when that entity is missing. A
     * value of 0 selects the apply bar; 201 to 209 choose the layout and actions of the own-course
     * bar.
     */
    private int statusCode;
    /**
     * Share controller used by the share dialog and by onActivityResult, which routes
     * single-sign-on results back to it.
     */
    private UMSocialService mUMSocialService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers any detail event already posted before this fragment
        // existed. So a handler can run straight after onCreate, before the page view exists,
        // which is why initData can defer its work. The matching unregister is in onDestroy.
        EventBus.getDefault().registerSticky(this);
        mUMSocialService = ShareUtils.newInstance(getActivity()).getController();
        LogUtils.e("CourseDetailFragment          onCreate  :  ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("CourseDetailFragment          onHiddenChanged  :  ");
        // Hides the host activity's course bar each time this fragment becomes visible again;
        // initView does the same on first creation.
        if (!hidden) {
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.GONE);
        }
    }

    /**
     * Opens from the hot timeline as a public course view (false): the URL is built from the
     * location and the apply bar is shown. Removing the sticky event stops EventBus from
     * delivering it again to a later sticky registration.
     */
    public void onEvent(TimeLineHot2CourseDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        courseItem = event.getCourseEntity();
        // OkHttpHelper.get blocks, so the fetch runs off the UI thread. initData is posted only
        // after it returns, so binding sees the fields the fetch assigned.
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadCourseDetail(false);
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(false);
                    }
                });
            }
        });
    }

    /**
     * Opens from an official message as an own-course view (true): the fetch goes by order id, the
     * course state is loaded too, and the status bar may appear.
     */
    public void onEvent(OfficeMessage2CourseDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        courseItem = event.getCourseEntity();
        LogUtils.e("onEvent(OfficeMessage2CourseDetailEvent event)  CourseDetailFragment                可见 ？  ：" + isVisible());
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadCourseDetail(true);
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(true);
                    }
                });
            }
        });
    }

    /**
     * Public course view (false), the same flow as the timeline handler.
     */
    public void onEvent(CourseEntity2CourseDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        courseItem = event.getCourseEntity();
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadCourseDetail(false);
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(false);
                    }
                });
            }
        });
    }

    /**
     * Passes false as well, so this event also fetches the public detail by document id and
     * location and shows the apply bar.
     */
    public void onEvent(MyCourseEntity2CourseDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        courseItem = event.getCourseEntity();
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadCourseDetail(false);
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(false);
                    }
                });
            }
        });
    }

    /**
     * Own-course view (true). Besides the event route, this fragment calls the handler directly
     * with the current courseItem to reload after a successful cancel, refund, confirm or
     * evaluation.
     */
    public void onEvent(CourseEntity2MyCourseDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        courseItem = event.getCourseEntity();
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadCourseDetail(true);
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(true);
                    }
                });
            }
        });
    }

    /**
     * Item handed over by the event. loadCourseDetail overwrites its fields with the fetched
     * detail, and its position and document id go to the pay, evaluate and delete flows.
     */
    private GetCourseBean.ItemsEntity courseItem;
    /**
     * Whole detail response. Its request timestamp is compared with the start time in the six-hour
     * rule for status 202.
     */
    private GetCourseDetailBean getCourseDetailBean;
    private List<GetCourseDetailBean.CourseEntity> courseList;
    /**
     * First course in the response. Every binding and request below reads from it, and initData
     * does nothing while it is null.
     */
    private GetCourseDetailBean.CourseEntity courseDetail;
    /**
     * Own-course state response. A non-null value gates confirmThisOnce and confirmAndEvaluate.
     */
    private GetCourseStateBean courseState;


    /**
     * This runs on a worker thread and blocks on OkHttpHelper.get. It does nothing unless
     * mActivity and courseItem are both set. It copies the detail fields back into courseItem,
     * because courseItem is what PayActivity, EvaluateCoachActivity and the reload events receive
     * later. Any exception is caught, printed and reported with a connection error toast. Fields assigned before the failure keep their
     * new values, and initData then draws whatever courseDetail holds.
     */
    private void loadCourseDetail(boolean isMyCourseDetail) {

        try {
            if (null != mActivity) {
                if (courseItem != null) {
                    String url;
                    // The public detail URL adds the current point as two coordinate parameters,
                    // longitude first and latitude second. For document 42 it reads
                    // AppContent.COURSER +
                    // "/42?location[coordinates][]=<lng>&location[coordinates][]=<lat>&location[type]=Point".
                    if (!isMyCourseDetail) {
                        int document_id = courseItem.getDocument_id();

                        // Fixed fallback coordinates, kept when no location is cached or the fix
                        // reports a nonzero error code.
                        double longitude = 116.284066;
                        double latitude = 40.118931;
                        AMapLocation location = BaseApplication.getApplication().getLocation();
                        if (location != null) {
                            // In AMapLocation an error code of 0 means the fix succeeded; only
                            // then are its coordinates used.
                            if (0 == location.getErrorCode()) {
                                longitude = location.getLongitude();
                                latitude = location.getLatitude();
                                if (!StringCheckUtil.isEmpty(location.getCityCode())) {
                                    String cityCode = location.getCityCode();
                                }
                            }
                        }
                        url = AppContent.COURSER + "/" + document_id
                                + "?location[coordinates][]=" + longitude
                                + "&location[coordinates][]=" + latitude
                                + "&location[type]=Point";
                    } else {
                        // The own-course URL is keyed by the order id on the item's place_order.
                        // If the item has no place order, the exception lands in the outer catch
                        // and shows the connection toast.
                        int place_order_id = courseItem.getPlace_order().getId();
                        url = AppContent.MYCOURSER_DETAIL + "?oid=" + place_order_id;
                    }
                    String json = OkHttpHelper.get(url);
                    // fastjson maps the body onto the bean; a null or malformed body fails here or
                    // at the next line and ends in the catch.
                    getCourseDetailBean = JSON.parseObject(json, GetCourseDetailBean.class);
                    courseList = getCourseDetailBean.getCourse();
                    if (courseList != null) {
                        // Only the first course is used. An empty list throws, which the outer
                        // catch turns into the connection toast.
                        courseDetail = courseList.get(0);
                        statusEntity = courseDetail.get_status();
                        if (statusEntity != null) {
                            statusCode = statusEntity.getCode();
                        }
                        if (courseDetail != null) {

                            /**
                             *         课程
                             */
                            GetCourseDetailBean.CourseEntity.UserEntity t_user = courseDetail.getUser();
                            // The detail and list beans use different nested user types, so the
                            // coach fields are copied one by one into a new list-type user.
                            GetCourseBean.ItemsEntity.UserEntity m_user = new GetCourseBean.ItemsEntity.UserEntity();
                            m_user.setGravatar(t_user.getGravatar());
                            m_user.setIs_special_user(t_user.getIs_special_user());
                            m_user.setIs_vip(t_user.getIs_vip());
                            m_user.setUid(t_user.getUid());
                            m_user.setNickname(t_user.getNickname());
                            m_user.setVip_title(t_user.getVip_title());
                            m_user.setStar_num(t_user.getStar_num());

                            courseItem.setUser(m_user);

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

                            // Location is copied into the list-item type in the same way. Only the
                            // first two coordinate entries are taken, in their original order.
                            GetCourseDetailBean.CourseEntity.LocationEntity m_location = courseDetail.getLocation();
                            GetCourseBean.ItemsEntity.LocationEntity i_location = new GetCourseBean.ItemsEntity.LocationEntity();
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
                            courseItem.setProvince_code(courseDetail.getProvince_code());
                            courseItem.setCity(courseDetail.getCity());
                            courseItem.setArea(courseDetail.getArea());

                            courseItem.setClass_schedule(courseDetail.getClass_schedule());

                            ArrayList<GetCourseDetailBean.CourseEntity.ImagesEntity> imagesEntities = courseDetail.getImages();
                            // Images are copied only when the detail has at least one. Otherwise
                            // courseItem keeps whatever image list it arrived with.
                            if (null != imagesEntities && imagesEntities.size() > 0) {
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

                    // The state request needs courseDetail's document id, so it fails into the
                    // catch if no detail was parsed.
                    if (isMyCourseDetail) {
                        //先loadcoursedetail 后 load coursestate 先有document_id再去load coursestate
                        String url_course_state = AppContent.STUDENT_COURSE_STATE + courseDetail.getDocument_id();
                        String json_course_state = OkHttpHelper.get(url_course_state);
                        courseState = JSON.parseObject(json_course_state, GetCourseStateBean.class);
                        if (courseState != null) {
                            // stepButton is replaced only when the state status code is 0.
                            // Otherwise it keeps its earlier value, possibly null, and
                            // initBottomBar then hides the remaining-lessons hint.
                            if (courseState.getStatusCode() == 0) {
                                stepButton = courseState.getStepButton();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The toast is posted to the UI thread because this catch runs on the pool worker.
            e.printStackTrace();
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyToast.showConnectError();
                }
            });
        }
    }

    /**
     * Reports success at once so LoadingPage shows the success view without waiting; the real
     * content arrives later through the detail events.
     */
    @Override
    public LoadingPage.ResultState onLoad() {
        LogUtils.e("CourseDetailFragment           onLoad  执行");
        return LoadingPage.ResultState.STATE_SUCESS;
    }


    private View imageContainer;
    private View toolbarPlaceholder;
    private ViewPager viewPager;
    private LinearLayout indicator;
    private TextView courseTitle;
    private TextView timesMark;
    private TextView forPeopleMark;
    private TextView gradeMark;
    private TextView timesAndHour;
    private TextView startTime;
    /**
     * Seven schedule rows in the layout, so at most seven schedule entries can be shown.
     */
    private View[] schedule = new View[7];
    private TextView[] scheduleTime = new TextView[7];
    private TextView[] scheduleWeek = new TextView[7];
    private TextView applyPeople;
    private TextView maxPeople;
    private TextView containCourtCoast;
    private TextView courtName;
    private TextView courtAddress;
    private TextView totalMoney;
    private TextView contentDes;

    private AvatarView avatarView;
    private TextView coachName;
    private GenderView coachGender;
    private TextView coachIntroduction;

    private RatingBar coachStar;

    private View avatarsContainer;
    private TextView applyNum;
    /**
     * mHolderAvatarsWith is the width in pixels that loadParticipateData computes for the
     * applicant avatars.
     */
    private LinearLayout mHolderAvatars;//头像显示的容器
    private int mHolderAvatarsWith;
    /**
     * Non-null only while a bind is waiting for the view. It holds the bar mode that
     * onCreateSuccessView passes to initData.
     */
    private Boolean mPendingBar;

    /**
     * Only one of the two stubs gets inflated, on the first bind. The inflated view is kept in
     * bottomBar and reused on later reloads, because a ViewStub can be inflated once.
     */
    private ViewStub bottomBarMy;
    private ViewStub bottomBarFilter;
    private Button applyBtn;
    private View bottomBar;
    private TextView bottomBarHint;
    private Button bottomBarButton1;
    private Button bottomBarButton2;
    private Button bottomBarButton3;
    private View view;
    private GetCourseDetailBean.CourseEntity.StatusEntity statusEntity;
    private GetCourseDetailBean.CourseEntity.PlaceOrderEntity place_order;
    private GetCourseDetailBean.CourseEntity.UserEntity userItem;
    private ArrayList<GetCourseDetailBean.CourseEntity.ImagesEntity> imageList;
    private DynamicLikeListBean bean;

    @Override
    public View onCreateSuccessView() {
        // Returns null when no activity is attached. Otherwise it builds the page, looks up its
        // views, and replays a bind that arrived too early.
        if (null != mActivity) {
            view = View.inflate(getActivity(), R.layout.fragment_course_detail, null);
            initView(view);
            if (mPendingBar != null) initData(mPendingBar);
            return view;
        }
        return null;
    }

    /**
     * Looks up and caches every view that initData and the click handlers use. It must run before
     * initData binds anything; the view null check in initData enforces this.
     */
    private void initView(View view) {
        LogUtils.e("CourseDetailFragment           initView  执行");
        getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_course_detail_share).setOnClickListener(this);
        view.findViewById(R.id.fragment_course_detail_back).setOnClickListener(this);

        imageContainer = view.findViewById(R.id.fragment_course_detail_image_header);
        toolbarPlaceholder = view.findViewById(R.id.fragment_course_detail_toolbar_placeholder);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_course_detail_images);
        indicator = (LinearLayout) view.findViewById(R.id.fragment_course_detail_viewpager_indicator);
        courseTitle = (TextView) view.findViewById(R.id.fragment_course_detail_title);
        timesMark = (TextView) view.findViewById(R.id.fragment_course_detail_mark_times);
        forPeopleMark = (TextView) view.findViewById(R.id.fragment_course_detail_mark_forpeople);
        gradeMark = (TextView) view.findViewById(R.id.fragment_course_detail_mark_grade);
        timesAndHour = (TextView) view.findViewById(R.id.fragment_course_detail_total_times_and_hour);
        startTime = (TextView) view.findViewById(R.id.fragment_course_detail_start_time);

        schedule[0] = view.findViewById(R.id.include_course_schedule1);
        schedule[1] = view.findViewById(R.id.include_course_schedule2);
        schedule[2] = view.findViewById(R.id.include_course_schedule3);
        schedule[3] = view.findViewById(R.id.include_course_schedule4);
        schedule[4] = view.findViewById(R.id.include_course_schedule5);
        schedule[5] = view.findViewById(R.id.include_course_schedule6);
        schedule[6] = view.findViewById(R.id.include_course_schedule7);
        scheduleTime[0] = (TextView) view.findViewById(R.id.include_course_schedule1_time);
        scheduleTime[1] = (TextView) view.findViewById(R.id.include_course_schedule2_time);
        scheduleTime[2] = (TextView) view.findViewById(R.id.include_course_schedule3_time);
        scheduleTime[3] = (TextView) view.findViewById(R.id.include_course_schedule4_time);
        scheduleTime[4] = (TextView) view.findViewById(R.id.include_course_schedule5_time);
        scheduleTime[5] = (TextView) view.findViewById(R.id.include_course_schedule6_time);
        scheduleTime[6] = (TextView) view.findViewById(R.id.include_course_schedule7_time);
        scheduleWeek[0] = (TextView) view.findViewById(R.id.include_course_schedule1_week);
        scheduleWeek[1] = (TextView) view.findViewById(R.id.include_course_schedule2_week);
        scheduleWeek[2] = (TextView) view.findViewById(R.id.include_course_schedule3_week);
        scheduleWeek[3] = (TextView) view.findViewById(R.id.include_course_schedule4_week);
        scheduleWeek[4] = (TextView) view.findViewById(R.id.include_course_schedule5_week);
        scheduleWeek[5] = (TextView) view.findViewById(R.id.include_course_schedule6_week);
        scheduleWeek[6] = (TextView) view.findViewById(R.id.include_course_schedule7_week);

        applyPeople = (TextView) view.findViewById(R.id.fragment_course_detail_apply_people);
        maxPeople = (TextView) view.findViewById(R.id.fragment_course_detail_max_people);
        containCourtCoast = (TextView) view.findViewById(R.id.fragment_course_detail_contain_court_coast);
        courtName = (TextView) view.findViewById(R.id.fragment_course_detail_court_name);
        courtAddress = (TextView) view.findViewById(R.id.fragment_course_detail_court_address);
        view.findViewById(R.id.fragment_course_detail_content_address).setOnClickListener(this);
        totalMoney = (TextView) view.findViewById(R.id.fragment_course_detail_total_money);
        contentDes = (TextView) view.findViewById(R.id.fragment_course_detail_content_des);

        avatarView = (AvatarView) view.findViewById(R.id.item_detail_course_coach_avatar);
        coachName = (TextView) view.findViewById(R.id.item_detail_course_coach_name);
        coachGender = (GenderView) view.findViewById(R.id.item_detail_course_coach_gender);
        coachIntroduction = (TextView) view.findViewById(R.id.item_detail_course_coach_introduction);
        coachStar = (RatingBar) view.findViewById(R.id.item_detail_course_coach_star);
        view.findViewById(R.id.item_detail_course_coach_phone).setOnClickListener(this);
        view.findViewById(R.id.item_detail_course_coach_message).setOnClickListener(this);

        avatarsContainer = view.findViewById(R.id.fragment_course_detail_content_apply_people_container);
        applyNum = (TextView) view.findViewById(R.id.fragment_course_detail_content_apply_num_peoples);
        mHolderAvatars = (LinearLayout) view.findViewById(R.id.fragment_course_detail_content_apply_people_avatar_holder);//头像显示的容器

        bottomBarMy = (ViewStub) view.findViewById(R.id.fragment_course_detail_mycourse_bottombar_viewstub);
        bottomBarFilter = (ViewStub) view.findViewById(R.id.fragment_course_detail_course_bottombar_viewstub);
    }

    private GetCourseStateBean.StepButtonEntity stepButton;

    private void initData(boolean haveBottomBar) {
        LogUtils.e("CourseDetailFragment           initData  执行");
        // nothing is bound while the fragment is detached
        if (!isAdded()) return;
        // a detail that comes before the page is made is bound by onCreateSuccessView
        if (view == null) { mPendingBar = haveBottomBar; return; }
        // A failed or empty fetch leaves courseDetail null, and then nothing is bound or changed.
        if (courseDetail != null) {
            userItem = courseDetail.getUser();
            imageList = courseDetail.getImages();
            place_order = courseDetail.getPlace_order();
            // With at least one image the pager header replaces the toolbar placeholder. With
            // none, the placeholder keeps the space under the toolbar.
            if (imageList != null && imageList.size() > 0) {
                toolbarPlaceholder.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);
                if (viewPager != null) {
                    // The height change is queued with post, so it is applied after the pager's
                    // current layout pass and shows up on the next layout.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                    });
                    // The page listener calls setIcons on every page change, so the highlighted
                    // dot follows the shown image.
                    viewPager.setOnPageChangeListener(this);
                    viewPager.setAdapter(new MyPagerAdapter(prepareImageView()));
                }
            } else {
                toolbarPlaceholder.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);
            }
            courseTitle.setText(courseDetail.getTitle());
            // A for_people value of 1 shows the under-12 label and any other value the over-12
            // label. A level of 1 is primary, 2 is intermediate, and anything else is advanced.
            timesMark.setText(HourFormatUtils.hourFormat(courseDetail.getTotal_hour()) + getString(R.string.popup_publish_course_times));
            forPeopleMark.setText(courseDetail.getFor_people() == 1 ? getString(R.string.popup_filter_grade_12age_down_string) : getString(R.string.popup_filter_grade_12age_up_string));
            gradeMark.setText(courseDetail.getLevel() == 1 ? getString(R.string.popup_filter_grade_primary_string) : (courseDetail.getLevel() == 2 ? getString(R.string.popup_filter_grade_intermediate_string) : getString(R.string.popup_filter_grade_advanced_string)));
            // For 8 lessons the text starts with "8次课 共", followed by the hour total from
            // HourFormatUtils and "个小时".
            timesAndHour.setText(String.format("%d次课 共%s个小时", courseDetail.getTotal_course(), HourFormatUtils.hourFormat(courseDetail.getTotal_hour())));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // start_time is in seconds. Multiplying by the long 1000L keeps the product exact:
            // 1500000000 seconds becomes 1500000000000 ms, far beyond the int maximum of
            // 2147483647.
            Date start_date = new Date(courseDetail.getStart_time() * 1000L);

            startTime.setText(dateFormat.format(start_date));

            ArrayList<ArrayList<String>> schedule = courseDetail.getClass_schedule();
            // Counts the entries with exactly three elements. The loops below then show rows 0 to
            // courseTimes minus 1 from the entries at those same indices. More than seven such
            // entries would run past the seven-row arrays.
            int courseTimes = 0;
            for (int i = 0; i < schedule.size(); i++) {
                if (schedule.get(i).size() == 3) {
                    courseTimes++;
                }
            }

            // Rows past the counted entries are hidden first, so a reload with fewer entries
            // leaves no stale rows on screen.
            for (int i = courseTimes; i < this.schedule.length; i++) {
                this.schedule[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < courseTimes; i++) {
                this.schedule[i].setVisibility(View.VISIBLE);
                // The first element is a string of day digits 1 to 7, where 7 maps to Sunday. Each
                // digit adds a weekday and a separator, and the substring removes the last
                // character. "135" becomes "每周一、三、五、" and is shown as "每周一、三、五". A string with no
                // digits shows "每".
                String week = schedule.get(i).get(0);
                char[] weeks = week.toCharArray();
                StringBuilder sb = new StringBuilder();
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
                String result = "每周" + sb.toString();
                scheduleWeek[i].setText(result.substring(0, result.length() - 1));
                // The second element is shown as the time text exactly as received.
                scheduleTime[i].setText(schedule.get(i).get(1));
            }
            applyPeople.setText(courseDetail.getWillnum() + "");
            // For 3 applicants and a limit of 8, the counters read "3" and "/8人".
            maxPeople.setText(String.format("/%d人", courseDetail.getMax_student()));
            containCourtCoast.setText(R.string.common_string_contain_court_fee);
            courtName.setText(courseDetail.getLocation_address());
            courtAddress.setText(courseDetail.getLocation_name());
            // Two decimals are always shown, so a price of 150 reads "¥150.00".
            totalMoney.setText(String.format("¥%.2f", courseDetail.getPrice()));
            contentDes.setText(courseDetail.getIntroduction());

            avatarView.setAvatar(userItem.getGravatar(), userItem.getIs_special_user(), userItem.getIs_vip(), userItem.getUid());
            coachName.setText(userItem.getNickname());
            // The gender string must be numeric, and "1" shows male. A non-numeric value throws
            // NumberFormatException here on the UI thread.
            coachGender.setIsMale(Integer.parseInt(userItem.getGender()) == 1);
            coachIntroduction.setText(userItem.getVip_title());
            // The star count arrives as a string and is parsed into the rating bar's float.
            coachStar.setRating(Float.parseFloat(userItem.getStar_num()));

            // Fills the applicant avatars through its own asynchronous request, separate from the
            // detail fetch.
            loadParticipateData();

            // The own-course bar is used only when the caller asked for it and the status code is
            // nonzero. statusCode survives between loads, so a public view that follows an
            // own-course view keeps the earlier code.
            if (statusCode != 0 && haveBottomBar) {
                if (bottomBar == null) {
                    bottomBar = bottomBarMy.inflate();
                }
                // The buttons are looked up again on every bind because bottomBar may be a view
                // reused from an earlier bind.
                bottomBarHint = (TextView) bottomBar.findViewById(R.id.fragment_course_detail_mycourse_bottombar_hint);
                bottomBarButton1 = (Button) bottomBar.findViewById(R.id.fragment_course_detail_mycourse_bottombar_button1);
                bottomBarButton2 = (Button) bottomBar.findViewById(R.id.fragment_course_detail_mycourse_bottombar_button2);
                bottomBarButton3 = (Button) bottomBar.findViewById(R.id.fragment_course_detail_mycourse_bottombar_button3);
                initBottomBar(statusCode);

                bottomBarButton1.setOnClickListener(this);
                bottomBarButton2.setOnClickListener(this);
                bottomBarButton3.setOnClickListener(this);
            } else {
                if (bottomBar == null) {
                    bottomBar = bottomBarFilter.inflate();
                }
                applyBtn = (Button) bottomBar.findViewById(R.id.fragment_course_detail_course_bottombar_btn);
                // Pay status 1 means paid, and the button is disabled. 0 shows "prepare pay",
                // which applyCourse sends straight to PayActivity. -1 shows "apply". Any other
                // value keeps the layout's text, but the button stays clickable. place_order must
                // be non-null on this path.
                if (1 == place_order.getPay_status()) {//已缴费
                    applyBtn.setText(R.string.common_string_payed);
                    switch2Unclickable(applyBtn);
                } else {
                    applyBtn.setOnClickListener(this);
                    if (place_order.getPay_status() == 0) {
                        applyBtn.setText(R.string.common_string_prepare_pay);
                    } else if (-1 == place_order.getPay_status()) {
                        applyBtn.setText(R.string.common_string_apply);
                    }
                }
            }
        }
    }

    private void loadParticipateData() {
        if (null != mActivity) {


            // Available width = screen width minus a fixed dimension. The division gives the
            // number of avatar slots, and one slot is held back for the "more" icon. Example: 1000
            // px with 100 px avatars and 10 px margins gives 1000 / 110 = 9, minus 1 = 8 avatars.
            mHolderAvatarsWith = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.dimen_basic9);
            final int imageWidth = getResources().getDimensionPixelSize(R.dimen.avatar_size_normal);
            final int margin = getResources().getDimensionPixelSize(R.dimen.dimen_basic2);
            final int avatarCount = (mHolderAvatarsWith / (imageWidth + margin)) - 1;

            // Uri.Builder appends content_id as an encoded query parameter to the enrol-list URL.
            String url = Uri.parse(AppContent.MY_COURSER_ENROLL).buildUpon().appendQueryParameter("content_id", "" + courseDetail.getDocument_id()).build().toString();

            VolleyHelper.get(url, new VolleyHelper.Callback() {
                @Override
                public void success(String response) {
                    bean = JSON.parseObject(response, DynamicLikeListBean.class);
                    // 200 with data draws the avatars, and 200 with no data hides the row. -1 and
                    // -2 hide the row. Any other code, or an error callback, leaves the row as it
                    // was.
                    if (bean != null && 200 == bean.getStatusCode()) {
                        if (bean.getData().isEmpty() || bean.getData().size() == 0) {
                            avatarsContainer.setVisibility(View.GONE);
                            mHolderAvatars.removeAllViews();
                        } else {
                            if (bean.getData().size() > 0) {
                                avatarsContainer.setVisibility(View.VISIBLE);
                                applyNum.setText(bean.getData().size() + "人");
                                // Old avatars are removed before adding, so reloading after an
                                // action does not duplicate them.
                                mHolderAvatars.removeAllViews();
                                ArrayList<DynamicLikeListBean.DataEntity> peopleList = bean.getData();
                                ArrayList<DynamicLikeListBean.DataEntity> peopleList_dis = new ArrayList<>();
                                // Only the first avatarCount entries are drawn; if the list is
                                // shorter, all of them are drawn.
                                if (peopleList.size() > avatarCount) {
                                    for (int i = 0; i < avatarCount; i++) {
                                        peopleList_dis.add(peopleList.get(i));
                                    }
                                } else {
                                    for (int i = 0; i < peopleList.size(); i++) {
                                        peopleList_dis.add(peopleList.get(i));
                                    }
                                }
                                for (DynamicLikeListBean.DataEntity list : peopleList_dis) {
                                    // Stops drawing if the fragment has lost its activity while
                                    // the request was in flight.
                                    if (null != mActivity) {
                                        AvatarView avatar = new AvatarView(mActivity);
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                                        lp.setMargins(0, 0, margin, 0);
                                        avatar.setLayoutParams(lp);
                                        avatar.setAvatar(list.getGravatar(), list.getIs_special_user(), list.getIs_vip(), list.getUid());
                                        mHolderAvatars.addView(avatar);
                                    } else {
                                        return;
                                    }
                                }
                                // The trailing "more" icon appears only when some applicants were
                                // left out. It opens the full list with every entry and the tag
                                // "part".
                                if (peopleList.size() > avatarCount) {
                                    CircleImageView imageView = new CircleImageView(mActivity);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                                    lp.setMargins(0, 0, margin, 0);
                                    imageView.setLayoutParams(lp);
                                    imageView.setBorderColor(mActivity.getResources().getColor(R.color.text_black_dividers));
                                    imageView.setBorderWidth(2);

                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageView.setImageResource(R.drawable.ic_dynamic_like_list_more);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(DynamicsLikeListActivity.getStartIntent("part", bean.getData()));
                                        }
                                    });
                                    mHolderAvatars.addView(imageView);
                                }

                            }
                        }
                    } else if (bean != null && (-1 == bean.getStatusCode()
                            || -2 == bean.getStatusCode())) {
                        avatarsContainer.setVisibility(View.GONE);
                        mHolderAvatars.removeAllViews();
                    }
                }

                @Override
                public void error(VolleyError error) {

                }
            });
        }
    }

    /**
     * Leaves the button visible but unresponsive, with the unclickable background; used for the
     * paid and deleted states.
     */
    private void switch2Unclickable(Button btn) {
        btn.setTextColor(getResources().getColor(R.color.text_white));
        btn.setClickable(false);
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_btn_unclickable));
    }

    /**
     * Restores the white text, clickability and normal button background that switch2Unclickable
     * removed.
     */
    private void switch2Clickable(Button btn) {
        btn.setTextColor(getResources().getColor(R.color.text_white));
        btn.setClickable(true);
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_activity_walkthrough_sign_up_button));
    }

    /**
     * Sets the hint's and three buttons' visibility and labels for status codes 201 to 209; any
     * other code leaves the bar untouched. The labels must stay in step with
     * bottomBarButton1Click, bottomBarButton2Click and bottomBarButton3Click, which choose their
     * actions from the same codes.
     */
    private void initBottomBar(int statusCode) {
        switch (statusCode) {
            // 201: quit and pay.
            case 201:
                bottomBarHint.setVisibility(View.GONE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.GONE);

                bottomBarButton1.setText(R.string.common_string_quit_course);
                bottomBarButton2.setText(R.string.common_string_pay);
                break;
            case 202:
                // 6*60*60 is 21600 seconds, added to the response's request timestamp. Example:
                // requested at 1000 with a start at 20000 gives 22600, which is at least 20000, so
                // the course is within six hours and only a complaint is offered. A start at 30000
                // offers the refund instead.
                if (getCourseDetailBean.getRequestTimestamp() + 6 * 60 * 60 >= courseDetail.getStart_time()) {
                    bottomBarHint.setVisibility(View.VISIBLE);
                    bottomBarButton1.setVisibility(View.VISIBLE);
                    bottomBarButton2.setVisibility(View.GONE);
                    bottomBarButton3.setVisibility(View.GONE);
                    // Remaining lessons depend on nowStatus. With total 10 and now 3: status 0
                    // shows 8, status 1 shows 7, and status 2 shows 10. Any other status keeps the
                    // hint visible with its earlier text.
                    if (stepButton == null) {
                        bottomBarHint.setVisibility(View.GONE);
                    } else if (stepButton.getNowStatus() == 0) {
                        bottomBarHint.setText(String.format(getString(R.string.common_string_surplus_some_times), stepButton.getTotal() - stepButton.getNow() + 1));
                    } else if (stepButton.getNowStatus() == 1) {
                        bottomBarHint.setText(String.format(getString(R.string.common_string_surplus_some_times), stepButton.getTotal() - stepButton.getNow()));
                    } else if (stepButton.getNowStatus() == 2) {
                        bottomBarHint.setText(String.format(getString(R.string.common_string_surplus_some_times), stepButton.getTotal()));
                    }
                    bottomBarButton1.setText(R.string.common_string_complain);
                } else {
                    bottomBarHint.setVisibility(View.VISIBLE);
                    bottomBarButton1.setVisibility(View.VISIBLE);
                    bottomBarButton2.setVisibility(View.GONE);
                    bottomBarButton3.setVisibility(View.GONE);
                    if (stepButton == null) {
                        bottomBarHint.setVisibility(View.GONE);
                    } else if (stepButton.getNowStatus() == 0) {
                        bottomBarHint.setText(String.format(getString(R.string.common_string_surplus_some_times), stepButton.getTotal() - stepButton.getNow() + 1));
                    } else if (stepButton.getNowStatus() == 1) {
                        bottomBarHint.setText(String.format(getString(R.string.common_string_surplus_some_times), stepButton.getTotal() - stepButton.getNow()));
                    } else if (stepButton.getNowStatus() == 2) {
                        bottomBarHint.setText(String.format(getString(R.string.common_string_surplus_some_times), stepButton.getTotal()));
                    }
                    bottomBarButton1.setText(R.string.common_string_back_money);
                }
                break;
            // 203: complaint and confirm the current lesson, with the same remaining-lessons hint
            // as 202.
            case 203:
                bottomBarHint.setVisibility(View.VISIBLE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.GONE);
                if (stepButton == null) {
                    bottomBarHint.setVisibility(View.GONE);
                } else if (stepButton.getNowStatus() == 0) {
                    bottomBarHint.setText(String.format(getString(R.string.common_string_surplus_some_times), stepButton.getTotal() - stepButton.getNow() + 1));
                } else if (stepButton.getNowStatus() == 1) {
                    bottomBarHint.setText(String.format(getString(R.string.common_string_surplus_some_times), stepButton.getTotal() - stepButton.getNow()));
                } else if (stepButton.getNowStatus() == 2) {
                    bottomBarHint.setText(String.format(getString(R.string.common_string_surplus_some_times), stepButton.getTotal()));
                }
                bottomBarButton1.setText(R.string.common_string_complain);
                // Button 2 names the current lesson number from stepButton, and is hidden without it.
                if (stepButton != null) {
                    bottomBarButton2.setText(String.format(getString(R.string.common_string_complete_certain_course), stepButton.getNow()));
                } else {
                    bottomBarButton2.setVisibility(View.GONE);
                }
                break;
            // 204: complaint, publish a photo, and confirm and evaluate.
            case 204:
                bottomBarHint.setVisibility(View.GONE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.VISIBLE);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_publish_photo);
                bottomBarButton3.setText(R.string.common_string_confirm_and_evaluate);
                break;
            // 205: like 204, but the third button only opens the evaluation.
            case 205:
                bottomBarHint.setVisibility(View.GONE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.VISIBLE);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_publish_photo);
                bottomBarButton3.setText(R.string.common_string_evaluate);
                break;
            // 206, 207 and 208 differ only in the hint text. Each offers a complaint and deleting
            // the record.
            case 206:
                bottomBarHint.setVisibility(View.VISIBLE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.GONE);
                bottomBarHint.setText(R.string.common_string_course_completed);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_delete_record);
                break;
            case 207:
                bottomBarHint.setVisibility(View.VISIBLE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.GONE);
                bottomBarHint.setText(R.string.common_string_course_disable);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_delete_record);
                break;
            case 208:
                bottomBarHint.setVisibility(View.VISIBLE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.GONE);
                bottomBarHint.setText(R.string.common_string_course_dissolve);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_delete_record);
                break;
            // 209: the record is deleted, shown as a single disabled button.
            case 209:
                bottomBarHint.setVisibility(View.GONE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.GONE);
                bottomBarButton3.setVisibility(View.GONE);
                bottomBarButton1.setText(R.string.common_string_deleted);
                switch2Unclickable(bottomBarButton1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The three own-course buttons share bottomBarButtonClick, which
        // then picks an action by statusCode.
        switch (view.getId()) {
            case R.id.fragment_course_detail_content_address:
                jumpMap();
                break;
            case R.id.fragment_course_detail_course_bottombar_btn:
                // Applying requires a logged-in user. Otherwise the sign-in screen opens.
                if (BaseApplication.getApplication().isLogged()) {
                    applyCourse();
                } else {
                    startActivity(SignInActivity.getStartIntent(true));
                }
                break;
            case R.id.fragment_course_detail_mycourse_bottombar_button1:
                bottomBarButtonClick(view);
                break;
            case R.id.fragment_course_detail_mycourse_bottombar_button2:
                bottomBarButtonClick(view);
                break;
            case R.id.fragment_course_detail_mycourse_bottombar_button3:
                bottomBarButtonClick(view);
                break;
            case R.id.item_detail_course_coach_phone:
                // ACTION_CALL places the call directly, which needs the CALL_PHONE permission. An
                // empty or missing phone number does nothing.
                if (userItem != null) {
                    if (!StringCheckUtil.isEmpty(userItem.getPhone())) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userItem.getPhone()));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.item_detail_course_coach_message:
                sendSMS();
                break;
            case R.id.fragment_course_detail_back:
                onBackPressed();
                break;
            case R.id.fragment_course_detail_share:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the first two coordinates in stored order, together with the address text, to the map
     * screen. Nothing happens before a detail is loaded.
     */
    private void jumpMap() {
        if (courseDetail != null) {
            GetCourseDetailBean.CourseEntity.LocationEntity location = courseDetail.getLocation();
            ArrayList<Double> co = location.getCoordinates();
            startActivity(MapActivity.getStartIntent(co.get(0), co.get(1), courseDetail.getLocation_address()));
        }
    }

    private SharePlatformDialog mSharePlatformDialog;
    private String mShareUrl;
    private String mShareTitle;
    private String mShareContent;
    private String mShareImageUrl;

    /**
     * Fills the share fields from the loaded detail. The image is the first course image or an
     * empty string, and a fixed text replaces an empty introduction. initShareDialog builds the
     * dialog once, so later shares reuse the values captured the first time.
     */
    private void share() {
        if (courseDetail != null) {
            mShareTitle = courseDetail.getTitle();
            if (imageList != null && imageList.size() > 0) {
                mShareImageUrl = imageList.get(0).getUrl();
            } else {
                mShareImageUrl = "";
            }
            if (!StringCheckUtil.isEmpty(courseDetail.getIntroduction())) {
                mShareContent = courseDetail.getIntroduction();
            } else {
                mShareContent = "示例应用";
            }
            mShareUrl = AppContent.SHARE_COURSE + courseDetail.getDocument_id();
            ShowDialogUtil.showDialog(initShareDialog(), fm, "CDFSPD");
        }
    }

    private void bottomBarButtonClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_course_detail_mycourse_bottombar_button1:
                bottomBarButton1Click();
                break;
            case R.id.fragment_course_detail_mycourse_bottombar_button2:
                bottomBarButton2Click();
                break;
            case R.id.fragment_course_detail_mycourse_bottombar_button3:
                bottomBarButton3Click();
                break;
            default:
                break;
        }
    }

    /**
     * Button 3 is shown for 204 and 205 only. 204 confirms the lesson and then evaluates; 205
     * evaluates directly.
     */
    private void bottomBarButton3Click() {
        if (204 == statusCode) {
            confirmAndEvaluate();
        } else if (205 == statusCode) {
            evaluate();
        }
    }

    /**
     * 201 pays the existing order, tagged with MyCourseFragment. 202 and 203 confirm the lesson,
     * 204 and 205 open photo publishing, and 206 to 208 delete the record.
     */
    private void bottomBarButton2Click() {
        if (201 == statusCode) {
            if (place_order != null) {
                Intent intent = PayActivity.getStartIntent(place_order.getOrder_no(), MyCourseFragment.class.getName(), courseItem.getPosition(), "tc", "" + courseItem.getDocument_id(), imageList != null && imageList.size() > 0 ? imageList.get(0).getUrl() : "");
                startActivity(intent);
            }
        } else if (202 == statusCode || 203 == statusCode) {
            confirmThisOnce();
        } else if (204 == statusCode || 205 == statusCode) {
            showPhoto();
        } else if (206 == statusCode || 207 == statusCode || 208 == statusCode) {
            delRecord();
        }
    }

    /**
     * 202 picks complaint or refund with the same six-hour comparison that initBottomBar used for
     * the label, so the action matches the text shown.
     */
    private void bottomBarButton1Click() {
        if (201 == statusCode) {//取消预约
            cancelCourse();
        } else if (202 == statusCode) {
            // within 6 hours of the start time only a complaint is possible, otherwise a refund
            if (getCourseDetailBean.getRequestTimestamp() + 6 * 60 * 60 >= courseDetail.getStart_time()) {
                complain();
            } else {
                cancelOrder();
            }
        } else if (203 == statusCode || 204 == statusCode || 205 == statusCode || 206 == statusCode
                || 207 == statusCode || 208 == statusCode) {
            complain();
        }
    }

    private void confirmAndEvaluate() {
        // Needs a loaded course state; the progress text also reads stepButton, which must be set
        // too. The request sends the document id and the current lesson number.
        if (courseState != null) {
            final BasicProgressDialog dialog = BasicProgressDialog.newInstance(String.format(getString(R.string.common_string_completing_some_once_course), stepButton.getNow()));
            ShowDialogUtil.showDialog(dialog, fm, "CC");

            JSONObject json = new JSONObject();
            try {
                json.put("content_id", courseDetail.getDocument_id());
                json.put("this_once", courseState.getStepButton().getNow());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyHelper.postJson(AppContent.STUDENT_CONFIRM_COURSE, json, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {
                    dialog.dismiss();
                    try {
                        // A response without statusCode throws JSONException, which is printed and
                        // skipped.
                        int statusCode = (Integer) response.get("statusCode");
                        if (200 == statusCode) {
                            onEvent(new CourseEntity2MyCourseDetailEvent(courseItem));
                            MyToast.showShortToast(R.string.common_string_complete_course_success);
                        } else {
                            MyToast.showConnectError();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Evaluation opens after any response that reaches success, whatever its
                    // status code, and after the reload started on 200.
                    evaluate();
                }

                @Override
                public void error(VolleyError error) {
                    dialog.dismiss();
                    MyToast.showConnectError();
                }
            });
        }
    }

    private void evaluate() {
        // Passes courseItem and this class's name as the tag. The evaluation screen's
        // EvaluateSuccessEvent carries that tag back to the handler below.
        startActivity(EvaluateCoachActivity.createStartIntent(courseItem, CourseDetailFragment.class.getName(), courseItem.getPosition()));
    }

    public void onEvent(EvaluateSuccessEvent event) {
        // Reacts only to events tagged with this class's name, and reloads the own-course detail
        // when the evaluation status is 1.
        if (CourseDetailFragment.class.getName().equals(event.getTag())) {
            int evaluteStatus = event.getEvaluateStatus();
            if (1 == evaluteStatus) {
                onEvent(new CourseEntity2MyCourseDetailEvent(courseItem));
            }
        }
    }

    /**
     * Complaint input dialog created by complain().
     */
    private TeacherCancelCourseDialog mDialog;

    private void confirmThisOnce() {
        // Does nothing without a loaded course state. A code of -2 means this lesson was already
        // confirmed, and only 200 triggers a reload.
        if (courseState != null) {
            final BasicProgressDialog dialog = BasicProgressDialog.newInstance(String.format("正在完成第%d次培训，请稍等...", stepButton.getNow()));
            ShowDialogUtil.showDialog(dialog, fm, "CC");

            JSONObject json = new JSONObject();
            try {
                json.put("content_id", courseDetail.getDocument_id());
                json.put("this_once", courseState.getStepButton().getNow());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyHelper.postJson(AppContent.STUDENT_CONFIRM_COURSE, json, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {
                    dialog.dismiss();
                    try {
                        int statusCode = (Integer) response.get("statusCode");
                        if (200 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_complete_course_success);
                            onEvent(new CourseEntity2MyCourseDetailEvent(courseItem));
                        } else if (-2 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_you_completed_this_course);
                        } else {
                            MyToast.showConnectError();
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
        }
    }

    private void delRecord() {
        // Deletes by order number. On 200 the DelCourseSuccessEvent is posted sticky with the
        // item's list position, so the list screen receives it even if it registers later. This
        // page then closes through onBackPressed. A code of 0 means not logged in.
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance("正在删除培训，请稍等...");
        ShowDialogUtil.showDialog(dialog, fm, "DC");

        JSONObject json = new JSONObject();
        try {
            json.put("order_no", place_order.getOrder_no());
            LogUtils.e("json.put(\"order_no\", place_order.getOrder_no());   :          " + place_order.getOrder_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHelper.postJson(AppContent.COURSER_DELETE, json, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                dialog.dismiss();
                try {
                    int statusCode = (Integer) response.get("statusCode");
                    if (200 == statusCode) {
                        MyToast.showShortToast(R.string.common_string_delete_course_success);
                        EventBus.getDefault().postSticky(new DelCourseSuccessEvent(courseItem.getPosition()));
                        onBackPressed();
                    } else if (statusCode == 0) {
                        startActivity(SignInActivity.getStartIntent(true));
                    } else if (-1 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-2 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-3 == statusCode) {
                        MyToast.showConnectError();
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
    }

    private void cancelCourse() {
        // Quits a booked course (201). It shares the cancel-order endpoint with cancelOrder, and
        // the two differ only in their texts. -3 means already cancelled, and -4 means the course
        // has started.
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_cancelling_please_waiting);
        ShowDialogUtil.showDialog(dialog, fm, "CC");

        JSONObject json = new JSONObject();
        try {
            json.put("order_no", place_order.getOrder_no());
            LogUtils.e("json.put(\"order_no\", place_order.getOrder_no());   :          " + place_order.getOrder_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHelper.postJson(AppContent.COURSER_CANCEL_ORDER, json, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                dialog.dismiss();
                try {
                    int statusCode = (Integer) response.get("statusCode");
                    if (200 == statusCode) {
                        onEvent(new CourseEntity2MyCourseDetailEvent(courseItem));
                        MyToast.showShortToast(R.string.common_string_course_cancel_success);
                    } else if (statusCode == 0) {
                        startActivity(SignInActivity.getStartIntent(true));
                    } else if (-1 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-2 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-3 == statusCode) {
                        MyToast.showShortToast(R.string.common_string_course_canceled);
                    } else if (-4 == statusCode) {
                        MyToast.showShortToast(R.string.common_string_course_started_you_cannot_cancel);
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
    }

    private void cancelOrder() {
        // Refund for status 202 outside the six-hour window. -3 means already refunded, and -4
        // means the course has started.
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_backing_money_please_wait);
        ShowDialogUtil.showDialog(dialog, fm, "BM");

        JSONObject json = new JSONObject();
        try {
            json.put("order_no", place_order.getOrder_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHelper.postJson(AppContent.COURSER_CANCEL_ORDER, json, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                dialog.dismiss();
                try {
                    int statusCode = (Integer) response.get("statusCode");
                    if (200 == statusCode) {
                        onEvent(new CourseEntity2MyCourseDetailEvent(courseItem));
                        MyToast.showShortToast(R.string.common_string_back_money_success);
                    } else if (statusCode == 0) {
                        startActivity(SignInActivity.getStartIntent(true));
                    } else if (-1 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-2 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-3 == statusCode) {
                        MyToast.showShortToast(R.string.common_string_you_backed_money);
                    } else if (-4 == statusCode) {
                        MyToast.showShortToast(R.string.common_string_course_started_you_cannot_back_money);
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
    }

    private void showPhoto() {
        // Photo publishing belongs to the main activity's static instance. If none exists, nothing
        // happens.
        if (MainActivity.sInstance != null) {
            MainActivity.sInstance.publishDynamics();
        }
    }

    private void complain() {
        // confirm receives the text entered in the dialog and noContent handles an empty entry.
        // The request codes -4 to -6 mean not enrolled, already complained, and not started.
        mDialog = TeacherCancelCourseDialog.newInstance(R.string.common_string_complain, R.string.common_string_please_input_complain_content, R.string.common_string_submit);
        mDialog.show(getFragmentManager(), "complain");
        mDialog.setCheckListener(new TeacherCancelCourseCallback() {
            @Override
            public void noContent() {
                MyToast.showShortToast(R.string.common_string_please_input_complain_content);
            }

            @Override
            public void confirm(String content) {
                final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_complaining_please_waiting);
                ShowDialogUtil.showDialog(dialog, fm, "CT");

                JSONObject json = new JSONObject();
                try {
                    json.put("content_id", courseDetail.getDocument_id());
                    json.put("content", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                VolleyHelper.postJson(AppContent.COMPLAINT_COURSER, json, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        dialog.dismiss();
                        try {
                            int statusCode = (Integer) response.get("statusCode");
                            if (200 == statusCode) {
                                MyToast.showShortToast(R.string.fragment_private_teacher_toast_report_success);
                            } else if (statusCode == 0) {
                                startActivity(SignInActivity.getStartIntent(true));
                            } else if (-1 == statusCode) {
                                MyToast.showConnectError();
                            } else if (-2 == statusCode) {
                                MyToast.showConnectError();
                            } else if (-3 == statusCode) {
                                MyToast.showConnectError();
                            } else if (-4 == statusCode) {
                                MyToast.showShortToast(R.string.common_string_unapply_course_cannot_complain);
                            } else if (-5 == statusCode) {
                                MyToast.showShortToast(R.string.common_string_you_complained);
                            } else if (-6 == statusCode) {//课程未开始不能投诉
                                MyToast.showShortToast(R.string.common_string_course_is_unstarted_cannot_complain);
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
            }
        });
    }

    private void setIcons(int position) {
        // Highlights the dot at position and dims the rest. With a single image no dots exist, so
        // the loop does nothing.
        if (null != mIcons) {
            for (int i = 0; i < mIcons.size(); i++) {
                if (position == i) {
                    mIcons.get(i).setImageResource(R.drawable.ic_auto_scroll_view_pager_show);
                } else {
                    mIcons.get(i).setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                }
            }
        }
    }

    private ArrayList<ImageView> mIcons;

    /**
     * Builds one full-size, center-cropped ImageView per course image, loading each URL with a
     * fixed image-processing query appended. It rebuilds the indicator dots and highlights the
     * first one. It reads imageList, so initData must set that field first.
     */
    private ArrayList<ImageView> prepareImageView() {
        ArrayList<ImageView> imageViewList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            ImageView imageView = new ImageView(BaseApplication.getApplication());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(imageList.get(i).getUrl() + "?imageView2/1/w/600/h/600/q/75", imageView);
            imageViewList.add(imageView);
        }
        mIcons = new ArrayList<>();
        indicator.removeAllViews();
        for (int i = 0; i < imageList.size(); i++) {
            // Dots are created only when there is more than one image.
            if (imageList.size() > 1) {
                ImageView imageView = new ImageView(BaseApplication.getApplication());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
                lp.setMargins(0, 0, 20, 0);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                mIcons.add(imageView);
                indicator.addView(imageView);
            }
        }
        setIcons(0);
        return imageViewList;
    }

    /**
     * Pager adapter over prebuilt image views. Each page object is the view itself, so
     * isViewFromObject is an identity check and destroyItem just removes the view.
     */
    protected class MyPagerAdapter extends PagerAdapter {

        private ArrayList<ImageView> imageViewList;

        public MyPagerAdapter(ArrayList<ImageView> imageViewList) {
            this.imageViewList = imageViewList;
        }

        @Override
        public int getCount() {
            return imageViewList == null ? 0 : imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = imageViewList.get(position);
            // A view can have only one parent, so any previous parent is cleared before the view
            // is added to the pager container again.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(v);
            return v;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setIcons(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void applyCourse() {
        // An unpaid order (pay status 0) goes straight to payment with its existing order number.
        // Any other status places a new order using the course's id field, not its document id.
        if (place_order.getPay_status() == 0) {
            Intent intent = PayActivity.getStartIntent(place_order.getOrder_no(), CourseActivity.class.getName(), courseItem.getPosition(), "tc", "" + courseItem.getDocument_id(), imageList != null && imageList.size() > 0 ? imageList.get(0).getUrl() : "");
            startActivity(intent);
        } else {
            final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_applying_please_waiting);
            ShowDialogUtil.showDialog(dialog, fm, "PO");

            JSONObject json = new JSONObject();
            try {
                json.put("content_id", courseDetail.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyHelper.postJson(AppContent.COURSE_PLACE_ORDER, json, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {
                    dialog.dismiss();
                    try {
                        int statusCode = (Integer) response.get("statusCode");
                        if (200 == statusCode) {
                            String order_no = (String) response.get("order_no");
                            // A positive price goes to order confirmation with the title and
                            // price. A free course goes to PayActivity with the extra true flag.
                            // Codes -4 to -8 mean full, an unpaid order pending, already applied,
                            // own course, and already started.
                            if (0 < courseDetail.getPrice()) {
                                startActivity(PlaceOrderActivity.getStartIntent(order_no, courseDetail.getTitle(), courseDetail.getPrice() + "", CourseActivity.class.getName(), courseItem.getPosition(), courseItem.getDocument_id(), imageList != null && imageList.size() > 0 ? imageList.get(0).getUrl() : ""));
                            } else {
                                startActivity(PayActivity.getStartIntent(order_no, CourseActivity.class.getName(), courseItem.getPosition(), true, "tc", courseItem.getDocument_id() + "", imageList != null && imageList.size() > 0 ? imageList.get(0).getUrl() : ""));
                            }
                        } else if (statusCode == 0) {
                            startActivity(SignInActivity.getStartIntent(true));
                        } else if (-1 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-2 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-3 == statusCode) {
                            MyToast.showConnectError();
                        } else if (-4 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_apply_is_full);
                        } else if (-5 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_you_have_order_unpay);
                        } else if (-6 == statusCode) {//你已经报名啦！
                            MyToast.showShortToast(R.string.common_string_you_applayed);
                        } else if (-7 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_publisher_cannot_apply);
                        } else if (-8 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_course_started_you_cannot_apply);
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
        }
    }

    private void sendSMS() {//发消息环信聊天
        // Needs a loaded coach and a logged-in user, and refuses a chat when the coach uid equals
        // the signed-in user's uid.
        if (null != userItem) {
            if (BaseApplication.getApplication().isLogged()) {
                if (userItem.getUid().equals(SPUtils.getUserInfoEntity().getUid())) {
                    MyToast.showShortToast(R.string.common_string_you_cannot_chat_yourself);
                } else {
                    startActivity(ChatActivity.getStartIntent(1, userItem.getUid()));
                }
            } else {
                startActivity(SignInActivity.getStartIntent(true));
            }
        }
    }

    private SharePlatformDialog initShareDialog() {
        // Created on first use and cached; later calls return the same dialog without reading the
        // share fields again.
        if (mSharePlatformDialog == null) {
            mSharePlatformDialog = SharePlatformDialog.getInstance(false, mUMSocialService, mShareTitle, mShareContent, mShareUrl, mShareImageUrl);
        }
        return mSharePlatformDialog;
    }

    @Override
    public boolean onBackPressed() {
        // With a single back-stack entry this is the last page, so the activity finishes;
        // otherwise the top entry is popped. It always returns true to mark the back press as
        // handled.
        if (fm.getBackStackEntryCount() == 1) {
            getActivity().finish();
        } else {
            fm.popBackStack();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Social sign-on returns through activity results. The handler registered for the request
        // code completes the authorization; other request codes find no handler and are ignored.
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The lifecycle overrides from here to onDetach only call super and log, except onDestroy,
     * which also unregisters from EventBus.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.e("CourseDetailFragment                     onAttach  执行");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e("CourseDetailFragment                     onCreateView  执行");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("CourseDetailFragment                     onStart  执行");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("CourseDetailFragment                     onResume  执行");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("CourseDetailFragment                     onPause  执行");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("CourseDetailFragment                     onStop  执行");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e("CourseDetailFragment                     onDestroyView  执行");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the sticky registration made in onCreate, so detail events stop reaching this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        LogUtils.e("CourseDetailFragment                     onDestroy  执行");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.e("CourseDetailFragment                     onDetach  执行");
    }

}
