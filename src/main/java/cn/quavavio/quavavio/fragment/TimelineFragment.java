/*
 * Hosts the timeline screen: a tab strip over a three-page pager of hot, new and follow child
 * fragments, plus a publish button and an avatar button in the toolbar. Child fragment tags are
 * captured after the first layout, saved with the instance state and read back in onCreate, so
 * onViewCreated can reattach the existing pages after recreation instead of stacking new copies.
 * Publishing goes through a chooser dialog whose callbacks start photo publishing, the Qupai video
 * recorder or a code scanner, and the results come back through onActivityResult. Between onCreate
 * and onDestroy the fragment listens on the default EventBus for avatar URLs and a guide trigger.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.ViewPagerTabAdapter;
import cn.quavavio.quavavio.dialog.PublishCheckMediaDialog;
import cn.quavavio.quavavio.dialog.ShowCaseDialog;
import cn.quavavio.quavavio.event.BaseStringEvent;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.event.OpenDrawerLayoutEvent;
import cn.quavavio.quavavio.interfaces.PublishCheckMediaCallback;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.PublishActivity;
import cn.quavavio.quavavio.ui.PublishVideoActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.FileUtils;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.MultiClickUtil;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;

import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.common.io.Files;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zbar.lib.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class TimelineFragment extends Fragment implements View.OnClickListener, OnShowcaseEventListener {

    /**
     * Request code shared by the photo publish screen and the video publish screen; an OK result
     * for it switches the pager to the second tab.
     */
    public static final int PUBLISH_REFRESH = 1;
    /**
     * Event type that onEvent matches on a BaseStringEvent to treat its message as the avatar
     * image URL.
     */
    public static final int AVATAR_URL = 121;
    private Activity mActivity;
    private View mButtonPublish;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;
    private ViewPagerTabAdapter mAdapter;
    private TimelineHotFragment mTimelineHotFragment;
    private TimelineNewFragment mTimelineNewFragment;
    private TimelineFollowFragment mTimelineFollowFragment;
    /**
     * Read back from the saved state in onCreate, but nothing in this class writes CHECK_POSITION
     * or reads this value afterwards.
     */
    private int mCheckedId = -1;
    private static final String CHECK_POSITION = "tfcheckpostion";
    private static final String FRAGMENT_TAGS = "tags";
    /**
     * Tags of the hot, new and follow pages at indexes 0, 1 and 2. After a restore this can be
     * null if the saved bundle has no FRAGMENT_TAGS entry, and onViewCreated then builds fresh
     * pages.
     */
    private ArrayList<String> mFragmentTags;
    private ShowcaseView sv1;
    private ShowcaseView sv2;
    private RadioGroup mRadioGroup;
    private PublishCheckMediaDialog mCheckMediaDialog;
    private ImageView mAvatar;


    public static TimelineFragment newInstance() {
        return new TimelineFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so events can arrive before the
        // view exists; onEvent checks mAvatar for null for that reason.
        EventBus.getDefault().register(this);
        mActivity = getActivity();
        mFragmentTags = new ArrayList<>();
        if (savedInstanceState != null) {
            mCheckedId = savedInstanceState.getInt(CHECK_POSITION);
            mFragmentTags = savedInstanceState.getStringArrayList(FRAGMENT_TAGS);
        }

        // The dialog is built here, before any view exists, so the publish button can show it at
        // once; onClick rebuilds it if the field is null.
        initCheckDialog();
    }

    private void initCheckDialog() {
        mCheckMediaDialog = PublishCheckMediaDialog.newInstance();
        mCheckMediaDialog.setCheckListener(new PublishCheckMediaCallback() {
            @Override
            public void photo() {
                publishPhoto();
            }

            @Override
            public void video() {
                // Encoder settings for the exported clip; the bitrate works out to 800 * 1024 =
                // 819,200.
                MovieExportOptions movie_options = new MovieExportOptions.Builder()
                        .setVideoProfile("high")
                        .setVideoBitrate(800 * 1024)
                        .setVideoPreset("faster")
                        .setVideoRateCRF(6)
                        .setOutputVideoLevel(30)
                        .setOutputVideoTune("zerolatency")
                        .configureMuxer("movflags", "+faststart")
                        .build();
                // The recording session accepts clips between the minimum of 2 and the limit of
                // 60, and records square 480 by 480 video with the back camera and beauty filter
                // on.
                VideoSessionCreateInfo create_info = new VideoSessionCreateInfo.Builder()
                        .setOutputDurationLimit(60)
                        .setOutputDurationMin(2)
                        .setMovieExportOptions(movie_options)
                        .setBeautyProgress(80)
                        .setBeautySkinOn(true)
                        .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                        .setVideoSize(480, 480)
                        .setCaptureHeight(BaseApplication.getApplication().getResources().getDimension(R.dimen.dimen_big1))
                        .setBeautySkinViewOn(true)
                        .setFlashLightOn(false)
                        .setTimelineTimeIndicator(true)
                        .build();

                EditorCreateInfo _CreateInfo = new EditorCreateInfo();

                _CreateInfo.setSessionCreateInfo(create_info);
                _CreateInfo.setNextIntent(null);
                _CreateInfo.setOutputThumbnailSize(480, 480);
                String videoPath = FileUtils.newOutgoingFilePath();
                _CreateInfo.setOutputVideoPath(videoPath);
                // The thumbnail sits next to the video, at the same path with ".png" appended.
                _CreateInfo.setOutputThumbnailPath(videoPath + ".png");

                QupaiServiceImpl qupaiService = new QupaiServiceImpl.Builder()
                        .setEditorCreateInfo(_CreateInfo)
                        .build();

                // Request code 16 must match the check in onActivityResult. The page is started
                // from the host activity, so the result reaches this fragment only if that
                // activity passes it on.
                qupaiService.showRecordPage(mActivity, 16);
            }

            @Override
            public void pc() {
                startActivity(new Intent(mActivity, CaptureActivity.class));
            }
        });
    }

    /**
     * Started from the fragment, so an OK result comes back here with PUBLISH_REFRESH and moves
     * the pager to the new tab.
     */
    public void publishPhoto() {
        startActivityForResult(new Intent(mActivity, PublishActivity.class), PUBLISH_REFRESH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeline, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mButtonPublish = view.findViewById(R.id.toolbar_timeline_publish);
        mAvatar = (ImageView) view.findViewById(R.id.toolbar_timeline_back);
        mTabLayout = (TabLayout) view.findViewById(R.id.toolbar_timeline_tab);
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_timeline_view_pager);

        mTabLayout.setTabTextColors(getResources().getColor(R.color.text_black_hint), getResources().getColor(R.color.color_primary));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        mTitles.add(getResources().getString(R.string.fragment_timeline_title_hot));
        mTitles.add(getResources().getString(R.string.fragment_timeline_title_new));
        mTitles.add(getResources().getString(R.string.fragment_timeline_title_follow));
        // A fresh start makes three new pages. A restore with at least three saved tags looks each
        // page up in the child fragment manager and falls back to a new instance only for a page
        // that is not found. Any other restore also starts fresh.
        if (savedInstanceState == null) {
            mTimelineHotFragment = new TimelineHotFragment();
            mTimelineNewFragment = new TimelineNewFragment();
            mTimelineFollowFragment = new TimelineFollowFragment();
        } else if (mFragmentTags != null && mFragmentTags.size() >= 3) {
            mTimelineHotFragment = (TimelineHotFragment) getChildFragmentManager().findFragmentByTag(mFragmentTags.get(0));
            if (mTimelineHotFragment == null) {
                mTimelineHotFragment = new TimelineHotFragment();
            }

            mTimelineNewFragment = (TimelineNewFragment) getChildFragmentManager().findFragmentByTag(mFragmentTags.get(1));
            if (mTimelineNewFragment == null) {
                mTimelineNewFragment = new TimelineNewFragment();
            }

            mTimelineFollowFragment = (TimelineFollowFragment) getChildFragmentManager().findFragmentByTag(mFragmentTags.get(2));
            if (mTimelineFollowFragment == null) {
                mTimelineFollowFragment = new TimelineFollowFragment();
            }
        } else {
            mTimelineHotFragment = new TimelineHotFragment();
            mTimelineNewFragment = new TimelineNewFragment();
            mTimelineFollowFragment = new TimelineFollowFragment();
        }
        mFragments.add(mTimelineHotFragment);
        mFragments.add(mTimelineNewFragment);
        mFragments.add(mTimelineFollowFragment);

        mAdapter = ViewPagerTabAdapter.newInstance(getChildFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever tab is selected, so no
        // page is destroyed and rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        // SomeUtils.changeTabsFont is applied after the tabs are created from the adapter, because
        // it works on the tab views that these calls produce.
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        SomeUtils.changeTabsFont(mTabLayout, mViewPager);

        // The posted runnable runs after the pager has had a chance to attach its pages, so
        // getTag() is read once the fragments have been added. Insertion at indexes 0 to 2 fixes
        // the order that onViewCreated relies on after a restore.
        if (savedInstanceState == null) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mFragmentTags.add(0, mTimelineHotFragment.getTag());
                    mFragmentTags.add(1, mTimelineNewFragment.getTag());
                    mFragmentTags.add(2, mTimelineFollowFragment.getTag());
                }
            });
        }

        mButtonPublish.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        // Returning true consumes the long press, so a long press on the avatar does nothing and
        // does not fall through to the click that opens the drawer.
        mAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_timeline_back:
                // The avatar does not open the drawer itself; it posts the shared
                // OpenDrawerLayoutEvent and leaves the handling to whoever subscribes to it.
                EventBus.getDefault().post(OpenDrawerLayoutEvent.getInstance());
                break;
            case R.id.toolbar_timeline_publish:
                // When MultiClickUtil reports a repeat click under the "TF" key, the tap is
                // ignored. Otherwise a logged-in user gets the media chooser and anyone else is
                // sent to sign-in.
                if (!MultiClickUtil.isMultiClick("TF")) {
                    if (BaseApplication.getApplication().isLogged()) {
                        if (mCheckMediaDialog == null) {
                            initCheckDialog();
                        }
                        ShowDialogUtil.showDialog(mCheckMediaDialog, getFragmentManager(), "TFPCMD");
                    } else {
                        startActivity(new Intent(mActivity, SignInActivity.class));
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {
                // The recorder's result bundle supplies the clip path and an array of thumbnail
                // paths.
                Bundle bundle = data.getBundleExtra("qupai.edit.result");
                String videoPath = bundle.getString("path");
                String[] thum = bundle.getStringArray("thumbnail");//第一个是本地的路径
                String finalVideoPath = AppContent.VIDEOPATH;
                try {
                    // Both files are moved to fixed AppContent locations, so each recording
                    // replaces the previous one. If either move throws, the error is only printed
                    // and the publish screen is not opened.
                    Files.move(new File(videoPath), new File(finalVideoPath));
                    Files.move(new File(thum[0]), new File(AppContent.THUMBPATH));
                    Intent intent = new Intent(mActivity, PublishVideoActivity.class);
                    intent.putExtra("uri", finalVideoPath);
                    // Started through the activity with PUBLISH_REFRESH, so the tab switch below
                    // happens only if the activity's result is passed back to this fragment.
                    mActivity.startActivityForResult(intent, PUBLISH_REFRESH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Index 1 is the new tab, as set by the order of mTitles and mFragments in
            // onViewCreated.
            if (requestCode == PUBLISH_REFRESH) {
                if (mTimelineNewFragment != null && mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
            }
        }
        // Every result is passed on to the new-tab page, whatever the request code or result code.
        mTimelineNewFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a two-item list. Either choice signs out, finishes the MainActivity held in sInstance
     * and starts a new MainActivity; which index was picked is not read.
     */
    private void changeService() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String[] s = {"测试服务器", "正式服务器"};
        builder.setItems(s, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseApplication.getApplication().signOut();
                MainActivity.sInstance.finish();
                mActivity.startActivity(new Intent(mActivity, MainActivity.class));

            }
        }).create().show();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the tags lets onViewCreated find the same child pages after the fragment is
        // recreated.
        outState.putStringArrayList(FRAGMENT_TAGS, mFragmentTags);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each event posted on the default bus, on the posting thread, so each
     * branch filters on the event's class and then on its type or tag.
     */
    public void onEvent(Object event) {
        if (event instanceof BaseStringEvent && mAvatar != null) {
            if (((BaseStringEvent) event).getType() == AVATAR_URL) {
                // The bundled avatar drawable is shown both when the URL is empty and when loading
                // fails.
                DisplayImageOptions options = ImageLoaderHelper.getOptionsBuilder()
                        .showImageOnFail(R.drawable.fragment_mine_avatar)
                        .showImageForEmptyUri(R.drawable.fragment_mine_avatar)
                        .build();
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(((BaseStringEvent) event).getMessage(), mAvatar, options);
            }
        } else if (event instanceof BaseTagEvent && "20showcase".equals(((BaseTagEvent) event).getTag())) {
            BaseTagEvent e = (BaseTagEvent) event;
            SharedPreferences sp = mActivity.getSharedPreferences("setting", Context.MODE_PRIVATE);
            // The guide dialog appears only when the "showcase" flag in the "setting" preferences
            // is true; a missing flag counts as false.
            boolean isFirst = sp.getBoolean("showcase", false);
            if (isFirst) {
                showCase(e.getBundle().getInt("height"));
            }
        }
    }

    /**
     * First step of a three-step guide. It needs setRadioGroup to have been called first, because
     * it targets the radio group's second child; a tap moves on to the next step.
     */
    private void initShowcase() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ViewTarget viewTarget = new ViewTarget(mRadioGroup.getChildAt(1));
        sv1 = new ShowcaseView.Builder(mActivity).withMaterialShowcase()
                .setTarget(viewTarget)
                .setStyle(R.style.CustomShowcaseTheme)
                .replaceEndButton(R.layout.showcase_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initShowcase2();
                    }
                })
                .build();
        sv1.setShouldCentreText(true);
        sv1.setContentText(getString(R.string.showcase_guide_0));
        sv1.setButtonPosition(lp);
        sv1.show();
    }

    /**
     * Second step: it hides the first overlay, targets the radio group's third child, and on a tap
     * moves to the final step.
     */
    private void initShowcase2() {
        if (sv1 != null) {
            sv1.hide();
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ViewTarget viewTarget2 = new ViewTarget(mRadioGroup.getChildAt(2));
        sv2 = new ShowcaseView.Builder(mActivity).withMaterialShowcase()
                .setTarget(viewTarget2)
                .setStyle(R.style.CustomShowcaseTheme)
                .replaceEndButton(R.layout.showcase_button)
                .setShowcaseEventListener(this)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initShowcase3(sv2);
                    }
                })
                .build();
        sv2.setContentText(getString(R.string.showcase_guide_1));
        sv2.setShouldCentreText(true);
        sv2.setButtonPosition(lp);
        sv2.show();
    }

    /**
     * Final step points at the publish button. It has no click handler of its own, so it closes
     * through its end button.
     */
    private void initShowcase3(ShowcaseView sv2) {
        if (sv2 != null) {
            sv2.hide();
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ViewTarget viewTarget2 = new ViewTarget(mButtonPublish);
        ShowcaseView sv3 = new ShowcaseView.Builder(mActivity).withMaterialShowcase()
                .setTarget(viewTarget2)
                .setStyle(R.style.CustomShowcaseTheme)
                .replaceEndButton(R.layout.showcase_button)
                .setShowcaseEventListener(this)
                .build();
        sv3.setContentText(getString(R.string.showcase_guide_2));
        sv3.setShouldCentreText(true);
        sv3.setButtonPosition(lp);
        sv3.show();
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        // Registered only on the second and third overlays, so hiding either of them clears the
        // flag and the guide is not offered again.
        BaseApplication.getApplication().getSettingSP().edit().putBoolean("showcase", false).commit();
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }

    /**
     * Must be called before the showcase steps run, because they take their targets from this
     * group.
     */
    public void setRadioGroup(RadioGroup radioGroup) {
        mRadioGroup = radioGroup;
    }

    private void showCase(int height) {
        // The height comes from the bundle of the guide-trigger event and is handed to the dialog
        // as it is.
        ShowDialogUtil.showDialog(ShowCaseDialog.newInstance(height), getFragmentManager(), "TFSCD1");
    }
}
