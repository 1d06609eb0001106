/*
 * Edits a PublishActivityBean through a form (start and end time, court, head count, whether the
 * creator joins, cost, skill level, description and photos), then sends it to the server. The bean
 * arrives in sticky EventBus events from other screens and is drawn by displayByBean. Pickers and
 * dialogs write the user's choices straight into the bean's ActivityEntity. Publishing runs
 * intergrityCheck and an optional hint dialog, uploads local photo paths to Qiniu one at a time,
 * merges the returned image entities with the bean's stored images, and then POSTs a new
 * appointment or PUTs an existing one by document id. On success it opens a share fragment and
 * drops the bean, so the next run starts from a fresh one.
 */
package cn.quavavio.quavavio.fragment;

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
import android.text.format.Time;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.PublishGridViewAdapter;
import cn.quavavio.quavavio.bean.PublishActivityBean;
import cn.quavavio.quavavio.bean.PublishActivityBean.ActivityEntity;
import cn.quavavio.quavavio.bean.PublishActivityBean.ActivityEntity.ImagesEntity;
import cn.quavavio.quavavio.bean.PublishActivityBean.ActivityEntity.LocationEntity;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.customview.NoScrollGridView;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.PublishAppointment2PreviewEvent;
import cn.quavavio.quavavio.event.PublishAppointmentEvent;
import cn.quavavio.quavavio.event.RePublishAppointmentEvent;
import cn.quavavio.quavavio.event.SelectCoast2PublishAppointmentEvent;
import cn.quavavio.quavavio.event.SelectCourt2PublishAppointmentEvent;
import cn.quavavio.quavavio.event.SelectCourtPublishAppointmentEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.CreateBeanUtils;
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
 * 约球Fragment.
 */
public class PublishAppointmentFragment extends BaseFragment implements View.OnClickListener, PublishGridViewAdapter.DelItemCallBack {

    /**
     * Set to now in initView. Its date and hour/minute give the initial selection of the pickers
     * when they are first created.
     */
    private Time currentTime;
    private Calendar calendar;
    /**
     * Both pickers are created on first use and then reused. Their listeners serve the start and
     * the end field alike; forPickerView tells the two apart.
     */
    private TimePickerDialog mTimePickerDialog;
    private DatePickerDialog mDatePickerDialog;

    /**
     * The activity inside the bean. Every picker, dialog and check writes here, so it must be
     * non-null before those handlers run. displayByBean or intergrityCheck sets it.
     */
    private ActivityEntity activityEntity;
    /**
     * The bean being edited. It becomes null after a successful publish, and intergrityCheck
     * creates a new one whenever it is null.
     */
    private PublishActivityBean publishActivityBean;


    private LocationEntity locationEntity;
    /**
     * Image entities already stored with the activity, each carrying a URL. modifyPhoto and
     * delItemNotify keep them in line with the grid list.
     */
    private ArrayList<ImagesEntity> images;
    /**
     * Grid contents. Strings starting with "http" are already uploaded; any other string is a
     * local file path that must be uploaded before publishing.
     */
    private ArrayList<String> images_url;
    /**
     * The view last clicked. The shared date and time listeners read its id to decide whether they
     * fill the start time or the end time.
     */
    private View forPickerView;
    /**
     * Start and end values are built in two stages: the date picker stores yyyy-MM-dd and
     * yyyyMMdd, and the time picker appends HH:mm and HHmmss. Both are reset to null after a
     * successful parse.
     */
    private String start_time_str;
    private String starttime_format;
    private String end_time_str;
    private String endtime_format;
    /**
     * Camera photo path delivered by the "publish" broadcast. It is appended to the grid when
     * request code 101 returns OK.
     */
    private String mPhotoPath;


    private TextView startTime;
    private TextView endTime;
    private TextView locationName;
    private EditText maxPeople;
    private CheckBox selfIsJoin;
    private TextView coast;
    private TextView skillGrade;
    private EditText des;
    private NoScrollGridView mGridView;
    private PublishGridViewAdapter<String> mAdapter;
    /**
     * Entities returned by Qiniu for the photos uploaded in the current publish run. modifyPhoto
     * appends them to images.
     */
    private ArrayList<ImagesEntity> mPhotoInfos;
    private UploadManager uploadManager;
    private BasicProgressDialog mProgressDialog;
    private CheckBox checkbox;
    /**
     * Toggled by the clause row. The publish-time check reads the CheckBox itself, not this flag.
     */
    private boolean isAgreeClause;
    private TextView wqjClause;

