/*
 * Composes a post around a recorded video and hands it back to the screen that launched this one,
 * without uploading anything itself. The video plays muted and looped as a preview. Tags are
 * fetched from the server and shown as checkboxes. The right toolbar button packs the text, the
 * cached user profile, the video path, the coach-request flag and the checked tags into one
 * serializable item and returns it with RESULT_OK. The profile is read from the "user_information"
 * preferences and is fetched from the server first when no nickname is cached there. The playback
 * position is saved in onPause and restored in onResume.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicTagsBean;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.bean.TagBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class PublishVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the caller passes the video as a URI string; it is read once in
     * onCreate into mVideoPath.
     */
    public static final String INTENT_VIDEO_URI = "uri";

    private EditText mInputContent;
    private VideoView mVideoView;
    private HorizontalScrollView mTags;
    private LinearLayout mTagHolder;
    private CheckBox mCoachCheck;
    /**
     * The "user_information" preferences, which supply the nickname, avatar and vip flag stamped
     * onto the published item.
     */
    private SharedPreferences mSP;

    private String mVideoPath;
    /**
     * Playback offset in milliseconds, captured in onPause and sought back to in onResume so the
     * preview continues where it left off.
     */
    private int mSavedVideoPosition;
    /**
     * Tag entities in the same order as the checkboxes in mTagHolder; getCheckPosition relies on
     * that index match to turn a checked box into its id.
     */
    private List<DynamicTagsBean.TagsEntity> mListTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        mInputContent = (EditText) findViewById(R.id.activity_publish_video_input_content);
        mVideoView = (VideoView) findViewById(R.id.activity_publish_video_video_view);
        mTags = (HorizontalScrollView) findViewById(R.id.activity_publish_video_tags);
        mTagHolder = (LinearLayout) findViewById(R.id.activity_publish_video_tag_holder);
        mCoachCheck = (CheckBox) findViewById(R.id.activity_publish_video_coach_check);
        findViewById(R.id.toolbar_publish_right).setOnClickListener(this);
        findViewById(R.id.toolbar_publish_back).setOnClickListener(this);
        mSP = getSharedPreferences("user_information", MODE_PRIVATE);
        // This may be null when no extra was given; init, onPause and onResume then skip every
        // video call.
        mVideoPath = getIntent().getStringExtra(INTENT_VIDEO_URI);
        mListTags = new ArrayList<DynamicTagsBean.TagsEntity>();
        init();
        loadTags();
    }
    private void init() {
        // Volume and looping are set on the MediaPlayer, which exists only once the video is
        // prepared, so they are applied in this callback.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0, 0);
                mp.setLooping(true);
            }
        });
        if (!TextUtils.isEmpty(mVideoPath)) {
            mVideoView.setVideoURI(Uri.parse(mVideoPath));
            mVideoView.start();
        }
        // The profile is fetched only when no nickname is cached; publish reads these keys with ""
        // as the default, so publishing before the fetch returns sends empty profile fields.
        if (mSP.getString("username", null) == null) {
            getUserInfo();
        }
    }
    private void loadTags() {
        // The request is asynchronous and errors are ignored; on failure the tag row stays empty
        // and the item is published with no tags.
        VolleyHelper.get(AppContent.DYNAMICS_TAGS, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                DynamicTagsBean bean = JSON.parseObject(response, DynamicTagsBean.class);
                List<String> tagList = new ArrayList<String>();
                // The list is stored before the loop adds views, so checkbox i and mListTags entry
                // i always describe the same tag.
                mListTags = bean.getTags();
                for (DynamicTagsBean.TagsEntity tagsEntity : bean.getTags()) {
                    tagList.add(tagsEntity.getTag());
                    // Each tag becomes an inflated checkbox labelled with a leading "#", so the
                    // tag "run" shows as "#run"; that label, not the id, is what getChechedTags
                    // later returns.
                    CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.tag_raido_button, null);
                    checkBox.setText( "#" + tagsEntity.getTag());
                    mTagHolder.addView(checkBox);
                }
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }
    /**
     * The new item goes back to the launching activity as the Serializable extra "pl" with
     * RESULT_OK, and this screen then closes.
     */
    private void publish() {
        DynamicsHotBean.ItemsEntity publishList = new DynamicsHotBean.ItemsEntity();
        DynamicsHotBean.ItemsEntity.UserEntity userEntity = new DynamicsHotBean.ItemsEntity.UserEntity();
        userEntity.setNickname(mSP.getString("username",""));
        userEntity.setGravatar(mSP.getString("avatar",""));
        userEntity.setIs_vip(mSP.getString("vip",""));
        // The text is trimmed, and empty input is not rejected, so it is published as an empty
        // string.
        publishList.setContent(mInputContent.getText().toString().trim());
        publishList.setUser(userEntity);
        publishList.setVideo_url(mVideoPath);
        publishList.setPublish(true);
        publishList.setIfBegReveal(mCoachCheck.isChecked());
        // Two parallel lists in holder order: labels here and server ids below, so element k of
        // each refers to the same checked tag.
        publishList.setTags(getChechedTags());
        publishList.setTagsNumber(getCheckPosition());
        publishList.setObjectType("publish");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pl",publishList);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Walks the holder's children and collects the label of each checked box, "#" prefix included,
     * as a TagBean; the result is an empty list when nothing is checked.
     */
    private List<TagBean> getChechedTags(){
        List<TagBean> tagStrings = new ArrayList<TagBean>();
        if(mTagHolder != null)
            for(int i = 0; i < mTagHolder.getChildCount(); i++){
                CheckBox checkBox = (CheckBox) mTagHolder.getChildAt(i);
                if (checkBox.isChecked()) {
                    TagBean tagsEntity = new TagBean();
                    tagsEntity.setTag(checkBox.getText().toString());
                    tagStrings.add(tagsEntity);
                }
            }
        return tagStrings;
    }

    /**
     * Makes the same walk as getChechedTags but returns server ids, looked up in mListTags by the
     * child's index.
     */
    private List<String>  getCheckPosition() {
        List<String> tagNumber = new ArrayList<String>();
        if(mTagHolder != null)
            for(int i = 0; i < mTagHolder.getChildCount(); i++){
                CheckBox checkBox = (CheckBox) mTagHolder.getChildAt(i);
                if (checkBox.isChecked()) {
                    tagNumber.add(mListTags.get(i).getId());
                }
            }
        return tagNumber;
    }

    @Override
    protected void onPause() {
        // The position is saved only when a video was set; otherwise it stays 0.
        if (mVideoView != null && !TextUtils.isEmpty(mVideoPath)) {
            mSavedVideoPosition = mVideoView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mVideoView != null && !TextUtils.isEmpty(mVideoPath)) {
            // On the first resume this seeks to 0 and restarts the playback already begun in init.
            mVideoView.seekTo(mSavedVideoPosition);
            mVideoView.start();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.toolbar_publish_right:
                publish();
                break;
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            case R.id.toolbar_publish_back:
                finish();
                break;
        }
    }

    private void getUserInfo() {
        // The uid and token from the application object are appended as encoded query parameters.
        String userInfoUrl = Uri.parse(AppContent.GET_USER_INFO).buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                .build().toString();
        VolleyHelper.get(userInfoUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                GetUserInfoBean bean = JSON.parseObject(response, GetUserInfoBean.class);
                // The profile is cached only for a "200" status, and the four fields are written
                // together in one synchronous commit.
                if (bean != null && bean.getStatusCode().equals("200")) {
                    mSP.edit()
                            .putString("username", bean.getUserInfo().getNickname())
                            .putString("avatar", bean.getUserInfo().getGravatar())
                            .putString("gender", bean.getUserInfo().getGender())
                            .putString("vip", bean.getUserInfo().getIs_vip())
                            .commit();
                }
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }
}
