/*
 * Shows one appointment's detail page and runs the actions offered on it. A sticky EventBus event
 * supplies a list item. Its handler fetches the detail on a pool thread through
 * loadAppointmentDetail, then binds it on the UI thread through initData, which also asks Volley
 * for the enrolled people. The boolean passed to both calls chooses between two paths: the
 * document URL with a single apply button, or the order URL plus a state request with a bottom bar
 * driven by statusCode. Button handlers post JSON requests (apply, cancel, confirm, complain,
 * delete), and a successful cancel or confirm reloads the page by calling the order-path event
 * handler again. Fields such as appointmentDetail, statusCode and place_order are written by the
 * loading thread and then read by UI code.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicLikeListBean;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.bean.GetActivityDetailBean;
import cn.quavavio.quavavio.bean.GetCourseStateBean;
import cn.quavavio.quavavio.bean.GetPartticipatePeopleBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.CircleImageView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.dialog.SharePlatformDialog;
import cn.quavavio.quavavio.dialog.TeacherCancelCourseDialog;
import cn.quavavio.quavavio.event.ActivityEntity2ActivityDetailEvent;
import cn.quavavio.quavavio.event.ActivityEntity2MyActivityDetailEvent;
import cn.quavavio.quavavio.event.DelCourseSuccessEvent;
import cn.quavavio.quavavio.event.MyActivityEntity2ActivityDetailEvent;
import cn.quavavio.quavavio.event.OfficeMessage2AppointmentDetailEvent;
import cn.quavavio.quavavio.event.TimeLineHot2AppointmentDetailEvent;
import cn.quavavio.quavavio.http.OkHttpHelper;
import cn.quavavio.quavavio.http.ThreadManger;
import cn.quavavio.quavavio.interfaces.TeacherCancelCourseCallback;
import cn.quavavio.quavavio.ui.AppointmentActivity;
import cn.quavavio.quavavio.ui.DynamicsLikeListActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.MapActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PlaceOrderActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views it registers with this, so one onClick switch routes
 * those taps by view id. It is also the image pager's page listener, which keeps the indicator
 * dots in step.
 */