    /**
     * lowest_ntrp values, indexed by the item chosen in the skill dialog. The label resource array
     * must list its four items in the same order.
     */
    private String[] skill = {"2.0", "3.0", "3.5", "4.0"};
    private String[] dialogMessage;
    private BroadcastReceiver mReceiver;
    /**
     * Arguments for the cost fragment. The bean is put in again on every click, so the arguments
     * carry whichever bean is current then.
     */
    private Bundle coastArgs;

    /**
     * Whenever this fragment becomes visible again, it restores the activity's shared toolbar. It
     * shows the bar, points the back button at this onClick, hides the right button and resets the
     * title.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("PublishAppointmentFragment          onHiddenChanged");
        if (!hidden) {
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("发布畅打");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("PublishAppointmentFragment          onDestroy");
        // Matches registerSticky in onCreate, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /*
    *
    * 接收其他fragment的消息
    * */

    public void onEvent(RePublishAppointmentEvent event) {
        // Sticky events stay in EventBus until they are removed; removing them here stops a later
        // registration from getting the same bean again. This handler only stores the bean, and
        // initData draws it once the view exists.
        EventBus.getDefault().removeStickyEvent(event);
        publishActivityBean = event.getPublishActivityBean();
    }

    public void onEvent(PublishAppointmentEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        publishActivityBean = event.getPublishActivityBean();
        // displayByBean writes into the view fields, so this path relies on initView having
        // already run.
        displayByBean(publishActivityBean);

    }

    public void onEvent(SelectCourt2PublishAppointmentEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        publishActivityBean = event.getPublishActivityBean();
        displayByBean(publishActivityBean);

    }

    public void onEvent(SelectCoast2PublishAppointmentEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        publishActivityBean = event.getPublishActivityBean();
        displayByBean(publishActivityBean);

    }

