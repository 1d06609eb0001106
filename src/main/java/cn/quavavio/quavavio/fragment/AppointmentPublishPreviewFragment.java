/*
 * Shows a read-only preview of an appointment the user is about to publish or edit, then sends it
 * to the server. The appointment arrives as a sticky EventBus event from the publish or edit page:
 * onEvent stores the bean, and initData fills the detail layout once both the bean and the
 * inflated view exist, in whichever order they come. The bottom-bar button can show a hint dialog,
 * then uploadCourse walks images_url and uploads each local path to Qiniu one at a time,
 * downsampling it first and collecting the returned image info in mPhotoInfos. modifyPhoto merges
 * those entries with the existing network images, and uploadToQuavavio posts a new appointment or
 * puts an edit. On success a share fragment is added and the bean is cleared.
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
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.bean.PublishActivityBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.ModifyAppointment2PreviewEvent;
import cn.quavavio.quavavio.event.PublishAppointment2PreviewEvent;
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

/**
 * 预览发布约球讯息Fragment
 */
public class AppointmentPublishPreviewFragment extends BaseFragment implements View.OnClickListener ,ViewPager.OnPageChangeListener{

    /**
     * Root of the inflated layout. It stays null until onCreateSuccessView, and initData checks
     * it, so an event that arrives earlier only stores the data.
     */
    private View view;

    private View imageContainer;
    private View toolbarPlaceholder;
    private ViewPager viewPager;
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
     * Set by either onEvent and serialized whole as the JSON request body. It is set to null after
     * a successful publish or edit, and onClick checks for that.
     */
    private PublishActivityBean publishActivityBean;
    /**
     * User info read from SPUtils when an event arrives; initData shows it in the publisher block.
     */
    private GetUserInfoBean.UserInfoEntity userItem;
    private PublishActivityBean.ActivityEntity appointmentDetail;
    private ArrayList<String> images_url;//图片url(含原有的网络图片url和新增的本地图片路径)

    private Button publish;
    private ArrayList<ImageView> mIcons;//底部广告栏图标指示
    /**
     * Fetched from QiNiuHelper on the first upload and reused for every later image.
     */
    private UploadManager uploadManager;
    private ArrayList<PublishActivityBean.ActivityEntity.ImagesEntity> mPhotoInfos;//图片信息（上传成功后由服务器返回）
    private ArrayList<PublishActivityBean.ActivityEntity.ImagesEntity> images;//原有的网络图片信息（进入编辑时，初始化的原有网络图片信息）
    /**
     * Created once by showProgressDialog and reused across publish attempts; each server callback
     * dismisses it.
     */
    private BasicProgressDialog mProgressDialog;

