/*
 * Lets the user write a post from text, photos and optional tags, then hands it back to the
 * calling screen. Photo paths collect in mItems from camera and gallery results and survive
 * recreation through the saved state. The tag check boxes are built from a server list kept in
 * mListTags, in the same order. Pressing publish checks the input and returns a
 * DynamicsHotBean.ItemsEntity under BUNDLE_KEY, filled from the cached profile that getUserInfo
 * stores. A separate chain uploads each photo in turn to Qiniu, then posts the text and the
 * collected photo records to the publish endpoint.
 */
package cn.quavavio.quavavio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.PublishGridViewAdapter;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.DynamicTagsBean;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.bean.TagBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.event.PublishEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.QiNiuHelper;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the two toolbar buttons and as the callback of mHandler,
 * which receives upload progress messages.
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private View mButtonBack;

    private View mButtonPublish;

    private GridView mGridView;

    /**
     * Local file paths of the chosen photos, handed to mAdapter in init. After each change
     * notifyDataSetChanged is called so the grid redraws.
     */
    private List<String> mItems;

    private PublishGridViewAdapter<String> mAdapter;

    private EditText mInputContent;

    private HorizontalScrollView mTags;

    private LinearLayout mTagHolder;

    private BroadcastReceiver mReceiver;

    private CheckBox mCoachCheck;

    private SharedPreferences mSP;

    private Context mContext;

    public final static String KEY_MAX = "key_max";

    public final static int WHAT_PROGRESS = 1;

    /**
     * Request codes matched in onActivityResult: a camera result adds mPhotoPath, and a gallery
     * result adds the select_result list.
     */
    public final static int FROM_CAPTURE = 101;

    public final static int FROM_GALLERY = 102;

    /**
     * Extra key under which publish puts the post entity in the result intent.
     */
    public final static String BUNDLE_KEY = "pl";

    /**
     * Server responses of finished photo uploads, kept in mItems order.
     */
    private JSONArray mPhotoInfos;

    /**
     * Path of the latest captured photo, set by the publish broadcast rather than read from the
     * camera result intent.
     */
    private String mPhotoPath;

    private volatile boolean isCancelled;

    private BasicProgressDialog mProgressDialog;

    private Handler mHandler;

    /**
     * Tag entities from the server, index-aligned with the check boxes in mTagHolder.
     * getCheckPosition relies on that alignment to map a checked box to its id.
     */
    private List<DynamicTagsBean.TagsEntity> mListTags;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // After recreation the photo list comes back from onSaveInstanceState; otherwise it starts
        // empty.
        if (savedInstanceState != null) {
            mItems = (List<String>) savedInstanceState.getSerializable("items");
        } else {
            mItems = new ArrayList<>();
        }
        mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_submit));
        mGridView = (GridView) findViewById(R.id.activity_publish_grid_view);
        mButtonBack = findViewById(R.id.toolbar_publish_back);
        mButtonPublish = findViewById(R.id.toolbar_publish_right);
        mInputContent = (EditText) findViewById(R.id.activity_publish_input_content);
        mTags = (HorizontalScrollView) findViewById(R.id.activity_publish_tags);
        mTagHolder = (LinearLayout) findViewById(R.id.activity_publish_tag_holder);
        mCoachCheck = (CheckBox) findViewById(R.id.activity_publish_coach_check);
        mContext = this;
        mHandler = new Handler(this);
        init();
    }

    private void init() {
        mButtonBack.setOnClickListener(this);
        mButtonPublish.setOnClickListener(this);

        mAdapter = new PublishGridViewAdapter<>(getSupportFragmentManager());
        mAdapter.setItems(mItems);
        mGridView.setAdapter(mAdapter);

        mListTags = new ArrayList<>();

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPhotoPath = intent.getStringExtra("path");
            }
        };
        mSP = getSharedPreferences("user_information", MODE_PRIVATE);
        // The profile is fetched only when no username is cached yet. publish reads these
        // preferences with empty-string defaults.
        if (mSP.getString("username", null) == null) getUserInfo();
        loadTags();
    }

    private void loadTags() {
        VolleyHelper.get(AppContent.DYNAMICS_TAGS, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                DynamicTagsBean bean = JSON.parseObject(response, DynamicTagsBean.class);
                // A missing body or tag list leaves the tag bar empty, and request errors are
                // ignored too.
                if (bean == null || bean.getTags() == null) return;
                List<String> tagList = new ArrayList<>();
                // Entities are appended in the same loop order as the check boxes, so index i of
                // mListTags stays paired with child i of mTagHolder.
                mListTags.addAll(bean.getTags());
                for (DynamicTagsBean.TagsEntity tagsEntity : bean.getTags()){
                    tagList.add(tagsEntity.getTag());
                    CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.tag_raido_button, null);
                    // The shown text carries a leading '#', which getChechedTags later copies into
                    // each TagBean as is.
                    checkBox.setText("#" + tagsEntity.getTag());
                    mTagHolder.addView(checkBox);
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_publish_back:
                onBackPressed();
                break;
            case R.id.toolbar_publish_right:
                // Each press gets a fresh array, so records from an earlier upload attempt are not
                // carried over.
                mPhotoInfos = null;
                mPhotoInfos = new JSONArray();
                publish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored; only RESULT_OK adds photos.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_CAPTURE:
                    // The camera result does not carry the path, so the value comes from
                    // mPhotoPath as last set by the receiver, which is null before any broadcast.
                    mItems.add(mPhotoPath);
                    mAdapter.notifyDataSetChanged();
                    break;
                case FROM_GALLERY:
                    // The gallery screen returns its chosen paths as a string list, and they are
                    // appended after any existing photos.
                    mItems.addAll(data.getStringArrayListExtra("select_result"));
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver listens only while the screen is resumed; onPause unregisters it, so each
        // register is paired with one unregister.
        registerReceiver(mReceiver, new IntentFilter("publish"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    private void publish() {
        // The post counts as empty only when there are no photos and the trimmed text is blank.
        // For example, three spaces and no photos show the alert, while one photo with no text
        // passes.
        if (mItems == null || (mItems.size() == 0 && mInputContent.getText().toString().trim().length() == 0)) {
            ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.activity_publish_dialog_content_empty)), getSupportFragmentManager(), "PABAEC");
        } else {

            DynamicsHotBean.ItemsEntity publishList = new DynamicsHotBean.ItemsEntity();
            DynamicsHotBean.ItemsEntity.UserEntity userEntity = new DynamicsHotBean.ItemsEntity.UserEntity();
            // User fields come from the cached profile; until getUserInfo has stored it, they are
            // empty strings.
            userEntity.setNickname(mSP.getString("username", ""));
            userEntity.setGravatar(mSP.getString("avatar", ""));
            userEntity.setIs_vip(mSP.getString("vip", ""));
            publishList.setContent(mInputContent.getText().toString().trim());
            publishList.setUser(userEntity);
            List<DynamicsHotBean.ItemsEntity.ImagesEntity> images = new ArrayList<>();
            // Each local path becomes an image entry whose url is the file path itself, in grid
            // order.
            for (String s: mItems) {
                DynamicsHotBean.ItemsEntity.ImagesEntity image = new DynamicsHotBean.ItemsEntity.ImagesEntity();
                image.setUrl(s);
                images.add(image);
            }
            // Ids and names are read from the same checked boxes, so the two lists have equal
            // length and matching order.
            publishList.setTagsNumber(getCheckPosition());
            publishList.setTags(getChechedTags());
            publishList.setPublish(true);
            publishList.setImages(images);
            publishList.setIfBegReveal(mCoachCheck.isChecked());
            publishList.setObjectType("publish");

            // The caller receives the entity as a Serializable under BUNDLE_KEY. Nothing is
            // uploaded on this path, and the screen closes at once.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_KEY, publishList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 获取选中的tag
     */
     private List<TagBean> getChechedTags() {
         List<TagBean> tagStrings = new ArrayList<>();
         TagBean tagsEntity;
         if (mTagHolder != null) {
             CheckBox checkBox;
             // Walks the boxes in display order and copies the visible text of each checked one,
             // '#' prefix included.
             for (int i = 0; i < mTagHolder.getChildCount(); i++) {
                 checkBox = (CheckBox) mTagHolder.getChildAt(i);
                 if (checkBox.isChecked()) {
                     tagsEntity = new TagBean();
                     tagsEntity.setTag(checkBox.getText().toString());
                     tagStrings.add(tagsEntity);
                 }
             }
         }
         return tagStrings;
     }


    /**
     * 获取选中tag的id
     */
    private List<String> getCheckPosition() {
        List<String> tagNumber = new ArrayList<>();
        if (mTagHolder != null) {
            CheckBox checkBox;
            for (int i = 0; i < mTagHolder.getChildCount(); i++) {
                checkBox = (CheckBox) mTagHolder.getChildAt(i);
                // Child i is paired with mListTags entry i, which holds because loadTags adds both
                // in one loop.
                if (checkBox.isChecked()) tagNumber.add(mListTags.get(i).getId());
                }
            }
        return tagNumber;
    }

    /**
     * Decodes in two passes: the first only fills outWidth and outHeight, and the second decodes
     * pixels downsampled by getSampleSize. The position must be a valid index into mItems.
     */
    private void prepareUploadPhoto(final int position) {
        // The file path serves both as the upload key and as the key the token is requested for.
        final String key = mItems.get(position);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(key, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = getSampleSize(options);
        upLoadPhoto(position, key, BitmapFactory.decodeFile(key, options));

    }

    private void upLoadPhoto(final int position , final String key, final Bitmap bitmap) {
        final UploadManager uploadManager = QiNiuHelper.getInstance();
        VolleyHelper.getQiNiuToken(key,new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    uploadManager.put(QiNiuHelper.decode(bitmap), key, response, new UpCompletionHandler() {
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // The bitmap is freed as soon as the upload ends, whether it succeeded
                            // or not.
                            bitmap.recycle();
                            if (info.isOK()) {
                                // Uploads run one after another: each success appends the server
                                // record and starts the next index, and after the last one
                                // sendContent posts everything. With three photos the chain runs
                                // 0, 1, 2 and then sends; any failure stops it with a toast.
                                mPhotoInfos.put(res);
                                if (mItems.size() != position + 1)
                                    prepareUploadPhoto(position + 1);
                                else sendContent();
                            } else showPublishErrorToast();
                        }
                    }, new UploadOptions(null, null, true,
                            new UpProgressHandler() {
                                public void progress(String key, double percent) {
                                    // Progress is forwarded to mHandler as a WHAT_PROGRESS message
                                    // whose obj is the fraction reported by the uploader.
                                    Message msg = new Message();
                                    msg.what = WHAT_PROGRESS;
                                    msg.obj = percent;
                                    mHandler.sendMessage(msg);
                                }
                            }, new UpCancellationSignal() {
                        public boolean isCancelled() {
                            // Returns false every time, so uploads are never stopped through this
                            // signal.
                            return false;
                        }
                    }));
                } else hideProgressDialog();
            }

            @Override
            public void error(VolleyError error) {
                hideProgressDialog();
                MyToast.showShortToast("上传失败");
            }
        });
    }

    private void sendContent() {
        // The event is posted before the request is sent, so subscribers get it whatever the
        // server answers.
        EventBus.getDefault().post(PublishEvent.newInstance());
        JSONObject object = new JSONObject();
        try {
            object.put("uid", BaseApplication.getApplication().getUid());
            object.put("token", BaseApplication.getApplication().getToken());
            // The raw, untrimmed text is sent here, unlike the trimmed text that publish uses.
            object.put("content", mInputContent.getText().toString());
            object.put("icon", "1");
            object.put("images", mPhotoInfos);
        } catch (JSONException e) {
            // A failed put only prints the trace, and the request still goes out with the fields
            // set so far.
            e.printStackTrace();
        }

        VolleyHelper.postJson(AppContent.PUBLISH, object, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                hideProgressDialog();
                BaseBean baseBean = JSON.parseObject(response.toString(), BaseBean.class);
                // Only status code "200" counts as success and closes the screen; anything else
                // keeps it open with an error toast.
                if (baseBean == null || !baseBean.getStatusCode().equals("200"))
                    showPublishErrorToast();
                else {
                    finish();
                }
            }

            @Override
            public void error(VolleyError error) {
                hideProgressDialog();
                showPublishErrorToast();
            }
        });
    }

    private void showPublishErrorToast() {
        MyToast.showShortToast(R.string.activity_publish_toast_publish_error);
    }


    private void showProgressDialog() {
        // The dialog is rebuilt only when the field is null; otherwise the same instance is shown
        // again under the tag PABPD.
        if (mProgressDialog == null) {
            mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_submit));
        }
        ShowDialogUtil.showDialog(mProgressDialog, getSupportFragmentManager(), "PABPD");
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // WHAT_PROGRESS messages carry the upload fraction in obj. The switch takes no action on
        // them, and false is returned for every message.
        switch (msg.what) {
            case WHAT_PROGRESS:
                break;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Photo paths are saved here and read back in onCreate. The cast holds because onCreate
        // stores an ArrayList or the list restored from this key.
        outState.putSerializable("items", (Serializable) mItems);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 对大于一个阈值的bitmap进行缩放
     */
    private Bitmap getScaleBitmap(Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float nwidth = 640, nheight = 960;
        float factor = 1;
        // Divides both sides by the larger of the two ratios, so the result fits within 640 by 960
        // and keeps its aspect ratio. For example, 2000 by 1000 gives ratios 3.125 and about 1.04,
        // so the factor is 3.125 and the result is 640 by 320. Smaller bitmaps keep factor 1 and
        // their size.
        if (width > nwidth || height > nheight) {
            float sx = width / nwidth, sy = height / nheight;
            factor = sx > sy ? sx : sy;
        }
        int fw = (int) (width / factor);
        int fh = (int) (height / factor);
        bitmap = Bitmap.createScaledBitmap(bitmap, fw, fh, false);
        return bitmap;
    }

    /**
     * 根据option获取压缩倍数
     */
    private int getSampleSize(BitmapFactory.Options options) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        int reqHeight = 1280;
        int reqWidth = 720;

        // Takes the smaller of the rounded ratios against 1280 by 720, then doubles it. A photo
        // 3000 wide and 4000 high gives round(3.125)=3 and round(4.17)=4, so 3, returned as 6. A
        // photo within the bounds still gets 2.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = (halfHeight < halfWidth) ? halfHeight : halfWidth;
        }
        return inSampleSize *2;
    }

    private void getUserInfo() {

        Uri uri = Uri.parse(AppContent.GET_USER_INFO).buildUpon().appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                .build();
        String url = uri.toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {

            @Override
            public void success(String response) {
                GetUserInfoBean bean = JSON.parseObject(response, GetUserInfoBean.class);

                // Only a 200 status writes the profile, storing name, avatar, gender and vip for
                // later publish calls. Errors are ignored, so the fetch runs again on the next
                // visit while the username is still missing.
                if (bean != null && bean.getStatusCode().equals("200")) {
                    mSP.edit().putString("username", bean.getUserInfo().getNickname()).putString("avatar", bean.getUserInfo().getGravatar())
                            .putString("gender", bean.getUserInfo().getGender()).putString("vip", bean.getUserInfo().getIs_vip()).commit();
                }
            }

            @Override
            public void error(VolleyError error) {}
        });
    }
}
