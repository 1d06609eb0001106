/*
 * Shows one user's profile page. The intent supplies a uid and a VIP code; onCreate binds the
 * toolbar, and init looks up the other views, builds the tab pages and starts network requests for
 * follow state, chat permission (only when the uid is not the signed-in user) and profile info.
 * Each request callback fills in its own part of the header, so the requests can finish in any
 * order. Clicks on the follow and fan counts open MyFollowActivity for this uid, and the chat
 * button opens a chat with it. While the activity is started it records the app bar's scroll
 * offset.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.ViewPagerTabAdapter;
import cn.quavavio.quavavio.bean.CanChatBean;
import cn.quavavio.quavavio.bean.DynamicsDetailBean;
import cn.quavavio.quavavio.bean.GetFollowStateBean;
import cn.quavavio.quavavio.bean.OtherUserInfoBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.ToolbarFollowButton;
import cn.quavavio.quavavio.fragment.MyDynamicMatchFragment;
import cn.quavavio.quavavio.fragment.MyDynamicsAppointmentFragment;
import cn.quavavio.quavavio.fragment.MyDynamicsCourseFragment;
import cn.quavavio.quavavio.fragment.MyDynamicsTimelineFragment;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FastBlur;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.calnezo.activity.ChatActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDynamicsActivityTemp extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * getStartIntent writes these extra keys and onCreate reads them. Under KEY_ISVIP, the code
     * "3" switches on the four-page tab set and the rating bar.
     */
    public final static String KEY_UID = "uid";
    public final static String KEY_ISVIP = "isvip";
    private String mUid;
    @Bind(R.id.activity_my_dynamics_toolbar)
    Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ToolbarFollowButton mToolbarFollow;
    private ImageView mIconGender;
    private ImageView mImageBG;      // 背景
    private AvatarView mImageAvatar;   // 头像
    private RatingBar mRatingBar;  // 星级
    private TextView mTextUsername;   // 昵称
    private TextView mTextDesc;
    private TextView mTextFollow;  // 关注
    private TextView mTextFans;  // 粉丝

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int mTabSelected;
    private int mTabUnselected;
    private Handler mHandler;
    /**
     * onCreate overwrites this with the launch extra, which is null if the extra is absent. Every
     * check uses "3".equals(mIsVip), so null counts as a non-"3" code.
     */
    private String mIsVip = "0";
    private View mHolderChat;
    private Button mButtonChat;

    AppBarLayout mAppBarLayout;

    ArrayList<Fragment> fragments;

    /**
     * * 获取启动当前Activity的Intent
     */
    public static Intent getStartIntent(String uid, String isVip) {
        // The intent is built from the application context, so callers need no Activity. The uid
        // and VIP code travel as string extras under KEY_UID and KEY_ISVIP.
        Intent intent = new Intent(BaseApplication.getApplication(), MyDynamicsActivityTemp.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_ISVIP, isVip);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamics_temp);
        // This runs after setContentView so the toolbar marked with Bind exists to be found. mUid
        // and mIsVip are read next because init and setUpViewPager depend on both.
        ButterKnife.bind(this);
        mUid = getIntent().getStringExtra(MyDynamicsActivityTemp.KEY_UID);
        mIsVip = getIntent().getStringExtra(KEY_ISVIP);
        init();
    }


    private void init() {
        // The toolbar must become the action bar before the getSupportActionBar calls below, which
        // would otherwise get no action bar. The built-in title is then hidden and mToolbarTitle
        // shows the title instead.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTabSelected = getResources().getColor(R.color.app_main_color);
        mTabUnselected = getResources().getColor(R.color.text_black_hint);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_my_dynamics_title);
        mToolbarFollow = (ToolbarFollowButton) findViewById(R.id.toolbar_my_dynamics_right);
        mIconGender = (ImageView) findViewById(R.id.item_activity_my_dynamics_icon_gender);
        mImageBG = (ImageView) findViewById(R.id.item_activity_my_dynamics_image_bg);
        mImageAvatar = (AvatarView) findViewById(R.id.item_activity_my_dynamics_image_avatar);
        mRatingBar = (RatingBar) findViewById(R.id.item_activity_my_dynamics_rating);
        mTextUsername = (TextView) findViewById(R.id.item_activity_my_dynamics_text_username);
        mTextDesc = (TextView) findViewById(R.id.item_activity_my_dynamics_text_desc);
        mTextFollow = (TextView) findViewById(R.id.item_activity_my_dynamics_text_follow);
        mTextFans = (TextView) findViewById(R.id.item_activity_my_dynamics_text_fans);
        mTabLayout = (TabLayout) findViewById(R.id.activity_my_dynamics_temp_tab);
        mViewPager = (ViewPager) findViewById(R.id.activity_my_dynamics_temp_view_pager);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.activity_my_dynamics_temp_appbar);
        mHolderChat = findViewById(R.id.activity_my_dynamics_temp_holder_chat);
        mButtonChat = (Button) findViewById(R.id.activity_my_dynamics_temp_button_chat);
        mButtonChat.setOnClickListener(this);

        mToolbarTitle.setText(R.string.activity_my_dynamics_title);
        mTextFans.setOnClickListener(this);
        mTextFollow.setOnClickListener(this);
        // The pager gets its adapter here, before setupWithViewPager below, because the tabs are
        // created from the adapter's pages and titles.
        setUpViewPager(mViewPager);

        // The profile is the user's own when the uid matches the signed-in user's. In that case
        // the chat holder is hidden and no chat-permission request is sent.
        boolean isMyDynamics = mUid.equals(BaseApplication.getApplication().getUid());

        mHolderChat.setVisibility(isMyDynamics ? View.GONE : View.VISIBLE);

        if (!isMyDynamics)
            canChat();

        mHandler = new Handler();

        if (!TextUtils.isEmpty(mUid) && mUid.equals(BaseApplication.getApplication().getUid())) {
            mToolbarFollow.setVisibility(View.GONE);
        } else {
            mToolbarFollow.setVisibility(View.VISIBLE);
        }
        mToolbarFollow.setUid(mUid);

        // Asks whether the current user follows this uid, with the uid appended to the endpoint.
        // On status 200 the button's checked state comes from getDate; on any other status or a
        // network error the button keeps its default.
        VolleyHelper.get(AppContent.GET_FOLLOW_STATE + mUid, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                GetFollowStateBean bean = JSON.parseObject(response, GetFollowStateBean.class);
                if (bean.getStatusCode() == 200) {
                    mToolbarFollow.setChecked(bean.getDate());
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });

        // The arguments are the normal colour first, then the selected colour, so the selected tab
        // uses app_main_color.
        mTabLayout.setTabTextColors(mTabUnselected, mTabSelected);
        mTabLayout.setupWithViewPager(mViewPager);

        loadUserData();

    }

    private void loadUserData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        // Fetches the profile by uid and fills the header only when the parsed reply is non-null
        // with status 200. Otherwise, and on a network error, the header keeps its layout
        // defaults.
        VolleyHelper.get(AppContent.GET_OTHER_USER_INFO + mUid, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                final OtherUserInfoBean infoBean = JSON.parseObject(response, OtherUserInfoBean.class);
                if (infoBean != null && infoBean.getStatusCode() == 200) {
                    // The avatar URL also feeds the background: the image is first shown as
                    // loaded, then onLoadingComplete replaces it with a blurred copy.
                    ImageLoaderHelper.getInstance().getImageLoader().displayImage(infoBean.getUserInfo().getGravatar(), mImageBG, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            try {
                                // Blurs with radius 30. If blurring throws, the plain image
                                // already displayed stays and only a log entry is written.
                                mImageBG.setImageBitmap(FastBlur.doBlur(bitmap, 30, false));
                            }catch (Exception e){
                                Log.e("quavavio","no avatar");
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                    mImageAvatar.setWhiteBorder();
                    mImageAvatar.setAvatar(infoBean.getUserInfo().getGravatar(),infoBean.getUserInfo().getIs_special_user(),infoBean.getUserInfo().getIs_vip(),null);

                    mTextUsername.setText(infoBean.getUserInfo().getNickname());
                    // The description line is hidden when the VIP title is null or empty, but its
                    // text is set either way.
                    mTextDesc.setVisibility(TextUtils.isEmpty(infoBean.getUserInfo().getVip_title()) ? View.GONE : View.VISIBLE);
                    mTextDesc.setText(infoBean.getUserInfo().getVip_title());

                    mIconGender.setVisibility(View.VISIBLE);
                    // Only "1" counts as male; every other value shows the female icon. A null
                    // gender shows the female icon too.
                    if ("1".equals(infoBean.getUserInfo().getGender())) {
                        mIconGender.setImageResource(R.drawable.fragment_mine_gender_male);
                    } else {
                        mIconGender.setImageResource(R.drawable.fragment_mine_gender_female);
                    }
                    // Visibility follows the VIP code passed in the intent, not the fetched
                    // profile. The star count is always taken from the profile.
                    mRatingBar.setVisibility("3".equals(mIsVip) ? View.VISIBLE : View.GONE);
                    mRatingBar.setRating(infoBean.getUserInfo().getStar_num());
                    mImageAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Wraps the single avatar URL in a one-element image list and opens
                            // the preview at index 0, so the preview shows just this avatar.
                            Intent intent = new Intent(MyDynamicsActivityTemp.this, PhotoPreviewActivity.class);
                            DynamicsDetailBean.ListEntity.ImagesEntity imagesEntity = new DynamicsDetailBean.ListEntity.ImagesEntity();
                            imagesEntity.setUrl(infoBean.getUserInfo().getGravatar());
                            List<DynamicsDetailBean.ListEntity.ImagesEntity> imagesEntityList = new ArrayList<DynamicsDetailBean.ListEntity.ImagesEntity>();
                            imagesEntityList.add(imagesEntity);
                            intent.putExtra("images", (Serializable) imagesEntityList);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    });

                    // These render as, for example, "关注 12" and " | 粉丝 5". The leading " | " in
                    // the fans text acts as the separator after the follow count.
                    mTextFollow.setText(String.format("关注 %s", infoBean.getUserInfo().getFollow_count()));
                    mTextFans.setText(String.format(" | 粉丝 %s", infoBean.getUserInfo().getFans_count()));

                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    private void canChat() {
        // fromUid is the signed-in user and toUid is the profile owner; Uri.Builder encodes both
        // values into the query string.
        String url = Uri.parse(AppContent.CAN_CHAT_DYNAMICS).buildUpon()
                .appendQueryParameter("fromUid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("toUid", mUid)
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                CanChatBean bean = JSON.parseObject(response, CanChatBean.class);
                // Chat is enabled only when chatAccess is 1. Before the reply arrives, and after a
                // network error, the button keeps the state the layout gives it.
                mButtonChat.setEnabled(bean.getChatAccess() == 1);
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }


    private void setUpViewPager(ViewPager viewPager) {

        // fragments and titles are filled in step, so page i gets title i.
        // MyDynamicsTimelineFragment is always page 0.
        fragments = new ArrayList<Fragment>();
        ArrayList<String> titles = new ArrayList<String>();

        fragments.add(MyDynamicsTimelineFragment.newInstance(mUid, "3".equals(mIsVip)));

        boolean self = mUid.equals(BaseApplication.getApplication().getUid());

        // With code "3" there are four pages and four titles: MyDynamicsTimelineFragment,
        // MyDynamicsAppointmentFragment, MyDynamicsCourseFragment and MyDynamicMatchFragment. Any
        // other code gives three of each, without the course page. The self flag only switches the
        // wording between own and other-user labels.
        if ("3".equals(mIsVip)) {
            titles.add("教练信息");
            titles.add(self ? "发畅打" : "TA的畅打");
            titles.add(self ? "发培训" : "TA的培训");
            fragments.add(MyDynamicsAppointmentFragment.newInstance(mUid, 0));
            fragments.add(MyDynamicsCourseFragment.newInstance(mUid));
        } else {
            titles.add(self ? "发布的" : "TA发布的");
            titles.add(self ? "发畅打" : "TA的畅打");
            fragments.add(MyDynamicsAppointmentFragment.newInstance(mUid, 0));
        }
        titles.add("比赛");
        fragments.add(MyDynamicMatchFragment.newInstance(mUid));
        ViewPagerTabAdapter adapter = ViewPagerTabAdapter.newInstance(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The follow and fans cases pass the list kind as the intent type, which MyFollowActivity
        // reads with getType, and pass this uid under its KEY_UID extra.
        switch (v.getId()) {
            case R.id.item_activity_my_dynamics_text_follow:
                Intent intent = new Intent(this, MyFollowActivity.class);
                intent.setType(MyFollowActivity.TYPE_PERSON_FOLLOW);
                intent.putExtra(MyFollowActivity.KEY_UID, mUid);
                startActivity(intent);
                break;
            case R.id.item_activity_my_dynamics_text_fans:
                Intent intent2 = new Intent(this, MyFollowActivity.class);
                intent2.setType(MyFollowActivity.TYPE_PERSON_FANS);
                intent2.putExtra(MyFollowActivity.KEY_UID, mUid);
                startActivity(intent2);
                break;
            case R.id.activity_my_dynamics_temp_button_chat:
                startActivity(ChatActivity.getStartIntent(1, mUid));
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered here and removed in onStop, so it is attached only while the
        // activity is started and never added twice across restarts.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    int mIndex;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Keeps the latest vertical offset: 0 when the app bar is fully expanded, and more
        // negative as it collapses.
        mIndex = i;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        // The event goes on to the default dispatch unchanged, and its result is returned.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
