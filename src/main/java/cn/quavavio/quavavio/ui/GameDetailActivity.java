/*
 * Shows the detail screen for one game. It reads the entry type and ids from the launching Intent,
 * fetches the game over HTTP, and fills in the image pager, the text fields, the publisher card,
 * the applicant avatars and a bottom bar whose buttons depend on the game's state and the user's
 * role. onCreate binds the views, registers with EventBus, runs initView and then load; load's
 * callbacks rely on the views initView prepared. The loaded content is kept in mLeague and shared
 * by the share, map, pay, edit, cancel and delete handlers. A successful cancel reloads the
 * screen, a successful delete posts an ActionEvent and closes it, and a successful PayStatusEvent
 * also closes it.
 */
package cn.quavavio.quavavio.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicLikeListBean;
import cn.quavavio.quavavio.bean.GameDetailBean;
import cn.quavavio.quavavio.bean.GameDetailContentBean;
import cn.quavavio.quavavio.bean.ImageBean;
import cn.quavavio.quavavio.bean.LocationBean;
import cn.quavavio.quavavio.bean.UserInfoBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.CircleImageView;
import cn.quavavio.quavavio.customview.CustomSwipeRefresh;
import cn.quavavio.quavavio.dialog.SharePlatformDialog;
import cn.quavavio.quavavio.event.ActionEvent;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.StringCheckUtil;
import cn.quavavio.quavavio.util.UIUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.calnezo.activity.ChatActivity;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 球赛详情页面
 * */