    /*
    *
    * 生命周期开始
    * */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerSticky delivers any pending sticky event at once, so a bean posted before this
        // fragment was created still reaches the onEvent handlers.
        EventBus.getDefault().registerSticky(this);
        LogUtils.e("PublishAppointmentFragment          onCreate");
        // The adapter survives view rebuilds, so the grid keeps reusing one adapter and its items.
        if (mAdapter == null) {
            mAdapter = new PublishGridViewAdapter<String>(getChildFragmentManager(), this);
        }
        calendar = Calendar.getInstance();
        // Records the path of a taken photo. It is registered only between onResume and onPause,
        // so broadcasts sent while paused are not seen.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPhotoPath = intent.getStringExtra("path");
            }
        };
        coastArgs = new Bundle();
        // publishActivityBean may still be null at this point. onClick puts the bean in again
        // before opening the cost screen.
        coastArgs.putSerializable("bean", publishActivityBean);

    }

    @Override
    public View onCreateSuccessView() {
        LogUtils.e("PublishAppointmentFragment          onCreateSuccessView");
        // initView must run before initData, because displayByBean fills the fields that initView
        // looks up.
        View view = View.inflate(getActivity(), R.layout.fragment_publish_appointment, null);

        initView(view);
        initData();

        return view;
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        LogUtils.e("PublishAppointmentFragment          onLoad");

        // Nothing is fetched, so the form appears at once as a success state.
        return LoadingPage.ResultState.STATE_SUCESS;
    }

    /*
     *
     * 生命周期结束
     * */
    @Override
    public boolean onBackPressed() {
        LogUtils.e("PublishAppointmentFragment          onBackPressed");
        // Returns true so the back press counts as handled once the back stack is popped.
        fm.popBackStack();
        return true;
    }

    private void displayByBean(PublishActivityBean publishActivityBean) {

        LogUtils.e("PublishAppointmentFragment          displayByBean");

        if (publishActivityBean != null) {
            activityEntity = publishActivityBean.getActivity();
            if (activityEntity != null) {
                // These local longs shadow the TextView fields of the same names, which is why the
                // code below uses the this. prefix. The stamps are in seconds, so they are
                // multiplied by 1000 to make Date milliseconds.
                long startTime = activityEntity.getStart_unixstamp();
                long endTime = activityEntity.getEnd_unixstamp();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date1 = new Date(startTime * 1000);
                Date date2 = new Date(endTime * 1000);
                String locationName = activityEntity.getLocation_name();
                int maxPeople = activityEntity.getMax_people();
                int selfIsJoin = activityEntity.getIs_include_creater();
                int priceType = activityEntity.getPrice_type();
                float price = activityEntity.getPrice();
                String gradeLimit = activityEntity.getLowest_ntrp();
                String des = activityEntity.getIntroduction();
                images = activityEntity.getImages();
                images_url = activityEntity.getImages_url();

                //解析activityEntity
                if (startTime > 0) {
                    this.startTime.setText(sdf.format(date1));
                } else {
                    this.startTime.setText(R.string.popup_publish_course_time_please_choice);
                }
                if (endTime > 0) {
                    this.endTime.setText(sdf.format(date2));
                } else {
                    this.endTime.setText(R.string.popup_publish_course_time_please_choice);
                }
                if (!StringCheckUtil.isEmpty(locationName)) {
                    this.locationName.setText(locationName);
                } else {
                    this.locationName.setText(R.string.popup_publish_course_time_please_choice);
                }
                if (maxPeople > 0) {
                    this.maxPeople.setText(maxPeople + "");
                } else {
                    this.maxPeople.setHint(R.string.fragment_publish_appointment_maxpeople_input_hint);
                }
                this.selfIsJoin.setChecked(selfIsJoin == 1);
                // price_type 1 shows an AA split with the price and 2 shows a fixed amount with
                // the price. 3 shows free. Any other value, including 0 in a new bean, leaves a
                // hint instead.
                if (priceType == 1) {
                    coast.setText("AA制 " + price);
                } else if (priceType == 2) {
                    coast.setText("定额 " + price);
                } else if (priceType == 3) {
                    coast.setText("免费");
                } else {
                    coast.setHint(R.string.popup_publish_course_time_please_choice);
                }
                if (!StringCheckUtil.isEmpty(gradeLimit)) {
                    skillGrade.setText(gradeLimit);
                } else {
                    skillGrade.setText(R.string.popup_publish_course_time_please_choice);
                }
                if (!StringCheckUtil.isEmpty(des)) {
                    this.des.setText(des);
                } else {
                    this.des.setHint(R.string.fragment_publish_appointment_des_input_hint);
                }

                // Folds the URLs of stored images into the grid list, skipping any already
                // present, so an activity being edited shows its old photos. removeDuplicate then
                // removes repeats that were already in images_url.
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
                //解析images
                ListUtils.removeDuplicate(images_url);
                mAdapter.setItems(images_url);
                mGridView.setAdapter(mAdapter);
            }
        }
    }

    private void initView(View view) {
        LogUtils.e("PublishAppointmentFragment          initView");
        // The toolbar views belong to the activity, not to this layout, so they are found through
        // getActivity().
        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText(R.string.common_string_publish_appointment);
        view.findViewById(R.id.fragment_publish_appointment_start_time_click).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_appointment_end_time_click).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_appointment_select_court_click).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_appointment_oneself_isjoin_click).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_appointment_activity_coast_click).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_appointment_skill_grade_click).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_appointment_checkbox_hint_text_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_appointment_btn_preview).setOnClickListener(this);
        view.findViewById(R.id.fragment_publish_appointment_btn_publish).setOnClickListener(this);
        // The time is taken once here. Pickers are built later from it, so they open at the moment
        // this view was created.
        currentTime = new Time();
        currentTime.setToNow();
        startTime = (TextView) view.findViewById(R.id.fragment_publish_appointment_start_time);
        endTime = (TextView) view.findViewById(R.id.fragment_publish_appointment_end_time);
        locationName = (TextView) view.findViewById(R.id.fragment_publish_appointment_select_court);
        maxPeople = (EditText) view.findViewById(R.id.fragment_publish_appointment_max_people);
        selfIsJoin = (CheckBox) view.findViewById(R.id.fragment_publish_appointment_oneself_isjoin);
        coast = (TextView) view.findViewById(R.id.fragment_publish_appointment_activity_coast);
        skillGrade = (TextView) view.findViewById(R.id.fragment_publish_appointment_skill_grade);
        des = (EditText) view.findViewById(R.id.fragment_publish_appointment_input_des);
        mGridView = (NoScrollGridView) view.findViewById(R.id.fragment_publish_appointment_grid_view);
        checkbox = (CheckBox) view.findViewById(R.id.fragment_publish_appointment_checkbox);
        wqjClause = (TextView) view.findViewById(R.id.fragment_publish_appointment_checkbox_hint_text);
        // The clause text has its own click target, which opens the protocol fragment. The
        // surrounding row is the one that toggles the checkbox.
        wqjClause.setOnClickListener(this);
    }

    private void initData() {
        LogUtils.e("PublishAppointmentFragment          initData");
        displayByBean(publishActivityBean);
    }

    @Override
    public void onClick(View v) {
        // Stored before the switch, so the picker callbacks, which fire later, know which field
        // opened them.
        forPickerView = v;
        switch (v.getId()) {
            case R.id.fragment_publish_appointment_start_time_click:
                if (mDatePickerDialog == null) {
                    initDatePicker();
                }
                // Start and end share one date picker. The tag differs, but forPickerView decides
                // which field the result goes to.
                mDatePickerDialog.show(getActivity().getFragmentManager(), "SPD");
                break;
            case R.id.fragment_publish_appointment_end_time_click:
                if (mDatePickerDialog == null) {
                    initDatePicker();
                }
                mDatePickerDialog.show(getActivity().getFragmentManager(), "EPD");
                break;
            case R.id.fragment_publish_appointment_select_court_click:

                // The current bean is posted as a sticky event, so the added fragment can read it
                // whenever it registers.
                EventBus.getDefault().postSticky(new SelectCourtPublishAppointmentEvent(publishActivityBean));
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "selectCourt2AppointmentFragment", null);
                break;
            case R.id.fragment_publish_appointment_oneself_isjoin_click:
                selfIsJoin.setChecked(!selfIsJoin.isChecked());
                // Keeps the entity in step with the checkbox as 1 or 0, the same coding that
                // displayByBean reads back.
                activityEntity.setIs_include_creater((selfIsJoin.isChecked() ? 1 : 0));
                break;
            case R.id.fragment_publish_appointment_activity_coast_click:
                coastArgs.putSerializable("bean", publishActivityBean);
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "appointmentCoastFragment", coastArgs);
                break;
            case R.id.fragment_publish_appointment_skill_grade_click:
                // Loaded again on each click. Its indices line up with skill[] in showAlertDialog.
                dialogMessage = getResources().getStringArray(R.array.fragment_publish_appointment_select_skill_grade);
                showAlertDialog(v);
                break;
            case R.id.fragment_publish_appointment_checkbox_hint_text_ll:
                // Flips the flag and mirrors it onto the checkbox that intergrityCheck reads.
                isAgreeClause = isAgreeClause ? false : true;
                checkbox.setChecked(isAgreeClause);
                break;
            case R.id.fragment_publish_appointment_checkbox_hint_text:
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "wQJServerProtocol2AppointmentFragment", null);
                break;
            case R.id.fragment_publish_appointment_btn_preview:
                previewAppointment();
                break;
            case R.id.fragment_publish_appointment_btn_publish:
                publishAppointment();
                break;
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
        }
    }

    /*
    *
    * 预览,发布.
    * */

    private void previewAppointment() {
        // Writes the grid list into the entity, so the preview can show local and remote photos
        // alike before any upload happens.
        if (intergrityCheck()) {
            publishActivityBean.getActivity().setImages_url(images_url);
            EventBus.getDefault().postSticky(new PublishAppointment2PreviewEvent(publishActivityBean));
            FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "appointmentPublishPreviewFragment", null);
        }
    }

    private void publishAppointment() {
        if (intergrityCheck()) {
            // A valid form goes through the hint dialog, whose buttons both call uploadCourse.
            // When the hint is switched off, uploadCourse runs directly.
            showHintDialog();
        }
    }

    /**
     * Copies head count and description from their EditTexts into the entity. It then tests the
     * fields in a fixed order and toasts only the first problem found; it returns true when every
     * test passes.
     */
    private boolean intergrityCheck() {
        boolean pass = false;

        if (publishActivityBean == null) {
            publishActivityBean = CreateBeanUtils.createPublishActivityBean();
            activityEntity = publishActivityBean.getActivity();
        }
        String maxPeople_str = maxPeople.getText().toString();
        // An empty field leaves the entity's earlier value in place, so clearing the text does not
        // clear the stored value.
        if (!maxPeople_str.isEmpty()) {
            activityEntity.setMax_people(Integer.parseInt(maxPeople_str));
        }
        String des_str = des.getText().toString();
        if (!des_str.isEmpty()) {
            activityEntity.setIntroduction(des_str);
        }

        if (!checkbox.isChecked()) {
            MyToast.showShortToast("需同意网球家条款");
        } else if (activityEntity.getStart_unixstamp() <= 0) {
            MyToast.showShortToast("请选择开始时间");
        } else if (activityEntity.getStart_unixstamp() + 60 < System.currentTimeMillis() / 1000) {
            MyToast.showShortToast("开始时间需早于当前时间");
        } else if (activityEntity.getEnd_unixstamp() <= 0) {
            MyToast.showShortToast("请选择结束时间");
        } else if (activityEntity.getStart_unixstamp() >= activityEntity.getEnd_unixstamp()) {
            MyToast.showShortToast("开始时间需早于结束时间");
        } else if (activityEntity.getAmap_id() == null) {
            MyToast.showShortToast("请选择畅打球场");
        } else if (activityEntity.getMax_people() <= 1) {
            MyToast.showShortToast("场地人数至少为2人");
        } else if (activityEntity.getPrice_type() <= 0) {
            MyToast.showShortToast("请选择费用");
        } else if (StringCheckUtil.isEmpty(activityEntity.getLowest_ntrp())) {
            MyToast.showShortToast("请选择技术等级限制");
        } else if (activityEntity.getIntroduction() == null) {
            MyToast.showShortToast("请输入畅打描述");
        } else {
            pass = true;
        }

        return pass;

    }


    /**
     * Shows the progress dialog, then starts the photo chain. Entries starting with "http" count
     * as done, and the first local path starts prepareUploadPhoto, whose callback walks the rest.
     * Example: for [http a, /sdcard/b, http c] the loop counts 1 and uploads index 1. After the
     * break, index 2 is left to the upload callback.
     */
    private void uploadCourse() {
        showProgressDialog();
        if (images_url != null && images_url.size() > 0) {
            mPhotoInfos = null;
            mPhotoInfos = new ArrayList<ImagesEntity>();
            int httpImageNum = 0;
            for (int j = 0; j < images_url.size(); j++) {
                if (images_url.get(j).startsWith("http")) {
                    httpImageNum++;
                } else {
                    prepareUploadPhoto(j);
                    break;
                }
            }

            // Publishing continues from here only when every entry is remote. Otherwise the upload
            // callbacks finish the chain.
            if (httpImageNum == images_url.size()) {
                publishPhotoSuccess();
            }
        } else {
            // With no photos, this takes the failure path. That path shows no toast for an empty
            // list, sets an empty image list and still publishes.
            publishPhotoFailed();
        }
    }

    /**
     * A document_id of 0 or less means a new appointment, sent by POST. Otherwise the bean is sent
     * by PUT to the appointment path plus that id. Either way the bean is serialized with fastjson
     * and parsed again as an org.json object for Volley.
     */
    private void uploadToQuavavio() {
        try {
            if (activityEntity.getDocument_id() <= 0) {
                JSONObject jsonObject = new JSONObject(JSON.toJSONString(publishActivityBean));
                VolleyHelper.postJson(AppContent.APPOINTMENT, jsonObject, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        hideProgressDialog();

                        try {
                            // Both 0 and 200 count as success.
                            int statusCode = (int) response.get("statusCode");
                            if (statusCode == 0 || 200 == statusCode) {
                                Bundle args = new Bundle();

                                int document_id = (int) response.get("document_id");
                                String shareImageUrl = null;
                                if (activityEntity.getImages() != null && activityEntity.getImages().size() > 0) {
                                    shareImageUrl = activityEntity.getImages().get(0).getUrl();
                                }
                                // Duration in hours from the second stamps. For example, start 0
                                // and end 5400 give 1.5, which the title shows with one decimal,
                                // as in 【1.5小时】3.0等级4人畅打.
                                float time = (activityEntity.getEnd_unixstamp() - activityEntity.getStart_unixstamp()) / 3600F;
                                String title = String.format("【%.1f小时】%s等级%d人畅打", time, activityEntity.getLowest_ntrp(), activityEntity.getMax_people());

                                // Share arguments: sc is the description, su the share link ending
                                // in the new document id, siu the first image URL or null, and st
                                // the title.
                                args.putString("sc", activityEntity.getIntroduction());
                                args.putString("su", AppContent.SHARE_ACTIVITY + document_id);
                                args.putString("siu", shareImageUrl);
                                args.putString("st", title);
                                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, PublishAppointmentFragment.this, "publishAppointmentSuccessFragment", args);

                                // Resets local state so the form starts over. Because
                                // publishActivityBean becomes null, the next intergrityCheck
                                // builds a fresh bean.
                                publishActivityBean.getActivity().setDocument_id(0);
                                if (images_url != null)
                                    images_url.clear();
                                if (images != null)
                                    images.clear();
                                if (mPhotoInfos != null)
                                    mPhotoInfos.clear();
                                publishActivityBean = null;

                            } else if (-4 == statusCode) {
                                MyToast.showShortToast("畅打至少两人，请重新发布！");
                            } else {
                                MyToast.showShortToast("发布畅打失败，请重试！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        hideProgressDialog();
                        // A network failure keeps the bean and images_url, so the user can retry
                        // with the same form.
                        MyToast.showShortToast("发布畅打失败，请重试！");
                        if (mPhotoInfos != null)
                            mPhotoInfos.clear();
                    }
                });
            } else {
                // Edit path. The success branch takes the share link's id from the entity, not
                // from the response.
                LogUtils.e("畅打  修改");
                JSONObject jsonObject = new JSONObject(JSON.toJSONString(publishActivityBean));
                VolleyHelper.putJson(AppContent.APPOINTMENT + "/" + activityEntity.getDocument_id(), jsonObject, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        hideProgressDialog();

                        try {
                            int statusCode = (int) response.get("statusCode");
                            if (statusCode == 0 || 200 == statusCode) {
                                Bundle args = new Bundle();

                                String shareImageUrl = null;
                                if (activityEntity.getImages() != null && activityEntity.getImages().size() > 0) {
                                    shareImageUrl = activityEntity.getImages().get(0).getUrl();
                                }
                                float time = (activityEntity.getEnd_unixstamp() - activityEntity.getStart_unixstamp()) / 3600F;
                                String title = String.format("【%.1f小时】%s等级%d人畅打", time, activityEntity.getLowest_ntrp(), activityEntity.getMax_people());

                                args.putString("sc", activityEntity.getIntroduction());
                                args.putString("su", AppContent.SHARE_ACTIVITY + activityEntity.getDocument_id());
                                args.putString("siu", shareImageUrl);
                                args.putString("st", title);
                                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, PublishAppointmentFragment.this, "publishAppointmentSuccessFragment", args);

                                publishActivityBean.getActivity().setDocument_id(0);
                                if (images_url != null)
                                    images_url.clear();
                                if (images != null)
                                    images.clear();
                                if (mPhotoInfos != null)
                                    mPhotoInfos.clear();
                                publishActivityBean = null;

                            } else {
                                MyToast.showShortToast("修改畅打失败，请重试！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        hideProgressDialog();
                        MyToast.showShortToast("修改畅打失败，请重试！");
                        if (mPhotoInfos != null)
                            mPhotoInfos.clear();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Created once and reused, then shown in the fragment manager under the tag PAFSDP.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.fragment_publish_Appointment_publishing));
        }
        ShowDialogUtil.showDialog(mProgressDialog, fm, "PAFSDP");
    }


    /**
     * Does nothing if no progress dialog was ever created.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    /*
    * 以下为七牛
    * */
    private int getSampleSize(BitmapFactory.Options options) {

        // Takes the smaller of the rounded height/1280 and width/720 ratios and doubles it; an
        // image within both bounds gets 2. Example: 4000 by 3000 gives round(3.125)=3 and
        // round(4.17)=4, so it keeps 3 and returns 6.
        int val = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        int reqHeight = 1280;
        int reqWidth = 720;
        if (height > reqHeight || width > reqWidth) {
            int val1 = Math.round((float) height / (float) reqHeight);
            int val2 = Math.round((float) width / (float) reqWidth);
            if (val1 < val2) {
                val = val1;
            } else {
                val = val2;
            }
        }
        return val * 2;
    }


    /**
     * First reads only the image bounds, which allocates no pixels, then decodes at the reduced
     * sample size. The local path also serves as the Qiniu key.
     */
    private void prepareUploadPhoto(final int position) {

        final String key = images_url.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(key, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = getSampleSize(options);
        Bitmap bitmap = BitmapFactory.decodeFile(key, options);
        uploadToQiniu(position, key, bitmap);

    }

    private void uploadToQiniu(final int position, final String key, final Bitmap bitmap) {
        if (uploadManager == null) {
            uploadManager = QiNiuHelper.getInstance();
        }

        // Asks for an upload token for this key. A null response skips the put.
        VolleyHelper.getQiNiuToken(key, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    uploadManager.put(QiNiuHelper.decode(bitmap), key, response, new UpCompletionHandler() {
                        @Override
                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                            if (responseInfo.isOK()) {
                                // Parses the Qiniu response body into an ImagesEntity that is
                                // added to this run's results.
                                ImagesEntity image = JSON.parseObject(jsonObject.toString(), ImagesEntity.class);
                                mPhotoInfos.add(image);
                                // Skips entries that are already remote. If the end of the list is
                                // reached, publishing continues; otherwise the next local path is
                                // uploaded, so photos go one at a time in list order.
                                int next = position + 1;
                                while (next < images_url.size() && images_url.get(next).startsWith("http")) {
                                    next++;
                                }
                                if (images_url.size() == next) {
                                    publishPhotoSuccess();
                                } else {
                                    prepareUploadPhoto(next);
                                }
                            } else {
                                // Any failed upload drops every image from the bean, and the bean
                                // is still published.
                                publishPhotoFailed();
                            }
                        }

                    }, new UploadOptions(null, null, true, new UpProgressHandler() {
                        @Override
                        public void progress(String s, double v) {
                            LogUtils.e("上传进度：" + s + "~~~~~" + v);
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

    private void publishPhotoSuccess() {

        modifyPhoto();
    }

    /**
     * Builds the bean's final image list. Stored images whose URL is no longer in the grid are
     * removed, then this run's uploads are appended. When the bean has no images yet, a new list
     * is attached before appending. It always ends by sending the bean.
     */
    private void modifyPhoto() {
        if (images != null && images.size() > 0) {
            // URLs are copied first, so the removal loop checks a snapshot indexed like the
            // original list.
            ArrayList<String> image_url_origin = new ArrayList<String>();
            for (int i = 0; i < images.size(); i++) {
                image_url_origin.add(images.get(i).getUrl());
            }
            if (images_url != null && images_url.size() > 0) {
                // Walks backwards, so a removal does not shift the indices still to be visited.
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
                    images = new ArrayList<ImagesEntity>();
                    // Attaches the new list to the bean, because images was null and additions
                    // would otherwise never reach the bean.
                    publishActivityBean.getActivity().setImages(images);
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
        uploadToQuavavio();
    }

    /**
     * Also the no-photo path from uploadCourse. The toast appears only when there were photos to
     * upload.
     */
    private void publishPhotoFailed() {
        if (images_url != null && images_url.size() > 0) {
            MyToast.showShortToast("图片上传失败");
        }
        publishActivityBean.getActivity().setImages(new ArrayList<ImagesEntity>());
        uploadToQuavavio();
    }

    /*
    * 七牛结束
    * *
    *
    */


    /*
    *       日期选择器
    *
    * */


    private void initDatePicker() {
        if (mDatePickerDialog == null) {
            mDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog dailaog, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear starts at zero, hence the +1: month index 0 becomes "01". The
                    // dashed form is for display, and the compact form is parsed later together
                    // with the time.
                    String date = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                    String date_str = year + String.format("%02d", monthOfYear + 1) + String.format("%02d", dayOfMonth);

                    if (forPickerView.getId() == R.id.fragment_publish_appointment_start_time_click) {
                        starttime_format = date;
                        start_time_str = date_str;
                        startTime.setText(starttime_format);
                    } else if (forPickerView.getId() == R.id.fragment_publish_appointment_end_time_click) {
                        endtime_format = date;
                        end_time_str = date_str;
                        endTime.setText(endtime_format);
                    }
                    // Picking a date always opens the time picker next; the time listener
                    // completes the stamp.
                    if (mTimePickerDialog == null) {
                        initTimePicker();
                    }
                    mTimePickerDialog.show(getActivity().getFragmentManager(), "STD");

                }
            }, currentTime.year, currentTime.month, currentTime.monthDay);
        }
    }

    private void initTimePicker() {


        mTimePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

                // Example: 9:05:00 gives "09:05" for display and "090500" appended to the compact
                // date. The result is 14 digits that parse with yyyyMMddHHmmss.
                String time = String.format("%02d:%02d", hourOfDay, minute);
                String time_str = String.format("%02d%02d%02d", hourOfDay, minute, second);

                if (forPickerView.getId() == R.id.fragment_publish_appointment_start_time_click) {
                    starttime_format = starttime_format + " " + time;
                    start_time_str = start_time_str + time_str;
                    startTime.setText(starttime_format);
                    LogUtils.e("starttime_format : " + starttime_format + "   start_time_str : " + start_time_str);
                    try {
                        calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(start_time_str));
                        LogUtils.e("Start_unixstamp : " + calendar.getTimeInMillis());
                        // Parsed in the device's default time zone and stored in seconds.
                        activityEntity.setStart_unixstamp(calendar.getTimeInMillis() / 1000);
                        // Cleared only after a successful parse, so each new pick has to start
                        // again from the date picker.
                        starttime_format = null;
                        start_time_str = null;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (forPickerView.getId() == R.id.fragment_publish_appointment_end_time_click) {
                    endtime_format = endtime_format + " " + time;
                    end_time_str = end_time_str + time_str;
                    endTime.setText(endtime_format);

                    try {
                        calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(end_time_str));
                        activityEntity.setEnd_unixstamp(calendar.getTimeInMillis() / 1000);
                        endtime_format = null;
                        end_time_str = null;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, currentTime.hour, currentTime.minute, true);
    }


    /*
    *
    *   对话框
    * */
    private void showHintDialog() {
        // The hint keeps appearing until the negative button stores false under
        // is_display_publish_course_hint_dialog in the setting preferences. Either button then
        // starts the upload.
        SharedPreferences sp = getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        boolean isDisplayDialogHint = sp.getBoolean("is_display_publish_course_hint_dialog", true);
        if (isDisplayDialogHint) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.publish_course_alertdialog_title);
            alertDialog.setMessage(R.string.publish_course_alertdialog_message);
            alertDialog.setNegativeButton(R.string.publish_course_alertdialog_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
                    sp.edit().putBoolean("is_display_publish_course_hint_dialog", false).apply();
                    uploadCourse();
                }
            });
            alertDialog.setPositiveButton(R.string.publish_course_alertdialog_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadCourse();
                }
            });
            alertDialog.create().show();
        } else {
            uploadCourse();
        }


    }


    //设置技术等级的对话框
    private void showAlertDialog(final View view) {
        // Wraps the activity in an AppCompat alert theme for the list dialog.
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
//设置内容
        builder.setItems(dialogMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (view.getId() == R.id.fragment_publish_appointment_skill_grade_click) {
                    // which indexes both skill and dialogMessage. For example, item 1 stores "3.0"
                    // and shows its label from the resource array.
                    activityEntity.setLowest_ntrp(skill[which]);
                    skillGrade.setText(dialogMessage[which]);
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();//显示对话框
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for the "publish" action only while resumed. onPause unregisters it, so each
        // register has a matching unregister.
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
        // Request 101 appends the path last received by the broadcast receiver. Request 102
        // appends every path in select_result. Both then refresh the grid.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 101:
                    images_url.add(mPhotoPath);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 102:
                    images_url.addAll(data.getStringArrayListExtra("select_result"));
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void delItemNotify(String imageUri) {
        // Callback from the adapter when a photo is deleted. It drops stored entities with that
        // URL, so modifyPhoto does not carry them into the published bean.
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                if (imageUri.equals(images.get(i).getUrl())) {
                    images.remove(i);
                }
            }
        }
    }
}
