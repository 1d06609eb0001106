/*
 * Hosts the app's main screen: a MainFragment in the content area plus a side drawer whose header
 * shows user info and whose rows open other screens. onCreate sets up the status bar, the
 * fragment, the drawer, the push alias, the update check and the chat connection listener, in that
 * order. Drawer taps go through setGoToIntent, which launches the chosen screen shortly after the
 * drawer is told to close; logged-out users are sent to sign-in from any row or the header.
 * EventBus events reload user info, open the drawer or show a dialog. Chat SDK callbacks drive
 * new-message notifications and the re-login flow when the account is removed or logged in
 * elsewhere.
 */
package cn.quavavio.quavavio.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.DrawerLayoutAdapter;
import cn.quavavio.quavavio.dialog.MarkDialog;
import cn.quavavio.quavavio.dialog.SupplementInfoDialog;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.event.LoginEvent;
import cn.quavavio.quavavio.event.OpenDrawerLayoutEvent;
import cn.quavavio.quavavio.event.RefreshUserInfoEvent;
import cn.quavavio.quavavio.fragment.MainFragment;
import cn.quavavio.quavavio.fragment.TimelineFragment;
import cn.quavavio.quavavio.loaddata.MainActivityUserInfoData;
import cn.quavavio.quavavio.support.DrawerItems;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MultiClickUtil;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.SystemBarTintManager;
import cn.quavavio.quavavio.util.ThreadUtils;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.calnezo.DemoHXSDKHelper;
import com.calnezo.controller.HXSDKHelper;
import com.qcloud.player.PlayerConfig;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.util.Set;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, EMEventListener {

    /**
     * Static handle to the live activity, set in onCreate and cleared in finish; it is null before
     * creation and after finishing, so callers must check it.
     */
    public static MainActivity sInstance;
    public static final String CHECK_POSITION = "cp";
    private final int GO_TO_SIGN = 800;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    /**
     * Drawer rows in display order; list position p maps to DRAWER_ITEMS[p - 1] because the header
     * takes position 0. The null entries make setGoToIntent do nothing, so tapping one only closes
     * the drawer.
     */
    private final DrawerItems[] DRAWER_ITEMS = new DrawerItems[]{
            DrawerItems.AddFriend, DrawerItems.Follow, DrawerItems.Dynamics, null, DrawerItems.Wallet,
            DrawerItems.Orders, null,
            DrawerItems.Appointment, DrawerItems.Teacher, DrawerItems.Class, DrawerItems.Match, null,
            DrawerItems.Service, DrawerItems.Setting,
    };

    private View mDrawerHeader;

    private MainFragment mMainFragment;

    /**
     * Pending launch target, replaced on each drawer selection and read by a delayed runnable only
     * when that runnable fires.
     */
    private Intent mGoToIntent;

    private SystemBarTintManager mTintManager;
    private View mContentView;

    private MainActivityUserInfoData mUserInfoData;

    private Handler mHandler;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mLastClickTime;

    /**
     * Counts alias retries for initJPush; it is never reset, so at most three retries happen over
     * the activity's lifetime.
     */
    private int mJPushRetryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 21 and above, before super.onCreate, the window is set to draw a transparent
        // status bar with content laid out underneath it; onDrawerSlide later tints this bar as
        // the drawer opens.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        sInstance = this;
        // Registered here and unregistered in onDestroy, so the onEvent handlers receive events
        // for the whole lifetime, including while the activity is stopped.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        // Delivers messages to handleMessage; the same handler is given to the user-info loader
        // and used for delayed launches and push retries.
        mHandler = new Handler(this);
        PlayerConfig.init(getApplicationContext(), "123456");
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(AppContent.FONT_BOLD_PATH)
                .setFontAttrId(R.attr.fontPath).build());
        overridePendingTransition(R.anim.activity_main_open_enter, R.anim.activity_main_open_exit);
        mTintManager = new SystemBarTintManager(this);
        // After recreation the fragment manager restores the fragment tagged "mainFragment", so it
        // is reused and only a fresh instance gets added, avoiding a second copy.
        mMainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("mainFragment");
        if (mMainFragment == null) {
            mMainFragment = MainFragment.newInstance();
        }
        if (!mMainFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_main_content, mMainFragment, "mainFragment").commit();
        }
        initDrawerLayout();
        initJPush();
        checkUpdate();
        // Kept in a field so onDestroy can remove the same listener instance.
        mConnectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(mConnectionListener);
    }

    private void initDrawerLayout() {
        mContentView = findViewById(R.id.activity_main_content);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.activity_main_drawer_list);
        // Inflated without a parent and added as a list header; it takes list position 0, which
        // shifts every row position by one.
        mDrawerHeader = LayoutInflater.from(this).inflate(R.layout.header_drawer, null);
        mDrawerList.addHeaderView(mDrawerHeader);
        mDrawerList.setAdapter(new DrawerLayoutAdapter(DRAWER_ITEMS));
        // The loader gets the handler and the header view and is asked to load at once; onEvent
        // asks it to load again after a login or refresh event.
        mUserInfoData = new MainActivityUserInfoData(mHandler, mDrawerHeader);
        mUserInfoData.load(true);
        mDrawerHeader.findViewById(R.id.header_drawer_holder).setOnClickListener(this);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logged-in users go to the tapped row's target and everyone else always goes to
                // sign-in; the drawer closes in both cases.
                if (BaseApplication.getApplication().isLogged()) {
                    setGoToIntent(DRAWER_ITEMS[position - 1]);
                } else {
                    setGoToIntent(DrawerItems.SignIn);
                }
                mDrawerLayout.closeDrawers();
            }
        });
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Fades the status bar toward black with alpha up to 44 of 255 and slides the
                // content along with the drawer. Example: at slideOffset 0.5 with a 600 px drawer
                // list, alpha is 22 and the content shifts 300 px.
                int alpha = (int) (44 * slideOffset);
                int drawerWidth = mDrawerList.getWidth();
                mContentView.setTranslationX(drawerWidth * slideOffset);
                // API 21+ colors the status bar directly, API 19 draws the tint through the tint
                // manager, and other levels get no tint.
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
                } else if (Build.VERSION.SDK_INT == 19) {
                    mTintManager.setStatusBarTintEnabled(true);
                    mTintManager.setStatusBarTintColor(Color.argb(alpha, 0, 0, 0));
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_drawer_holder:
                // Taps that MultiClickUtil reports as a repeat under the key "MA" return early
                // without scheduling a launch.
                if (MultiClickUtil.isMultiClick("MA")) {
                    return;
                }
                if (BaseApplication.getApplication().isLogged()) {
                    setGoToIntent(DrawerItems.Header);
                } else {
                    setGoToIntent(DrawerItems.SignIn);
                }
                mDrawerLayout.closeDrawers();
                break;
        }
    }

    /**
     * 准备跳转
     *
     * @param item DrawerItem
     */
    private void setGoToIntent(DrawerItems item) {
        // A null entry from DRAWER_ITEMS schedules nothing.
        if (item != null) {
            mGoToIntent = null;
            // Each call starts from a fresh Intent; cases built by a factory replace it entirely,
            // while the rest only set a class, a type or extras.
            mGoToIntent = new Intent();
            switch (item) {
                case AddFriend:
                    mGoToIntent.setClass(this, AddFriendActivity.class);
                    break;
                case Follow:
                    mGoToIntent.setClass(this, MyFollowActivity.class);
                    mGoToIntent.setType("tmf");
                    break;
                case Dynamics:
                    // Built from the current uid and the VIP flag of the user info cached by
                    // SPUtils.
                    mGoToIntent = MyDynamicsActivityTemp.getStartIntent(BaseApplication.getApplication().getUid(),
                            SPUtils.getUserInfoEntity().getIs_vip());
                    break;
                case Wallet:
                    // Wallet and Orders both open ADDetailActivity with a URL, a title and sharing
                    // turned off; only the URL and the title differ.
                    mGoToIntent.setClass(this, ADDetailActivity.class);
                    mGoToIntent.putExtra("share", false);
                    mGoToIntent.putExtra("URL", AppContent.MY_WALLET);
                    mGoToIntent.putExtra("title", "我的钱包");
                    break;
                case Orders:
                    mGoToIntent.setClass(this, ADDetailActivity.class);
                    mGoToIntent.putExtra("share", false);
                    mGoToIntent.putExtra("URL", AppContent.MY_ORDER);
                    mGoToIntent.putExtra("title", "我的订单");
                    break;
                case Appointment:
                    mGoToIntent.setClass(this, AppointmentActivity.class);
                    mGoToIntent.setType("myappointment");
                    break;
                case Class:
                    mGoToIntent.setClass(this, CourseActivity.class);
                    mGoToIntent.setType("mycourse");
                    break;
                case Teacher:
                    mGoToIntent = PrivateTeacherListActivity.createStartIntent("5");
                    break;
                case Match:
                    // Passes 26 as ft, which makes MatchDetailActivity show its my_match title
                    // instead of the rank title used for 27.
                    mGoToIntent = MatchDetailActivity.getRankIntent(BaseApplication.getApplication().getUid(), 26);
                    break;
                case Service:
                    // Service yields a call intent rather than a screen inside the app.
                    mGoToIntent = SomeUtils.getCallIntent("01000000000");
                    break;
                case Setting:
                    mGoToIntent.setClass(this, SettingActivity.class);
                    break;
                case Header:
                    mGoToIntent.setClass(this, UserInfoActivity.class);
                    break;
                case SignIn:
                    mGoToIntent = SignInActivity.getStartIntent(false);
                    break;
                default:
                    break;

            }
            // Launches 200 ms later on the main thread, after the caller has already called
            // closeDrawers. The runnable reads mGoToIntent when it runs, not when posted, so a
            // newer selection made within the delay is the one started.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mGoToIntent != null) {
                        startActivity(mGoToIntent);
                    }
                }
            }, 200);
        }
    }

    /**
     * Sets the push alias to the user's uid. On a non-zero result it tries again after a growing
     * delay, a few times at most.
     */
    private void initJPush() {
        JPushInterface.setAlias(BaseApplication.getApplication(), BaseApplication.getApplication()
                .getUid(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Retries only on a non-zero result. The count is raised before the delay is
                // computed, so failures give retries after 2000, 4000 and 6000 ms, and a fourth
                // failure stops.
                if (i != 0 && mJPushRetryCount < 3) {
                    mJPushRetryCount++;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.initJPush();
                        }
                    }, 2000L * mJPushRetryCount);
                }
            }
        });
    }

    private void doubleClickToExit() {
        // Two back presses within 2000 ms exit through super.onBackPressed, skipping this class's
        // drawer check; a slower press shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mLastClickTime) > 2000) {
            MyToast.showShortToast(R.string.activity_main_double_click_to_exit);
            mLastClickTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    private void checkUpdate() {
        // Updater settings: full packages rather than deltas, any network, and the library's own
        // prompt shown automatically when an update is found.
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        int versionCode = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UmengUpdateAgent.update(this);
    }

    /**
     * Non-cancelable prompt whose retry button starts the download and shows the prompt again, so
     * it stays up until the user picks exit, which finishes this activity.
     */
    private void updateDialog(final UpdateResponse updateResponse) {
        new AlertDialog.Builder(this)
                .setMessage("正在更新请稍候")
                .setPositiveButton("点我重新下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UmengUpdateAgent.startDownload(MainActivity.this, updateResponse);
                        MainActivity.this.updateDialog(updateResponse);
                    }
                })
                .setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void checkMarkDialog() {
        // Checked on every onResume; the mark dialog shows only while the settings flag is true,
        // which defaults to false when unset.
        if (BaseApplication.getApplication().getSettingSP().getBoolean("show_mark_dialog",
                false)) {
            ShowDialogUtil.showDialog(MarkDialog.newInstance(),
                    getSupportFragmentManager(), "MAMD");
        }
    }

    public void publishDynamics() {
        // Looks up TimelineFragment by its class-name tag; when none is attached, the call does
        // nothing.
        TimelineFragment tlf = (TimelineFragment) getSupportFragmentManager().findFragmentByTag
                (TimelineFragment.class.getName());
        if (tlf != null) {
            tlf.publishPhoto();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkMarkDialog();
        DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        // onResume pushes this activity onto the chat helper and registers for new-message,
        // offline-message and conversation-list events; onStop undoes both, so chat events reach
        // onEvent only between onResume and onStop.
        sdkHelper.pushActivity(this);

        // register the event listener when enter the foreground
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMChatManager.getInstance().unregisterEventListener(this);

        DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        sdkHelper.popActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded to the main fragment; cancelled or failed ones
        // stop at the base class.
        if (resultCode == RESULT_OK) {
            mMainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does a press count toward
        // exiting.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            doubleClickToExit();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate; EventBus is unregistered before super.onDestroy.
        if (mConnectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(mConnectionListener);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Clears the static handle before the activity finishes, so sInstance stops pointing at
        // it.
        sInstance = null;
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each message on mHandler is shown as a toast of msg.obj's text, so obj must be non-null.
        // Returning false lets the Handler's own handleMessage run as well.
        MyToast.showShortToast(msg.obj.toString());
        return false;
    }

    /**
     * EventBus dispatch by runtime type: refresh and login events reload the header's user info,
     * the open event opens the drawer, and a BaseTagEvent acts only for tag "9", showing the
     * supplement dialog.
     */
    public void onEvent(Object obj) {
        if (obj instanceof RefreshUserInfoEvent) {
            if (mUserInfoData != null) {
                mUserInfoData.load(true);
            }
        } else if (obj instanceof OpenDrawerLayoutEvent) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else if (obj instanceof LoginEvent) {
            if (mUserInfoData != null) {
                mUserInfoData.load(true);
            }
        } else if (obj instanceof BaseTagEvent) {
            if ("9".equals(((BaseTagEvent) obj).getTag())) {
                ShowDialogUtil.showDialog(SupplementInfoDialog.newInstance(), getSupportFragmentManager(), "MASID");
            }
        }
    }


    /**
     * Set to true once the user confirms the logged-in-elsewhere dialog in MyConnectionListener.
     */
    public boolean isConflict = false;
    private boolean isCurrentAccountRemoved = false;
    private MyConnectionListener mConnectionListener;

    public void updateUnreadLabel() {
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                EMMessage message = (EMMessage) event.getData();

                //提示新消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

                break;

            default:
                break;
        }

        EventBus.getDefault().post(BaseTagEvent.newInstance("8"));
    }

    /**
     * Chat connection callbacks; the instance is added in onCreate and removed in onDestroy.
     */
    public class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            // When both groups and contacts are already synced, the SDK is told on the
            // single-thread pool that the app is ready to receive events.
            boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
            boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();

            // in case group and contact were already synced, we supposed to notify sdk we are ready to receive the events
            if (groupSynced && contactSynced) {
                ThreadUtils.getSingleThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        HXSDKHelper.getInstance().notifyForRecevingEvents();
                    }
                });
            } else {
                if (!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {

                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }

            });
        }

        @Override
        public void onDisconnected(final int error) {
            // All UI work goes through runOnUiThread. -1023 shows the removed-account toast and
            // opens the re-login screen at once. -1014 signs out, then waits for the user to
            // confirm a non-cancelable dialog before opening re-login and setting isConflict.
            // Other codes do nothing.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == -1023) {
                        // 显示帐号已经被移除
                        MyToast.showShortToast("账号被移除");
                        MainActivity.this.startActivity(ReloginActivity.getStartIntent(true));
                    } else if (error == -1014) {
                        // 显示帐号在其他设备登录
                        MyToast.showShortToast("账号在其他设备登陆");
                        BaseApplication.getApplication().signOutKick();
                        new AlertDialog.Builder(MainActivity.this).setMessage("账号已在其他设备上登录").setCancelable(false).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.startActivity(ReloginActivity.getStartIntent(true));
                                        isConflict = true;
                                    }
                                }).show();
                    }
                }

            });
        }
    }
}
