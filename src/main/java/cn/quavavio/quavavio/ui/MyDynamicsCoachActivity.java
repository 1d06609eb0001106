/*
 * Shows a user's profile screen with a collapsing header over two tabbed feeds. The uid comes from
 * the intent and falls back to the logged-in user. The follow state and profile info are fetched
 * over HTTP, and a successful profile response fills the header and then builds the two
 * DynamicsFragment tabs. Each fragment reports list scrolling back through the ScrollTabHolder
 * callbacks, and onScroll moves the shared header upward, at most by the user header's height. The
 * inner adapter listens to the radio group and swaps fragments by hiding the current one and
 * showing, or first adding, the selected one.
 */
package cn.quavavio.quavavio.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsDetailBean;
import cn.quavavio.quavavio.bean.GetFollowStateBean;
import cn.quavavio.quavavio.bean.OtherUserInfoBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.ScrollTabHolder;
import cn.quavavio.quavavio.customview.ToolbarFollowButton;
import cn.quavavio.quavavio.fragment.DynamicsFragment;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FastBlur;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrollTabHolder so that each tab fragment, given this activity through
 * setScrollTabHolder, can drive the header position from its list scrolling.
 */
public class MyDynamicsCoachActivity extends BaseActivity implements ScrollTabHolder, View.OnClickListener {
    /**
     * Intent extra holding the uid to show; a missing or empty value means the current user's own
     * profile.
     */
    public static final String INTENT_KEY = "key";

    /**
     * Measured height of the whole header, read in a posted runnable after layout; until that runs
     * it is 0, so getScrollY adds nothing for the header.
     */
    private int mHeaderHeight;
    private int mMinHeaderHeight;
    /**
     * Negative bound on the header's translationY, so the header can never move further up than
     * the user header's height.
     */
    private int mMinHeaderTranslation;
    private View mToolbarBack;
    private TextView mToolbarTitle;
    private ToolbarFollowButton mToolbarFollow;
    private AvatarView mImageAvatar;
    private ImageView mImageBG;
    private ImageView mIconGender;
    private TextView mTextUsername;
    private TextView mTextDesc;
    private TextView mTextFollow;
    private TextView mTextFans;