    /**
     * Hides the host activity's bottom bar again each time this fragment becomes visible, the same
     * way initView does on first build.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers an already-posted preview event right away. If that happens
        // here, view is still null, so the onEvent call to initData only stores data and the later
        // call in onCreateSuccessView fills the views.
        EventBus.getDefault().registerSticky(this);
        LogUtils.e("AppointmentPublishPreviewFragment                    onCreate ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerSticky in onCreate, so the destroyed fragment receives no further
        // events.
        EventBus.getDefault().unregister(this);
        LogUtils.e("AppointmentPublishPreviewFragment                    onDestroy ");
    }

    //接收从发布约球页传的数据
    public void onEvent(PublishAppointment2PreviewEvent event) {
        LogUtils.e("AppointmentPublishPreviewFragment                    onEvent执行 ");
        // Removing the sticky event consumes it, so a later registration does not receive the same
        // appointment again.
        EventBus.getDefault().removeStickyEvent(event);
        publishActivityBean = event.getPublishActivityBean();
        if (publishActivityBean != null) {
            appointmentDetail = publishActivityBean.getActivity();
            userItem = SPUtils.getUserInfoEntity();
        }
        // initData runs both here and in onCreateSuccessView, and only fills the views when
        // appointmentDetail is set and the view has been built.
        initData();
    }

    //接收从编辑约球页传的数据
    public void onEvent(ModifyAppointment2PreviewEvent event) {
        LogUtils.e("AppointmentPublishPreviewFragment                    onEvent执行 ");
        EventBus.getDefault().removeStickyEvent(event);
        publishActivityBean = event.getPublishActivityBean();
        if (publishActivityBean != null) {
            appointmentDetail = publishActivityBean.getActivity();
            userItem = SPUtils.getUserInfoEntity();
        }
        initData();
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        LogUtils.e("AppointmentPublishPreviewFragment                    onLoad ");
        return LoadingPage.ResultState.STATE_SUCESS;
    }

    @Override
    public View onCreateSuccessView() {
        LogUtils.e("AppointmentPublishPreviewFragment                    onCreateSuccessView ");
        // Reuses the appointment detail layout; initView then hides the share button, the bottom
        // bar and the applicant list, which do not apply to a preview.
        view = View.inflate(getActivity(), R.layout.fragment_appointment_detail, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        LogUtils.e("AppointmentPublishPreviewFragment                    initView ");
        getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.GONE);//隐藏主界面底部栏
        view.findViewById(R.id.fragment_course_detail_share).setVisibility(View.INVISIBLE);//隐藏分享
        view.findViewById(R.id.fragment_course_detail_back).setOnClickListener(this);

        imageContainer = view.findViewById(R.id.fragment_appointment_detail_image_header);
        toolbarPlaceholder = view.findViewById(R.id.fragment_appointment_detail_toolbar_placeholder);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_appointment_detail_images);
        indicator = (LinearLayout) view.findViewById(R.id.fragment_appointment_detail_viewpager_indicator);

        title = (TextView) view.findViewById(R.id.fragment_appointment_detail_title);
        startdate = (TextView) view.findViewById(R.id.fragment_appointment_detail_start_date);
        enddate = (TextView) view.findViewById(R.id.fragment_appointment_detail_end_date);
        applyPeople = (TextView) view.findViewById(R.id.fragment_appointment_detail_apply_people);//预约人数
        maxPeople = (TextView) view.findViewById(R.id.fragment_appointment_detail_max_people);

        courtName = (TextView) view.findViewById(R.id.fragment_appointment_detail_court_name);
        courtAddress = (TextView) view.findViewById(R.id.fragment_appointment_detail_court_address);

        totalMoney = (TextView) view.findViewById(R.id.fragment_appointment_detail_total_money);
        contentDes = (TextView) view.findViewById(R.id.fragment_appointment_detail_content_des);

        avatarView = (AvatarView) view.findViewById(R.id.item_detail_appointment_publisher_avatar);
        coachName = (TextView) view.findViewById(R.id.item_detail_appointment_publisher_name);
        coachGender = (GenderView) view.findViewById(R.id.item_detail_appointment_publisher_gender);
        coachIntroduction = (TextView) view.findViewById(R.id.item_detail_appointment_publisher_introduction);
        //电话和聊天点击时提示不能联系自己
        view.findViewById(R.id.item_detail_appointment_publisher_phone).setOnClickListener(this);
        view.findViewById(R.id.item_detail_appointment_publisher_message).setOnClickListener(this);
        view.findViewById(R.id.fragment_appointment_detail_content_apply_people_container).setVisibility(View.GONE);
    }

    private void initData() {
        LogUtils.e("AppointmentPublishPreviewFragment                    initData ");
        // Both conditions are needed because initData is called from onEvent and from
        // onCreateSuccessView, and either may run first.
        if (appointmentDetail != null && view != null) {

            images_url = appointmentDetail.getImages_url();//图片url（网络图片url或本地保存的图片绝对路径）
            images = appointmentDetail.getImages();//原有的网络图片信息

            // With at least one image the pager header replaces the toolbar placeholder; with none
            // the placeholder is shown and the header is hidden.
            if (images_url != null && images_url.size() > 0) {
                toolbarPlaceholder.setVisibility(View.GONE);//不显示Toolbar占位符
                imageContainer.setVisibility(View.VISIBLE);
                if (viewPager != null) {
                    viewPager.setOnPageChangeListener(this);
                    // prepareImageView also builds the indicator dots, so the adapter and the dots
                    // always come from the same images_url.
                    viewPager.setAdapter(new MyPagerAdapter(prepareImageView()));
                }
            } else {
                toolbarPlaceholder.setVisibility(View.VISIBLE);//显示Toolbar占位符
                imageContainer.setVisibility(View.GONE);
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The 1000L literal makes the product a long, so a seconds value such as 1500000000
            // becomes milliseconds without overflowing int.
            Date d_start = new Date(appointmentDetail.getStart_unixstamp() * 1000L);
            Date d_end = new Date(appointmentDetail.getEnd_unixstamp() * 1000L);

            float time = 0;
            if (title != null) {
                // Duration in hours: for example, end minus start of 5400 seconds gives 1.5, which
                // fills the title format along with the lowest NTRP and the maximum number of
                // people.
                time = (appointmentDetail.getEnd_unixstamp() - appointmentDetail.getStart_unixstamp()) / 3600.0f;
                title.setText(String.format(getString(R.string.common_string_appointment_title), time, appointmentDetail.getLowest_ntrp(), appointmentDetail.getMax_people()));
            }
            if (startdate != null) {
                startdate.setText(dateFormat.format(d_start));
            }
            if (enddate != null) {
                enddate.setText(dateFormat.format(d_end));
            }
            // When the creator is included, the applicant count starts at 1. With max_people 4 the
            // two views read "1" and "/4人".
            if (1 == appointmentDetail.getIs_include_creater()) {
                applyPeople.setText("1");
            } else {
                applyPeople.setText("0");
            }
            maxPeople.setText("/" + appointmentDetail.getMax_people() + "人");

            courtName.setText(appointmentDetail.getLocation_name());
            courtAddress.setText(appointmentDetail.getLocation_address());

            int price_type = appointmentDetail.getPrice_type();
            if (1 == price_type) {
                // Price type 1 shows a range from the price split among max_people to the price
                // split between two. For price 200 and max_people 4 this gives "50.0 ~ 100.0".
                // Type 2 shows the price itself, type 3 shows zero, and any other type leaves the
                // text unchanged.
                String moneyRange = appointmentDetail.getPrice() / (appointmentDetail.getMax_people() * 1.0f) + " ~ " + appointmentDetail.getPrice() / 2.0f;
                totalMoney.setText(moneyRange);
            } else if (2 == price_type) {
                totalMoney.setText(String.format("¥%.2f", appointmentDetail.getPrice()));
            } else if (3 == price_type) {
                totalMoney.setText("¥0.00");
            }
            contentDes.setText(appointmentDetail.getIntroduction());

            avatarView.setAvatar(userItem.getGravatar(), userItem.getIs_special_user(), userItem.getIs_vip(), userItem.getUid());
            coachName.setText(userItem.getNickname());
            // The gender string is parsed as an integer: 1 means male and any other number female.
            // A non-numeric string throws NumberFormatException.
            coachGender.setIsMale(Integer.parseInt(userItem.getGender()) == 1 ? true : false);
            coachIntroduction.setText(userItem.getVip_title());

            // The bottom bar is inflated from its ViewStub here. Its button is relabelled as the
            // confirm-publish button and routed to onClick.
            publish = (Button) ((ViewStub) view.findViewById(R.id.fragment_appointment_detail_appointment_bottombar_viewstub)).inflate().findViewById(R.id.fragment_appointment_detail_appointment_bottombar_btn);
            publish.setText(R.string.common_string_confirm_publish);
            publish.setOnClickListener(this);
        }
    }

    /**
     * 设置底部广告栏图标指示
     *
     * @param position
     */
    private void setIcons(int position) {
        // mIcons is empty when there is a single image, so nothing changes then.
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
     * Serves one prebuilt ImageView per page; getCount is zero if the list is null.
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
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = imageViewList.get(position);
            // A page view may still be attached from an earlier instantiation. It is detached
            // first because addView rejects a view that already has a parent.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(v);
            return v;
        }
    }

    /**
     * 装载图片，并获取底部指示器图标
     *
     * @return
     */
    private ArrayList<ImageView> prepareImageView() {
        ArrayList<ImageView> imageViewList = new ArrayList<>();

        //为广告栏添加图片
        for (int i = 0; i < images_url.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String uri = images_url.get(i);
            if (uri != null && !uri.startsWith("http")) {
                uri = "file://" + uri;
            }
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(uri, imageView);

            imageViewList.add(imageView);
        }

        //为底部指示器添加图标
        mIcons = new ArrayList<>();
        for (int i = 0; i < images_url.size(); i++) {
            // Dots are created only for more than one image: three images give three 20x20 dots,
            // and one image gives none.
            if (images_url.size() > 1) {//多于一张照片展示指示器
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
                lp.setMargins(0, 0, 16, 16);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                mIcons.add(imageView);
                indicator.addView(imageView);
            }
        }
        // The pager starts at page 0, so the first dot is marked selected.
        setIcons(0);//设置初始被选中状态
        return imageViewList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the selected dot in step with the visible page.
        setIcons(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fragment_appointment_detail_appointment_bottombar_btn://发布约球或编辑约球
                // A published appointment's bean is gone: its preview, shown again from the back
                // stack, publishes nothing.
                if (publishActivityBean != null) {
                    showHintDialog();
                }
                break;
            case R.id.item_detail_appointment_publisher_phone:
                MyToast.showShortToast(R.string.common_string_cannot_call_yourself);
                break;
            case R.id.item_detail_appointment_publisher_message:
                MyToast.showShortToast(R.string.common_string_you_cannot_chat_yourself);
                break;
            case R.id.fragment_course_detail_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 获取是否提示弹窗开关状态，默认为true
     */
    private void showHintDialog() {
        // The flag lives in the "setting" preferences and defaults to true, so the dialog appears
        // until the user turns it off.
        SharedPreferences sp = getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        boolean is_display = sp.getBoolean("is_display_publish_course_hint_dialog", true);
        if (is_display) {
            //弹窗显示
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.publish_course_alertdialog_title);
            builder.setMessage(R.string.publish_course_alertdialog_message);
            // Both buttons go on to publish. The negative one also stores false in the flag, so
            // later publishes skip the dialog.
            builder.setNegativeButton(R.string.publish_course_alertdialog_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
                    sp.edit().putBoolean("is_display_publish_course_hint_dialog", false).apply();//不再显示
                    uploadCourse();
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
            //弹窗不显示
            uploadCourse();
        }
    }

    private void uploadCourse() {
        //显示发布中Dialog
        showProgressDialog();
        // Uploading is sequential. For images_url of [network url, local b, local c], the loop
        // starts at index 1, and the completion callback continues with c and then calls
        // publishPhotoSuccess. If every entry is a network url, no upload happens.
        if (images_url != null && images_url.size() > 0) {
            //有图片路径
            mPhotoInfos = null;
            // A fresh list for each attempt keeps image info from an earlier attempt out of this
            // merge.
            mPhotoInfos = new ArrayList<>();
            for (int i = 0; i < images_url.size(); i++) {
                if (!images_url.get(i).startsWith("http")) {
                    //准备上传到七牛
                    prepareUploadPhoto(i);
                    return;//找到第一张本地图片（不以“http”开头）即开始上传，后续图片在上传回调中依次处理
                }
            }
            publishPhotoSuccess();//全是网络图片时直接发布
        } else {
            //发布讯息（不含图片）
            publishActivityBean.getActivity().setImages(new ArrayList<PublishActivityBean.ActivityEntity.ImagesEntity>());
            // With no images at all, the activity is sent with an empty image list and no Qiniu
            // upload.
            uploadToQuavavio();
        }
    }

    /**
     * 显示发布Dialog
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            // The dialog is built once with the publishing text; later calls only show it again
            // through ShowDialogUtil under its tag.
            mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.fragment_publish_Appointment_publishing));
        }
        ShowDialogUtil.showDialog(mProgressDialog, fm, "PAFSDP");//PAFSDP:PublishAppointmentFragmentShowDialogPublish
    }

    /**
     * 隐藏发布Dialog
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 计算图片压缩比例值
     *
     * @param options
     * @return
     */
    private int getSampleSize(BitmapFactory.Options options) {
        // outWidth receives the image height and outHeight the width, so height is compared with
        // 1280 and width with 720. For a 3000-wide, 4000-tall image the ratios are round(3.125)=3
        // and round(4.17)=4; the smaller, 3, is doubled to 6. An image within the limits still
        // gets 2.
        int outWidth = options.outHeight;
        int outHeight = options.outWidth;
        int inWidth = 1280;
        int inHeight = 720;
        int sampleRatio = 1;
        int widthRatio = 1;
        int highRatio = 1;

        if (outWidth > inWidth || outHeight > inHeight) {
            widthRatio = Math.round((float) outWidth / (float) inWidth);
            highRatio = Math.round((float) outHeight / (float) inHeight);

            if (highRatio < widthRatio) {
                sampleRatio = highRatio;
            } else {
                sampleRatio = widthRatio;
            }
        }
        return sampleRatio * 2;
    }

    private void prepareUploadPhoto(int i) {
        String pathName = images_url.get(i);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills the bounds in options without allocating pixels. The second
        // decode uses the computed sample size, which BitmapFactory may round down to a power of
        // two.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        int inSampleSize = getSampleSize(options);
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        uploadToQiniu(i, pathName, bitmap);
    }

    private void uploadToQiniu(final int i, final String pathName, final Bitmap bitmap) {
        if (uploadManager == null) {
            uploadManager = QiNiuHelper.getInstance();
        }
        // A token is requested for each image. On success the bitmap is encoded through
        // QiNiuHelper.decode and uploaded with pathName as its key.
        VolleyHelper.getQiNiuToken(pathName, new VolleyHelper.Callback() {
            @Override
            public void success(String qiNiuResult) {
                if (qiNiuResult != null) {
                    uploadManager.put(QiNiuHelper.decode(bitmap), pathName, qiNiuResult, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                // The JSON from Qiniu becomes an ImagesEntity, and entries are
                                // added to mPhotoInfos in upload order.
                                PublishActivityBean.ActivityEntity.ImagesEntity photoInfo = JSON.parseObject(response.toString(), PublishActivityBean.ActivityEntity.ImagesEntity.class);
                                mPhotoInfos.add(photoInfo);
                                // After each successful upload the next local image is uploaded;
                                // when none remains, publishing starts.
                                for (int j = i + 1; j < images_url.size(); j++) {
                                    if (!images_url.get(j).startsWith("http")) {//下一张是本地图片时继续上传
                                        prepareUploadPhoto(j);
                                        return;
                                    }
                                }
                                publishPhotoSuccess();
                            } else {
                                // A failure on any image ends the chain through
                                // publishPhotoFailed, and any later local images are not uploaded.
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
            }

            @Override
            public void error(VolleyError error) {
                publishPhotoFailed();
            }
        });
    }

    private void publishPhotoSuccess() {
        //上传图片成功要做的事情（整理网络图片信息）
        modifyPhoto();
        uploadToQuavavio();
    }

    /**
     * 将原有的网络图片信息和新增的本地图片上传后返回的网络图片信息合并
     */
    private void modifyPhoto() {
        // Runs whenever this publish attempt has its list of uploaded images, even when it is
        // empty.
        if (mPhotoInfos != null) {
            // Editing with existing network images: each original whose url is no longer in
            // images_url is removed, then the new uploads are appended. Originals a and b with
            // images_url [a, local c] end as [a, c]. The backward loop keeps the remaining indexes
            // valid while removing.
            if (images != null && images.size() > 0) {
                //进入编辑时，初始化的是有网络图片的，此时应加上新增的本地图片
                ArrayList<String> image_url_origin = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    image_url_origin.add(images.get(i).getUrl());
                }
                if (images_url != null && images_url.size() > 0) {
                    for (int i = images.size() - 1; i >= 0; i--) {
                        if (!images_url.contains(image_url_origin.get(i))) {
                            //原来的某张网络图片已被删除，则images也须删除它
                            images.remove(images.get(i));
                        }
                    }
                    //将原有的网络图片信息和新上传的图片信息一起发送至服务器
                    images.addAll(mPhotoInfos);
                    publishActivityBean.getActivity().setImages(images);
                } else {
                    //图片url为空时清空原有的网络图片信息
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            images.remove(images.get(i));
                        }
                    }
                }
            } else {
                // Without original network images, only the newly uploaded entries become the
                // activity's images.
                if (images_url != null && images_url.size() > 0) {
                    //没有原有的网络图片，只提交新上传的图片信息
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    publishActivityBean.getActivity().setImages(mPhotoInfos);
                } else {
                    //没有图片url时清空原有的网络图片信息
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            images.remove(images.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the upload-failure toast, then still sends the activity to the server with an empty
     * image list and resets mPhotoInfos.
     */
    private void publishPhotoFailed() {
        //上传图片失败要做的事情（拿不到网络图片信息、清空）
        MyToast.showShortToast(R.string.common_string_photo_upload_fail);
        publishActivityBean.getActivity().setImages(new ArrayList<PublishActivityBean.ActivityEntity.ImagesEntity>());
        uploadToQuavavio();
        //清空该值
        mPhotoInfos = null;
        mPhotoInfos = new ArrayList<>();
    }

    private void uploadToQuavavio() {
        JSONObject jsonObject = null;
        try {
            // A document_id of zero or less means a new appointment and is POSTed to
            // AppContent.APPOINTMENT. Otherwise the existing document is updated with a PUT to
            // that path plus "/" and the id.
            if (appointmentDetail.getDocument_id()<=0) {
                jsonObject = new JSONObject(JSON.toJSONString(publishActivityBean));
                VolleyHelper.postJson(AppContent.APPOINTMENT, jsonObject, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject response) {
                        //隐藏发布中的Dialog
                        hideProgressDialog();

                        try {
                            int statusCode = (int) response.get("statusCode");
                            // Both 0 and 200 in the response body count as success; any other code
                            // shows the publish-failed toast and stays on the preview.
                            if (statusCode == 0 || 200 == statusCode) {
                                Bundle b = new Bundle();
                                int document_id = (int) response.get("document_id");
                                String shareImageUrl = null;
                                // The share image is the url of the first entry in the activity's
                                // image list, or null when the list is empty.
                                if (appointmentDetail.getImages() != null && appointmentDetail.getImages().size() > 0) {
                                    shareImageUrl = appointmentDetail.getImages().get(0).getUrl();
                                }
                                float time = (appointmentDetail.getEnd_unixstamp() - appointmentDetail.getStart_unixstamp()) / 3600.0f;
                                String title = String.format(getString(R.string.common_string_appointment_title), time, appointmentDetail.getLowest_ntrp(), appointmentDetail.getMax_people());
                                // The bundle carries the introduction, a share link built from the
                                // document_id the server returned, the share image url and the
                                // same title the preview shows.
                                b.putString("sc", appointmentDetail.getIntroduction());
                                b.putString("su", AppContent.SHARE_ACTIVITY + document_id);
                                b.putString("siu", shareImageUrl);
                                b.putString("st", title);
                                // The success fragment is added to the activity's fragment
                                // container with these share values.
                                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, AppointmentPublishPreviewFragment.this, "publishAppointmentSuccessFragment", b);
                                publishActivityBean = null;
                                mPhotoInfos = null;
                            } else {
                                MyToast.showShortToast(R.string.common_string_publish_appointment_fail_please_retry);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void error(VolleyError error) {
                        //隐藏发布中的Dialog
                        hideProgressDialog();
                        // On a network error the dialog is hidden, the connection-error toast is
                        // shown and the bean is kept, so the button can start another attempt.
                        MyToast.showConnectError();
                        //清空该值
                        mPhotoInfos = null;
                    }
                });
            } else {
                //预览修改
                LogUtils.e("畅打  修改");
                jsonObject = new JSONObject(JSON.toJSONString(publishActivityBean));
                // An edit keeps its existing document_id, which is also used to build the share
                // link on success.
                VolleyHelper.putJson(AppContent.APPOINTMENT + "/" + appointmentDetail.getDocument_id(), jsonObject, new VolleyHelper.JsonCallback() {
                    @Override
                    public void success(JSONObject s) {
                        //隐藏发布中的Dialog
                        hideProgressDialog();

                        try {
                            int statusCode = (int) s.get("statusCode");
                            if (statusCode == 0 || 200 == statusCode) {
                                Bundle b = new Bundle();
                                String shareImageUrl = null;
                                if (appointmentDetail.getImages() != null && appointmentDetail.getImages().size() > 0) {
                                    shareImageUrl = appointmentDetail.getImages().get(0).getUrl();
                                }
                                float time = (appointmentDetail.getEnd_unixstamp() - appointmentDetail.getStart_unixstamp()) / 3600.0f;
                                String title = String.format(getString(R.string.common_string_appointment_title), time, appointmentDetail.getLowest_ntrp(), appointmentDetail.getMax_people());
                                b.putString("sc", appointmentDetail.getIntroduction());
                                b.putString("su", AppContent.SHARE_ACTIVITY + appointmentDetail.getDocument_id());
                                b.putString("siu", shareImageUrl);
                                b.putString("st", title);
                                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, AppointmentPublishPreviewFragment.this, "publishAppointmentSuccessFragment", b);
                                publishActivityBean = null;
                                mPhotoInfos = null;
                            } else {
                                // A failing status code for an edit shows the modify-failed toast
                                // and leaves the bean in place.
                                MyToast.showShortToast(R.string.common_string_modify_appointment_fail_please_retry);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        //隐藏发布中的Dialog
                        hideProgressDialog();
                        MyToast.showConnectError();
                        //清空该值
                        mPhotoInfos = null;
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        // With only one back-stack entry, the activity is finished. Otherwise the top entry is
        // popped. Returning true marks the back press as handled.
        if (1 == fm.getBackStackEntryCount()) {
            getActivity().finish();
        } else {
            fm.popBackStack();
        }
        return true;
    }

}
