/*
 * Shows one user's profile header above a paged list of that user's posts, and picks which post
 * card plays its video. onCreate reads the uid from the intent, builds the toolbar and list, then
 * starts the profile request and the page-1 request. Reaching the list bottom increments mPage and
 * loads the next page, and a swipe refresh reloads page 1. mIsLoading, mIsBottom, mPage and
 * mLoadGeneration are shared between the scroll listener and the request callbacks. The adapter
 * hands its view holders back through a listener so that, when scrolling stops, the activity can
 * tell it which position should play.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.MyDynamicsListViewAdapter;
import cn.quavavio.quavavio.bean.DynamicsDetailBean;
import cn.quavavio.quavavio.bean.OtherUserInfoBean;
import cn.quavavio.quavavio.bean.TimelineNewBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.BlurImageUtils;
import cn.quavavio.quavavio.util.FastBlur;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.viewholder.MyDynamicsViewHolder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDynamicsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Intent extra key holding the uid of the profile owner; it is used in every request and
     * passed on to the follow and fans screens.
     */
    public static final String INTENT_KEY = "uid";

    private View mToolbarBack;
    private TextView mToolbarTitle;
    private CheckBox mToolbarFollow;

    private ListView mListView;
    private SwipeRefreshLayout mRefreshLayout;
    private MyDynamicsListViewAdapter mAdapter;
    private View mHeaderView;

    private ImageView mImageBG;
    private AvatarView mImageAvatar;
    private ImageView mIconGender;
    private TextView mTextUsername;
    private TextView mTextDesc;
    private TextView mTextFollow;
    private TextView mTextFans;

    private UMSocialService mUMSocialService;

    /**
     * Last page requested, counted from 1; a failed page load rolls it back.
     */
    private int mPage = 1;
    private boolean mIsLoading;
    /**
     * Raised by each refresh so that responses to requests started before it can be recognised and
     * dropped.
     */
    private int mLoadGeneration;
    private String mUid;

    private ArrayList<TimelineNewBean.ListEntity> mItems;

    private boolean mIsBottom;
    /**
     * View holders reported by the adapter, replaced whenever its change listener fires.
     */
    private SimpleArrayMap<String, MyDynamicsViewHolder> mVideoMap;
    private int mFirstItemPosition;
    private int mScreenHeight;
    /**
     * Height of the card last measured in the scroll handler, used by isItemViewLittleVisible; it
     * starts at half the screen height until a card is measured.
     */
    private int vHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamics);
        mUid = getIntent().getStringExtra(INTENT_KEY);
        initToolbar();
        init();
        // The scroll listener iterates this map, so it must be non-null before the first scroll
        // event arrives.
        mVideoMap = new SimpleArrayMap<>();
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        vHeight = mScreenHeight / 2;
    }

    private void initToolbar() {
        mToolbarBack = findViewById(R.id.toolbar_my_dynamics_back);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_my_dynamics_title);
        // The title depends on whether the shown uid is the logged-in user; a null uid falls to
        // the other-user title.
        mToolbarFollow = (CheckBox) findViewById(R.id.toolbar_my_dynamics_right);
        /**
         * set title
         */
        if (mUid != null && mUid.equals(BaseApplication.getApplication().getUid())){
            mToolbarTitle.setText(R.string.activity_my_dynamics_me_title);
        }else {
            mToolbarTitle.setText(R.string.activity_my_dynamics_title);
        }
        mToolbarFollow.setVisibility(View.GONE);
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        mListView = (ListView) findViewById(R.id.activity_my_dynamics_listview);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_my_dynamics_refresh);
        mUMSocialService = ShareUtils.newInstance(this).getController();

        mHeaderView = getLayoutInflater().inflate(R.layout.item_activity_my_dynamics_header, null);
        mImageBG = (ImageView) mHeaderView.findViewById(R.id.item_activity_my_dynamics_image_bg);
        mImageAvatar = (AvatarView) mHeaderView.findViewById(R.id.item_activity_my_dynamics_image_avatar);
        mIconGender = (ImageView) mHeaderView.findViewById(R.id.item_activity_my_dynamics_icon_gender);
        mTextUsername = (TextView) mHeaderView.findViewById(R.id.item_activity_my_dynamics_text_username);
        mTextDesc = (TextView) mHeaderView.findViewById(R.id.item_activity_my_dynamics_text_desc);
        mTextFollow = (TextView) mHeaderView.findViewById(R.id.item_activity_my_dynamics_text_follow);
        mTextFans = (TextView) mHeaderView.findViewById(R.id.item_activity_my_dynamics_text_fans);

        mTextFans.setOnClickListener(this);
        mTextFollow.setOnClickListener(this);

        int colors[] = {getResources().getColor(R.color.app_main_color),
                getResources().getColor(R.color.pink_300),
                getResources().getColor(R.color.green_300)};
        mRefreshLayout.setColorSchemeColors(colors);
        mRefreshLayout.setOnRefreshListener(this);

        mHeaderView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the header has layout params once it is attached; multiplying before
                // dividing keeps precision, e.g. a width of 1080 gives 9720 / 16 = 607 pixels, a
                // 16:9 band.
                mHeaderView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
            }
        });
        // A blurred default image fills the background until the user's avatar arrives in
        // loadUserData.
        mImageBG.setImageBitmap(BlurImageUtils.blurBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.image_default)));

        mListView.addHeaderView(mHeaderView);
        mItems = new ArrayList<>();
        mAdapter = MyDynamicsListViewAdapter.newInstance(this, mItems, mUMSocialService);
        mListView.setAdapter(mAdapter);
        mAdapter.setChangeListener(new MyDynamicsListViewAdapter.OnGetViewChangeListener() {
            @Override
            public void onGet(SimpleArrayMap<String, MyDynamicsViewHolder> videoMap) {
                mVideoMap = videoMap;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change while the last row is visible and no load is running
                // requests the next page; mPage is incremented first, and loadData rolls it back
                // on failure.
                if (!mIsLoading && mIsBottom) {
                    mPage++;
                    loadData(false, mPage);
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    // Looks for the holder whose video view tag equals the first visible position,
                    // then decides whether that card or the one after it should play.
                    for (int i = 0; i < mVideoMap.size(); i++) {

                        if (Integer.valueOf(mFirstItemPosition).equals(mVideoMap.get(mVideoMap.keyAt(i)).getVideoView().getTag())) {

                            View v = mVideoMap.get(mVideoMap.keyAt(i)).getButtonCard();
                            // vHeight becomes this card's real height before the visibility test
                            // uses it.
                            vHeight = v.getHeight();
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);

                            if (isItemViewLittleVisible(location[1])) {
                                mAdapter.setVideo(mFirstItemPosition);
                            } else {
                                // The first card is mostly off screen, so the next card, which
                                // is visible, plays instead.
                                mAdapter.setVideo(mFirstItemPosition + 1);
                            }

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Remembered for the idle handling in onScrollStateChanged, which does not receive
                // the position itself.
                mFirstItemPosition = firstVisibleItem;
                if (!mIsLoading) {
                    // The header counts as an item, e.g. header plus 10 posts gives total 11, and
                    // first 5 with 6 visible makes 11 == 11, so the list is at the bottom; while a
                    // load runs the flag keeps its last value.
                    mIsBottom = totalItemCount == firstVisibleItem + visibleItemCount;
                }

            }
        });

        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the spinner is turned on from the view's message queue after onCreate
                // has finished, matching the initial loadData call below.
                mRefreshLayout.setRefreshing(true);
            }
        });

        loadUserData();
        loadData(false, 1);
    }

    private void loadData(final boolean isRefreshing, final int page) {
        // mIsLoading blocks further page requests until this one answers; only a refresh starts a
        // new generation, so paging requests share the current one.
        mIsLoading = true;
        if (isRefreshing) {
            mLoadGeneration++;
        }
        final int generation = mLoadGeneration;
        // The profile uid and the viewer's uid are both sent, with 10 posts per page.
        String url = Uri.parse(AppContent.MY_DYNAMICS).buildUpon()
                .appendQueryParameter("uid", mUid)
                .appendQueryParameter("my_uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pagesize", "10")
                .build().toString();

        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // A refresh happened after this request started, so its result is dropped and the
                // newer request clears mIsLoading instead.
                if (generation != mLoadGeneration) {
                    return;
                }
                mIsLoading = false;
                mRefreshLayout.setRefreshing(false);
                TimelineNewBean bean = JSON.parseObject(response, TimelineNewBean.class);
                // The status code is compared as the string "200" here, unlike the integer check
                // in loadUserData.
                if (bean != null && bean.getStatusCode().equals("200")) {
                    if (isRefreshing) {
                        // A refresh replaces the list, while a page load appends to it; mItems is
                        // changed in place and then notifyDataSetChanged is called.
                        mItems.clear();
                    }
                    mItems.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (!isRefreshing) {
                        // Rolls the counter back, e.g. a failed page 3 leaves mPage at 2, so the
                        // next bottom reach asks for page 3 again.
                        mPage = page - 1;
                    }
                    showErrorToast();
                }
            }

            @Override
            public void error(VolleyError error) {
                if (generation != mLoadGeneration) {
                    return;
                }
                mIsLoading = false;
                mRefreshLayout.setRefreshing(false);
                if (!isRefreshing) {
                    mPage = page - 1;
                }
                showErrorToast();
            }
        });

    }

    private void loadUserData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", mUid);
        // The profile request puts the uid straight onto the end of the URL; on error the header
        // keeps its defaults.
        VolleyHelper.get(AppContent.GET_OTHER_USER_INFO + mUid, new VolleyHelper.Callback() {
            @Override
            public void success(final String response) {
                final OtherUserInfoBean infoBean = JSON.parseObject(response, OtherUserInfoBean.class);
                if (infoBean != null && infoBean.getStatusCode() == 200) {
                    ImageLoaderHelper.getInstance().getImageLoader().
                            displayImage(infoBean.getUserInfo().getGravatar(), mImageBG, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    try {
                                        // Replaces the placeholder with the avatar blurred at
                                        // radius 30; any exception from the blur is logged and the
                                        // placeholder stays.
                                        mImageBG.setImageBitmap(FastBlur.doBlur(loadedImage, 30, false));
                                    } catch (Exception e) {
                                        Log.e("quavavio", "no avatar");
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                    mImageAvatar.setAvatar(infoBean.getUserInfo().getGravatar(), infoBean.getUserInfo().getIs_special_user(), infoBean.getUserInfo().getIs_vip(), null);
                    mTextUsername.setText(infoBean.getUserInfo().getNickname());
                    mTextDesc.setText(infoBean.getUserInfo().getVip_title());

                    mIconGender.setVisibility(View.VISIBLE);

                    // Only the string "1" selects the male icon; any other value, including null,
                    // shows the female icon.
                    if ("1".equals(infoBean.getUserInfo().getGender())) {
                        mIconGender.setImageResource(R.drawable.fragment_mine_gender_male);
                    } else {
                        mIconGender.setImageResource(R.drawable.fragment_mine_gender_female);
                    }
                    mImageAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the avatar in the photo previewer as a one-image list starting
                            // at index 0.
                            Intent intent = new Intent(MyDynamicsActivity.this, PhotoPreviewActivity.class);
                            DynamicsDetailBean.ListEntity.ImagesEntity imagesEntity = new DynamicsDetailBean.ListEntity.ImagesEntity();
                            imagesEntity.setUrl(infoBean.getUserInfo().getGravatar());
                            List<DynamicsDetailBean.ListEntity.ImagesEntity> imagesEntityList = new ArrayList<DynamicsDetailBean.ListEntity.ImagesEntity>();
                            imagesEntityList.add(imagesEntity);
                            intent.putExtra("images", (Serializable) imagesEntityList);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    });
                    // Follow and fan counts are formatted with %s into the labels that open the
                    // follow and fans screens.
                    mTextFollow.setText(String.format("关注 %s", infoBean.getUserInfo().getFollow_count()));
                    mTextFans.setText(String.format("粉丝 %s", infoBean.getUserInfo().getFans_count()));
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    private void setImageBG(Bitmap bitmap) {
        mImageBG.setImageBitmap(BlurImageUtils.blurBitmap(bitmap));
    }

    private void showErrorToast() {

    }

    @Override
    public void onRefresh() {
        // A refresh always restarts paging from page 1 and starts a new load generation in
        // loadData.
        mPage = 1;
        loadData(true, mPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 删除帖子的返回
         */
       if(resultCode==RESULT_OK&&requestCode==MyDynamicsListViewAdapter.MDLVA_REQUEST_CODE){
          try{
              // The returned position indexes mItems; a missing extra gives -1, remove then
              // throws, and the catch only logs it.
              mItems.remove(data.getIntExtra("position",-1));
              mAdapter.notifyDataSetChanged();
          }catch (Exception e){
              Log.e("quavavio","delete dynamic error");
          }
       }
        /**
         * 判断用户信息的返回
         */
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    //判断是否显示
    private boolean isItemViewLittleVisible(int itemY) {
        // The card counts as visible when its top on screen lies between minus a fifth of its
        // height and four fifths of the screen height; with integer division, a card 500 high on a
        // 1920 screen passes for y from -99 to 1535.
        return itemY > -vHeight / 5 * 1 && itemY < mScreenHeight / 5 * 4;
    }

    @Override
    public void onClick(View v) {
        // Both labels open the same follow-list screen with the uid, and only the intent type
        // string tells it which list to show.
        switch (v.getId()) {
            case R.id.item_activity_my_dynamics_text_follow:
                Intent intent = new Intent(this, MyFollowActivity.class);
                intent.setType("TPF");
                intent.putExtra("ku",mUid);
                startActivity(intent);
                break;
            case R.id.item_activity_my_dynamics_text_fans:
                Intent intent2 = new Intent(this, MyFollowActivity.class);
                intent2.setType("tpfs");
                intent2.putExtra("ku",mUid);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onPause() {
        if (mAdapter != null) {
            // All video in the list is reset when the activity pauses; the null check covers a
            // pause before init has built the adapter.
            mAdapter.resetAllVideo();
        }
        super.onPause();
    }
}
