/*
 * Edits an existing activity: it receives the activity through a sticky ModifyAppointmentEvent,
 * fills the form from it, validates the edits, uploads any new local photos to Qiniu and sends the
 * whole activity back to the server with a JSON PUT. The grid list images_url holds both remote
 * URLs and local paths. images holds the activity's existing image records, and mPhotoInfos
 * collects records for newly uploaded photos. Publishing is a chain of callbacks: uploadCourse,
 * then one upload per local photo in uploadToQiniu, then modifyPhoto, then uploadToQuavavio. Any
 * failure ends in publishPhotoFailed.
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
import android.text.format.Time;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.PublishGridViewAdapter;
import cn.quavavio.quavavio.bean.PublishActivityBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.customview.NoScrollGridView;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.ModifyAppointment2PreviewEvent;
import cn.quavavio.quavavio.event.ModifyAppointmentEvent;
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:修改约球页面
 */

public class ModifyAppointmentFragment extends BaseFragment implements View.OnClickListener {
    private TextView startTime;
    private TextView endTime;
    private TextView locationName;
    private TextView maxPeople;
    private TextView selfIsJoin;
    private TextView coast;
    private TextView skillGrade;
    private TextView des;
    private NoScrollGridView mGridView;
    /**
     * Activity being edited, set by the sticky event. Validation writes typed values into its
     * entity, and the whole bean is serialized for the PUT.
     */
    private PublishActivityBean publishActivityBean;
    private PublishActivityBean.ActivityEntity activityEntity;
    private Time currentTime;
    private CheckBox checkbox;
    private TextView wqjClause;
    /**
     * Flipped by clicks on the clause row and copied into the checkbox. Validation reads the
     * checkbox, not this flag.
     */
    private boolean isAgreeClause;
    private Bundle bundle;
    private PublishGridViewAdapter<String> mAdapter;
    /**
     * Backing list for the photo grid. An entry that does not start with "http" is treated as a
     * local file path and is uploaded when publishing.
     */
    private ArrayList<String> images_url;
    /**
     * Existing server image records taken from the entity. modifyPhoto prunes and extends this
     * same list object before the bean is serialized.
     */
    private ArrayList<PublishActivityBean.ActivityEntity.ImagesEntity> images;
    /**
     * Records returned by Qiniu for photos uploaded in the current publish attempt. It is
     * recreated at the start of each attempt and set to null when the attempt ends.
     */
    private ArrayList<PublishActivityBean.ActivityEntity.ImagesEntity> mPhotoInfos;
    private BroadcastReceiver mReceiver;
    /**
     * Last path received from the "publish" broadcast, added to the grid when request 101 returns
     * OK.
     */
    private String mPhotoPath;
    private UploadManager uploadManager;
    private BasicProgressDialog mProgressDialog;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
            getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
            ((TextView) getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("修改畅打");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerSticky call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removing the sticky event consumes it, so a later subscriber does not receive the same bean
     * again.
     */
    public void onEvent(ModifyAppointmentEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        publishActivityBean = event.getPublishActivityBean();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering for sticky events delivers a pending ModifyAppointmentEvent during this
        // call, so publishActivityBean is normally set before the bundle below and before the view
        // is built.
        EventBus.getDefault().registerSticky(this);

        // Stores the path sent with a "publish" broadcast; the receiver is active only between
        // onResume and onPause.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPhotoPath = intent.getStringExtra("path");
            }
        };

        if (mAdapter == null) {
            mAdapter = new PublishGridViewAdapter<>(getChildFragmentManager());
        }

