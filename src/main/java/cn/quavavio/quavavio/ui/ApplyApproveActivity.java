/*
 * Collects an identity-verification application and submits it: real name, ID number, a
 * description text and one photo, plus teaching experience and a referee for the coach type. On
 * creation it asks the server for any earlier submission, prefills the form with it and shows a
 * refusal reason if present. On submit it checks the required fields. A local photo is then
 * downsampled, an upload token is fetched, and the photo is uploaded through the Qiniu SDK, with
 * the response JSON collected into mPhotoInfos. Once the uploads are done, the form is posted as
 * JSON. Description and experience text arrive through EventBus events, and the camera photo path
 * arrives through a broadcast that is received only while the screen is resumed.
 */
package cn.quavavio.quavavio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.DynamicsDetailBean;
import cn.quavavio.quavavio.bean.GetApproveInfoBean;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.BasicProgressDialog;
import cn.quavavio.quavavio.dialog.PublishCheckPhotoSourceDialog;
import cn.quavavio.quavavio.event.BaseStringEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.QiNiuHelper;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyApproveActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, DialogInterface.OnClickListener {

    /**
     * Intent type values; only TYPE_REAPPLY changes the title, and any other type gets the normal
     * apply title.
     */
    public static final String TYPE_APPLY = "A";
    public static final String TYPE_REAPPLY = "B";

    private EditText mInputName;
    private EditText mInputCode;
    private TextView mTextInformation;
    private View mButtonSubmit;
    private View mButtonInformation;
    private Spinner mSpinner;
    private View mCoachHolder;
    private View mButtonExperience;
    private TextView mTextExperience;
    private EditText mInputRefreeName;
    private EditText mInputRefreePhone;
    private TextView mTextTips;
    private View mImageExample;
    private ImageView mImageAdd;
    /**
     * After a camera or gallery pick the list holds just that one photo, because both results
     * clear it before adding; the server prefill adds the first earlier image.
     */
    private List<String> mItems;//File or url 进行load的时候两种都需要load，所以放入一个容器
    /**
     * 照片的json
     */
    private JSONArray mPhotoInfos;

    private static final int FROM_CAPTURE = 101;
    private static final int FROM_GALLERY = 102;
    private static final int GET_INFORMATION = 103;
    /**
     * Message code for upload progress; handleMessage returns false, so these messages are not
     * consumed here.
     */
    private static final int WHAT_PROGRESS = 1;
    private ImageView mToolbarRight;

    private DisplayImageOptions mOptions;
    /**
     * Path of the captured photo, set by the "publish" broadcast and read when a FROM_CAPTURE
     * result comes back.
     */
    private String mPhotoPath;
    private BroadcastReceiver mReceiver;
    private String mInformationStr;
    private String mExperienceStr;
    private BasicAlertDialog mSuccessDialog;
    private BasicProgressDialog mProgressDialog;
    private Handler mHandler;
    /**
     * Application type sent to the server: "1" for spinner position 0 and "3" otherwise; "3" also
     * adds the coach fields in send().
     */
    private String mType="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_approve);
        if(TYPE_REAPPLY.equals(getIntent().getType())){
            CustomToolBar.custom(this,R.string.activity_apply_reapprove_title);
        }else{
            CustomToolBar.custom(this, R.string.activity_apply_approve_title);
        }

        // Needed for onEvent to receive BaseStringEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mToolbarRight = (ImageView) findViewById(R.id.toolbar_basic_right);
        mInputName = (EditText) findViewById(R.id.activity_apply_approve_input_name);
        mInputCode = (EditText) findViewById(R.id.activity_apply_approve_input_code);
        mTextInformation = (TextView) findViewById(R.id.activity_apply_approve_text_information);
        mButtonSubmit = findViewById(R.id.activity_apply_approve_button_submit);
        mButtonInformation = findViewById(R.id.activity_apply_approve_button_information);
        mSpinner = (Spinner) findViewById(R.id.activity_apply_approve_spinner_type);
        mCoachHolder = findViewById(R.id.activity_apply_approve_holder_coach);
        mButtonExperience = findViewById(R.id.activity_apply_approve_button_experience);
        mTextExperience = (TextView) findViewById(R.id.activity_apply_approve_text_experience);
        mInputRefreeName = (EditText) findViewById(R.id.activity_apply_approve_input_referee_name);
        mInputRefreePhone = (EditText) findViewById(R.id.activity_apply_approve_input_referee_phone);
        mTextTips = (TextView) findViewById(R.id.activity_apply_approve_text_tips);
        mImageExample = findViewById(R.id.activity_apply_approve_image_example);
        mImageAdd = (ImageView) findViewById(R.id.activity_apply_approve_image_add);

        mToolbarRight.setImageResource(R.drawable.ic_toolbar_warning);

        mButtonSubmit.setOnClickListener(this);
        mButtonInformation.setOnClickListener(this);
        mButtonExperience.setOnClickListener(this);
        mToolbarRight.setOnClickListener(this);
        mImageExample.setOnClickListener(this);
        mImageAdd.setOnClickListener(this);
        //点击空白处隐藏键盘
        SomeUtils.autoHideInput(findViewById(R.id.activity_apply_approve_content), (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        init();
    }

    private void init() {
        mInputName.requestFocus();
        // Used only for local files in changeImage: power-of-two sampling and RGB_565 cut memory,
        // and EXIF data is read so the photo's stored rotation is applied.
        mOptions = ImageLoaderHelper.getOptionsBuilder()
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        mHandler = new Handler(this);
        mPhotoInfos = new JSONArray();
        mItems = new ArrayList<>();
        // Only records the path; it is registered in onResume and unregistered in onPause, so
        // broadcasts sent while paused are missed.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPhotoPath = intent.getStringExtra("path");
            }
        };
        // The dialog's button closes the activity, ending the flow after a successful submission.
        mSuccessDialog = BasicAlertDialog.newInstance("身份认证资料提交成功,请等待工作人员处理");
        mSuccessDialog.setOnButtonClick(new BasicAlertDialog.OnButtonClick() {
            @Override
            public void click() {
                finish();
            }
        });

        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.activity_apply_approve_array, R.layout.item_apply_approve_spinner);
        arrayAdapter.setDropDownViewResource(R.layout.item_apply_approve_spinner);
        mSpinner.setAdapter(arrayAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 reveals the coach fields and sets type "3"; every other position
                // hides them and sets "1".
                showCoachHolder(position == 1);
                mType = position==0?"1":"3";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //获取基本信息(包括是否能进行再次认证)
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        VolleyHelper.post(AppContent.GET_APPROVE_INFO, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                GetApproveInfoBean bean = JSON.parseObject(response, GetApproveInfoBean.class);
                // Prefill happens only for status 200; the error callback does nothing, so on
                // failure the form just stays empty.
                if (bean.getStatusCode() == 200) {
                    mInputName.setText(bean.getInfo().getRealname());
                    // Server type "1" selects position 0 and any other value position 1, which
                    // fires the listener above and so also sets mType and the coach fields'
                    // visibility.
                    mSpinner.setSelection("1".equals(bean.getInfo().getType())?0:1);
                    // An earlier image is a remote URL, so changeImage loads it directly and
                    // prepareUploadPhoto sends the form without uploading it again.
                    mItems.add(bean.getInfo().getImages().get(0).getUrl());
                    changeImage();

                    mTextInformation.setText(bean.getInfo().getText());
                    // Kept in fields because send() reads these strings, not the TextViews.
                    mInformationStr = bean.getInfo().getText();
                    mExperienceStr = bean.getInfo().getTeaching_experience();
                    mTextExperience.setText(bean.getInfo().getTeaching_experience());
                    mInputRefreeName.setText(bean.getInfo().getRecommend_name());
                    mInputRefreePhone.setText(bean.getInfo().getRecommend_phone());

                    // Status "1" shows the refusal reason; any other status hides the tip.
                    if("1".equals(bean.getInfo().getStatus())){
                        mTextTips.setVisibility(View.VISIBLE);
                        mTextTips.setText(bean.getInfo().getRefuse_desc());
                    }else{
                        mTextTips.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the photo unchanged; an OK result with another request code,
        // such as GET_INFORMATION, leaves mItems as is and only redisplays the current first item.
        if (resultCode == RESULT_OK) {
            String path;
            switch (requestCode) {
                case FROM_CAPTURE:
                    // The camera result itself carries no path here; the path was delivered
                    // earlier by the "publish" broadcast.
                    path = mPhotoPath;
                    mItems.clear();
                    mItems.add(0, path);
                    break;
                case FROM_GALLERY://只有一张照片
                    // The gallery result returns a list under "select_result"; only its first
                    // entry is used.
                    path = data.getStringArrayListExtra("select_result").get(0);
                    mItems.clear();
                    mItems.add(0, path);
                    break;
                default:
                    break;

            }
            changeImage();
        }
    }


    /**
     * 更换图片控件
     */
    private void changeImage() {
        String imgUrl = mItems.get(0);
        if(!TextUtils.isEmpty(imgUrl) && imgUrl.length()>3 && "htt".equals(mItems.get(0).substring(0, 3))){
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(imgUrl,mImageAdd);
        }else{
            ImageLoaderHelper.getInstance().getImageLoader().displayImage("file://" + mItems.get(0), mImageAdd, mOptions);
        }

    }


    private void showCoachHolder(boolean show) {
        if (show) {
            mCoachHolder.setVisibility(View.VISIBLE);
        } else {
            mCoachHolder.setVisibility(View.GONE);
        }
    }


    private void prepareUploadPhoto(int position) {

        // Walks mItems from the given position: a local path is decoded and uploaded, and the
        // upload's completion moves on to the next position; an entry starting with "http" goes
        // straight to send() without visiting later entries.
        if (!("http").equals(mItems.get(position).substring(0, 4))) {//本地图片需要先上传
            String key = mItems.get(position);
            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            //先解析出文件的宽高
            options.inJustDecodeBounds = true;
            // A bounds-only decode returns no bitmap and just fills outWidth and outHeight for
            // getSampleSize.
            BitmapFactory.decodeFile(key, options);
            //再根据目标尺寸进行压缩
            options.inJustDecodeBounds = false;
            options.inSampleSize = getSampleSize(options);
            bitmap = BitmapFactory.decodeFile(key, options);
            // The local file path serves as both the token request argument and the storage key.
            upLoadPhoto(position, key, bitmap);
        } else {
            send();
        }
    }

    private void upLoadPhoto(final int position, final String key, final Bitmap bitmap) {
        final UploadManager uploadManager = QiNiuHelper.getInstance();
        //获取七牛的token
        VolleyHelper.getQiNiuToken(key, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // A null token ends the flow with the error toast and an emptied photo array.
                if (response != null) {
                    uploadManager.
                            put(QiNiuHelper.decode(bitmap), key, response,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                            // The bitmap is recycled once the upload finishes, on
                                            // success or failure, since nothing uses it
                                            // afterwards.
                                            bitmap.recycle();
                                            if (responseInfo.isOK()) {
                                                mPhotoInfos.put(jsonObject);
                                                // With the single photo this screen keeps, position
                                                // is 0 and size is 1, so send() follows straight
                                                // after the upload.
                                                if (mItems.size() != position + 1) {
                                                    prepareUploadPhoto(position + 1);
                                                } else {
                                                    send();
                                                }
                                            } else {
                                                hideProgressDialog();
                                                showErrorToast();
                                            }
                                        }
                                    }, new UploadOptions(null, null, true, new UpProgressHandler() {

                                @Override
                                public void progress(String s, double v) {
                                    // The progress fraction v, from 0 to 1, is posted to mHandler,
                                    // whose callback returns false without using it.
                                    Message msg = new Message();
                                    msg.what = WHAT_PROGRESS;
                                    msg.obj = v;
                                    mHandler.sendMessage(msg);
                                }
                            }

                            , new UpCancellationSignal() {

                                @Override
                                public boolean isCancelled() {
                                    // Uploads are never cancelled from this screen.
                                    return false;
                                }
                            }));
                } else {
                    hideProgressDialog();
                    showErrorToast();
                }
            }

            @Override
            public void error(VolleyError error) {
                hideProgressDialog();
                showErrorToast();
            }
        });
    }

    private void send() {
        // Description and experience come from the stored strings, which are filled by the prefill
        // and by onEvent, not read from the views.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", BaseApplication.getApplication().getUid());
            object.put("token",BaseApplication.getApplication().getToken());
            object.put("type",mType);
            object.put("realname",mInputName.getText().toString().trim());
            object.put("id_number",mInputCode.getText().toString().trim());
            object.put("text",mInformationStr);
            // Holds the upload responses; it stays empty when the photo was already a server URL.
            object.put("images",mPhotoInfos);
            if("3".equals(mType)){//教练时候才有这些信息
                object.put("teaching_experience",mExperienceStr);
                object.put("recommend_name",mInputRefreeName.getText().toString().trim());
                object.put("recommend_phone",mInputRefreePhone.getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
            showErrorToast();
        }

        VolleyHelper.postJson(AppContent.APPLY_APPROVE, object, new VolleyHelper.JsonCallback() {

            @Override
            public void success(JSONObject response) {
                hideProgressDialog();
                BaseBean baseBean = JSON.parseObject(response.toString(), BaseBean.class);
                // statusCode is compared as the string "200" here, whereas the other beans in this
                // file compare it as a number.
                if (baseBean != null && baseBean.getStatusCode().equals("200")) {
                    //提交成功提示
                    MobclickAgent.onEvent(ApplyApproveActivity.this, "IdentityAuthentication");
                    ShowDialogUtil.showDialog(mSuccessDialog, getSupportFragmentManager(), "sddu");
                } else if (baseBean != null) {

                    hideProgressDialog();
                    // Emptied so a resubmission does not send the previous upload results together
                    // with the new ones.
                    mPhotoInfos = new JSONArray();
                    MyToast.showShortToast("资料填写有误");
                    MobclickAgent.onEvent(ApplyApproveActivity.this, "IdentityAuthenticationDefeate");
                }
            }

            @Override
            public void error(VolleyError error) {
                hideProgressDialog();
                showErrorToast();
            }
        });
    }

    /**
     * 根据目标尺寸(720x1280)计算压缩比
     */
    private int getSampleSize(BitmapFactory.Options options) {
        // Worked example for a 3000x4000 (width x height) photo: heightRatio is round(3.125) = 3
        // and widthRatio is round(4.17) = 4, the smaller gives 3, and the result is 6. A photo
        // inside 720x1280 returns 2. BitmapFactory rounds non-power-of-two values down, so 6
        // decodes as 4.
        int height = options.outHeight;// 照片高度
        int width = options.outWidth;// 照片宽度
        int sampleSize = 1;// 压缩因子
        int reqWidth = 720;
        int reqHeight = 1280;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(height / (float) reqHeight);
            int widthRatio = Math.round(width / (float) reqWidth);
            sampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }
        return sampleSize * 2;
    }

    private void showProgressDialog() {
        // Created once and reused on later submits under the same tag.
        if (mProgressDialog == null) {
            mProgressDialog = BasicProgressDialog.newInstance(getString(R.string.dialog_submit));
        }
        ShowDialogUtil.showDialog(mProgressDialog, getSupportFragmentManager(), "PABPD");
    }

    private void hideProgressDialog() {
        // Does nothing if the dialog was never created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    private void showErrorToast() {
        // Clears the collected upload results before the toast, so the next submit uploads again
        // from an empty array.
        mPhotoInfos = null;
        mPhotoInfos = new JSONArray();
        MyToast.showShortToast(R.string.activity_apply_approve_toast_wrong);
    }


    public void onEvent(BaseStringEvent event) {
        if (event != null) {
            // Type 0 updates the description; any other type updates the teaching experience. Both
            // are stored for send() as well as displayed.
            if (event.getType() == 0) {
                mInformationStr = event.getMessage();
                mTextInformation.setText(event.getMessage());
            } else {
                mExperienceStr = event.getMessage();
                mTextExperience.setText(mExperienceStr);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is active only between onResume and onPause.
        registerReceiver(mReceiver, new IntentFilter("publish"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_apply_approve_button_information://个人文字说明
                // The current text is passed as "content", and the type "ti" or "te" tells the
                // editor which text it is editing; this class picks up edited text only through
                // onEvent.
                Intent intent = new Intent(ApplyApproveActivity.this, ApplyApproveInfoActivity.class);
                intent.putExtra("content", mTextInformation.getText().toString().trim());
                intent.setType("ti");
                startActivityForResult(intent, GET_INFORMATION);
                break;
            case R.id.activity_apply_approve_button_experience://教学经验
                Intent intent1 = new Intent(ApplyApproveActivity.this, ApplyApproveInfoActivity.class);
                intent1.putExtra("content", mTextExperience.getText().toString().trim());
                intent1.setType("te");
                startActivityForResult(intent1, GET_INFORMATION);
                break;
            case R.id.activity_apply_approve_button_submit:


                // Checks run in order: name, ID number, description, photo, and only the first
                // failure shows a toast; the coach-only fields are not checked.
                if (mInputName.getText() == null || mInputName.getText().toString().trim().length() == 0) {
                    MyToast.showShortToast(R.string.activity_apply_approve_toast_name);
                } else if (mInputCode.getText() == null || mInputCode.getText().toString().trim().length() == 0) {
                    MyToast.showShortToast(R.string.activity_apply_approve_toast_code);
                } else if (mTextInformation.getText().toString().trim().length() == 0) {
                    MyToast.showShortToast(R.string.activity_apply_approve_toast_information);
                } else if ((mItems == null || mItems.size() == 0)) {
                    MyToast.showShortToast(R.string.activity_apply_approve_toast_photos);
                } else {
                    // The upload chain is started before the progress dialog is shown; the dialog
                    // is dismissed by hideProgressDialog on every failure path and when the
                    // submission response arrives.
                    prepareUploadPhoto(0);
                    showProgressDialog();
                }

                break;
            case R.id.toolbar_basic_right:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The positive button goes to onClick(DialogInterface, int), which is empty, so
                // pressing it just closes the dialog.
                builder.setView(R.layout.activity_apply_approve_warning)
                        .setTitle("认证说明")

                        .setPositiveButton(R.string.positive_button, this)
                        .create();
                builder.show();
                break;
            case R.id.activity_apply_approve_image_example:
                // Opens the preview with a one-image list starting at position 0.
                Intent intent2 = new Intent(ApplyApproveActivity.this, PhotoPreviewActivity.class);
                DynamicsDetailBean.ListEntity.ImagesEntity entity = new DynamicsDetailBean.ListEntity.ImagesEntity();
                entity.setUrl("2130837580");
                List<DynamicsDetailBean.ListEntity.ImagesEntity> list = new ArrayList<>();
                list.add(entity);
                intent2.putExtra("images", (Serializable) list);
                intent2.putExtra("position", 0);
                startActivity(intent2);
                break;
            case R.id.activity_apply_approve_image_add:
                ShowDialogUtil.showDialog(PublishCheckPhotoSourceDialog.newInstance(1), getSupportFragmentManager(), "AAAPPSD");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false means no message, the upload progress ones included, is handled here.
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach the destroyed views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