public class AppointmentDetailFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Shown in place of imageContainer when the detail has no images; initData makes exactly one
     * of the two visible on each bind.
     */
    private View toolbarPlaceholder;
    private View imageContainer;
    private ViewPager viewPager;
    /**
     * Indicator dots, one per image, created only when there is more than one image; setIcons
     * walks this list to mark the current page.
     */
    private ArrayList<ImageView> mIcons;
    private LinearLayout indicator;
    private TextView title;
    private TextView startdate;
    private TextView enddate;
    private TextView applyPeople;
    private TextView maxPeople;
    private TextView courtName;
    private TextView courtAddress;
    private TextView totalMoney;
    private TextView contentDes;
    private AvatarView avatarView;
    private TextView coachName;
    private GenderView coachGender;
    private TextView coachIntroduction;

    /**
     * The list item carried by the incoming event. loadAppointmentDetail overwrites its fields in
     * place with the fetched detail, and its position and document id are passed on to the pay,
     * place-order and delete flows.
     */
    private GetActivityBean.ItemsEntity appointmentItem;
    /**
     * The whole parsed detail reply; besides the activity list, its request timestamp is used for
     * the six-hour cutoff in initBottomBar and bottomBarButton1Click.
     */
    private GetActivityDetailBean getActivityDetailBean;
    private ArrayList<GetActivityDetailBean.ActivityEntity> appointmentList;
    /**
     * First entry of the fetched activity list. It stays null until a load succeeds, and initData
     * returns early while it is null.
     */
    private GetActivityDetailBean.ActivityEntity appointmentDetail;
    private GetActivityDetailBean.ActivityEntity.UserEntity userItem;
    /**
     * Filled by initData from the detail. loadAppointmentDetail declares a local variable with the
     * same name, so loading alone does not change this field.
     */
    private ArrayList<GetActivityDetailBean.ActivityEntity.ImagesEntity> imageList;
    /**
     * The order attached to the detail; its pay_status picks the apply button's label, and its
     * order number is sent by cancel, delete and pay.
     */
    private GetActivityDetailBean.ActivityEntity.PlaceOrderEntity place_order;
    private ArrayList<GetPartticipatePeopleBean.DataEntity> peopleList;

    /**
     * Fetched only on the order path from the state endpoint; stepButton is taken only when that
     * reply's status code is 0.
     */
    private GetCourseStateBean appointmentState;
    private GetActivityDetailBean.ActivityEntity.StatusEntity statusEntity;
    private GetCourseStateBean.StepButtonEntity stepButton;

    /**
     * Copied from the detail's status entity and kept from the previous load when the reply has no
     * status. A value of 0 selects the single apply bar even on the order path, and 201 to 208
     * select the layouts in initBottomBar and the actions in the bottomBarButton click methods.
     */
    private int statusCode;
    private Button applyBtn;
    private LinearLayout mHolderAvatars;
    private View avatarsContainer;
    /**
     * Latest enrolled-people reply, kept as a field so the "more" tile can hand its full list to
     * the list screen when tapped.
     */
    private DynamicLikeListBean bean;
    /**
     * Root view inflated in onCreateSuccessView; while it is null, initData records the bar flag
     * in mPendingBar instead of binding.
     */
    private View view;
    private TextView applyNum;
    private TeacherCancelCourseDialog mDialog;
    /**
     * Set by inflating one of the two stubs the first time initData reaches the bottom bar, then
     * reused. A ViewStub can be inflated only once, so the null checks keep a later bind from
     * inflating again.
     */
    private View bottomBar;
    private ViewStub bottomBarMy;
    private ViewStub bottomBarFilter;

    /**
     * Width available to the avatar row: screen width minus one margin dimension.
     * loadParticipateData derives how many avatars fit from it.
     */
    private int mHolderAvatarsWith;
    /**
     * A nullable Boolean, so null means no bind is waiting; otherwise it holds the bar flag of a
     * detail that arrived before the view was built.
     */
    private Boolean mPendingBar;
    private Button bottomBarButton1;
    private Button bottomBarButton2;
    private Button bottomBarButton3;
    private TextView bottomBarHint;


    // 约球分享  title  content  url   image
    private String mShareTitle;
    /**
     * share() refills these four fields on each tap before the share dialog is requested.
     */
    private String mShareContent;
    private String mShareUrl;
    private String mShareImageUrl;

    /**
     * registerSticky delivers a sticky event that was posted before this fragment existed as soon
     * as it registers. The share controller is created here because onActivityResult needs it for
     * SSO callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().registerSticky(this);
        mUMSocialService = ShareUtils.newInstance(getActivity()).getController();
    }

    /**
     * Matches the registration in onCreate, so the bus stops holding and calling a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each time the fragment becomes visible again it hides the host activity's bar container, as
     * initView does on first creation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.GONE);
    }

    /**
     * Each handler first removes its sticky event so it is not delivered again, then stores the
     * item. The load runs on the pool because OkHttpHelper.get returns the body as its result.
     * This event and ActivityEntity2MyActivityDetailEvent pass true (order path); the other three
     * pass false.
     */
    public void onEvent(OfficeMessage2AppointmentDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        appointmentItem = event.getActivityEntity();
        // Binding is posted to the UI thread only after the load has returned, so initData sees
        // the fields the load just wrote; it touches views and cannot run on the pool thread.
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadAppointmentDetail(true);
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
     * Document-path variant: false means the location-based URL, no state request, and the single
     * apply bar.
     */
    public void onEvent(TimeLineHot2AppointmentDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        appointmentItem = event.getActivityEntity();
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadAppointmentDetail(false);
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
     * Same document-path flow as the timeline event, fed by a different event type.
     */
    public void onEvent(ActivityEntity2ActivityDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        appointmentItem = event.getActivityEntity();
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadAppointmentDetail(false);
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
     * Also takes the document path despite its source; only the event type differs from the
     * handler above.
     */
    public void onEvent(MyActivityEntity2ActivityDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        appointmentItem = event.getActivityEntity();
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadAppointmentDetail(false);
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
     * Order-path variant. confirm() and cancel() call this method directly with the current item
     * after a successful request to reload the page.
     */
    public void onEvent(ActivityEntity2MyActivityDetailEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        appointmentItem = event.getActivityEntity();
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loadAppointmentDetail(true);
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
     * Runs on a pool thread. It builds one of two URLs, parses the reply with fastjson, takes the
     * first activity, copies its fields back into appointmentItem, and on the order path also
     * fetches the state. Any exception is printed and swallowed, leaving whatever fields were
     * already set; initData then returns early if appointmentDetail is still null.
     */
    private void loadAppointmentDetail(boolean isMyAppointmentDetail) {
        // Skips the whole load when the fragment has no activity, for example after it has been
        // detached.
        if (mActivity != null) {
            try {
                if (appointmentItem != null) {
                    // Fallback coordinates, replaced only when the application holds a location
                    // whose error code is 0. Only the document-path URL sends them.
                    double longitude = 116.284066;
                    double latitude = 40.118931;
                    String getLocatedCityCode = null;
                    String url = null;
                    String url_appointment_state;
                    String json_appointment_state;

                    if (!isMyAppointmentDetail) {
                        AMapLocation location = BaseApplication.getApplication().getLocation();
                        if ((location != null) && (location.getErrorCode() == 0)) {
                            longitude = location.getLongitude();
                            latitude = location.getLatitude();
                            if (!StringCheckUtil.isEmpty(location.getCityCode())) {
                                getLocatedCityCode = location.getCityCode();
                            }
                        }
                        int document_id = appointmentItem.getDocument_id();
                        // Longitude goes first, then latitude. For example, document id 42 with a
                        // fix at 120.1, 30.2 gives APPOINTMENT +
                        // "/42?location[coordinates][]=120.1&location[coordinates][]=30.2&location[type]=Point".
                        url = AppContent.APPOINTMENT + "/" + document_id + "?location[coordinates][]=" + longitude + "&location[coordinates][]=" + latitude + "&location[type]=Point";
                    } else {
                        // The order path uses the item's place-order id, not its document id, so
                        // the item must carry a place order here.
                        int place_order_id = appointmentItem.getPlace_order().getId();
                        url = AppContent.MYAPPOINTMENT_DETAIL + "?oid=" + place_order_id;
                    }

                    String json = OkHttpHelper.get(url);
                    // A failed request or an unparseable reply throws somewhere in this block and
                    // is caught below, leaving the previous detail in place.
                    getActivityDetailBean = JSON.parseObject(json, GetActivityDetailBean.class);
                    appointmentList = getActivityDetailBean.getActivity();
                    if (appointmentList != null) {

                        // Only the first activity is used; an empty list throws
                        // IndexOutOfBoundsException, which the catch below absorbs.
                        appointmentDetail = appointmentList.get(0);
                        statusEntity = appointmentDetail.get_status();
                        if (statusEntity != null) {
                            statusCode = statusEntity.getCode();
                        }
                    }

                    if (appointmentDetail != null) {
                        // Updates the item object the event delivered in place, so later flows
                        // that read its position or document id get the fetched values.
                        appointmentItem.setDocument_id(appointmentDetail.getDocument_id());
                        appointmentItem.setLowest_ntrp(appointmentDetail.getLowest_ntrp());
                        appointmentItem.setStart_unixstamp(appointmentDetail.getStart_unixstamp());
                        appointmentItem.setEnd_unixstamp(appointmentDetail.getEnd_unixstamp());
                        appointmentItem.setReg_end_unixstamp(appointmentDetail.getReg_end_unixstamp());
                        appointmentItem.setPrice(appointmentDetail.getPrice());
                        appointmentItem.setPrice_type(appointmentDetail.getPrice_type());
                        appointmentItem.setMax_people(appointmentDetail.getMax_people());
                        appointmentItem.setIs_include_creater(appointmentDetail.getIs_include_creater());
                        appointmentItem.setIntroduction(appointmentDetail.getIntroduction());
                        appointmentItem.setAmap_id(appointmentDetail.getAmap_id());

                        // The location is rebuilt in the list item's type from only the first two
                        // coordinates. A detail with no location, or with fewer than two
                        // coordinates, throws here and ends the load through the catch, after
                        // statusCode has already been set.
                        GetActivityDetailBean.ActivityEntity.LocationEntity m_location = appointmentDetail.getLocation();
                        GetActivityBean.ItemsEntity.LocationEntity i_location = new GetActivityBean.ItemsEntity.LocationEntity();
                        i_location.setType(m_location.getType());
                        ArrayList<Double> co = new ArrayList<Double>();
                        co.add(m_location.getCoordinates().get(0));
                        co.add(m_location.getCoordinates().get(1));
                        i_location.setCoordinates(co);
                        appointmentItem.setLocation(i_location);

                        appointmentItem.setAmap_id(appointmentDetail.getAmap_id());
                        appointmentItem.setLocation_name(appointmentDetail.getLocation_name());
                        appointmentItem.setLocation_address(appointmentDetail.getLocation_address());
                        appointmentItem.setProvince_code(appointmentDetail.getProvince_code());
                        appointmentItem.setCity_code(appointmentDetail.getCity_code());
                        appointmentItem.setArea_code(appointmentDetail.getArea_code());
                        appointmentItem.setProvince(appointmentDetail.getProvince());
                        appointmentItem.setCity(appointmentDetail.getCity());
                        appointmentItem.setArea(appointmentDetail.getArea());

                        // Each detail image is converted into a list-item image entity in order;
                        // when the detail has no images, the item keeps its previous image list.
                        ArrayList<GetActivityDetailBean.ActivityEntity.ImagesEntity> imageList = appointmentDetail.getImages();
                        if ((imageList != null) && (imageList.size() > 0)) {

                            ArrayList<GetActivityBean.ItemsEntity.ImagesEntity> item_images = new ArrayList<GetActivityBean.ItemsEntity.ImagesEntity>();
                            for (int i = 0; i < imageList.size(); i++) {
                                GetActivityBean.ItemsEntity.ImagesEntity image = new GetActivityBean.ItemsEntity.ImagesEntity();
                                image.setState(imageList.get(i).getState());
                                image.setHash(imageList.get(i).getH());
                                image.setH(imageList.get(i).getH());
                                image.setW(imageList.get(i).getW());
                                image.setPreviewUrl(imageList.get(i).getPreviewUrl());
                                image.setUrl(imageList.get(i).getUrl());
                                image.setKey(imageList.get(i).getKey());
                                image.setSize(imageList.get(i).getSize());
                                image.setSuccess(imageList.get(i).isSuccess());
                                image.setFcs(imageList.get(i).getFcs());
                                image.setPersistentId(imageList.get(i).getPersistentId());
                                image.setSort(imageList.get(i).getSort());
                                image.setName(imageList.get(i).getName());
                                item_images.add(image);
                            }
                            appointmentItem.setImages(item_images);
                        }

                    }
                    // The state request is keyed by the fetched detail's document id, so a null
                    // detail here throws and ends in the catch.
                    if (isMyAppointmentDetail) {
                        url_appointment_state = AppContent.CUSTOMER_CHECK_APPOINTMENT_STATE + appointmentDetail.getDocument_id();

                        json_appointment_state = OkHttpHelper.get(url_appointment_state);
                        appointmentState = JSON.parseObject(json_appointment_state, GetCourseStateBean.class);
                        // stepButton is taken only when the state reply parsed and reported status
                        // 0; otherwise it keeps its earlier value.
                        if ((appointmentState != null) && (appointmentState.getStatusCode() == 0)) {
                            stepButton = appointmentState.getStepButton();
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports success straight away; the content is filled by the event handlers rather than by
     * this hook.
     */
    @Override
    public LoadingPage.ResultState onLoad() {
        return LoadingPage.ResultState.STATE_SUCESS;
    }

    /**
     * Inflates and wires the page, then replays a bind that arrived early. It returns null when
     * the fragment has no activity.
     */
    @Override
    public View onCreateSuccessView() {
        View view = null;
        if (mActivity != null) {
            this.view = View.inflate(mActivity, R.layout.fragment_appointment_detail, null);
            initView(this.view);
            // mPendingBar holds the flag from the initData call that found no view, so the same
            // branch of the bottom bar is chosen now.
            if (mPendingBar != null) initData(mPendingBar);
            view = this.view;
        }
        return view;
    }


    /**
     * Looks up every view initData writes to. The two stubs are kept uninflated so initData can
     * inflate just the bar it needs.
     */
    private void initView(View view) {
        getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_course_detail_share).setOnClickListener(this);
        view.findViewById(R.id.fragment_course_detail_back).setOnClickListener(this);
        imageContainer = view.findViewById(R.id.fragment_appointment_detail_image_header);
        toolbarPlaceholder = view.findViewById(R.id.fragment_appointment_detail_toolbar_placeholder);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_appointment_detail_images);
        indicator = (LinearLayout) view.findViewById(R.id.fragment_appointment_detail_viewpager_indicator);

        title = (TextView) view.findViewById(R.id.fragment_appointment_detail_title);
        startdate = (TextView) view.findViewById(R.id.fragment_appointment_detail_start_date);
        enddate = (TextView) view.findViewById(R.id.fragment_appointment_detail_end_date);
        applyPeople = (TextView) view.findViewById(R.id.fragment_appointment_detail_apply_people);
        maxPeople = (TextView) view.findViewById(R.id.fragment_appointment_detail_max_people);
        // Tapping the address row opens the map through jumpMap.
        view.findViewById(R.id.fargment_appointment_detail_contyent_address).setOnClickListener(this);
        courtName = (TextView) view.findViewById(R.id.fragment_appointment_detail_court_name);
        courtAddress = (TextView) view.findViewById(R.id.fragment_appointment_detail_court_address);
        totalMoney = (TextView) view.findViewById(R.id.fragment_appointment_detail_total_money);
        contentDes = (TextView) view.findViewById(R.id.fragment_appointment_detail_content_des);
        avatarView = (AvatarView) view.findViewById(R.id.item_detail_appointment_publisher_avatar);
        coachName = (TextView) view.findViewById(R.id.item_detail_appointment_publisher_name);
        coachGender = (GenderView) view.findViewById(R.id.item_detail_appointment_publisher_gender);
        coachIntroduction = (TextView) view.findViewById(R.id.item_detail_appointment_publisher_introduction);
        view.findViewById(R.id.item_detail_appointment_publisher_phone).setOnClickListener(this);
        view.findViewById(R.id.item_detail_appointment_publisher_message).setOnClickListener(this);
        avatarsContainer = view.findViewById(R.id.fragment_appointment_detail_content_apply_people_container);
        applyNum = (TextView) view.findViewById(R.id.fragment_appointment_detail_content_apply_num_peoples);
        mHolderAvatars = (LinearLayout) view.findViewById(R.id.fragment_appointment_detail_content_apply_people_avatar_holder);
        bottomBarMy = (ViewStub) view.findViewById(R.id.fragment_appointment_detail_myappointment_bottombar_viewstub);
        bottomBarFilter = (ViewStub) view.findViewById(R.id.fragment_appointment_detail_appointment_bottombar_viewstub);
    }

    /**
     * UI-thread bind of the loaded detail. It needs a non-null detail and an attached fragment,
     * shows the image pager or the placeholder, fills the texts, starts the enrolled-people
     * request, and finally picks and fills one bottom bar.
     */
    private void initData(boolean haveBottomBar) {
        if ((appointmentDetail == null) || (mActivity == null) || !isAdded()) return;
        // a detail that comes before the page is made is bound by onCreateSuccessView
        if (view == null) { mPendingBar = haveBottomBar; return; }
        userItem = appointmentDetail.getUser();
        imageList = appointmentDetail.getImages();
        place_order = appointmentDetail.getPlace_order();

        if ((imageList != null) && (imageList.size() > 0)) {
            toolbarPlaceholder.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(this);
                // A new adapter is built on every bind; prepareImageView also adds the indicator
                // dots to the indicator layout.
                viewPager.setAdapter(new MyPagerAdapter(prepareImageView()));
            }
        } else {
            toolbarPlaceholder.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        }

        // Stamps are in seconds and Date takes milliseconds. For example, a stamp of 3600 becomes
        // 3,600,000 ms, one hour after the epoch.
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.format_string_year_month_day_24hour_min));
        Date d_start = new Date(appointmentDetail.getStart_unixstamp() * 1000);
        Date d_end = new Date(appointmentDetail.getEnd_unixstamp() * 1000);

        if (title != null) {
            title.setText(appointmentDetail.getTitle());
        }
        if (startdate != null) {
            startdate.setText(dateFormat.format(d_start));
        }
        if (enddate != null) {
            enddate.setText(dateFormat.format(d_end));
        }

        // Concatenating with "" turns the count into text, so setText is not given a number, which
        // TextView would read as a resource id.
        applyPeople.setText(appointmentDetail.getWillnum() + "");
        maxPeople.setText(String.format(getString(R.string.common_string_ratio_num_people), appointmentDetail.getMax_people()));
        courtName.setText(appointmentDetail.getLocation_name());
        courtAddress.setText(appointmentDetail.getLocation_address());

        int price_type = appointmentDetail.getPrice_type();

        // Types 1 and 2 show a label prefix before price_show, and type 3 shows a zero price. Any
        // other type leaves the text as the layout set it.
        if (1 == price_type) {
            totalMoney.setText("AA制" + "  ¥" + appointmentDetail.getPrice_show());
        } else if (2 == price_type) {
            totalMoney.setText("定额" + "  ¥" + appointmentDetail.getPrice_show());
        } else if (3 == price_type) {
            totalMoney.setText("¥" + "0.0");
        }

        contentDes.setText(appointmentDetail.getIntroduction());
        avatarView.setAvatar(userItem.getGravatar(), userItem.getIs_special_user(), userItem.getIs_vip(), userItem.getUid());
        coachName.setText(userItem.getNickname());
        // A gender string of "1" marks the publisher as male; a string that is not a number makes
        // Integer.parseInt throw.
        coachGender.setIsMale(Integer.parseInt(userItem.getGender()) == 1);
        coachIntroduction.setText(userItem.getVip_title());
        // Starts an asynchronous request; the avatar row fills in when the reply arrives, after
        // the rest of this bind has finished.
        loadParticipateData();


        // The single apply bar is used when no status code was loaded or when the caller passed
        // false. For example, statusCode 202 on the order path selects the bar built from the
        // second stub, while the same code on the document path still shows the apply button.
        if ((statusCode == 0) || (!haveBottomBar)) {//普通预约
            if (bottomBar == null) {
                bottomBar = bottomBarFilter.inflate();
            }
            applyBtn = (Button) bottomBar.findViewById(R.id.fragment_appointment_detail_appointment_bottombar_btn);
            // Pay status 1 disables the button. Status 0 or -1 sets the matching label and keeps
            // it clickable, and any other value keeps the click listener but leaves the label
            // unchanged.
            if (1 == place_order.getPay_status()) {// 已支付
                applyBtn.setText(R.string.common_string_payed);
                switch2Unclickable(applyBtn);
            } else {//未支付
                applyBtn.setOnClickListener(this);
                if (place_order.getPay_status() == 0) {
                    applyBtn.setText(R.string.common_string_prepare_pay);
                } else if (-1 == place_order.getPay_status()) {
                    applyBtn.setText(R.string.common_string_apply);
                }
            }
        } else {//我的预约

            // The three buttons and the hint are looked up again on every bind, and initBottomBar
            // sets their visibility and labels from statusCode.
            if (bottomBar == null) {
                bottomBar = bottomBarMy.inflate();
            }
            bottomBarHint = (TextView) bottomBar.findViewById(R.id.fragment_appointment_detail_myappointment_bottombar_hint);
            bottomBarButton1 = (Button) bottomBar.findViewById(R.id.fragment_appointment_detail_myappointment_bottombar_button1);
            bottomBarButton2 = (Button) bottomBar.findViewById(R.id.fragment_appointment_detail_myappointment_bottombar_button2);
            bottomBarButton3 = (Button) bottomBar.findViewById(R.id.fragment_appointment_detail_myappointment_bottombar_button3);
            initBottomBar(statusCode);
            bottomBarButton1.setOnClickListener(this);
            bottomBarButton2.setOnClickListener(this);
            bottomBarButton3.setOnClickListener(this);
        }
    }

    /**
     * Fetches who has enrolled and draws as many avatars as fit on one row. If the screen width
     * minus the margin is 984 px, an avatar is 120 px and the margin is 16 px, then 984 / 136 = 7
     * and minus one gives 6 avatars, which leaves space for the "more" tile.
     */
    private void loadParticipateData() {
        if (mActivity != null) {
            mHolderAvatarsWith = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.dimen_basic9);
            final int imageWidth = getResources().getDimensionPixelSize(R.dimen.avatar_size_normal);
            final int margin = getResources().getDimensionPixelSize(R.dimen.dimen_basic2);
            final int avatarCount = mHolderAvatarsWith / (imageWidth + margin) - 1;
            // The Uri builder adds and encodes the content_id query parameter, using the loaded
            // detail's document id.
            String url = Uri.parse(AppContent.MY_APPOINTMENT_ENROLL).buildUpon().appendQueryParameter("content_id", appointmentDetail.getDocument_id() + "").build().toString();
            VolleyHelper.get(url, new VolleyHelper.Callback() {
                @Override
                public void success(String response) {
                    bean = JSON.parseObject(response, DynamicLikeListBean.class);
                    // Status 200 draws the row, and -1 or -2 hide it. Any other status, or an
                    // unparseable reply, leaves the row as it was.
                    if ((bean != null) && (200 == bean.getStatusCode())) {
                        // An empty list hides the container and clears any avatars left from an
                        // earlier reply.
                        if (bean.getData().isEmpty() || bean.getData().size() == 0) {
                            //没有预约报名信息
                            avatarsContainer.setVisibility(View.GONE);
                            mHolderAvatars.removeAllViews();
                        } else if (bean.getData().size() > 0) {
                            avatarsContainer.setVisibility(View.VISIBLE);
                            applyNum.setText(String.format(BaseApplication.getApplication().getString(R.string.common_string_num_people), bean.getData().size()));
                            // Old avatars are removed before new ones are added, so repeated
                            // replies do not stack up rows.
                            mHolderAvatars.removeAllViews();

                            ArrayList<DynamicLikeListBean.DataEntity> peopleList = bean.getData();
                            ArrayList<DynamicLikeListBean.DataEntity> peopleList_dis = new ArrayList<DynamicLikeListBean.DataEntity>();
                            // Only the first avatarCount people are shown, in reply order; a
                            // shorter list is shown whole.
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
                                // If the fragment loses its activity partway through, drawing
                                // stops and the row keeps only the avatars already added.
                                if (mActivity != null) {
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
                            // The "more" tile is added only when some people were cut off. Its tap
                            // reads the bean field at tap time, so it opens whichever reply
                            // arrived last.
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
                    } else if ((bean != null) && ((bean.getStatusCode() == -1) || (bean.getStatusCode() == -2))) {
                        avatarsContainer.setVisibility(View.GONE);
                        mHolderAvatars.removeAllViews();
                    }
                }

                // Network errors are ignored, so the row keeps its previous state.
                @Override
                public void error(VolleyError error) {

                }
            });
        }
    }

    /**
     * Disables clicks and swaps in the unclickable background while keeping white text.
     */
    private void switch2Unclickable(Button btn) {
        btn.setTextColor(getResources().getColor(R.color.text_white));
        btn.setClickable(false);
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_btn_unclickable));
    }

    /**
     * Reverse of switch2Unclickable: restores clicks and the enabled background.
     */
    private void switch2Clickable(Button btn) {
        btn.setTextColor(getResources().getColor(R.color.text_white));
        btn.setClickable(true);
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_activity_walkthrough_sign_up_button));
    }

    /**
     * Maps the status code to the hint's visibility and to which of the three buttons are visible
     * and what they say. The bottomBarButton click methods branch on the same codes, so the two
     * must be changed together. A code without a case leaves the bar as it was.
     */
    private void initBottomBar(int statusCode) {
        LogUtils.e("initBottomBar  执行");
        switch (statusCode) {
            case 201://未付款
                bottomBarHint.setVisibility(View.GONE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.GONE);
                bottomBarButton1.setText(R.string.common_string_cancel_apply);
                bottomBarButton2.setText(R.string.common_string_pay);
                break;
            case 202://已预约
                // The server's request timestamp is used, not the device clock, with a six-hour
                // window of 21,600 s. For example, with a request at T and a start at T+20,000,
                // T+21,600 >= T+20,000, so only the complain button appears; a start at T+30,000
                // keeps the cancel button.
                if ((getActivityDetailBean.getRequestTimestamp() + 6 * 3600) >= appointmentDetail.getStart_unixstamp()) {//已过预约取消时间，没有取消按钮
                    bottomBarHint.setVisibility(View.GONE);
                    bottomBarButton1.setVisibility(View.VISIBLE);
                    bottomBarButton2.setVisibility(View.GONE);
                    bottomBarButton3.setVisibility(View.GONE);
                    bottomBarButton1.setText(R.string.common_string_complain);
                } else {
                    bottomBarHint.setVisibility(View.GONE);
                    bottomBarButton1.setVisibility(View.VISIBLE);
                    bottomBarButton2.setVisibility(View.GONE);
                    bottomBarButton3.setVisibility(View.GONE);
                    bottomBarButton1.setText(R.string.common_string_cancel_apply);
                }
                break;
            case 203://约球端 等待完成
                bottomBarHint.setVisibility(View.GONE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.VISIBLE);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_publish_photo);
                bottomBarButton3.setText(R.string.common_string_complete_appointment);
                break;
            case 204://约球端 等待确认完成
                bottomBarHint.setVisibility(View.GONE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.VISIBLE);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_publish_photo);
                bottomBarButton3.setText(R.string.common_string_comfirm_complete);
                break;
            case 205://已结束
                bottomBarHint.setVisibility(View.VISIBLE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.VISIBLE);
                bottomBarHint.setText(R.string.common_string_appointment_completed);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_publish_photo);
                bottomBarButton3.setText(R.string.common_string_delete_record);
                break;
            case 206://已禁用
                bottomBarHint.setVisibility(View.VISIBLE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.VISIBLE);
                bottomBarHint.setText(R.string.common_string_appointment_disable);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_publish_photo);
                bottomBarButton3.setText(R.string.common_string_delete_record);
                break;
            case 207://已解散
                bottomBarHint.setVisibility(View.VISIBLE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.VISIBLE);
                bottomBarButton3.setVisibility(View.VISIBLE);
                bottomBarHint.setText(R.string.common_string_appointment_dissolve);
                bottomBarButton1.setText(R.string.common_string_complain);
                bottomBarButton2.setText(R.string.common_string_publish_photo);
                bottomBarButton3.setText(R.string.common_string_delete_record);
                break;
            case 208://已删除
                bottomBarHint.setVisibility(View.GONE);
                bottomBarButton1.setVisibility(View.VISIBLE);
                bottomBarButton2.setVisibility(View.GONE);
                bottomBarButton3.setVisibility(View.GONE);
                // Code 208 shows one disabled button; bottomBarButton1Click has no 208 branch
                // either.
                bottomBarButton1.setText(R.string.common_string_deleted);
                switch2Unclickable(bottomBarButton1);
                break;

        }
    }

    /**
     * Bottom-bar taps go through bottomBarButtonClick, which acts on statusCode. The apply button
     * goes to sign-in first when no user is logged in.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_appointment_detail_appointment_bottombar_btn:
                if (!BaseApplication.getApplication().isLogged()) {
                    startActivity(SignInActivity.getStartIntent(true));
                } else {
                    applyAppointment();
                }
                break;
            case R.id.fargment_appointment_detail_contyent_address:
                jumpMap();
                break;
            case R.id.fragment_appointment_detail_myappointment_bottombar_button1:
                bottomBarButtonClick(view);
                break;
            case R.id.fragment_appointment_detail_myappointment_bottombar_button2:
                bottomBarButtonClick(view);
                break;
            case R.id.fragment_appointment_detail_myappointment_bottombar_button3:
                bottomBarButtonClick(view);
                break;
            case R.id.item_detail_appointment_publisher_phone:
                // ACTION_CALL dials at once rather than opening the dialer, which Android allows
                // only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userItem.getPhone()));
                startActivity(intent);
                break;
            case R.id.item_detail_appointment_publisher_message:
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
     * Hands the result to the share service's SSO handler registered for this request code, so a
     * third-party login started from the share dialog can finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * Passes the first and second stored coordinates in their stored order, plus the address, to
     * the map screen; it does nothing before a detail has loaded.
     */
    private void jumpMap() {
        if (appointmentDetail != null) {
            GetActivityDetailBean.ActivityEntity.LocationEntity location = appointmentDetail.getLocation();
            ArrayList<Double> co = location.getCoordinates();
            startActivity(MapActivity.getStartIntent(co.get(0), co.get(1), appointmentDetail.getLocation_address()));
        }
    }

    /**
     * Fills the share fields from the detail: the first image URL or an empty string, the
     * introduction or a fixed fallback text, and the share URL ending in the document id.
     */
    private void share() {
        if (appointmentDetail != null) {
            mShareTitle = appointmentDetail.getTitle();
            if ((imageList != null) && (imageList.size() > 0)) {
                mShareImageUrl = imageList.get(0).getUrl();
            } else {
                mShareImageUrl = "";
            }
            if (!StringCheckUtil.isEmpty(appointmentDetail.getIntroduction())) {
                mShareContent = appointmentDetail.getIntroduction();
            } else {
                mShareContent = "网球家";
            }
            mShareUrl = AppContent.SHARE_ACTIVITY + appointmentDetail.getDocument_id();
            // initShareDialog builds the dialog only on the first call and returns that same
            // instance afterwards.
            ShowDialogUtil.showDialog(initShareDialog(), fm, "ADFSPD");
        }
    }

    /**
     * Splits the three bottom-bar buttons by view id; each handler then decides what to do from
     * statusCode.
     */
    private void bottomBarButtonClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_appointment_detail_myappointment_bottombar_button1:
                bottomBarButton1Click();
                break;
            case R.id.fragment_appointment_detail_myappointment_bottombar_button2:
                bottomBarButton2Click();
                break;
            case R.id.fragment_appointment_detail_myappointment_bottombar_button3:
                bottomBarButton3Click();
                break;
            default:
                break;
        }

    }

    /**
     * Follows the labels set in initBottomBar: 201 cancels, 202 repeats the same six-hour test to
     * choose complain or cancel, and 203 to 207 complain. Any other code does nothing.
     */
    private void bottomBarButton1Click() {
        if (201 == statusCode) {
            cancel();
        } else if (202 == statusCode) {
            if ((getActivityDetailBean.getRequestTimestamp() + 6 * 3600) >= appointmentDetail.getStart_unixstamp()) {//已过预约取消时间，没有取消按钮
                complain();
            } else {
                cancel();
            }
        } else if (203 == statusCode
                || 204 == statusCode
                || 205 == statusCode
                || 206 == statusCode
                || 207 == statusCode) {
            complain();
        }
    }

    /**
     * 201 opens payment for the loaded order, and 203 to 207 ask the main activity's static
     * instance to publish. If that instance is null, nothing happens.
     */
    private void bottomBarButton2Click() {
        if (201 == statusCode) {
            if (place_order != null) {
                // Pays the existing order and passes the item's position, its document id as a
                // string, and the first image URL or an empty string.
                Intent intent = PayActivity.getStartIntent(place_order.getOrder_no(), MyAppointmentFragment.class.getName(), appointmentItem.getPosition(), "ta", appointmentItem.getDocument_id() + "", (imageList != null) && (imageList.size() > 0) ? imageList.get(0).getUrl() : "");
                startActivity(intent);
            }
        } else if (203 == statusCode
                || 204 == statusCode
                || 205 == statusCode
                || 206 == statusCode
                || 207 == statusCode) {
            if (MainActivity.sInstance != null) {
                MainActivity.sInstance.publishDynamics();
            }
        }
    }

    /**
     * 203 and 204 confirm completion, and 205 to 207 delete the order record; these match the
     * third button's labels in initBottomBar.
     */
    private void bottomBarButton3Click() {
        if (203 == statusCode) {
            confirm();
        } else if (204 == statusCode) {
            confirm();
        } else if ((205 == statusCode) || (206 == statusCode) || (207 == statusCode)) {
            delOrder();
        }
    }

    /**
     * Shows a progress dialog and posts the order number for deletion. On status 200 it posts
     * DelCourseSuccessEvent with the item's position and then leaves the page; status 0 opens
     * sign-in, and -1 to -3 show a connection error.
     */
    private void delOrder() {
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_deleting_please_waiting);
        ShowDialogUtil.showDialog(dialog, fm, "DA");
        JSONObject json = new JSONObject();
        try {
            json.put("order_no", place_order.getOrder_no());
            LogUtils.e("json.put(\"order_no\", place_order.getOrder_no());   :          " + place_order.getOrder_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHelper.postJson(AppContent.APPOINTMENT_DELETE, json, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                dialog.dismiss();
                try {

                    // response.get throws JSONException when the reply has no statusCode, which is
                    // caught below after the dialog has been dismissed.
                    int statusCode = (Integer) response.get("statusCode");
                    if (200 == statusCode) {
                        MyToast.showShortToast(R.string.common_string_delete_success);
                        EventBus.getDefault().post(new DelCourseSuccessEvent(appointmentItem.getPosition()));
                        onBackPressed();
                    } else if (statusCode == 0) {//未登录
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


    /**
     * Posts the detail's document id to confirm completion. Both 200 and 0 count as success and
     * reload through the order-path handler, -2 reports that completion was already done, and any
     * other code shows a connection error.
     */
    private void confirm() {
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_completing_this_appointment_please_waiting);
        ShowDialogUtil.showDialog(dialog, fm, "CA");
        JSONObject json = new JSONObject();
        try {
            json.put("content_id", appointmentDetail.getDocument_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHelper.postJson(AppContent.CUSTOMER_CONFIRM_APPOINTMENT, json, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                dialog.dismiss();
                try {

                    int statusCode = (Integer) response.get("statusCode");
                    if (200 == statusCode || statusCode == 0) {

                        onEvent(new ActivityEntity2MyActivityDetailEvent(appointmentItem));
                        MyToast.showShortToast(R.string.common_string_appointment_complete_success);

                    } else if (-2 == statusCode) {
                        MyToast.showShortToast(R.string.common_string_you_completed_appointment);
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

    /**
     * Posts the order number to cancel. Status 200 reloads the page through the order-path
     * handler, 0 opens sign-in, -3 reports an earlier cancel, and -4 reports that the deadline has
     * passed.
     */
    private void cancel() {
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_cancelling_please_waiting);
        ShowDialogUtil.showDialog(dialog, fm, "CA");
        JSONObject json = new JSONObject();
        try {
            json.put("order_no", place_order.getOrder_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyHelper.postJson(AppContent.APPOINTMENT_CANCEL_ORDER, json, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                dialog.dismiss();
                try {

                    int statusCode = (Integer) response.get("statusCode");
                    if (200 == statusCode) {
                        onEvent(new ActivityEntity2MyActivityDetailEvent(appointmentItem));
                        MyToast.showShortToast(R.string.common_string_appointment_cancel_success);
                    } else if (statusCode == 0) {//未登录
                        startActivity(SignInActivity.getStartIntent(true));
                    } else if (-1 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-2 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-3 == statusCode) {
                        MyToast.showShortToast(R.string.common_string_you_canceled_apply);
                    } else if (-4 == statusCode) {
                        MyToast.showShortToast(R.string.common_string_apply_is_deadline_cannot_cancel);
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

    /**
     * Opens an input dialog. An empty entry only shows a toast; submitted text is posted with the
     * document id, and each status code from 200 down to -6 maps to a toast or to sign-in.
     */
    private void complain() {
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
                ShowDialogUtil.showDialog(dialog, fm, "CP");
                JSONObject json = new JSONObject();
                try {
                    json.put("content_id", appointmentDetail.getDocument_id());
                    json.put("content", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyHelper.postJson(AppContent.COMPLAINT_APPOINTMENT, json, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        dialog.dismiss();
                        try {
                            int statusCode = (Integer) response.get("statusCode");
                            if (200 == statusCode) {
                                MyToast.showShortToast(R.string.fragment_private_teacher_toast_report_success);
                            } else if (statusCode == 0) {//未登录
                                startActivity(SignInActivity.getStartIntent(true));
                            } else if (-1 == statusCode) {
                                MyToast.showConnectError();
                            } else if (-2 == statusCode) {
                                MyToast.showConnectError();
                            } else if (-3 == statusCode) {
                                MyToast.showConnectError();
                            } else if (-4 == statusCode) {
                                MyToast.showShortToast(R.string.common_string_appointment_is_not_deadline_cannot_cancel);
                            } else if (-5 == statusCode) {
                                MyToast.showShortToast(R.string.common_string_you_is_not_appointment_paticipator_cannot_complain);
                            } else if (-6 == statusCode) {
                                MyToast.showShortToast(R.string.common_string_you_complained);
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

    /**
     * Set from the order reply in applyAppointment and read straight away to open the next screen.
     */
    private String order_no;

    /**
     * Pay status 0 means an order already exists, so it goes straight to payment; otherwise it
     * first places a new order. On 200, price type 3 goes to PayActivity with the extra true flag,
     * type 1 goes to PlaceOrderActivity with half the price, and other types use the full price.
     * For example, a price of 80 with type 1 is sent as "40.0".
     */
    private void applyAppointment() {
        if (place_order.getPay_status() == 0) {//未支付
            Intent intent = PayActivity.getStartIntent(place_order.getOrder_no(), AppointmentActivity.class.getName(), appointmentItem.getPosition(), "ta", appointmentItem.getDocument_id() + "", (imageList != null) && (imageList.size() > 0) ? imageList.get(0).getUrl() : "");
            startActivity(intent);
        } else {
            final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_applying_please_waiting);
            ShowDialogUtil.showDialog(dialog, fm, "PO");
            JSONObject json = new JSONObject();
            try {
                json.put("content_id", appointmentDetail.getDocument_id());
                json.put("charge_type", appointmentDetail.getPrice_type());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyHelper.postJson(AppContent.ACTIVITY_PLACE_ORDER, json, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {
                    dialog.dismiss();
                    try {
                        int statusCode = (Integer) response.get("statusCode");
                        if (200 == statusCode) {

                            order_no = (String) response.get("order_no");
                            if (3 == appointmentDetail.getPrice_type()) {
                                startActivity(PayActivity.getStartIntent(order_no, AppointmentActivity.class.getName(), appointmentItem.getPosition(), true, "ta", appointmentItem.getDocument_id() + ""));
                            } else if (1 == appointmentDetail.getPrice_type()) {
                                startActivity(PlaceOrderActivity.getStartIntent(order_no, appointmentDetail.getTitle(), (appointmentDetail.getPrice() / 2.0f) + "", AppointmentActivity.class.getName(), appointmentItem.getPosition(), appointmentItem.getDocument_id(), (imageList != null) && (imageList.size() > 0) ? imageList.get(0).getUrl() : ""));
                            } else {
                                startActivity(PlaceOrderActivity.getStartIntent(order_no, appointmentDetail.getTitle(), appointmentDetail.getPrice() + "", AppointmentActivity.class.getName(), appointmentItem.getPosition(), appointmentItem.getDocument_id(), (imageList != null) && (imageList.size() > 0) ? imageList.get(0).getUrl() : ""));
                            }
                        } else if (statusCode == 0) {//未登录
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
                            MyToast.showShortToast(R.string.common_string_appointment_canceled);
                        } else if (-6 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_appointment_finished);
                        } else if (-7 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_apply_is_deadline);
                        } else if (-8 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_you_have_order_unpay);
                        } else if (-9 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_you_applayed);
                        } else if (-10 == statusCode) {
                            MyToast.showShortToast(R.string.common_string_publisher_cannot_apply);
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

    /**
     * Sets the position's dot to the shown drawable and every other dot to the unshown one; it
     * does nothing before prepareImageView has created the list.
     */
    private void setIcons(int position) {
        if (mIcons != null) {
            for (int i = 0; i < mIcons.size(); i++) {
                if (position == i) {
                    mIcons.get(i).setImageResource(R.drawable.ic_auto_scroll_view_pager_show);
                } else {
                    mIcons.get(i).setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                }
            }
        }
    }

    /**
     * Creates one full-size ImageView per image, loading each URL with a fixed processing query
     * appended. Dots of 20×20 px with a 20 px right margin are added only when there are two or
     * more images, so a single image leaves mIcons empty. setIcons(0) then marks the first page.
     */
    private ArrayList<ImageView> prepareImageView() {
        ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
        int i;
        for (i = 0; i < imageList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(imageList.get(i).getUrl() + "?imageView2/1/w/600/h/600/q/75", imageView);
            imageViewList.add(imageView);
        }

        mIcons = new ArrayList<ImageView>();
        for (i = 0; i < imageList.size(); i++) {
            if (imageList.size() > 1) {
                ImageView imageView = new ImageView(getActivity());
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
     * Pages are ImageViews built before the adapter, so the adapter only attaches and detaches
     * them and never creates views itself.
     */
    protected class MyPagerAdapter extends PagerAdapter {

        private ArrayList<ImageView> imageViewList;

        public MyPagerAdapter(ArrayList<ImageView> imageViewList) {
            this.imageViewList = imageViewList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, which leaves the pager empty instead of failing.
            return imageViewList == null ? 0 : imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = imageViewList.get(position);
            ViewGroup parent = (ViewGroup) v.getParent();
            // A View can have only one parent, and addView throws if it still has one, so a view
            // the pager asks for again is detached from its old parent first.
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

    /**
     * Only page selection matters here; the scroll callbacks above and below are left empty.
     */
    @Override
    public void onPageSelected(int position) {
        setIcons(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens a chat with the publisher. A logged-out user goes to sign-in instead, and a user whose
     * uid matches the publisher's gets a toast rather than a chat with themselves.
     */
    private void sendSMS() {
        if (userItem != null) {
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

    private SharePlatformDialog mSharePlatformDialog;
    private UMSocialService mUMSocialService;

    /**
     * Built once and reused, so the dialog keeps the share values it was first given.
     */
    private SharePlatformDialog initShareDialog() {
        if (mSharePlatformDialog == null) {
            mSharePlatformDialog = SharePlatformDialog.getInstance(false, mUMSocialService, mShareTitle, mShareContent, mShareUrl, mShareImageUrl);
        }
        return mSharePlatformDialog;
    }

    /**
     * With one back-stack entry the host activity finishes, otherwise the top entry is popped; it
     * returns true in both cases to report the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        if (1 == fm.getBackStackEntryCount()) {
            getActivity().finish();
        } else {
            fm.popBackStack();
        }
        return true;
    }
}
