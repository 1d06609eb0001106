/*
 * Shows a preview of a course that is being published or edited, then sends it to the server. A
 * sticky EventBus event supplies the PublishCourseBean, and the locally stored user fills the
 * coach card. initData draws the preview once both the bean and the inflated view exist.
 * Confirming may first show a one-time hint dialog. uploadCourse then uploads local image paths
 * one after another to Qiniu and collects the returned image entries. modifyPhoto merges those
 * entries into the course, and uploadToQuavavio POSTs a new course or PUTs an existing one,
 * opening a success fragment with share data when the call succeeds.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.bean.PublishCourseBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.ModifyCourse2PreviewEvent;
import cn.quavavio.quavavio.event.PublishCourse2PreviewEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.LogUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.QiNiuHelper;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePublishPreviewFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Root view inflated in onCreateSuccessView. initData tests it for null, so an event that
     * arrives before inflation only stores its data.
     */
    private View view;

    /**
     * Each time this fragment is shown again it re-hides the activity's title bar container,
     * because this layout carries its own back and share header.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //当前Fragment从hide变为show状态  隐藏外层标题栏
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateSuccessView() {
        // The view is inflated with no parent; the caller that receives the return value attaches
        // it.
        view = View.inflate(getContext(), R.layout.fragment_course_detail, null);
        initView(view);
        // initData must run after initView so the widget fields are set. A sticky event may
        // already have filled courseDetail before the view existed, and this call draws it.
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers an event posted before this fragment existed. onCreate runs
        // before the view is created, so initData does no UI work on that first delivery.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so a destroyed fragment
        // stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public LoadingPage.ResultState onLoad() {

        return LoadingPage.ResultState.STATE_SUCESS;
    }

    /**
     * Takes the bean from a publish event and treats the stored user as the coach. If the bean is
     * null, courseDetail keeps its earlier value and initData redraws that.
     */
    public void onEvent(PublishCourse2PreviewEvent event) {
        LogUtils.e("AppointmentPublishPreviewFragment                    onEvent执行 ");
        publishCourseBean = event.getPublishCourseBean();
        if(publishCourseBean != null) {
            courseDetail = publishCourseBean.getCourse();
            userItem = SPUtils.getUserInfoEntity();
        }
        initData();
    }

    /**
     * 接收当前Fragment的触发事件  更新UI
     *
     * @param event
     */
    public void onEvent(ModifyCourse2PreviewEvent event) {
        LogUtils.e("AppointmentPublishPreviewFragment                    onEvent执行 ");
        publishCourseBean = event.getPublishCourseBean();
        if(publishCourseBean != null) {
            courseDetail = publishCourseBean.getCourse();
            userItem = SPUtils.getUserInfoEntity();
        }
        initData();
    }

    private TextView courseTitle;
    private TextView timesMark;
    private TextView forPeopleMark;
    private TextView gradeMark;
    private TextView timesAndHour;
    private TextView startTime;
    /**
     * The layout has seven fixed schedule slots. initData shows as many slots as there are
     * complete schedule entries and hides the rest.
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
    /**
     * Shown in place of the image header when the course has no images, and hidden otherwise.
     */
    private View toolbarPlaceholder;
    private View imageContainer;

    /**
     * 初始化布局
     *
     * @param view
     */
    private void initView(View view) {
        // Hides the activity's bar and wires the click handlers. The applicant list container is
        // hidden in the preview.
        LogUtils.e("initView  执行");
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
        totalMoney = (TextView) view.findViewById(R.id.fragment_course_detail_total_money);
        contentDes = (TextView) view.findViewById(R.id.fragment_course_detail_content_des);
        avatarView = (AvatarView) view.findViewById(R.id.item_detail_course_coach_avatar);
        coachName = (TextView) view.findViewById(R.id.item_detail_course_coach_name);
        coachGender = (GenderView) view.findViewById(R.id.item_detail_course_coach_gender);
        coachIntroduction = (TextView) view.findViewById(R.id.item_detail_course_coach_introduction);
        coachStar = (RatingBar) view.findViewById(R.id.item_detail_course_coach_star);
        view.findViewById(R.id.item_detail_course_coach_phone).setOnClickListener(this);
        view.findViewById(R.id.item_detail_course_coach_message).setOnClickListener(this);
        view.findViewById(R.id.fragment_course_detail_content_apply_people_container).setVisibility(View.GONE);
    }

    /**
     * 为控件添加数据
     */
    private void initData() {
        if (courseDetail != null && view != null) {

            // images_url lists what the pager shows, as local file paths or http URLs. images
            // lists the image entries already on the server course.
            images_url = courseDetail.getImages_url();
            images = courseDetail.getImages();
            if (images_url == null || images_url.size() <= 0) {
                toolbarPlaceholder.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);
            } else {
                toolbarPlaceholder.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);

                if (viewPager != null) {
                    viewPager.setOnPageChangeListener(this);
                    // A new adapter is built on each call, which rebuilds the image views and the
                    // indicator dots.
                    viewPager.setAdapter(new MyPagerAdapter(prepareImageView()));
                }

            }

            courseTitle.setText(courseDetail.getTitle());
            timesMark.setText(courseDetail.getTotal_course() + "课时");
            // for_people 1 means under 12; any other value shows the over-12 label.
            forPeopleMark.setText(courseDetail.getFor_people() == 1 ? "12岁以下" : "12岁以上");

            // Level 1 and 2 have their own labels; every other value falls through to the highest
            // level.
            gradeMark.setText(courseDetail.getLevel() == 1 ? "入门" : (courseDetail.getLevel() == 2 ? "进阶" : "高级"));
            // For example, 10 courses and 15.0 hours give "10次课 共15.0个小时".
            timesAndHour.setText(String.format("%d次课 共%.1f个小时", courseDetail.getTotal_course(), courseDetail.getTotal_hour()));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // start_time is in seconds and Date needs milliseconds. The long literal keeps the
            // product from overflowing int.
            Date start_date = new Date(courseDetail.getStart_time() * 1000L);
            startTime.setText(dateFormat.format(start_date));
            // This local list shadows the schedule view array, which is reached through
            // this.schedule below.
            ArrayList<ArrayList<String>> schedule = courseDetail.getClass_schedule();
            // 只统计包含三项数据的排课
            int courseTimes = 0;
            // The display loop below reads entries 0 to courseTimes-1 by position, so it relies on
            // the complete entries coming first in the list.
            for (int i = 0; i < schedule.size(); i++) {
                if (schedule.get(i).size() == 3) {
                    courseTimes++;
                }
            }

            for (int i = courseTimes; i < this.schedule.length; i++) {
                this.schedule[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < courseTimes; i++) {
                this.schedule[i].setVisibility(View.VISIBLE);
            // Entry item 0 holds weekday digits, with 7 meaning Sunday and other characters
            // skipped. For example, "135" builds "每周一、三、五、", and the substring below drops the
            // trailing separator.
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
            // Entry item 1 is the time text. Item 2 is not shown here.
            scheduleTime[i].setText(schedule.get(i).get(1));
            }

            // A preview has no applicants yet, so the count is always 0.
            applyPeople.setText(0 + "");
            // For example, a maximum of 20 students shows "/20人".
            maxPeople.setText(String.format("/%d人", courseDetail.getMax_student()));

            containCourtCoast.setText("包含场地费");
            courtName.setText(courseDetail.getLocation_name());
            courtAddress.setText(courseDetail.getLocation_address());
            // For example, a price of 199.5 shows "¥199.50".
            totalMoney.setText(String.format("¥%.2f", courseDetail.getPrice()));
            contentDes.setText(courseDetail.getIntroduction());
            // The coach card uses the locally stored user read in onEvent. That user is set
            // together with courseDetail, so it is present whenever this block runs.
            avatarView.setAvatar(userItem.getGravatar(), userItem.getIs_special_user(), userItem.getIs_vip(), userItem.getUid());
            coachName.setText(userItem.getNickname());
            // The gender string is parsed as an integer. "1" means male and any other number
            // female, while a non-numeric value throws NumberFormatException.
            coachGender.setIsMale(Integer.parseInt(userItem.getGender()) == 1 ? true : false);
            coachIntroduction.setText(userItem.getVip_title());
            coachStar.setRating(userItem.getStar_num());
            // Inflating a ViewStub replaces it in the hierarchy, so later initData calls find no
            // stub. This keeps the button from being inflated and wired twice.
            ViewStub stub = (ViewStub) view.findViewById(R.id.fragment_course_detail_course_bottombar_viewstub);
            if (stub != null) {
                publish = (Button) stub.inflate().findViewById(R.id.fragment_course_detail_course_bottombar_btn);
                publish.setText("确认发布");
                publish.setOnClickListener(this);
            }
        }


    }

    private Button publish;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_course_detail_course_bottombar_btn:
                // A published course's bean is gone: its preview, shown again from the back stack,
                // publishes nothing.
                if (publishCourseBean != null) {
                    showHintDialog();
                }
                break;
            case R.id.item_detail_course_coach_phone:
                MyToast.showShortToast("不可以给自己打电话哦");

                break;
            case R.id.item_detail_course_coach_message:
                MyToast.showShortToast("不可以和自己聊天哦");

                break;
            //返回键
            case R.id.fragment_course_detail_back:
                // Back pops this fragment off the back stack.
                onBackPressed();
                break;
        }
    }

    /**
     * Pages are the ImageViews prepared by prepareImageView, one per image. The views are created
     * once and re-added as the pager asks for them.
     */
    protected class MyPagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> datas;

        public MyPagerAdapter(ArrayList<ImageView> datas) {

            this.datas = datas;
        }


        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, so a view matches only itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = datas.get(position);

            // A view can have only one parent, and adding one that is still attached throws
            // IllegalStateException. The old parent is therefore cleared first.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(v);
            return v;
        }
    }

    /**
     * The dialog appears while the "setting" flag is true, which is its default. Both buttons
     * start the upload. The negative button also clears the flag, so later publishes skip straight
     * to uploadCourse. Closing the dialog any other way uploads nothing.
     */
    private void showHintDialog() {
        SharedPreferences sp = getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        if (sp.getBoolean("is_display_publish_course_hint_dialog", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.publish_course_alertdialog_title);
            builder.setMessage(R.string.publish_course_alertdialog_message);
            builder.setNegativeButton(R.string.publish_course_alertdialog_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadCourse();
                    SharedPreferences sp = getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
                    sp.edit().putBoolean("is_display_publish_course_hint_dialog", false).apply();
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
        } else {
            uploadCourse();
        }
    }

    private void uploadCourse() {
        // The progress dialog stays up until uploadToQuavavio's callbacks hide it. Every path
        // below ends there.
        showProgressDialog();
        if (images_url == null || images_url.size() <= 0) {
            // With no images, publishPhotoFailed shows no toast, because images_url is empty, and
            // publishes with an empty image list.
            publishPhotoFailed();
        } else {
            // A fresh list on each attempt keeps a retry from reusing entries collected by an
            // earlier attempt.
            mPhotoInfos = null;
            mPhotoInfos = new ArrayList<>();
            // Only the first entry that is not an http URL starts the upload chain, and the method
            // returns so only one chain runs. uploadToQiniu then moves on one index at a time from
            // its completion handler.
            for (int i = 0; i < images_url.size(); i++) {
                if (!images_url.get(i).startsWith("http")) {
                    prepareUploadPhoto(i);
                    return;
                }
            }
            // With only http URLs, mPhotoInfos stays empty, so modifyPhoto leaves the course's
            // images as they are.
            publishPhotoSuccess();//全是网络图片时直接发布
        }
    }

    /**
     * A document_id of zero or less means a new course, sent by POST to COURSER. Otherwise the
     * course is PUT to COURSER/id. In both cases the body is the fastjson text of the whole bean,
     * parsed into an org.json object.
     */
    private void uploadToQuavavio() {
        try {
            if (courseDetail.getDocument_id() <= 0) {
                JSONObject jsonObject = new JSONObject(JSON.toJSONString(publishCourseBean));
                VolleyHelper.postJson(AppContent.COURSER, jsonObject, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        hideProgressDialog();
                        try {
                            // A statusCode of 0 or 200 counts as success, and anything else shows
                            // the connection error toast.
                            int statusCode = (Integer) response.get("statusCode");
                            hideProgressDialog();
                            if (statusCode != 0 && 200 != statusCode) {
                                MyToast.showConnectError();
                            } else {
                                Bundle b = new Bundle();
                                // The new course's id comes from the response and goes into the
                                // share link.
                                int document_id = (Integer) response.get("document_id");
                                String shareImageUrl = null;
                                if (courseDetail.getImages() != null && courseDetail.getImages().size() > 0) {
                                    shareImageUrl = courseDetail.getImages().get(0).getUrl();
                                }
                                // The bundle carries the introduction, the share link, the first
                                // image's URL (or null) and the title to the success fragment.
                                b.putString("sc", courseDetail.getIntroduction());
                                b.putString("su", AppContent.SHARE_COURSE + document_id);
                                b.putString("siu", shareImageUrl);
                                b.putString("st", courseDetail.getTitle());
                                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, CoursePublishPreviewFragment.this, "publishCourseSuccessFragment", b);
                                // Clearing the bean makes a later tap on the confirm button do
                                // nothing.
                                publishCourseBean = null;
                                mPhotoInfos = null;
                            }
                        } catch (JSONException e) {
                            // JSONObject.get throws when a key is missing. The progress dialog is
                            // already hidden, and no toast is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        // The bean is kept, so the user can tap confirm again to retry the whole
                        // upload.
                        hideProgressDialog();
                        MyToast.showConnectError();
                        mPhotoInfos = null;
                    }
                });
            } else {
                JSONObject jsonObject = new JSONObject(JSON.toJSONString(publishCourseBean));
                // The existing course id is reused in the URL and in the share link.
                VolleyHelper.putJson(AppContent.COURSER + "/" + courseDetail.getDocument_id(), jsonObject, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        hideProgressDialog();
                        try {
                            int statusCode = (Integer) response.get("statusCode");
                            if (statusCode != 0 && 200 != statusCode) {
                                MyToast.showConnectError();
                            } else {
                                Bundle b = new Bundle();
                                String shareImageUrl = null;
                                if (courseDetail.getImages() != null && courseDetail.getImages().size() > 0) {
                                    shareImageUrl = courseDetail.getImages().get(0).getUrl();
                                }
                                b.putString("sc", courseDetail.getIntroduction());
                                b.putString("su", AppContent.SHARE_COURSE + courseDetail.getDocument_id());
                                b.putString("siu", shareImageUrl);
                                b.putString("st", courseDetail.getTitle());
                                FragmentUtils.addFragment(fm, R.id.activity_course_fragment_container, CoursePublishPreviewFragment.this, "publishCourseSuccessFragment", b);
                                publishCourseBean = null;
                                mPhotoInfos = null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        hideProgressDialog();
                        MyToast.showConnectError();
                        mPhotoInfos = null;
                    }
                });
            }
        } catch (JSONException e) {
            // Reached when the serialized bean cannot be parsed into a JSONObject. In that case no
            // request is sent.
            e.printStackTrace();
            hideProgressDialog();
            MyToast.showConnectError();
        }
    }

    private BasicProgressDialog mProgressDialog;

    /**
     * The dialog is created once and reused on later publishes, shown under the tag "PCFSD".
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
     * Works from bounds-only decode results. For a 3000x4000 photo, the height ratio is
     * round(4000/1280)=3 and the width ratio is round(3000/720)=4. The smaller value, 3, is
     * doubled to 6, which BitmapFactory rounds down to the power of two 4. A 400x600 photo skips
     * the ratio step, but the doubling still gives 2, so it is halved too.
     */
    private int getSampleSize(BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        int reqHeight = 1280;
        int reqWidth = 720;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize * 2;
    }

    /**
     * The first decode fills only outWidth and outHeight and returns no bitmap. The second decode
     * loads the scaled bitmap. The local path also serves as the Qiniu key.
     */
    private void prepareUploadPhoto(final int position) {
        String key = images_url.get(position);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(key, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = getSampleSize(options);

        Bitmap bitmap = BitmapFactory.decodeFile(key, options);
        uploadToQiniu(position, key, bitmap);
    }

    /**
     * The UploadManager is obtained once and kept. A token is requested for the key, and the
     * bitmap's bytes are uploaded under that key. A null token, a token request error or a failed
     * upload all go to publishPhotoFailed. That publishes with an empty image list, so entries
     * collected earlier in the chain are not used.
     */
    private void uploadToQiniu(final int position, final String key, final Bitmap bitmap) {
        if (uploadManager == null) {
            uploadManager = QiNiuHelper.getInstance();
        }
        VolleyHelper.getQiNiuToken(key, new VolleyHelper.Callback() {
            @Override
            public void success(String token) {
                if (token != null) {
                    uploadManager.put(QiNiuHelper.decode(bitmap), key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                // The upload response is parsed as an image entry and appended, so
                                // mPhotoInfos follows the order of images_url.
                                PublishCourseBean.CourseEntity.ImagesEntity image = JSON.parseObject(response.toString(), PublishCourseBean.CourseEntity.ImagesEntity.class);
                                mPhotoInfos.add(image);
                                // The next local path is uploaded, skipping entries already on
                                // the server. Once no local path is left, the course itself is
                                // sent.
                                int next = position + 1;
                                while (next < images_url.size() && images_url.get(next).startsWith("http")) {
                                    next++;
                                }
                                if (next < images_url.size()) {
                                    prepareUploadPhoto(next);
                                } else {
                                    publishPhotoSuccess();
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
                            // Returning false means this fragment never cancels an upload once it
                            // has started.
                            return false;
                        }
                    }));
                } else {
                    publishPhotoFailed();
                }
            }

            @Override
            public void error(VolleyError error) {
                publishPhotoFailed();
            }
        });
    }

    /**
     * Shared across the upload chain. images_url is read by index, mPhotoInfos gathers Qiniu
     * results for the current attempt, and images holds the server entries the course started
     * with.
     */
    private ArrayList<String> images_url;
    private ArrayList<PublishCourseBean.CourseEntity.ImagesEntity> mPhotoInfos;
    private UploadManager uploadManager;
    private ArrayList<PublishCourseBean.CourseEntity.ImagesEntity> images;

    /**
     * modifyPhoto must run first so the request body built in uploadToQuavavio already carries
     * the uploaded image entries.
     */
    private void publishPhotoSuccess() {
        modifyPhoto();
        uploadToQuavavio();
    }

    /**
     * Merges the uploaded entries into the bean and does nothing when no new photo was uploaded.
     * With no existing server images, the bean's images become mPhotoInfos. With existing images,
     * the ones whose URL is still in images_url are kept, the others are removed, and the new
     * entries are appended. For example, server entries A and B with images_url [A, /local/c]
     * become [A, c].
     */
    private void modifyPhoto() {
        if (mPhotoInfos == null || mPhotoInfos.size() <= 0) {
        } else {
            if (images == null || images.size() <= 0) {
                if (images_url == null || images_url.size() <= 0) {
                    if (images == null || images.size() <= 0) {
                    } else {
                        for (int i = 0; i < images.size(); i++) {
                            images.remove(images.get(i));
                        }
                    }
                } else {
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    publishCourseBean.getCourse().setImages(mPhotoInfos);
                }
            } else {
                // The URL snapshot keeps the original indices, so the backward loop can compare by
                // index while it removes entries.
                ArrayList<String> image_url_origin = new ArrayList<>();
                int i;
                for (i = 0; i < images.size(); i++) {
                    image_url_origin.add(images.get(i).getUrl());
                }
                if (images_url == null || images_url.size() <= 0) {
                    for (int i1 = 0; i1 < images.size(); i1++) {
                        images.remove(images.get(i1));
                    }
                } else {
                    // Going from the end means a removal never shifts an index that is still to be
                    // checked.
                    for (i = images.size() - 1; i >= 0; i--) {
                        if (!images_url.contains(image_url_origin.get(i))) {
                            images.remove(images.get(i));
                        }
                    }
                    images.addAll(mPhotoInfos);
                    publishCourseBean.getCourse().setImages(images);
                }
            }
        }
    }

    /**
     * Also the path for a course with no images, where no toast is shown. In every case the course
     * is still published, with an empty image list.
     */
    private void publishPhotoFailed() {
        if (images_url != null && !images_url.isEmpty()) {
            MyToast.showShortToast("图片上传失败！");
        }
        publishCourseBean.getCourse().setImages(new ArrayList<PublishCourseBean.CourseEntity.ImagesEntity>());
        uploadToQuavavio();
    }

    private PublishCourseBean.CourseEntity courseDetail;
    private PublishCourseBean publishCourseBean;
    /**
     * Indicator dots, created only when there is more than one image. setIcons reads this list.
     */
    private ArrayList<ImageView> mIcons;
    private LinearLayout indicator;
    private ViewPager viewPager;
    private GetUserInfoBean.UserInfoEntity userItem;

    /**
     * 准备ImageView
     */
    private ArrayList<ImageView> prepareImageView() {
        ArrayList<ImageView> imageViewList = new ArrayList<>();
        for (int i = 0; i < images_url.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String uri = images_url.get(i);
            if (!uri.startsWith("http")) {
                uri = "file://" + uri;
            }
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(uri, imageView);
            imageViewList.add(imageView);
        }
        mIcons = new ArrayList<ImageView>();
        indicator.removeAllViews();
        for (int i = 0; i < images_url.size(); i++) {
            if (images_url.size() > 1) {
                ImageView icon = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
                lp.setMargins(0, 0, 16, 16);
                icon.setLayoutParams(lp);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                icon.setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                mIcons.add(icon);
                indicator.addView(icon);
            }
        }
        // The first dot is marked current to match the pager's starting page.
        setIcons(0);
        return imageViewList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted dot in step with the page the user swiped to.
        setIcons(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The dot at position gets the "show" drawable and all others get "unshow". With one image the
     * list is empty, so nothing changes.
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

    @Override
    public boolean onBackPressed() {
        fm.popBackStack();
        return true;
    }

}
