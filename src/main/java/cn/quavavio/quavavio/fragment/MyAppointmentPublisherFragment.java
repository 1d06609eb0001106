/*
 * Shows the publisher's side of one appointment: who has joined, how many applied, cancel and
 * complete buttons set by the server's step status, and a share panel. It also lets the publisher
 * modify, cancel or complete the appointment. The appointment arrives through a sticky EventBus
 * event and is kept in the static activityItem. An office-message event also sets isFromOffice, so
 * that onLoad fetches the full detail and copies it into activityItem. onLoad runs blocking
 * requests, then onCreateSuccessView binds the views in initView and fills them in initData from
 * the fields onLoad set. Button actions post through VolleyHelper and change the button states in
 * their callbacks.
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
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.bean.GetActivityDetailBean;
import cn.quavavio.quavavio.bean.GetCourseStateBean;
import cn.quavavio.quavavio.bean.GetPartticipatePeopleBean;
import cn.quavavio.quavavio.bean.PublishActivityBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.customview.MyListView;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.dialog.TeacherCancelCourseDialog;
import cn.quavavio.quavavio.event.ActivityEntity2ActivityDetailEvent;
import cn.quavavio.quavavio.event.ModifyAppointmentEvent;
import cn.quavavio.quavavio.event.MyActivityEntity2ActivityDetailEvent;
import cn.quavavio.quavavio.event.OfficeMessage2MyPublisherAppointmentEvent;
import cn.quavavio.quavavio.event.RePublishAppointmentEvent;
import cn.quavavio.quavavio.http.OkHttpHelper;
import cn.quavavio.quavavio.interfaces.TeacherCancelCourseCallback;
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
 * One onClick serves both the shared toolbar views that belong to the host activity and the views
 * in this fragment's own layout, and it dispatches on the view id.
 */
public class MyAppointmentPublisherFragment extends BaseFragment implements View.OnClickListener {