public class GameDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener,
        View.OnClickListener {
    /**
     * These values are carried as the Intent type and read back into mType. They choose both the
     * URL load uses and the set of rules initBottomBar and the click handlers apply.
     */
    public static final String TYPE_MESSAGE = "tm";            //我的消息列表跳转
    public static final String TYPE_NORMAL_LIST = "tnl";        //普通列表跳转
    public static final String TYPE_MY_LIST = "tml";           //我的报名列表跳转

    public static final int EVENT_DEL = 1;

    @Bind(R.id.activity_game_detail_toolbar)
    Toolbar mToolbar;

    @Bind(R.id.activity_game_detail_appbar)
    AppBarLayout mAppbar;
    /**
     * Built once by initShareDialog and then reused, so later share taps show the title, text and
     * URLs captured on the first tap.
     */
    private SharePlatformDialog mSharePlatformDialog;
    @Bind(R.id.activity_game_detail_viewpager)
    ViewPager mViewpager;
    @Bind(R.id.activity_game_detail_images_container)
    View imagesContainer;

    @Bind(R.id.activity_game_detail_viewpager_indicator)
    LinearLayout mIndicator;
    /**
     * Indicator dots, created only when there are at least two images. Index i matches pager page
     * i, so setIcons can highlight a dot by page position.
     */
    private ArrayList<ImageView> mIcons;

    /**
     * The AppBarLayout listener in initView enables pull-to-refresh only while the app bar is
     * fully expanded.
     */
    @Bind(R.id.activity_game_detail_swipe)
    CustomSwipeRefresh mSwipeRefreshLayout;
    @Bind(R.id.activity_game_detail_nestedscrollview)
    NestedScrollView mNestedScrollView;
    @Bind(R.id.activity_game_detail_title)
    TextView title;
    @Bind(R.id.activity_game_detail_start_time)
    TextView startTime;
    @Bind(R.id.activity_game_detail_apply_people)
    TextView applyPeople;
    @Bind(R.id.activity_game_detail_max_people)
    TextView maxPeople;
    @Bind(R.id.activity_game_detail_game_format)
    TextView gameFormat;

    @Bind(R.id.activity_game_detail_court_name)
    TextView courtName;
    @Bind(R.id.activity_game_detail_court_address)
    TextView courtAddress;
    @Bind(R.id.activity_game_detail_address_link)
    ImageView addressLink;

    @Bind(R.id.activity_game_detail_total_money)
    TextView totalMoney;
    @Bind(R.id.activity_game_detail_content_des)
    TextView contentDes;

    @Bind(R.id.item_detail_appointment_publisher_avatar)
    AvatarView publisherAvatar;

    @Bind(R.id.item_detail_appointment_publisher_name)
    TextView publisherName;
    @Bind(R.id.item_detail_appointment_publisher_introduction)
    TextView publisherDes;

    @Bind(R.id.item_detail_appointment_publisher_message)
    ImageView publisherMessage;
    @Bind(R.id.item_detail_appointment_publisher_phone)
    ImageView publisherPhone;

    /**
     * Hidden in initView and shown only when the loaded game has applicants.
     */
    @Bind(R.id.activity_game_detail_players_container)
    View playersContainer;
    @Bind(R.id.activity_game_detail_players_num)
    TextView playersNum;
    @Bind(R.id.activity_game_detail_players_holder)
    LinearLayout avatarsHolder;

    @Bind(R.id.activity_game_detail_bottombar_status_hint)
    TextView statusHint;
    @Bind(R.id.activity_game_detail_bottombar_status_button1)
    Button statusbtn1;
    @Bind(R.id.activity_game_detail_bottombar_status_button2)
    Button statusbtn2;

    private int mStatusCode;
    /**
     * Game id appended to the GAME_DETAIL URL for TYPE_NORMAL_LIST. It is -1 when the Intent has
     * none, as with getMessageIntent.
     */
    private int mId;
    /**
     * Order id sent as the oid query parameter when the type is TYPE_MY_LIST or TYPE_MESSAGE.
     */
    private int mOrderId;
    private String mOrderNo;
    private String mType;
    /**
     * Content from the last successful load, and null until then. share and jumpMap check for
     * null. The bottom-bar handlers can only run after a load, because initBottomBar is what
     * attaches their listeners.
     */
    private GameDetailContentBean mLeague;
    /**
     * Role last computed by identify: 1 means payment pending, 2 means applied, 3 means editor,
     * and 0 means not applied or not logged in. bottomBtn1ClickAction reads this stored value
     * instead of recomputing it.
     */
    private int identity;
    /**
     * The game's publisher, taken from the loaded content. call and sendSMS return early while it
     * is null.
     */
    private UserInfoBean publisherUser;
    private int mPosition;

    /**
     * The type string goes through setType, and onCreate reads it back with getType. The other
     * values become extras under the keys id, position, statusCode, orderId and orderNo, with the
     * same defaults onCreate uses when they are missing.
     */
    public static Intent getStartIntent(String type, int id, int orderId, int position, int statusCode, String orderNo) {
        Intent intent = new Intent(BaseApplication.getApplication(), GameDetailActivity.class);
        intent.setType(type);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        intent.putExtra("statusCode", statusCode);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNo", orderNo);
        return intent;
    }

    /**
     * 专门为消息详情设计带的 跳转intent
     *
     * @param type    一定是TYPE_MESSAGE
     * @param orderId 后台生成订单id
     */
    public static Intent getMessageIntent(@NonNull String type, @NonNull int orderId) {
        // Passes -1 for id, position and statusCode and null for orderNo. With type TYPE_MESSAGE,
        // load then requests the detail by order id only.
        return getStartIntent(type, -1, orderId, -1, -1, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        // Binding has to follow setContentView so the ids can be found. The EventBus registration
        // that comes next is what delivers onEvent(PayStatusEvent), and onDestroy undoes it.
        ButterKnife.bind(this);

        //订阅事件
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position", -1);
        mStatusCode = intent.getIntExtra("statusCode", 0);

        mId = intent.getIntExtra("id", -1);  //文章id
        mOrderId = intent.getIntExtra("orderId", -1);  //订单id
        mOrderNo = intent.getStringExtra("orderNo");
        // mType is expected to be one of the three TYPE_ constants, because load calls equals on
        // it directly.
        mType = intent.getType();

        // initView hides the content and starts the refresh spinner before load sends the request;
        // both are undone when the response arrives.
        initView();
        load();
    }

    //联网
    private void load() {
        // The URL depends on mType. For example, TYPE_NORMAL_LIST with id 12 gives GAME_DETAIL
        // followed by 12, while TYPE_MY_LIST with order id 57 gives GAME_MY_DETAIL with ?oid=57
        // appended. A type matching neither branch leaves url null.
        String url = null;
        if (mType.equals(TYPE_NORMAL_LIST)) {
            url = AppContent.GAME_DETAIL + mId;
        } else if (mType.equals(TYPE_MY_LIST) || mType.equals(TYPE_MESSAGE)) {
            //按订单id获取我的比赛详情
            url = Uri.parse(AppContent.GAME_MY_DETAIL).buildUpon()
                    .appendQueryParameter("oid", mOrderId + "")
                    .build().toString();
        }

        // The request runs asynchronously. On success the spinner is stopped inside initData,
        // which runs only when the body parses and has content. On error it is stopped here.
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                GameDetailBean gameDetailBean = JSON.parseObject(response,
                        GameDetailBean.class);

                if (gameDetailBean != null) {
                    // Each successful load replaces mLeague, and the click handlers use that new
                    // value from then on.
                    mLeague = gameDetailBean.getContent();
                    if (mLeague != null) {
                        initData(mLeague);

                        //赛事发起人（用来拨打电话和发消息）
                        publisherUser = mLeague.getUser();
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                MyToast.showConnectError();
            }
        });
    }

    /**
     * Prepares the views before any data arrives. The content stays hidden until initData reveals
     * it. Pull-to-refresh is allowed only while the app bar is fully expanded. The toolbar serves
     * as the action bar without a title.
     */
    private void initView() {
        mNestedScrollView.setVisibility(View.GONE);

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Once it starts collapsing
                // the offset turns negative, so a downward drag inside the collapsed area scrolls
                // instead of triggering a refresh.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // None of the ids handled in onClick belongs to the navigation button, so a tap on it
        // reaches the default branch and closes the screen.
        mToolbar.setNavigationOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(this);

        initSwipeRefreshLayout();

        addressLink.setOnClickListener(this);
        publisherMessage.setOnClickListener(this);
        publisherPhone.setOnClickListener(this);
        // Kept hidden until initData finds at least one applicant.
        playersContainer.setVisibility(View.GONE);
    }

    /**
     * 根据返回值 识别此用户的身份
     *
     * @return 1-待支付，2-已报名，3-编辑者，0-你还未报名
     */
    private int identify(GameDetailContentBean league) {
        // pay_status in place_order sets the first guess: 0 gives 1 (payment pending), 1 gives 2
        // (applied), and -1 gives 0 (not applied). Any other value keeps the previous identity.
        // Being logged in with a uid listed in editors then overrides this with 3; not being
        // logged in forces 0. place_order must be present. The result is also stored in the
        // identity field.
        league.getApplicants();

        List<String> editors = league.getEditors();

        //根据支付状态来判断是否是待支付
        if (league.getPlace_order().getPay_status() == 0) {
            identity = 1;
        } else if (1 == league.getPlace_order().getPay_status()) {
            identity = 2;
        } else if (-1 == league.getPlace_order().getPay_status()) {
            identity = 0;
        }
        //登录状态下判断是否为编辑者

        if (BaseApplication.getApplication().isLogged()) {
            if (editors != null && editors.size() > 0) {
                // Compares uid strings, stopping at the first editor that matches the logged-in
                // user.
                for (String uid : editors) {
                    if (BaseApplication.getApplication().getUid().equals(uid)) {
                        identity = 3;
                        break;
                    }
                }
            }
        } else {
            identity = 0;
        }

        return identity;
    }

    //初始化底部状态按钮
    private void initBottomBar(GameDetailContentBean league) {
        // The listeners are attached on every call, and this method runs only from initData, so
        // the buttons do nothing until a load succeeds.
        statusbtn1.setOnClickListener(this);
        statusbtn2.setOnClickListener(this);

        // A finished game (league_status 2) overrides every other rule and shows one disabled
        // button. The check reads mLeague, which is the same object as league when load calls
        // initData.
        if (2 == mLeague.getLeague_status()) {
            statusHint.setVisibility(View.GONE);
            statusbtn1.setVisibility(View.VISIBLE);
            statusbtn2.setVisibility(View.GONE);
            statusbtn1.setText(R.string.common_string_game_finished);
            statusbtn1.setEnabled(false);
        } else {
            //如果是普通列表进入，只显示按钮1
            if (TYPE_NORMAL_LIST.equals(mType)) {
                statusHint.setVisibility(View.GONE);
                statusbtn1.setVisibility(View.VISIBLE);
                statusbtn2.setVisibility(View.GONE);

                // cancel_status 1 means the game was dissolved, so the button only shows that text
                // and cannot be pressed.
                if (1 == league.getCancel_status()) {
                    statusHint.setVisibility(View.GONE);
                    statusbtn1.setVisibility(View.VISIBLE);
                    statusbtn2.setVisibility(View.GONE);
                    statusbtn1.setText(R.string.common_string_game_dissolve);
                    statusbtn1.setEnabled(false);
                } else {
                    // Role 2 (already applied) gets a disabled button. Any value other than 0 to 3
                    // leaves the button's text and state unchanged.
                    switch (identify(league)) {
                        case 0:
                            statusbtn1.setText("报名");
                            statusbtn1.setEnabled(true);
                            break;
                        case 1:
                            statusbtn1.setText("待支付");
                            statusbtn1.setEnabled(true);
                            break;
                        case 2:
                            statusbtn1.setText("已报名");
                            statusbtn1.setEnabled(false);
                            break;
                        case 3:
                            statusbtn1.setText("编辑比赛");
                            statusbtn1.setEnabled(true);
                            break;
                    }
                }

            } else if (TYPE_MY_LIST.equals(mType) || TYPE_MESSAGE.equals(mType)) {
                if (1 == league.getCancel_status()) {
                    statusHint.setVisibility(View.VISIBLE);
                    statusbtn1.setVisibility(View.VISIBLE);
                    statusbtn2.setVisibility(View.GONE);

                    statusHint.setText(R.string.common_string_game_dissolve);
                    statusbtn1.setText(R.string.common_string_delete_record);

                    statusbtn1.setEnabled(true);
                } else if (league.get_status() != null) {

                    // Codes not listed here leave the bar exactly as the layout or the previous
                    // load set it.
                    switch (league.get_status().getCode()) {
                        case 201:    //未支付
                            statusHint.setVisibility(View.GONE);
                            statusbtn1.setVisibility(View.VISIBLE);
                            statusbtn2.setVisibility(View.VISIBLE);

                            statusbtn1.setText(R.string.common_string_cancel_apply);
                            statusbtn2.setText(R.string.common_string_pay);

                            statusbtn1.setEnabled(true);
                            statusbtn2.setEnabled(true);
                            break;
                        case 202:
                            // An editor who has applied gets both cancel and edit; anyone else
                            // gets cancel only.
                            if (3 == identify(league)) {
                                statusHint.setVisibility(View.GONE);
                                statusbtn1.setVisibility(View.VISIBLE);
                                statusbtn2.setVisibility(View.VISIBLE);

                                statusbtn1.setText(R.string.common_string_cancel_apply);
                                statusbtn2.setText(R.string.edit_game);

                                statusbtn1.setEnabled(true);
                                statusbtn2.setEnabled(true);
                            } else {
                                statusHint.setVisibility(View.GONE);
                                statusbtn1.setVisibility(View.VISIBLE);
                                statusbtn2.setVisibility(View.GONE);

                                statusbtn1.setText(R.string.common_string_cancel_apply);
                                statusbtn1.setEnabled(true);
                            }
                            break;
                        case 205:    //已结束
                            statusHint.setVisibility(View.VISIBLE);
                            statusbtn1.setVisibility(View.VISIBLE);
                            statusbtn2.setVisibility(View.GONE);
                            statusHint.setText(R.string.common_string_completed);
                            statusbtn1.setText(R.string.common_string_delete_record);
                            statusbtn1.setEnabled(true);
                            break;
                        case 206:    //已失效
                            statusHint.setVisibility(View.VISIBLE);
                            statusbtn1.setVisibility(View.VISIBLE);
                            statusbtn2.setVisibility(View.GONE);
                            statusHint.setText(R.string.common_string_invalid);
                            statusbtn1.setText(R.string.common_string_delete_record);
                            statusbtn1.setEnabled(true);
                            break;
                        case 207:    //已解散
                            statusHint.setVisibility(View.VISIBLE);
                            statusbtn1.setVisibility(View.VISIBLE);
                            statusbtn2.setVisibility(View.GONE);
                            statusHint.setText(R.string.common_string_dissloved);
                            statusbtn1.setText(R.string.common_string_delete_record);
                            statusbtn1.setEnabled(true);
                            break;
                        case 208:    //已删除
                            statusHint.setVisibility(View.VISIBLE);
                            statusbtn1.setVisibility(View.VISIBLE);
                            statusbtn2.setVisibility(View.GONE);
                            statusHint.setText(R.string.common_string_deleted);
                            statusbtn1.setText(R.string.common_string_delete_record);
                            statusbtn1.setEnabled(true);
                            break;
                        case 209:    //已退款
                            // After a refund, an editor can still edit the game, while anyone else
                            // can only delete the record.
                            if (3 == identify(league)) {
                                statusHint.setVisibility(View.VISIBLE);
                                statusbtn1.setVisibility(View.VISIBLE);
                                statusbtn2.setVisibility(View.GONE);
                                statusHint.setText(R.string.common_string_you_backed_money);
                                statusbtn1.setText(R.string.edit_game);
                                statusbtn1.setEnabled(true);
                            } else {
                                statusHint.setVisibility(View.VISIBLE);
                                statusbtn1.setVisibility(View.VISIBLE);
                                statusbtn2.setVisibility(View.GONE);
                                statusHint.setText(R.string.common_string_you_backed_money);
                                statusbtn1.setText(R.string.common_string_delete_record);
                                statusbtn1.setEnabled(true);
                                break;
                            }
                    }
                }
            }
        }
    }

    /**
     * Adds the share item, which onMenuItemClick handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_share, menu);
        return true;
    }

    /**
     * Fills the whole screen from one content bean and does nothing for null. It runs again on
     * every successful load, so the pager adapter is replaced and the indicator and avatar rows
     * are emptied before they are rebuilt. The bottom bar is set last, and only then are the
     * spinner stopped and the content revealed.
     */
    private void initData(GameDetailContentBean league) {
        if (league != null) {
            //apply images
            List<ImageBean> images = league.getImages();
            if (images != null && images.size() > 0) {
                imagesContainer.setVisibility(View.VISIBLE);

                //初始化viewpager及indicator
                mViewpager.setAdapter(new MyPagerAdapter(prepareImageView(images)));
                // Page changes come back to onPageSelected, which moves the highlighted indicator
                // dot.
                mViewpager.setOnPageChangeListener(this);
            } else {
                imagesContainer.setVisibility(View.GONE);
            }

            //apply text view
            title.setText(league.getTitle());
            // The pattern has no zone set, so the time is formatted in the device's default time
            // zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // start_unixstamp is in seconds, and Date expects milliseconds. The long literal keeps
            // the multiplication from overflowing: 1500000000 * 1000 exceeds the int range.
            Date start_date = new Date(league.getStart_unixstamp() * 1000L);
            startTime.setText(dateFormat.format(start_date));
            applyPeople.setText("" + league.getWillnum());
            // Shown right after the applicant count; for example, willnum 5 and max_people 16
            // display as 5 and /16.
            maxPeople.setText(String.format("/%d", league.getMax_people()));
            int rule = league.getRule();
            // Rule 1 maps to round robin and rule 2 to knockout; every other value shows the
            // combined round-robin-and-knockout text.
            gameFormat.setText(1 == rule ? "循环赛" : 2 == rule ? "淘汰赛" : "循环淘汰赛");
            courtName.setText(league.getLocation_name());
            courtAddress.setText(league.getLocation_address());
            // Price is a string inserted as it is, so "50" displays as ¥50.
            totalMoney.setText(String.format("¥%s", league.getPrice()));
            contentDes.setText(league.getIntroduction());

            UserInfoBean user = league.getUser();
            if (user != null) {
                publisherAvatar.setAvatar(user.getGravatar(), user.getIs_vip(),
                        user.getIs_vip(), user.getUid());
                publisherName.setText(user.getNickname());
                publisherDes.setText(user.getVip_title());
            }

            List<UserInfoBean> applicants_user = league.getApplicants();

            if (applicants_user != null && applicants_user.size() > 0) {
                //将UserInfoBean 转换为 Dynamic.LikeList的bean
                final ArrayList<DynamicLikeListBean.DataEntity> applicants = new ArrayList<>();
                for (int i = 0; i < applicants_user.size(); i++) {
                    DynamicLikeListBean.DataEntity people = new DynamicLikeListBean.DataEntity();
                    people.setGravatar(applicants_user.get(i).getGravatar());
                    people.setIs_special_user(applicants_user.get(i).getIs_special_user() + "");
                    people.setIs_vip(applicants_user.get(i).getIs_vip() + "");
                    people.setUid(applicants_user.get(i).getUid() + "");
                    people.setNickname(applicants_user.get(i).getNickname());
                    people.setPhone(applicants_user.get(i).getPhone());
                    people.setVip_title(applicants_user.get(i).getVip_title());
                    applicants.add(people);
                }

                //报名者头像
                playersContainer.setVisibility(View.VISIBLE);
                playersNum.setText(applicants.size() + "人");
                // Works out how many avatars fit in one row. The available width is the screen
                // width minus dimen_basic9, divided by one avatar plus its right margin, less one
                // slot kept for the "more" button. For example, 1080 minus 120 leaves 960; with a
                // 96 px avatar and a 24 px margin, 960 / 120 = 8, so 7 avatars fit.
                int mHolderAvatarsWith = getResources().getDisplayMetrics().widthPixels
                        - getResources().getDimensionPixelSize(R.dimen.dimen_basic9);
                int imageWidth = getResources()
                        .getDimensionPixelSize(R.dimen.avatar_size_normal);
                int margin = getResources().getDimensionPixelSize(R.dimen.dimen_basic2);
                int avatarCount = (mHolderAvatarsWith / (imageWidth + margin)) - 1;
                // Cleared first because a refresh calls initData again on the same holder.
                avatarsHolder.removeAllViews();


                List<UserInfoBean> applicants_dis = new ArrayList<>();
                // Takes the first avatarCount applicants when there are more than that, and all of
                // them otherwise. If avatarCount is 0 or below, no avatars are added and only the
                // "more" button appears.
                if (applicants.size() > avatarCount) {
                    for (int i = 0; i < avatarCount; i++) {
                        applicants_dis.add(applicants_user.get(i));
                    }
                } else {
                    for (int i = 0; i < applicants.size(); i++) {
                        applicants_dis.add(applicants_user.get(i));
                    }
                }

                for (UserInfoBean applicant : applicants_dis) {
                    AvatarView avatar = new AvatarView(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    lp.setMargins(0, 0, margin, 0);
                    avatar.setLayoutParams(lp);
                    avatar.setAvatar(applicant.getGravatar(),
                            applicant.getIs_special_user(), applicant.getIs_vip(),
                            applicant.getUid());
                    avatarsHolder.addView(avatar);
                }

                // Shown only when some applicants were left out; tapping it opens the full
                // converted list.
                if (applicants.size() > avatarCount) {
                    CircleImageView imageView = new CircleImageView(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    lp.setMargins(0, 0, margin, 0);
                    imageView.setLayoutParams(lp);
                    imageView.setBorderColor(getResources().getColor(R.color.text_black_dividers));
                    imageView.setBorderWidth(2);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(R.drawable.ic_dynamic_like_list_more);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(DynamicsLikeListActivity.getStartIntent("part", applicants));
                        }
                    });
                    avatarsHolder.addView(imageView);
                }

            }

            // The bottom bar is set only after the fields it depends on are loaded, so its
            // listeners exist only once there is data.
            initBottomBar(league);

            // After a successful load, refreshing is turned off here and the content is revealed.
            mSwipeRefreshLayout.setRefreshing(false);
            mNestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initSwipeRefreshLayout() {
        // Applies the spinner colours from the refresh_color array.
        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mSwipeRefreshLayout.setColorSchemeColors(colors);
        //typevalue:指定单位的多少；displayMetrics:度量单位
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));
        // Of the two setProgressViewOffset calls, the later one, with UIUtils.dip2px(24), is the
        // one that takes effect.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, UIUtils.dip2px(24));
        // The spinner shows from the start and runs until initData or load's error callback stops
        // it.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    //初始化轮播图
    private ArrayList<ImageView> prepareImageView(final List<ImageBean> images) {
        //准备轮播图的imageview
        ArrayList<ImageView> imageViewList = new ArrayList<>();
        // Builds one full-size, center-cropped ImageView per image, loaded through GlideUtils.
        // Each one opens PhotoPreviewActivity at its own index.
        for (int i = 0; i < images.size(); i++) {
            final ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GlideUtils.loadImage(images.get(i).getUrl(), imageView);
            imageViewList.add(imageView);

            // A copy of i is made because the anonymous listener can only capture a variable that
            // is effectively final.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GameDetailActivity.this,
                            PhotoPreviewActivity.class);
                    // Sends mLeague's current image list rather than the images parameter; after a
                    // load they are the same list. The cast needs that list to be an ArrayList of
                    // Parcelable elements at runtime.
                    intent.putParcelableArrayListExtra("images",
                            (ArrayList<? extends Parcelable>) mLeague.getImages());

                    intent.putExtra("position", finalI);
                    intent.setType(GameDetailActivity.class.getSimpleName());
                    startActivity(intent);
                }
            });
        }

        //准备indicator
        if (mIcons == null) {
            mIcons = new ArrayList<>();
        } else {
            mIcons.clear();
        }

        mIndicator.removeAllViews();

        // Dots are created only when there are two or more images, so a single image gets no
        // indicator and mIcons stays empty. The size 20 and the margin 20 are raw pixels.
        for (int i = 0; i < images.size(); i++) {
            //准备indicator
            if (images.size() > 1) {
                ImageView imageView = new ImageView(BaseApplication.getApplication());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
                lp.setMargins(0, 0, 20, 0);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                mIcons.add(imageView);
                mIndicator.addView(imageView);
            }
        }

        // Highlights the dot for page 0, because a new adapter starts on the first page.
        setIcons(0);

        return imageViewList;
    }

    /**
     * Marks the dot at position as shown and every other dot as hidden. A position outside the
     * list leaves every dot hidden, and a null list does nothing.
     */
    private void setIcons(int position) {
        if (mIcons != null) {
            for (int i = 0; i < mIcons.size(); i++) {
                if (position == i) {
                    mIcons.get(i)
                            .setImageResource(R.drawable.ic_auto_scroll_view_pager_show);
                } else {
                    mIcons.get(i)
                            .setImageResource(R.drawable.ic_auto_scroll_view_pager_unshow);
                }
            }
        }
    }

    /*------------------------重写方法------------------------*/

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setIcons(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the spinner and repeats the same request. initData then rebuilds the views from the
     * new response.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        load();
    }

    /**
     * Only the share item does anything, but every item click is reported as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_detail_share_share:
                share();
                break;
        }
        return true;
    }

    //分享
    private void share() {
        // Sharing needs loaded data and a share URL that starts with http; otherwise it shows a
        // toast and stops. The first image, if there is one, becomes the thumbnail. The
        // introduction becomes the text, with a fixed fallback when it is empty.
        if (mLeague == null) {
            MyToast.showShortToast(R.string.please_wait_load_data_end);
            return;
        }

        String shareUrl = mLeague.getShareUrl();
        if (StringCheckUtil.isEmpty(shareUrl) || !shareUrl.startsWith("http")) {
            MyToast.showConnectError();
            return;
        }
        String title = mLeague.getTitle();
        List<ImageBean> images = mLeague.getImages();
        String imageUrl = "";
        if (images != null && images.size() > 0) {
            imageUrl = images.get(0).getUrl();
        }

        String content;
        if (!StringCheckUtil.isEmpty(mLeague.getIntroduction())) {
            content = mLeague.getIntroduction();
        } else {
            content = "网球家";
        }
        ShowDialogUtil.showDialog(initShareDialog(title, content, shareUrl,
                imageUrl), getSupportFragmentManager(), "CDFSPD");
    }

    private SharePlatformDialog initShareDialog(String title, String content, String shareUrl, String imageUrl) {
        // Creates the dialog only on the first call, so the arguments on later calls are ignored.
        if (mSharePlatformDialog == null) {
            UMSocialService mUMSocialService = ShareUtils.newInstance(this).getController();
            mSharePlatformDialog = SharePlatformDialog.getInstance(false
                    , mUMSocialService, title, content, shareUrl, imageUrl);
        }
        return mSharePlatformDialog;
    }

    /**
     * Dispatches by view id. Any unlisted id, such as the toolbar's navigation button, closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_game_detail_address_link:
                jumpMap();
                break;
            case R.id.activity_game_detail_bottombar_status_button1:
                bottomBtn1ClickAction();
                break;
            case R.id.activity_game_detail_bottombar_status_button2:
                bottomBtn2ClickAction();
                break;
            case R.id.item_detail_appointment_publisher_phone:
                call();
                break;
            case R.id.item_detail_appointment_publisher_message:
                sendSMS();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Button 2 is shown only for TYPE_MY_LIST and TYPE_MESSAGE. A tap while logged out, or from
     * another entry type, opens sign-in. Code 201 means unpaid and leads to payment. Code 202
     * leads to editing, which matches the label initBottomBar gives button 2 for editors only.
     */
    private void bottomBtn2ClickAction() {
        if (BaseApplication.getApplication().isLogged()
                && (TYPE_MY_LIST.equals(mType) || TYPE_MESSAGE.equals(mType))) {
            if (mLeague.get_status() == null) {
                return;
            }

            switch (mLeague.get_status().getCode()) {
                case 201:
                    //未支付 -> 支付
                    pay();
                    break;
                case 202:
                    //编辑
                    editGame();
                    break;
            }
        } else {
            startActivity(SignInActivity.getStartIntent(false));
        }
    }

    /**
     * The actions mirror the labels initBottomBar chose. From the public list, the stored identity
     * decides; role 2 has no case because its button is disabled. From the user's own list or a
     * message, a dissolved game deletes the record, and otherwise the status code decides.
     */
    private void bottomBtn1ClickAction() {
        if (!BaseApplication.getApplication().isLogged()) {
            startActivity(SignInActivity.getStartIntent(false));
            return;
        }

        if (TYPE_NORMAL_LIST.equals(mType)) {
            switch (identity) {
                /*
                 * 1-待支付，3-编辑者，0-你还未报名 -> 请报名
                 * */
                case 0:
                    // Opens order placement with the title, price, this class's name, -1, the
                    // document id, and the first image URL or an empty string.
                    startActivity(PlaceOrderActivity.getStartIntent(null, mLeague.getTitle(),
                            mLeague.getPrice(), GameDetailActivity.class.getSimpleName(),
                            -1, mLeague.getDocument_id(),
                            mLeague.getImages() != null && mLeague.getImages().size() > 0
                                    ? mLeague.getImages().get(0).getUrl() : ""));
                    break;
                case 1:
                    pay();
                    break;
                case 3:
                    editGame();
                    break;
            }
        } else if (TYPE_MY_LIST.equals(mType) || TYPE_MESSAGE.equals(mType)) {
            if (1 == mLeague.getCancel_status()) {
                delete();
            } else if (mLeague.get_status() != null) {
                switch (mLeague.get_status().getCode()) {
                    // Codes 201 and 202 both fall through to cancel(); codes 205 to 208 likewise
                    // share delete() below.
                    case 201:
                        /*未支付 ->  取消*/
                    case 202:
                        /*取消*/
                        cancel();
                        break;
                    case 205:
                        /*已结束 -> 删除*/
                    case 206:
                        /*已失效 -> 删除*/
                    case 207:
                        /*已解散 -> 删除*/
                    case 208:
                        /*已删除 -> 删除*/
                        delete();
                        break;
                    case 209:
                        /*已退款*/
                        if (3 == identify(mLeague)) {
                            editGame();
                        } else {
                            delete();
                        }
                        break;
                }
            }
        }
    }

    /**
     * A league_type of exactly "singles" passes true; every other type passes false.
     */
    private void editGame() {
        startActivity(GameEditActivity.getStartIntent(mLeague.getDocument_id(), "singles".equals(mLeague.getLeague_type())));
    }

    /**
     * A price of 0 or less passes true for the free-order flag. Float.parseFloat throws if the
     * price is not numeric, and place_order must be present. The literal "tm" has the same value
     * as TYPE_MESSAGE.
     */
    private void pay() {
        startActivity(PayActivity.getStartIntent(mLeague.getPlace_order().getOrder_no(),
                GameDetailActivity.class.getSimpleName(),
                mLeague.getList_position(), Float.parseFloat(mLeague.getPrice()) <= 0, "tm", mLeague.getDocument_id() + ""));
    }

    //删除活动
    private void delete() {
        // The body is {"order_no": <order number>}. A JSONException is only printed, and the
        // request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", mLeague.getPlace_order().getOrder_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyHelper.postJson(AppContent.GAME_DEL_ORDER, jsonObject, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                try {
                    int statusCode = response.getInt("statusCode");
                    // Only statusCode 200 counts as success. It notifies listeners with action 10,
                    // then closes the screen. Every other code, and any transport error, shows the
                    // same connection-error toast.
                    if (200 == statusCode) {
                        postActionEvent(10);
                        finish();
                        MyToast.showShortToast("删除成功");
                    } else if (-1 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-2 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-3 == statusCode) {
                        MyToast.showConnectError();
                    } else {
                        MyToast.showConnectError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    /**
     * The event carries mType as its tag and the list position stored in the loaded content, not
     * the position extra from the Intent.
     */
    private void postActionEvent(int action) {
        EventBus.getDefault().post(ActionEvent.newInstance(getTag(), action, getPosition()));
    }

    private String getTag() {
        return mType;
    }

    private int getPosition() {
        return mLeague.getList_position();
    }

    //取消报名
    private void cancel() {
        // Uses the same order_no body as delete, but posts it to the cancel endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", mLeague.getPlace_order().getOrder_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyHelper.postJson(AppContent.GAME_CANCEL_ORDER, jsonObject, new VolleyHelper.JsonCallback() {
            @Override
            public void success(JSONObject response) {
                try {
                    int statusCode = response.getInt("statusCode");
                    // On success the screen reloads, so the bottom bar is rebuilt from the new
                    // status. Code -4 means the application deadline has passed; other codes show
                    // the generic error.
                    if (200 == statusCode) {
                        MyToast.showShortToast("取消成功");
                        load();
                    } else if (-1 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-2 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-3 == statusCode) {
                        MyToast.showConnectError();
                    } else if (-4 == statusCode) {
                        MyToast.showShortToast("报名时间已截止，不能取消");
                    } else {
                        MyToast.showConnectError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    //拨打电话
    private void call() {
        // Does nothing without a publisher or a phone number. ACTION_CALL dials directly and needs
        // CALL_PHONE, so if that permission has not been granted the tap has no effect and no
        // request for it is made.
        if (publisherUser == null || StringCheckUtil.isEmpty(publisherUser.getPhone())) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + publisherUser.getPhone()));

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    //发送消息
    private void sendSMS() {
        // Opens the in-app chat with the publisher, not a text message. The publisher's uid is
        // compared as a string with the stored user's uid to block chatting with yourself. A
        // logged-out user is sent to sign-in with true.
        if (publisherUser == null) {
            return;
        }

        if (BaseApplication.getApplication().isLogged()) {
            if ((publisherUser.getUid() + "").equals(SPUtils.getUserInfoEntity().getUid())) {
                MyToast.showShortToast(R.string.common_string_you_cannot_chat_yourself);
            } else {
                startActivity(ChatActivity.getStartIntent(1,
                        publisherUser.getUid() + ""));
            }
        } else {
            startActivity(SignInActivity.getStartIntent(true));
        }
    }

    //地图跳转(传入坐标以及场地名称)
    private void jumpMap() {
        // Passes entries 0 and 1 of the location's coordinates list, in that order, together with
        // the venue name. The list must hold at least two values.
        if (mLeague == null) {
            return;
        }
        LocationBean location = mLeague.getLocation();
        if (location != null) {
            List<Double> co = location.getCoordinates();
            startActivity(MapActivity.getStartIntent(co.get(0),
                    co.get(1), mLeague.getLocation_name()));
        }
    }

    /**
     * Delivered through the EventBus registration made in onCreate. Only a successful payment
     * closes this screen; every other pay status is ignored.
     */
    public void onEvent(PayStatusEvent event) {
        if (event.getPayStatus() == Constant.PAY_STATUS_SUCCESS) {
            this.finish();
        }
    }

    /**
     * 图片轮播viewpager适配器
     */
    protected class MyPagerAdapter extends PagerAdapter {
        /**
         * Serves prebuilt image views, one per page, and never creates new ones.
         */
        private ArrayList<ImageView> imageViewList;

        public MyPagerAdapter(ArrayList<ImageView> imageViewList) {
            this.imageViewList = imageViewList;
        }

        @Override
        public int getCount() {
            // Reports 0 pages for a null list.
            return imageViewList == null ? 0 : imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so a direct identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = imageViewList.get(position);

            // A view can have only one parent. If this one is still attached, every child of that
            // parent is removed before the view is added to the pager.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }

            container.addView(v);

            return v;
        }
    }

    /**
     * 取消事件总线订阅
     */

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so no more events are delivered to this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