    private View mUserHeader;
    private View mHeader;
    private String mUid;
    private View mRadioGroupHolder;
    private RadioGroup mRadioGroup;
    private DynamicTabAdapter mAdapter;
    /**
     * Keyed by tab index 0 and 1, in the same order as mFragments, so index i in the tab adapter
     * reaches the matching fragment's scroll callback.
     */
    private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
    private ArrayList<Fragment> mFragments;
    private int mContentResId;
    private FragmentManager mFm;
    /**
     * Set from the profile's access_reveal flag before setContent runs; it is passed to both
     * fragments and decides whether the tab bar is shown.
     */
    private boolean mIsCoach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamics_coach);
        // May be null here; initToolbar resolves it, so it must run before init, whose
        // loadUserData puts mUid into the request URL.
        mUid = getIntent().getStringExtra(INTENT_KEY);
        initToolbar();
        init();
    }

    private void initToolbar() {
        mToolbarBack = findViewById(R.id.toolbar_my_dynamics_back);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_my_dynamics_title);
        mToolbarFollow = (ToolbarFollowButton) findViewById(R.id.toolbar_my_dynamics_right);
        if (mUid == null || mUid.isEmpty()) {
            mUid = BaseApplication.getApplication().getUid();
            mToolbarTitle.setText(R.string.activity_my_dynamics_me_title);
        } else {
            mToolbarTitle.setText(R.string.activity_my_dynamics_title);
        }
        // The follow button is hidden only on the user's own profile; isEmpty guards against a
        // null uid from the application.
        if (!TextUtils.isEmpty(mUid) && mUid.equals(BaseApplication.getApplication().getUid())) {
            mToolbarFollow.setVisibility(View.GONE);
        } else {
            mToolbarFollow.setVisibility(View.VISIBLE);
        }
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbarFollow.setUid(mUid);
        // The response's getDate value becomes the button's checked state; a failed request leaves
        // the button unchanged.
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
    }

    private void init() {
        mImageBG = (ImageView) findViewById(R.id.item_activity_my_dynamics_image_bg);
        mImageAvatar = (AvatarView) findViewById(R.id.item_activity_my_dynamics_image_avatar);
        mIconGender = (ImageView) findViewById(R.id.item_activity_my_dynamics_icon_gender);
        mTextUsername = (TextView) findViewById(R.id.item_activity_my_dynamics_text_username);
        mTextDesc = (TextView) findViewById(R.id.item_activity_my_dynamics_text_desc);
        mUserHeader = findViewById(R.id.item_activity_my_dynamics_header);
        mHeader = findViewById(R.id.activity_my_dynamics_coach_header);
        mTextFollow = (TextView) findViewById(R.id.item_activity_my_dynamics_text_follow);
        mTextFans = (TextView) findViewById(R.id.item_activity_my_dynamics_text_fans);
        mRadioGroup = (RadioGroup) findViewById(R.id.activity_my_dynamics_coach_rg);
        mRadioGroupHolder = findViewById(R.id.activity_my_dynamics_coach_rg_holder);

        mTextFans.setOnClickListener(this);
        mTextFollow.setOnClickListener(this);

        // The user header is 16:9 of the screen width; the header may scroll up by that much
        mMinHeaderTranslation = -getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.activity_my_dynamic_coach_rg_height);

        // Posting defers this until after the first layout pass, so mHeader.getHeight returns a
        // measured size rather than 0.
        mUserHeader.post(new Runnable() {
            @Override
            public void run() {
                // Sets the user header to the 16:9 height, for example 607 px on a 1080 px wide
                // screen, since -1080 * 9 / 16 truncates to -607.
                mUserHeader.getLayoutParams().height = -mMinHeaderTranslation;
                mHeaderHeight=mHeader.getHeight();
            }
        });

        mScrollTabHolders = new SparseArrayCompat<>();
        mFragments = new ArrayList<>();
        loadUserData();
    }

    /**
     * Only the first fragment is added here; the second is added lazily with a tag the first time
     * its tab is checked.
     */
    private void setContent() {
        mFm = getFragmentManager();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        DynamicsFragment df1 = DynamicsFragment.newInstance(0, 1, mIsCoach, mUid);
        df1.setScrollTabHolder(this);
        mScrollTabHolders.put(0, df1);
        DynamicsFragment df2 = DynamicsFragment.newInstance(1, 2, mIsCoach, mUid);
        df2.setScrollTabHolder(this);
        mScrollTabHolders.put(1, df2);
        mFragments.add(df1);
        mFragments.add(df2);
        mContentResId = R.id.activity_my_dynamics_coach_content;
        // Constructing the adapter registers it as the radio group's checked-change listener, so
        // tab switching only works after this point.
        mAdapter = new DynamicTabAdapter();
        ft.add(mContentResId, df1);
        // The user info may come after the screen was left or its state saved.
        ft.commitAllowingStateLoss();
        df1.setScrollTabHolder(this);
        df2.setScrollTabHolder(this);
        // For non-coach users only the radio group itself is hidden.
        if (mIsCoach) {
            mRadioGroupHolder.setVisibility(View.VISIBLE);
        } else {
            mRadioGroup.setVisibility(View.GONE);
        }
    }

    private void loadUserData() {
        VolleyHelper.get(AppContent.GET_OTHER_USER_INFO + mUid, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                final OtherUserInfoBean infoBean = JSON.parseObject(response, OtherUserInfoBean.class);
                // A null parse result or any status other than 200 leaves the header empty and no
                // fragments are created.
                if (infoBean != null && infoBean.getStatusCode() == 200) {
                    // The avatar URL is loaded into the background view and then replaced by a
                    // blurred copy with radius 30; any exception from blurring, such as a missing
                    // bitmap, is only logged.
                    ImageLoaderHelper.getInstance().getImageLoader().displayImage(infoBean.getUserInfo().getGravatar(), mImageBG, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            try {
                                mImageBG.setImageBitmap(FastBlur.doBlur(loadedImage, 30, false));
                            } catch (Exception e) {
                                Log.e("quavavio", "no avatar");
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    mTextUsername.setText(infoBean.getUserInfo().getNickname());
                    mTextDesc.setText(infoBean.getUserInfo().getVip_title());
                    mImageAvatar.setAvatar(infoBean.getUserInfo().getGravatar(), infoBean.getUserInfo().
                            getIs_special_user(), infoBean.getUserInfo().getIs_vip(), null);
                    mIconGender.setVisibility(View.VISIBLE);
                    // Only the string "1" selects the male icon; any other value, including null,
                    // shows the female icon.
                    if ("1".equals(infoBean.getUserInfo().getGender())) {
                        mIconGender.setImageResource(R.drawable.fragment_mine_gender_male);
                    } else {
                        mIconGender.setImageResource(R.drawable.fragment_mine_gender_female);
                    }
                    // Must be assigned before setContent below, which reads it to configure the
                    // fragments and the tab bar.
                    mIsCoach = "1".equals(infoBean.getUserInfo().getAccess_reveal());
                    mImageAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the avatar full-size by wrapping its URL in a one-element
                            // image list and starting at index 0.
                            Intent intent = new Intent(MyDynamicsCoachActivity.this, PhotoPreviewActivity.class);
                            DynamicsDetailBean.ListEntity.ImagesEntity imagesEntity = new DynamicsDetailBean.ListEntity.ImagesEntity();
                            imagesEntity.setUrl(infoBean.getUserInfo().getGravatar());
                            List<DynamicsDetailBean.ListEntity.ImagesEntity> imagesEntityList = new ArrayList<>();
                            imagesEntityList.add(imagesEntity);
                            intent.putExtra("images", (Serializable) imagesEntityList);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    });
                    mTextFollow.setText(String.format("关注 %s", infoBean.getUserInfo().getFollow_count()));
                    mTextFans.setText(String.format("粉丝 %s", infoBean.getUserInfo().getFans_count()));
                    // Runs once per successful profile response; loadUserData is called only from
                    // init.
                    setContent();
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    /**
     * The activity itself has no list to reposition, so this callback does nothing here.
     */
    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // The header follows the list but stops at the bound: with a bound of -607, a scrollY of
        // 300 gives -300 and a scrollY of 900 gives -607.
        int scrollY = getScrollY(view);
        ViewHelper.setTranslationY(mHeader, Math.max(-scrollY, mMinHeaderTranslation));
    }

    /**
     * Estimates the list's scroll offset by assuming every row is as tall as the first visible
     * child, and adds mHeaderHeight once the first row has scrolled past. Example: position 3,
     * child top -40, child height 200, header 800 gives 40 + 600 + 800 = 1440.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        // An empty list reports 0, which puts the header back at its untranslated position.
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Both counters open the same list activity; the intent type string selects the follow list or
     * the fans list, and the uid goes under "ku".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_activity_my_dynamics_text_follow:
                Intent intent = new Intent(this, MyFollowActivity.class);
                intent.setType("TPF");
                intent.putExtra("ku", mUid);
                startActivity(intent);
                break;
            case R.id.item_activity_my_dynamics_text_fans:
                Intent intent1 = new Intent(this, MyFollowActivity.class);
                intent1.setType("tpfs");
                intent1.putExtra("ku", mUid);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Maps radio button i (the group's i-th child) to mFragments index i and keeps the index of
     * the shown tab.
     */
    private class DynamicTabAdapter implements RadioGroup.OnCheckedChangeListener {
        private int mCurrentTab;

        public DynamicTabAdapter() {
            mRadioGroup.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each fragment gets its own transaction, committed at the end of the iteration;
            // unlike setContent this uses commit, not commitAllowingStateLoss.
            for (int i = 0; i < mFragments.size(); i++) {
                // The tag is derived from the group's view id plus the index, so each fragment
                // added here gets its own tag.
                String fragmentName = makeFragmentName(group.getId() + i);
                Fragment fragment = mFragments.get(i);
                FragmentTransaction ft = mFm.beginTransaction();
                if (group.getChildAt(i).getId() == checkedId) {
                    // Hides the previously current fragment in the same transaction that shows the
                    // new one, before mCurrentTab is updated.
                    ft.hide(getCurrentFragment());
                    if (fragment.isAdded()) {
                        ft.show(mFragments.get(i));
                    } else {
                        ft.add(mContentResId, mFragments.get(i), fragmentName);
                    }
                    setCurrentTab(i);
                    ScrollTabHolder currentHolder=mScrollTabHolders.valueAt(i);
                    // Passes the visible header height, for example 900 + (-607) = 293, so the new
                    // tab can align its list under the header as it stands now.
                    currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader)));
                }else if(mFragments.get(i).isAdded()) {
                    ft.hide(fragment);
                }

                ft.commit();
            }
        }

        /**
         * Starts at 0, which matches the first fragment added in setContent.
         */
        public int getCurrentTab() {
            return mCurrentTab;
        }

        public void setCurrentTab(int currentTab) {
            this.mCurrentTab = currentTab;
        }

        public Fragment getCurrentFragment() {
            return mFragments.get(getCurrentTab());
        }

        /**
         * Builds the tag used when a fragment is first added on a tab switch.
         */
        private String makeFragmentName(int positon) {
            return "fragmentName:" + positon;
        }
    }
}