        bundle = new Bundle();
        bundle.putSerializable("bean", publishActivityBean);
    }

    @Override
    public View onCreateSuccessView() {
        View view = View.inflate(getActivity(), R.layout.fragment_modify_appointment, null);
        initView(view);
        initData();
        return view;
    }

    @Override
    public LoadingPage.ResultState onLoad() {
        // Nothing is loaded asynchronously, because the data comes from the event, so the loading
        // page goes straight to the success view.
        return LoadingPage.ResultState.STATE_SUCESS;
    }

    @Override
    public boolean onBackPressed() {
        fm.popBackStack();
        // Returning true marks the back press as handled by this fragment.
        return true;
    }

    /**
     * Each view is filled only when its value is set, so zero or empty fields keep the layout
     * defaults. The stamps are in seconds and are multiplied by 1000 for Date, e.g. 1500000000
     * becomes 1500000000000 ms.
     */
    private void displayByBean(PublishActivityBean publishActivityBean) {
        if (publishActivityBean != null) {
            activityEntity = publishActivityBean.getActivity();
        }
        // If the bean is null, an entity already held from an earlier call is shown again.
        if (activityEntity != null) {
            long startTime = activityEntity.getStart_unixstamp();
            long endTime = activityEntity.getEnd_unixstamp();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date1 = new Date(startTime * 1000L);
            Date date2 = new Date(endTime * 1000L);
            String locationName = activityEntity.getLocation_name();
            int maxPeople = activityEntity.getMax_people();
            int selfIsJoin = activityEntity.getIs_include_creater();
            int priceType = activityEntity.getPrice_type();
            float price = activityEntity.getPrice();
            String gradeLimit = activityEntity.getLowest_ntrp();
            String des = activityEntity.getIntroduction();
            images = activityEntity.getImages();
            images_url = activityEntity.getImages_url();

            if (startTime > 0) {
                this.startTime.setText(sdf.format(date1));
            }
            if (endTime > 0) {
                this.endTime.setText(sdf.format(date2));
            }

            if (!StringCheckUtil.isEmpty(locationName)) {
                this.locationName.setText(locationName);
            }

            if (maxPeople > 0) {
                this.maxPeople.setText(maxPeople + "");
            }

            // Any value other than 1 is shown as "否".
            this.selfIsJoin.setText(selfIsJoin == 1 ? "是" : "否");

            // Types 1 and 2 show a label followed by the price, e.g. type 1 with 50.0 shows "AA制
            // 50.0". Type 3 shows free, and other types leave the text unchanged.
            if (priceType == 1) {
                coast.setText("AA制 " + price);
            } else if (priceType == 2) {
                coast.setText("定额 " + price);
            } else if (priceType == 3) {
                coast.setText("免费");
            }

            if (!StringCheckUtil.isEmpty(gradeLimit)) {
                skillGrade.setText(gradeLimit);
            }

            if (!StringCheckUtil.isEmpty(des)) {
                this.des.setText(des);
            }

            // Appends the URL of each existing image record to images_url, creating the list if
            // needed, so the grid shows the stored photos.
            if (images != null && images.size() > 0) {
                if (images_url == null) {
                    images_url = new ArrayList<>();
                }
                for (int i = 0; i < images.size(); i++) {
                    images_url.add(images.get(i).getUrl());
                }
            }

            // The adapter receives whatever list images_url now refers to, which is null if the
            // entity had neither list.
            mAdapter.setItems(images_url);
            //设置适配器
            mGridView.setAdapter(mAdapter);
        }

    }

    private void initView(View view) {
        // The toolbar views live in the activity, so they are looked up through getActivity rather
        // than in the inflated layout.
        getActivity().findViewById(R.id.toolbar_publish_all_back).setOnClickListener(this);
        getActivity().findViewById(R.id.toolbar_publish_all_right).setVisibility(View.GONE);
        ((TextView)getActivity().findViewById(R.id.toolbar_publish_all_title)).setText("修改畅打");

        view.findViewById(R.id.fragment_modify_appointment_checkbox_hint_text_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_modify_appointment_btn_preview).setOnClickListener(this);
        view.findViewById(R.id.fragment_modify_appointment_btn_publish).setOnClickListener(this);

        currentTime = new Time();
        currentTime.setToNow();

        startTime = (TextView) view.findViewById(R.id.fragment_modify_appointment_start_time);
        endTime = (TextView) view.findViewById(R.id.fragment_modify_appointment_end_time);
        locationName = (TextView) view.findViewById(R.id.fragment_modify_appointment_select_court);
        maxPeople = (TextView) view.findViewById(R.id.fragment_modify_appointment_max_people);
        selfIsJoin = (TextView) view.findViewById(R.id.fragment_modify_appointment_oneself_isjoin);
        coast = (TextView) view.findViewById(R.id.fragment_modify_appointment_activity_coast);
        skillGrade = (TextView) view.findViewById(R.id.fragment_modify_appointment_skill_grade);
        // The description is an EditText held through a TextView field, so the text the user types
        // is read back in intergrityCheck.
        des = (EditText) view.findViewById(R.id.fragment_modify_appointment_input_des);
        mGridView = (NoScrollGridView) view.findViewById(R.id.fragment_modify_appointment_grid_view);

        checkbox = (CheckBox) view.findViewById(R.id.fragment_modify_appointment_checkbox);

        wqjClause = (TextView) view.findViewById(R.id.fragment_modify_appointment_checkbox_hint_text);
        wqjClause.setOnClickListener(this);

    }

    private void initData() {
        displayByBean(publishActivityBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_publish_all_back:
                onBackPressed();
                break;
            case R.id.fragment_modify_appointment_checkbox_hint_text_ll:
                // The whole row acts as the toggle, and the checkbox is kept in step with the
                // flag.
                isAgreeClause = !isAgreeClause;
                checkbox.setChecked(isAgreeClause);
                break;
            case R.id.fragment_modify_appointment_checkbox_hint_text:
                FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "wQJServerProtocol2AppointmentFragment", null);
                break;
            case R.id.fragment_modify_appointment_btn_preview:
                previewAppointment();
                break;
            case R.id.fragment_modify_appointment_btn_publish:
                publishAppointment();
                break;
            default:
                break;
        }
    }


    private void previewAppointment() {

        // Copies the current grid list into the entity before validation, so the preview reflects
        // added or removed photos.
        publishActivityBean.getActivity().setImages_url(images_url);

        if (intergrityCheck()) {//需要判断一下信息的完整性
            // Sticky posting lets the preview fragment read the bean after it is created.
            EventBus.getDefault().postSticky(new ModifyAppointment2PreviewEvent(publishActivityBean));
            FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "appointmentPublishPreviewFragment", null);
        }
    }

    private void publishAppointment() {
        // Only starts the photo upload chain; the server update happens at the end of that chain.
        if (intergrityCheck()) {
            uploadCourse();
        }
    }

    /**
     * Typed people count and description are copied into the entity first, and empty text keeps
     * the previous values. The checks then run in a fixed order, and only the first failing one
     * shows a toast. For example, start 1000 and end 1000 fail the "start earlier than end" check.
     * The description is only checked for null, so an empty stored string passes.
     */
    private boolean intergrityCheck() {
        boolean result = false;
        //这里应该在进行逻辑处理的时候再set信息
        String maxPeople_str = maxPeople.getText().toString();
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
        } else if (activityEntity.getEnd_unixstamp() <= 0) {
            MyToast.showShortToast("请选择结束时间");
        } else if (activityEntity.getStart_unixstamp() >= activityEntity.getEnd_unixstamp()) {
            MyToast.showShortToast("开始时间需早于结束时间");
        } else if (activityEntity.getAmap_id() == null) {
            MyToast.showShortToast("请选择畅打球场");
        } else if (activityEntity.getMax_people() <= 0) {
            MyToast.showShortToast("请输入人数");
        } else if (activityEntity.getPrice_type() <= 0) {
            MyToast.showShortToast("请选择费用");
        } else if (StringCheckUtil.isEmpty(activityEntity.getLowest_ntrp())) {
            MyToast.showShortToast("请选择技术等级限制");
        } else if (activityEntity.getIntroduction() == null) {
            MyToast.showShortToast("请输入畅打描述");
        } else {
            result = true;
        }

        return result;
    }

    private void uploadCourse() {
        showProgressDialog();
        if (images_url != null && images_url.size() > 0) {
            mPhotoInfos = null;
            mPhotoInfos = new ArrayList<>();
            int httpImageNum = 0;
            for (int i = 0; i < images_url.size(); i++) {
                if (!images_url.get(i).startsWith("http")) {//判断这个图片是否是网络图片
                    prepareUploadPhoto(i);
                    return;
                } else {
                    httpImageNum++;
                }
            }
            // Reached only when the loop finished without returning, i.e. every entry was remote,
            // so the merge runs with no new uploads.
            if (httpImageNum == images_url.size()) {
                publishPhotoSuccess();
            }
        } else {
            publishPhotoFailed();
        }
    }

    private void uploadToQuavavio() {

        try {
            // The bean is serialized with fastjson and then re-parsed as an org.json object
            // because the Volley helper takes a JSONObject. The PUT target is APPOINTMENT plus "/"
            // plus the document id.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(publishActivityBean));
            VolleyHelper.putJson(AppContent.APPOINTMENT + "/" + activityEntity.getDocument_id(), jsonObject, new VolleyHelper.JsonCallback() {
                @Override
                public void success(JSONObject response) {

                    hideProgressDialog();
                    try {
                        int statusCode = (Integer) response.get("statusCode");
                        // Both 0 and 200 count as success; any other code shows the failure toast.
                        if (statusCode == 0 || statusCode == 200) {
                            Bundle b = new Bundle();
                            String shareImageUrl = null;

                            if (activityEntity.getImages() != null && activityEntity.getImages().size() > 0) {
                                shareImageUrl = activityEntity.getImages().get(0).getUrl();
                            }

                            // Duration in hours from the second stamps: 5400 s gives 1.5, so the
                            // title begins "【1.5小时】" and is followed by the level and the people
                            // count.
                            float time = (activityEntity.getEnd_unixstamp() - activityEntity.getStart_unixstamp()) / 3600.0f;
                            String title = String.format("【%.1f小时】%s等级%d人畅打", time, activityEntity.getLowest_ntrp(), activityEntity.getMax_people());
                            // Share content, link, image and title are passed in the bundle to the
                            // success fragment.
                            b.putString("sc", activityEntity.getIntroduction());
                            b.putString("su", AppContent.SHARE_ACTIVITY + activityEntity.getDocument_id());
                            b.putString("siu", shareImageUrl);
                            b.putString("st", title);

                            FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, ModifyAppointmentFragment.this, "publishAppointmentSuccessFragment", b);

                            // After success this instance no longer holds the edited activity or
                            // its upload records.
                            publishActivityBean = null;
                            mPhotoInfos = null;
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
                    LogUtils.e("发布畅打失败！" + error);
                    MyToast.showShortToast("修改畅打失败，请重试！");
                    mPhotoInfos = null;
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showProgressDialog() {
        // The dialog is created once and reused on each publish attempt.
        if (mProgressDialog == null) {
            mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.fragment_publish_Appointment_publishing));
        }
        ShowDialogUtil.showDialog(mProgressDialog, fm, "PAFSDP");
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Downsampling factor for the upload. The smaller of the rounded height and width ratios is
     * taken, and the result is then doubled. For example, 3000 wide by 4000 high gives
     * round(3.125)=3 and round(4.17)=4, so 3 is taken and 6 is returned. Any image within 720 by
     * 1280 returns 2. The decoder rounds a factor down to a power of two, so 6 decodes as 4.
     */
    private int getSampleSize(BitmapFactory.Options options) {
        int inSampleSize = 1;
        final int MAX_HEIGHT = 1280;
        final int MAX_WIDTH = 720;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > MAX_HEIGHT || width > MAX_WIDTH) {
            // 计算图片实际宽高和我们设定的宽高之间的比率
            final int heightRatio = Math.round((float) height / (float) MAX_HEIGHT);
            final int widthRatio = Math.round((float) width / (float) MAX_WIDTH);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize * 2;
    }

    private void prepareUploadPhoto(final int position) {
        // The local path serves both as the file to read and as the Qiniu key.
        final String key = images_url.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, which getSampleSize needs before the
        // real downsampled decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(key, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = getSampleSize(options);
        Bitmap bitmap = BitmapFactory.decodeFile(key, options);
        uploadToQiniu(position, key, bitmap);

    }

    /**
     * Requests an upload token for the key from the server, then puts the bitmap's bytes, as
     * converted by QiNiuHelper.decode, under that key.
     */
    private void uploadToQiniu(final int position, final String key, final Bitmap bitmap) {

        if (uploadManager == null) {
            uploadManager = QiNiuHelper.getInstance();
        }
        VolleyHelper.getQiNiuToken(key, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    uploadManager.put(QiNiuHelper.decode(bitmap), key, response,
                            new UpCompletionHandler() {
                                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                    if (responseInfo.isOK()) {
                                        PublishActivityBean.ActivityEntity.ImagesEntity image = JSON.parseObject(jsonObject.toString(), PublishActivityBean.ActivityEntity.ImagesEntity.class);
                                        mPhotoInfos.add(image);
                                        // 跳过网络图片，继续上传下一张本地图片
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
                                        // A single failed upload stops the chain, and no further
                                        // photos are sent.
                                        publishPhotoFailed();
                                    }
                                }
                            }, new UploadOptions(null, null, true, new UpProgressHandler() {
                                public void progress(String key, double percent) {
                                    LogUtils.e("上传进度：" + key + "~~~~~" + percent);
                                }
                            }, new UpCancellationSignal() {
                                public boolean isCancelled() {
                                    return false;
                                }
                            }));
                }
                bitmap.recycle();
            }

            @Override
            public void error(VolleyError error) {
                // Failing to get a token ends the chain in the same way as a failed upload.
                publishPhotoFailed();
            }
        });
    }

    private void publishPhotoSuccess() {
        //将mPhotoInfos加入到对应的队列中
        modifyPhoto();
    }

    /**
     * Reconciles the stored records with the grid. Existing records whose URL is no longer in
     * images_url are removed, going from the end so that removals do not shift indices still to be
     * checked, and then the newly uploaded records are appended. For example, records [u1, u2]
     * with a grid of [u1, /new] keep u1, drop u2 and add the record for /new.
     */
    private void modifyPhoto() {
        if (images != null && images.size() > 0) {    //有遗留照片
            ArrayList<String> image_url_origin = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                image_url_origin.add(images.get(i).getUrl());
            }
            if (images_url != null && images_url.size() > 0) {
                //移除原始数组中找到的不在上次数组中的元素
                for (int i = images.size() - 1; i >= 0; i--) {
                    if (!images_url.contains(image_url_origin.get(i))) {
                        images.remove(i);
                    }
                }
                //添加images_url相对于image_url新添加的元素
                //因为images_url里面既包含网络地址也包含本地地址
                images.addAll(mPhotoInfos);
            } else if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    images.remove(images.get(i));
                }
            }
        } else if (images_url != null && images_url.size() > 0) {
            if (images == null) {
                images = new ArrayList<>();
            }
            images.addAll(mPhotoInfos);
        } else if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                images.remove(images.get(i));
            }
        }

        uploadToQuavavio();
    }

    /**
     * This has two roles. With photos in the grid, it means an upload failed, so it reports the
     * error and stops without a server update. With an empty grid, it is the no-photo path: the
     * entity's images are set to an empty list and the update is sent.
     */
    private void publishPhotoFailed() {
        if (images_url != null && images_url.size() > 0) {
            MyToast.showShortToast("修改图片失败");
            hideProgressDialog();
            mPhotoInfos = null;
            return;
        }
        publishActivityBean.getActivity().setImages(new ArrayList<PublishActivityBean.ActivityEntity.ImagesEntity>());
        uploadToQuavavio();
        mPhotoInfos = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with the unregister call in onPause, so broadcasts are only
        // received while the fragment is resumed.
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
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    images_url.add(mPhotoPath);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 102:
                    images_url.addAll(data.getStringArrayListExtra("select_result"));
                    LogUtils.e("ModifyAppointmentFragment               de  onActivityResult   又  执行了啊         ");
                    for (int i = 0; i < images_url.size(); i++) {
                        LogUtils.e("ModifyAppointmentFragment       修改图片后的adapter ： " + images_url.get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