    private TextView applynum;
    /**
     * Gets a click listener in initData only when the item it reads from is non-null, so with no
     * data a tap on it does nothing.
     */
    private View groupMessage;
    private MyListView listview;
    private View shareContainer;
    private Button cancelBtn;
    private Button completeBtn;
    private GetActivityDetailBean getActivityDetailBean;
    private GetActivityDetailBean.ActivityEntity appointmentDetail;
    /**
     * Static, so it is shared by every instance and outlives this one. The event handlers and
     * loadAppointmentDetail write it; onLoad, initData and every click action read it.
     */
    private static GetActivityBean.ItemsEntity activityItem;
    private ArrayList<GetPartticipatePeopleBean.DataEntity> peopleList;
    /**
     * Server step status, read in onLoad. It picks the button layout in initData, where values 0
     * to 3 are handled and any other value leaves the buttons as the layout defines them.
     */
    private int nowStatus;
    /**
     * Static like activityItem. True only between an office-message event and the next
     * ActivityEntity2ActivityDetailEvent, or until this screen closes. When true, the screen is
     * filled from appointmentDetail instead of activityItem.
     */
    private static boolean isFromOffice;
    /**
     * Kept as a field so the confirm callback in cancelAppointment can dismiss the same dialog it
     * was set on.
     */
    private TeacherCancelCourseDialog mDialog;
    /**
     * Built anew on each modifyAppointment call, together with the three fields below, and then
     * handed to the next screen inside a sticky event.
     */
    private PublishActivityBean publishActivityBean;
    private PublishActivityBean.ActivityEntity activityEntity;
    private PublishActivityBean.ActivityEntity.LocationEntity locationEntity;
    private ArrayList<PublishActivityBean.ActivityEntity.ImagesEntity> images;
    /**
     * Set only when the state response carries a step button; otherwise it keeps its earlier
     * value, which is null on the first load.
     */
    private GetCourseStateBean.StepButtonEntity stepButton;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when this fragment is shown again after another fragment covered it. Other
        // fragments share the activity toolbar, so the back button is pointed back at this
        // fragment and the right-hand action is hidden again.
        if (hidden == false) {
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            ((TextView)getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("畅打操作");
            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers the latest sticky event of each subscribed type right away,
        // so an event posted before this fragment existed still sets activityItem before onLoad
        // reads it.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The flag is static and would otherwise carry over into the next instance, which would
        // then fill the screen from the office path with no detail loaded.
        isFromOffice = false;
    }

    public void onEvent(ActivityEntity2ActivityDetailEvent event) {
        // If an office event has already set the flag, the item it carried is kept and this
        // event's item is dropped. In either case the flag is cleared afterwards.
        if (isFromOffice == false) {
            activityItem = event.getActivityEntity();
        }
        isFromOffice = false;
        // Removing the sticky event stops it from being delivered again to the next fragment that
        // registers for it.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void onEvent(OfficeMessage2MyPublisherAppointmentEvent event) {
            isFromOffice = true;
            // Delivery order matters: if the plain detail event is handled after this one, it
            // clears the flag but keeps this item.
            activityItem = event.getActivityEntity();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Makes blocking HTTP calls and fills fields that initData reads. It returns success even when
     * activityItem is null, and an error when a request throws. The view is then built from whatever
     * the fields hold, and nowStatus stays 0 if no step button came back.
     */
    @Override
    public LoadingPage.ResultState onLoad() {
        try {
            // With no item, or with the fragment detached, nothing is requested and onLoad still
            // reports success, so the screen shows the layout defaults.
            if (activityItem != null && mActivity != null) {
                // The id becomes a query parameter; for a document_id of 42 the URL is the enroll
                // constant followed by ?content_id=42.
                String url = Uri.parse(AppContent.MY_APPOINTMENT_ENROLL).buildUpon()
                        .appendQueryParameter("content_id", activityItem.getDocument_id() + "")
                        .build()
                        .toString();
                String respond = OkHttpHelper.get(url);
                GetPartticipatePeopleBean bean = JSON.parseObject(respond, GetPartticipatePeopleBean.class);
                // Only a body whose statusCode is 200 replaces peopleList; otherwise the previous
                // list stays.
                if (bean != null && bean.getStatusCode() == 200) {
                    peopleList = bean.getData();
                }
                // The id is appended straight to the base string, and no separator is added here.
                respond = OkHttpHelper.get(AppContent.PUBLISHER_CHECK_APPOINTMENT_STATE + String.valueOf(activityItem.getDocument_id()));
                GetCourseStateBean stateBean = JSON.parseObject(respond, GetCourseStateBean.class);
                if (stateBean != null) {
                    stepButton = stateBean.getStepButton();
                    if (stepButton != null) {
                        nowStatus = stepButton.getNowStatus();
                    }
                }
                // The detail comes last, so the two requests above use the id the event carried.
                // loadAppointmentDetail then overwrites activityItem's fields, its id included.
                if (isFromOffice) {
                    loadAppointmentDetail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return LoadingPage.ResultState.STATE_ERROR;
        }
        return LoadingPage.ResultState.STATE_SUCESS;
    }

    /**
     * Fetches the full appointment by id and coordinates, keeps the first entry in
     * appointmentDetail, and copies its fields into activityItem so that modify, cancel and
     * complete, which read activityItem, use the fresh values. Every exception, including a null
     * bean or an empty list, is printed and swallowed, so onLoad still reports success with
     * whatever was copied so far.
     */
    private void loadAppointmentDetail() {
        if (mActivity != null) {
            try {
                if (activityItem != null) {
                    int course_id = activityItem.getDocument_id();
                    double longitude = activityItem.getLongitude();
                    double latitude = activityItem.getLatitude();
                    // For id 7 at longitude 116.4 and latitude 39.9 this gives
                    // APPOINTMENT/7?location[coordinates][]=116.4&location[coordinates][]=39.9&location[type]=Point.
                    // The brackets are not encoded here, and longitude comes first, as in a
                    // GeoJSON Point.
                    String url = AppContent.APPOINTMENT + "/"
                            + course_id
                            + "?location[coordinates][]=" + longitude
                            + "&location[coordinates][]=" + latitude
                            + "&location[type]=Point";
                    String respond = OkHttpHelper.get(url);
                    getActivityDetailBean = JSON.parseObject(respond, GetActivityDetailBean.class);
                    final ArrayList<GetActivityDetailBean.ActivityEntity> appointmentList = getActivityDetailBean.getActivity();
                    if (appointmentList != null) {
                        // Only the first activity in the response is used; an empty list throws
                        // here and lands in the catch below.
                        appointmentDetail = appointmentList.get(0);
                    }

                    if (appointmentDetail != null) {
                        activityItem.setDocument_id(appointmentDetail.getDocument_id());
                        activityItem.setLowest_ntrp(appointmentDetail.getLowest_ntrp());
                        activityItem.setStart_unixstamp(appointmentDetail.getStart_unixstamp());
                        activityItem.setEnd_unixstamp(appointmentDetail.getEnd_unixstamp());
                        activityItem.setReg_end_unixstamp(appointmentDetail.getReg_end_unixstamp());
                        activityItem.setPrice(appointmentDetail.getPrice());
                        activityItem.setPrice_type(appointmentDetail.getPrice_type());
                        activityItem.setMax_people(appointmentDetail.getMax_people());
                        activityItem.setIs_include_creater(appointmentDetail.getIs_include_creater());
                        activityItem.setIntroduction(appointmentDetail.getIntroduction());
                        activityItem.setAmap_id(appointmentDetail.getAmap_id());
                        // The two location classes differ, so a new item location is built from
                        // the type and the first two coordinates. A list with fewer than two
                        // throws, and the fields after this point stay uncopied.
                        GetActivityDetailBean.ActivityEntity.LocationEntity m_location = appointmentDetail.getLocation();
                        GetActivityBean.ItemsEntity.LocationEntity i_location = new GetActivityBean.ItemsEntity.LocationEntity();
                        i_location.setType(m_location.getType());
                        ArrayList<Double> co = new ArrayList<Double>();
                        co.add(m_location.getCoordinates().get(0));
                        co.add(m_location.getCoordinates().get(1));
                        i_location.setCoordinates(co);
                        activityItem.setLocation(i_location);
                        activityItem.setAmap_id(appointmentDetail.getAmap_id());
                        activityItem.setLocation_name(appointmentDetail.getLocation_name());
                        activityItem.setLocation_address(appointmentDetail.getLocation_address());
                        activityItem.setProvince_code(appointmentDetail.getProvince_code());
                        activityItem.setCity_code(appointmentDetail.getCity_code());
                        activityItem.setArea_code(appointmentDetail.getArea_code());
                        activityItem.setProvince(appointmentDetail.getProvince());
                        activityItem.setCity(appointmentDetail.getCity());
                        activityItem.setArea(appointmentDetail.getArea());
                        ArrayList<GetActivityDetailBean.ActivityEntity.ImagesEntity> imageList = appointmentDetail.getImages();
                        // The images are replaced only when the detail has at least one; otherwise
                        // activityItem keeps the images it already had.
                        if (imageList != null && imageList.size() > 0) {
                            ArrayList<GetActivityBean.ItemsEntity.ImagesEntity> item_images = new ArrayList<>();
                            for (int i = 0; i < imageList.size(); i++) {
                                GetActivityBean.ItemsEntity.ImagesEntity image = new GetActivityBean.ItemsEntity.ImagesEntity();
                                image.setState(imageList.get(i).getState());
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
                            activityItem.setImages(item_images);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after initView, because every view field it writes is bound there. It reads only
     * what onLoad left in the fields.
     */
    private void initData() {
        // A missing or empty participant list hides the list view completely.
        if (peopleList != null && peopleList.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            listview.setAdapter(new MyCoursePublisherAdapter(peopleList));
        } else {
            listview.setVisibility(View.GONE);
        }
        // The data source follows isFromOffice: the office path reads the fetched detail, and the
        // other path reads the item from the event. If the chosen one is null, the count text
        // stays as in the layout.
        if (isFromOffice) {
            if (appointmentDetail != null) {
                // The resource's two placeholders take willnum and then max_people; for 3 and 8,
                // those numbers are filled in that order.
                applynum.setText(String.format(getResources().getString(R.string.common_string_apply_condition),
                        appointmentDetail.getWillnum(), appointmentDetail.getMax_people()));
                groupMessage.setOnClickListener(this);
            }
        } else {
            if (activityItem != null) {
                applynum.setText(String.format(getResources().getString(R.string.common_string_apply_condition),
                        activityItem.getWillnum(), activityItem.getMax_people()));
                groupMessage.setOnClickListener(this);
            }
        }
        // 0 leaves only cancel enabled. 1 does the same but labels complete as waiting for
        // confirmation. 2 disables both and labels complete as done. 3 enables both. A listener is
        // attached only to the buttons that are enabled.
        switch (nowStatus) {
            case 0:
                cancelBtn.setText(R.string.negative_button);
                completeBtn.setText(R.string.common_string_complete_appointment);
                switch2Clickable(cancelBtn);
                switch2Unclickable(completeBtn);
                cancelBtn.setOnClickListener(this);
                break;
            case 1:
                cancelBtn.setText(R.string.negative_button);
                completeBtn.setText(R.string.common_string_wait_confirm_complete);
                switch2Clickable(cancelBtn);
                switch2Unclickable(completeBtn);
                cancelBtn.setOnClickListener(this);
                break;
            case 2:
                cancelBtn.setText(R.string.negative_button);
                completeBtn.setText(R.string.common_string_completed);
                switch2Unclickable(cancelBtn);
                switch2Unclickable(completeBtn);
                break;
            case 3:
                cancelBtn.setText(R.string.negative_button);
                completeBtn.setText(R.string.common_string_complete_appointment);
                switch2Clickable(cancelBtn);
                switch2Clickable(completeBtn);
                cancelBtn.setOnClickListener(this);
                completeBtn.setOnClickListener(this);
                break;
            default:
                break;
        }
        // The share panel uses the same source as the count above, and its image is the first
        // image's URL, or null when there is none.
        UMSocialService uMSocialService = ShareUtils.newInstance(getActivity()).getController();
        String imageUrl = null;
        if (!isFromOffice) {
            if (activityItem != null) {
                if (activityItem.getImages() != null && activityItem.getImages().size() > 0) {
                    //有图
                    imageUrl = activityItem.getImages().get(0).getUrl();
                }
                SharePlatformFragment share = new SharePlatformFragment();
                share.setData(uMSocialService, activityItem.getTitle(), activityItem.getIntroduction(),
                        AppContent.SHARE_ACTIVITY + activityItem.getDocument_id(), imageUrl);
                // replace keeps a reload from stacking a second panel, and commitAllowingStateLoss
                // lets the commit go through even after the activity's state has been saved.
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_myappointment_publisher_share_platform_container, share);
                ft.commitAllowingStateLoss();
            }
        } else {
            if (appointmentDetail != null) {
                if (appointmentDetail.getImages() != null && appointmentDetail.getImages().size() > 0) {
                    //有图
                    imageUrl = appointmentDetail.getImages().get(0).getUrl();
                }
                SharePlatformFragment share = new SharePlatformFragment();
                share.setData(uMSocialService, appointmentDetail.getTitle(), appointmentDetail.getIntroduction(),
                        AppContent.SHARE_ACTIVITY + appointmentDetail.getDocument_id(), imageUrl);
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_myappointment_publisher_share_platform_container, share);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Disabling only changes the background and clears the clickable flag; any listener already
     * set stays attached.
     */
    private void switch2Unclickable(Button btn) {
        btn.setTextColor(getResources().getColor(R.color.text_white));
        btn.setClickable(false);
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_btn_unclickable));
    }

    /**
     * Both helpers set the same white text; the background and the clickable flag are the only
     * differences.
     */
    private void switch2Clickable(Button btn) {
        btn.setTextColor(getResources().getColor(R.color.text_white));
        btn.setClickable(true);
        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_activity_walkthrough_sign_up_button));
    }

    @Override
    public View onCreateSuccessView() {
        // The order matters: inflate, then bind in initView, then fill in initData.
        View view = UIUtils.inflate(getContext(), R.layout.fragment_myappointment_publisher);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // These views belong to the host activity, not to this layout, so they are looked up
        // through getActivity and their state is shared with other fragments.
        getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        ((TextView)getActivity().findViewById(R.id.toolbar_publish_all_title)).setText(R.string.common_string_appointment_operate);
        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_myappointment_publisher_check_click).setOnClickListener(this);
        view.findViewById(R.id.fragment_myappointment_publisher_modify_click).setOnClickListener(this);
        applynum = (TextView) view.findViewById(R.id.fragment_myappointment_publisher_applynum);
        groupMessage = view.findViewById(R.id.fragment_myappointment_publisher_group_message);
        listview = (MyListView) view.findViewById(R.id.fragment_myappointment_publisher_participation_group);
        shareContainer = view.findViewById(R.id.fragment_myappointment_publisher_share_platform_container);
        cancelBtn = (Button) view.findViewById(R.id.fragment_myappointment_publisher_cancel_btn);
        completeBtn = (Button) view.findViewById(R.id.fragment_myappointment_publisher_complete_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_myappointment_publisher_group_message:
                if (peopleList != null && peopleList.size() > 0) {
                    // With one listed participant and is_include_creater equal to 1, the group
                    // message is refused with the same toast as an empty list. That flag is read
                    // from activityItem even on the office path.
                    if (1 == peopleList.size() && 1 == activityItem.getIs_include_creater()) {
                        MyToast.showShortToast(R.string.common_string_can_not_send_group_message);
                    } else {
                        if (isFromOffice) {
                            // ChatActivity gets 2 together with the group id here, while a
                            // participant row passes 1 with a uid. On the office path the group id
                            // comes from appointmentDetail, because the copy into activityItem
                            // does not include it.
                            startActivity(ChatActivity.getStartIntent(2, appointmentDetail.getEase_mob_groupid()));
                        } else {
                            startActivity(ChatActivity.getStartIntent(2, activityItem.getEase_mob_groupid()));
                        }
                    }
                } else {
                    MyToast.showShortToast(R.string.common_string_can_not_send_group_message);
                }
                break;
            case R.id.fragment_myappointment_publisher_check_click:
                // The event is posted sticky before the next fragment is added, so that fragment
                // receives the item as soon as it registers.
                EventBus.getDefault().postSticky(new MyActivityEntity2ActivityDetailEvent(activityItem));
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "appointmentDetailFragment", null);
                break;
            case R.id.fragment_myappointment_publisher_modify_click:
                modifyAppointment();
                break;
            case R.id.fragment_myappointment_publisher_cancel_btn:
                cancelAppointment();
                break;
            case R.id.fragment_myappointment_publisher_complete_btn:
                completeAppointment();
                break;
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the publish bean from activityItem, which already holds the detail values on the
     * office path. The bean's own location and image list are filled in place, and the bean is
     * then passed on to either the modify screen or the republish screen.
     */
    private void modifyAppointment() {
        publishActivityBean = null;
        publishActivityBean = CreateBeanUtils.createPublishActivityBean();
        activityEntity = publishActivityBean.getActivity();
        //document_id
        activityEntity.setDocument_id(activityItem.getDocument_id());
        //lowest_ntrp
        activityEntity.setLowest_ntrp(activityItem.getLowest_ntrp());
        //start_unixstamp
        activityEntity.setStart_unixstamp(activityItem.getStart_unixstamp());
        //end_unixstamp
        activityEntity.setEnd_unixstamp(activityItem.getEnd_unixstamp());
        //reg_end_unixstamp
        activityEntity.setReg_end_unixstamp(activityItem.getReg_end_unixstamp());
        //price
        activityEntity.setPrice(activityItem.getPrice());
        //price_type
        activityEntity.setPrice_type(activityItem.getPrice_type());
        //max_people
        activityEntity.setMax_people(activityItem.getMax_people());
        //is_include_creater
        activityEntity.setIs_include_creater(activityItem.getIs_include_creater());
        //introduction
        activityEntity.setIntroduction(activityItem.getIntroduction());
        //amap_id
        activityEntity.setAmap_id(activityItem.getAmap_id());
        //location
        GetActivityBean.ItemsEntity.LocationEntity publishAppointment_location = activityItem.getLocation();
        // The bean's existing location object is filled and set back. Only the first two
        // coordinates are copied, so a shorter list throws here, and nothing in this method
        // catches it.
        locationEntity = publishActivityBean.getActivity().getLocation();
        locationEntity.setType(publishAppointment_location.getType());
        ArrayList<Double> co = new ArrayList<Double>();
        co.add(publishAppointment_location.getCoordinates().get(0));
        co.add(publishAppointment_location.getCoordinates().get(1));
        locationEntity.setCoordinates(co);
        activityEntity.setLocation(locationEntity);
        //location_name
        activityEntity.setLocation_name(activityItem.getLocation_name());
        //location_address
        activityEntity.setLocation_address(activityItem.getLocation_address());
        //province_code
        activityEntity.setProvince_code(activityItem.getProvince_code());
        //city_code
        activityEntity.setCity_code(activityItem.getCity_code());
        //area_code
        activityEntity.setArea_code(activityItem.getArea_code());
        //province
        activityEntity.setProvince(activityItem.getProvince());
        //city
        activityEntity.setCity(activityItem.getCity());
        //area
        activityEntity.setArea(activityItem.getArea());
        //images
        images = publishActivityBean.getActivity().getImages();
        // The converted images are appended to the bean's own list; when activityItem has no
        // images, that list is left as the bean came.
        ArrayList<GetActivityBean.ItemsEntity.ImagesEntity> imageList = activityItem.getImages();
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                GetActivityBean.ItemsEntity.ImagesEntity image_p = imageList.get(i);
                PublishActivityBean.ActivityEntity.ImagesEntity image = new PublishActivityBean.ActivityEntity.ImagesEntity();
                image.setState(image_p.getState());
                image.setHash(image_p.getHash());
                image.setH(image_p.getH());
                image.setW(image_p.getW());
                image.setPreviewUrl(image_p.getPreviewUrl());
                image.setUrl(image_p.getUrl());
                image.setKey(image_p.getKey());
                image.setSize(image_p.getSize());
                image.setSuccess(image_p.isSuccess());
                image.setFcs(image_p.getFcs());
                image.setPersistentId(image_p.getPersistentId());
                image.setSort(image_p.getSort());
                image.setName(image_p.getName());
                images.add(image);
            }
        }
        // Participants other than a lone creator lead to the modify screen. An empty or missing
        // list, or one participant with is_include_creater equal to 1, leads to the republish
        // screen. For example, a size of 1 with the flag at 1 republishes, while a size of 2
        // modifies.
        if (peopleList != null && peopleList.size() != 0) {
            if (!(1 == peopleList.size() && 1 == publishActivityBean.getActivity().getIs_include_creater())) {
                EventBus.getDefault().postSticky(new ModifyAppointmentEvent(publishActivityBean));
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, MyAppointmentPublisherFragment.this, "modifyAppointmentFragment", null);
            } else {
                EventBus.getDefault().postSticky(new RePublishAppointmentEvent(publishActivityBean));
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, MyAppointmentPublisherFragment.this, "publishAppointmentFragment", null);
            }
        } else {
            EventBus.getDefault().postSticky(new RePublishAppointmentEvent(publishActivityBean));
            FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, MyAppointmentPublisherFragment.this, "publishAppointmentFragment", null);
        }
    }

    /**
     * Shows a progress dialog and posts content_id. On statusCode 0 or 200 the buttons switch to
     * the layout for status 1, waiting for participants to confirm. Any other code only dismisses
     * the dialog. nowStatus itself is not updated.
     */
    private void completeAppointment() {
        final BasicProgressDialog dialog = BasicProgressDialog.newInstance(R.string.common_string_completing_this_appointment_please_waiting);
        ShowDialogUtil.showDialog(dialog, fm, "CC");
        // The builder adds nothing, so this is the constant URL passed through Uri parsing.
        String url = Uri.parse(AppContent.PUBLISHER_CONFIRM_APPOINTMENT).buildUpon().build().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("content_id", activityItem.getDocument_id());
            VolleyHelper.postJson(url, json, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {
                    dialog.dismiss();
                    try {
                        // A response without statusCode throws JSONException, which is caught and
                        // printed; the dialog is already dismissed and the buttons stay unchanged.
                        int statusCode = (Integer) response.get("statusCode");
                        if (statusCode == 0 || 200 == statusCode) {
                            cancelBtn.setText(R.string.negative_button);
                            completeBtn.setText(R.string.common_string_wait_confirm_complete);
                            switch2Clickable(cancelBtn);
                            switch2Unclickable(completeBtn);
                            MyToast.showShortToast(R.string.common_string_request_complete_appointment_success_wait_participator_confirm);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(VolleyError error) {
                    // On a network error the dialog is dismissed first, then the connection toast
                    // is shown, and the buttons are left as they were.
                    dialog.dismiss();
                    MyToast.showConnectError();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a cancel reason in a dialog. On confirm it posts the reason and content_id. 200
     * marks the appointment canceled and disables both buttons; -4 and -5 each show their own
     * toast, and any other code is ignored.
     */
    private void cancelAppointment() {
        mDialog = TeacherCancelCourseDialog.newInstance(R.string.common_string_cancel_reason, R.string.common_string_please_input_appointment_cancel_reason, R.string.common_string_submit);
        mDialog.show(getFragmentManager(), "cancelappointment");
        // The listener is set after show, on the same dialog instance that the confirm callback
        // later dismisses through mDialog.
        mDialog.setCheckListener(new TeacherCancelCourseCallback() {
            @Override
            public void noContent() {
                MyToast.showShortToast(R.string.common_string_please_input_appointment_cancel_reason);
            }

            @Override
            public void confirm(String content) {
                JSONObject json = new JSONObject();
                try {
                    json.put("reason", content);
                    json.put("content_id", activityItem.getDocument_id());
                    String url = Uri.parse(AppContent.PUBLISHER_CANCEL_APPOINTMENT).buildUpon().build().toString();
                    VolleyHelper.postJson(url, json, new VolleyHelper.JsonCallback() {
                        @Override
                        public void success(JSONObject response) {
                            try {
                                int statusCode = (Integer) response.get("statusCode");
                                if (200 == statusCode) {
                                    cancelBtn.setText(R.string.common_string_canceled);
                                    completeBtn.setText(R.string.common_string_complete_appointment);
                                    switch2Unclickable(cancelBtn);
                                    switch2Unclickable(completeBtn);
                                    MyToast.showShortToast(R.string.common_string_appointment_cancel_success);
                                } else if (-4 == statusCode) {
                                    MyToast.showShortToast(R.string.common_string_wait_participator_confirm_cannot_cancel);
                                } else if (-5 == statusCode) {
                                    MyToast.showShortToast(R.string.common_string_appointment_canceled);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void error(VolleyError error) {
                            MyToast.showConnectError();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dismissal happens as soon as the request is queued, without waiting for the
                // reply. It also happens after a JSONException, so the dialog always closes on
                // confirm.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Static, so it holds no fragment reference and starts activities through the clicked view's
     * context. The adapter rewrites people on every bind, so a click always acts on the person
     * shown in that row.
     */
    static class ViewHolder implements View.OnClickListener {
        AvatarView avatar;
        TextView username;
        ImageButton call;
        ImageButton chat;
        GetPartticipatePeopleBean.DataEntity people;

        public ViewHolder(GetPartticipatePeopleBean.DataEntity people, View convertView) {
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
            if (v.getId() == R.id.item_list_chat_view_user_call) {
                Intent intent = SomeUtils.getCallIntent(people.getPhone());
                // NEW_TASK lets startActivity succeed even when the view's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            } else if (v.getId() == R.id.item_list_chat_view_user_chat) {
                // Compares the row's uid with the logged-in user's uid; the user's own row shows a
                // toast instead of opening a chat.
                if (people.getUid().equals(SPUtils.getUserInfoEntity().getUid())) {
                    MyToast.showShortToast(R.string.common_string_you_cannot_chat_yourself);
                } else {
                    v.getContext().startActivity(ChatActivity.getStartIntent(1, people.getUid()));
                }
            }
        }
    }

    /**
     * Keeps its own reference to the list it was given, which is the same list object as the
     * fragment's field at the time it was created.
     */
    class MyCoursePublisherAdapter extends BaseAdapter {
        private ArrayList<GetPartticipatePeopleBean.DataEntity> peopleList;

        public MyCoursePublisherAdapter(ArrayList<GetPartticipatePeopleBean.DataEntity> peopleList) {
            this.peopleList = peopleList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view shows nothing instead of failing.
            return peopleList == null ? 0 : peopleList.size();
        }

        @Override
        public GetPartticipatePeopleBean.DataEntity getItem(int position) {
            return peopleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The row view is inflated once and reused through its tag. Person, avatar and name
            // are rebound from the current position on every call.
            if (convertView == null) {
                convertView = UIUtils.inflate(parent.getContext(), R.layout.item_list_chat_view);
                holder = new ViewHolder(peopleList.get(position), convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GetPartticipatePeopleBean.DataEntity people = peopleList.get(position);
            holder.people = people;
            holder.avatar.setAvatar(people.getGravatar(), people.getIs_special_user(), people.getIs_vip(), people.getUid());
            holder.username.setText(people.getNickname());
            return convertView;
        }
    }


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
