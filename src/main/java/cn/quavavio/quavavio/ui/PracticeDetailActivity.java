/*
 * Shows one practice item: it fetches the item's detail, fills a list header with title, text,
 * cover and a strip of video tiles, and plays the chosen video in the QCloudVideoView above the
 * list. Learner avatars and paged comments load in separate requests; top-level comments become
 * groups of the ExpandableListView and replies become children, grouped by parent document id in a
 * map that the adapter shares. Tapping a comment or reply fills the reply fields (mIsReply,
 * mReplyId, mCommentsPosition, mByUsername) that sendComments reads, and resetCommentsState clears
 * them again. The player callback is registered on the global PlayerConfig in initPlayer and
 * removed in onDestroy, and mIsThird switches the page between one external stream and the in-app
 * video list.
 */
package cn.quavavio.quavavio.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.PracticeDetailCommentsAdapter;
import cn.quavavio.quavavio.bean.DynamicDetailLikeAvatarBean;
import cn.quavavio.quavavio.bean.DynamicsCommentsListBean;
import cn.quavavio.quavavio.bean.PracticeDetailBean;
import cn.quavavio.quavavio.bean.SendCommentsBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.CircleImageView;
import cn.quavavio.quavavio.customview.CommentsEditText;
import cn.quavavio.quavavio.customview.ExpandableTextView;
import cn.quavavio.quavavio.customview.PracticePlayView;
import cn.quavavio.quavavio.dialog.DeleteCommentDialog;
import cn.quavavio.quavavio.dialog.DynamicsReportDialog;
import cn.quavavio.quavavio.dialog.SharePlatformDialog;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.qcloud.player.CallBack;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;
import com.qcloud.player.ui.QCloudVideoView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
* 练习详情
* */
public class PracticeDetailActivity extends BaseActivity {

    /**
     * Intent extra key; only the exact value "1" marks the item as coming from an external source,
     * which sets mIsThird, hides the video strip and plays a single stream.
     */
    public static final String KEY_FROM_TYPE_STR = "kfts";

    /**
     * Boolean intent extra; when it is true, onCreate passes "2" and the item id to
     * SomeUtils.clearNormal.
     */
    public static final String INTENT_CLEAR = "clear";

    /**
     * Named arguments for showOrHideFooterView: true adds a footer only when the list has none,
     * and false removes the loading footer.
     */
    private static final boolean SHOW_FOOTER = true;

    private static final boolean HIDE_FOOTER = false;

    /**
     * Step passed to the player's backward and forward calls when D-pad left or right is pressed.
     */
    private static final int SEEK_OFFSET = 1000;

    /**
     * 10 * 1000 = 10000, passed to showController after each D-pad seek so the controls stay
     * visible.
     */
    private static final int CONTROLLER_TIMEOUT = 10 * 1000;

    private static final int UI_OPTIONS_FULLSCREEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    private static final int UI_OPTIONS_NORMARL = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private QCloudVideoView mVideoView;

    /**
     * Parsed detail response; it stays null until a parse succeeds, and the play button, the
     * thumbnail clicks and the title link that read it are only bound after a status-200 response.
     */
    private PracticeDetailBean mPDBean;

    /**
     * mIsThird marks an external source; mIsEnd means every comment is loaded; mIsReply makes the
     * next send a reply; mIsBottom means the last row is on screen; mIsLoading means a comments
     * request is in flight; mIsFirstVideo records whether the first video was picked.
     */
    private boolean mIsThird, mIsEnd, mIsReply, mIsBottom, mIsLoading, mIsFirstVideo;

    /**
     * id is the item id from the intent; mReplyId is the document id a reply targets; mByUsername
     * is the nickname in the reply hint and the by_nickname of the echoed reply; mVideoTitle
     * becomes the share title.
     */
    private String id, mReplyId, mByUsername, mVideoTitle;

    private ImageView mImagePreview;

    private ExpandableTextView mTextContent;

    private ExpandableListView mListComments;

    private InputMethodManager mIMM;

    /**
     * Top-level comments in display order. The adapter holds this same list, so each change here
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<DynamicsCommentsListBean.ListBean> mComments;

    /**
     * Replies keyed by the father_id of their top-level comment, each list in arrival order; the
     * adapter looks children up through this map by group document id.
     */
    private Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> mReplyComments;

    private View mLoadMoreView, mEndView, mHeaderView, mHolderFunction, mDecorView, mButtonPlay, mButtonPublish, mHolderComments, mButtonComment;

    private View mVideosScroll;

    private TextView mTextCommentTitle, mTextTitle, mTextLike, mTitle;

    /**
     * mPageNum is the 1-based comments page last asked for; mCommentsPosition is the group a reply
     * is echoed into; mCommentsCount counts every comment and reply received;
     * mPlayingVideoPosition is the tile tapped last.
     */
    private int mPageNum = 1, mCommentsPosition, mCommentsCount, mPlayingVideoPosition;

    private PracticeDetailCommentsAdapter mAdapter;

    private LinearLayout mHolderAvatars, mHolderVideos, mHolderImages;

    /**
     * Taps on the end-of-list footer, counted up to the third tap that changes its text.
     */
    private int mEggsClickCount;

    private LoadingPopupUtils mPopupUtils;

    /**
     * Opens the learner list for this item; built once in onCreate with extra "did" and type
     * "prac", then reused by the trailing "more" avatar.
     */
    private Intent mDynamicListIntent;

    /**
     * Measured width of the avatar row, read inside a post after layout; loadLikeData turns it
     * into the number of avatars to request.
     */
    private int mHolderAvatarsWith;

    private CommentsEditText mInputComments;

    private DynamicsReportDialog mReportDialog;

    private SharePlatformDialog mShareDialog;

    private View mButtonBack, mButtonShare;

    /**
     * Set when the input bar is hidden; with an empty text change it lets the text watcher drop
     * the reply target.
     */
    private boolean mHideSoftInput, mIsBackground;

    private ProgressBar mProgressBar;

    /**
     * One play indicator per video tile, in video order, so index i here matches video i in
     * resetPlayState.
     */
    private ArrayList<PracticePlayView> mPlayViews;

    private UMSocialService mUMSocialService;

    /**
     * Stream labels handed to VideoInfo: one for an external item, two otherwise. Each STREAM_URLS
     * array built later has the same length as this one.
     */
    private String[] STREAM_NAMES = null;

    private VideoInfo mVideoInfo;

    /**
     * Builds the screen, wires all listeners, then starts the detail, comments and learn-record
     * requests; the like request waits until the avatar row has been measured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_practice_detail);

        id = getIntent().getStringExtra("id");
        // A missing extra yields null, and "1".equals(null) is false, so the in-app video mode is
        // the default.
        mIsThird = "1".equals(getIntent().getStringExtra(KEY_FROM_TYPE_STR));
        // Prepared now so the "more" avatar added after each like load can reuse the same intent.
        mDynamicListIntent = new Intent(this, DynamicsLikeListActivity.class);
        mDynamicListIntent.putExtra("did", id);
        mDynamicListIntent.setType("prac");

        // Analytics event for opening the detail page.
        MobclickAgent.onEvent(this, "TrainDetails");

        // The footers must exist before any load callback or scroll event tries to add or remove
        // them.
        initFooterView();
        // The share controller is needed by the share dialog built in loadData and by
        // onActivityResult for login callbacks.
        mUMSocialService = ShareUtils.newInstance(this).getController();
        mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Inflated with no parent and added to the list as a header, so title, text, videos and
        // avatars scroll together with the comments.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_practice_detail_header, null);
        mListComments = (ExpandableListView) findViewById(R.id.activity_practice_list_comments);
        mHolderComments = findViewById(R.id.activity_practice_holder_comments);
        mInputComments = (CommentsEditText) findViewById(R.id.activity_practice_input_comments);
        // The navigation buttons live inside the included layout, so they are looked up through
        // it.
        mButtonBack = findViewById(R.id.activity_practice_include).findViewById(R.id.include_my_navigation_button_back);
        mButtonShare = findViewById(R.id.activity_practice_include).findViewById(R.id.include_my_navigation_button_share);
        mHolderFunction = findViewById(R.id.activity_practice_include).findViewById(R.id.include_my_navigation_function);
        mButtonComment = findViewById(R.id.activity_practice_include).findViewById(R.id.include_my_navigation_button_comment);
        mButtonPublish = findViewById(R.id.activity_practice_button_publish);

        mHolderComments = findViewById(R.id.activity_practice_holder_comments);
        mVideoView = (QCloudVideoView) findViewById(R.id.activity_practice_video_view);
        mImagePreview = (ImageView) findViewById(R.id.activity_practice_image_preview);
        mDecorView = getWindow().getDecorView();
        mProgressBar = (ProgressBar) findViewById(R.id.activity_practice_progressbar);
        mButtonPlay = findViewById(R.id.activity_practice_paly);

        // Hidden until playback is requested; the play button and the player callback show and
        // hide it.
        mProgressBar.setVisibility(View.GONE);

        // Sizes the video view to 16:9 and registers the player callback before any video can
        // start.
        initPlayer();

        // Added before setAdapter further down; older ListView versions reject a header added
        // after an adapter is set.
        mListComments.addHeaderView(mHeaderView);
        mTextTitle = (TextView) mHeaderView.findViewById(R.id.activity_practice_detail_text_title);
        mTextContent = (ExpandableTextView) mHeaderView.findViewById(R.id.activity_practice_detail_text_content);
        mHolderImages = (LinearLayout) mHeaderView.findViewById(R.id.activity_practice_detail_holder_images);
        mHolderAvatars = (LinearLayout) mHeaderView.findViewById(R.id.activity_practice_detail_holder_avatars);
        mTextLike = (TextView) mHeaderView.findViewById(R.id.activity_practice_detail_text_like_count);
        mTextCommentTitle = (TextView) mHeaderView.findViewById(R.id.activity_practice_detail_text_comments_count);
        mHolderVideos = (LinearLayout) mHeaderView.findViewById(R.id.activity_practice_detail_holder_videos);
        mVideosScroll = mHeaderView.findViewById(R.id.activity_practice_detail_header_videos_scroll);
        mTitle = (TextView) mHeaderView.findViewById(R.id.activity_practice_detail_header_title);

        // Hooks every view outside the input bar and the player so a touch elsewhere closes the
        // comment bar.
        setupUI(findViewById(R.id.activity_practice_detail_relative_layout));

        // An external item gets a single stream label, no video strip and a title line naming its
        // source through the formatted string.
        if (mIsThird) {
            mVideosScroll.setVisibility(View.GONE);
            STREAM_NAMES = new String[]{"高清"};
            mTitle.setText(String.format(getString(R.string.activity_practice_detail_text_third), "优酷"));
        } else {
            mVideosScroll.setVisibility(View.VISIBLE);
            STREAM_NAMES = new String[]{"标清", "高清"};
        }

        mComments = new ArrayList<>();
        mReplyComments = new HashMap<>();
        // The adapter receives these same list and map instances, so later adds and removes here
        // show up after notifyDataSetChanged.
        mAdapter = PracticeDetailCommentsAdapter.newInstance(this, mListComments, mComments, mReplyComments);

        // The row has no width until layout, so the width read and the like request are deferred
        // with post; without it the avatar limit would come from zero.
        mHolderAvatars.post(new Runnable() {
            @Override
            public void run() {
                mHolderAvatarsWith = mHolderAvatars.getMeasuredWidth();
                loadLikeData();
            }
        });

        // The back arrow in the comments bar closes the whole screen, not just the bar.
        findViewById(R.id.activity_practice_input_comments_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the edit text reports its keyboard closed, an empty input drops any reply target,
        // and the bar is swapped back for the function bar.
        mInputComments.setOnHideSoftInputListener(new CommentsEditText.OnHideSoftInputListener() {
            @Override
            public void hide() {
                mHideSoftInput = true;

                if (mInputComments.getText().length() == 0) {
                    resetCommentsState();
                }
                showHolderComments(false);
            }
        });

        mInputComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 0 means the change inserted nothing, such as clearing the text; once
                // the keyboard is hidden that also ends reply mode.
                if (count == 0 && mHideSoftInput) {
                    resetCommentsState();

                }

                // Whitespace-only input counts as empty: "  " trims to length 0 and disables the
                // publish button.
                String content = s.toString().trim();
                canPublish(content.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A tap on a top-level comment opens the bar and targets that comment; returning true
        // stops the group from expanding or collapsing.
        mListComments.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                showHolderComments(true);
                mByUsername = mComments.get(groupPosition).getNickname();
                mInputComments.setHint(getString(R.string.activity_dynamic_text_reply) + mByUsername);

                mIsReply = true;
                mCommentsPosition = groupPosition;
                mReplyId = mComments.get(groupPosition).getDocument_id();
                return true;
            }
        });
        // A tap on a reply targets that reply's document id, while mCommentsPosition stays on the
        // group so the echoed reply lands in the same group's list.
        mListComments.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                showHolderComments(true);
                mByUsername = mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getNickname();
                mInputComments.setHint(getString(R.string.activity_dynamic_text_reply) + mByUsername);

                mIsReply = true;
                mCommentsPosition = groupPosition;
                mReplyId = mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getDocument_id();
                return true;
            }
        });
        // Only an idle list may start a load: when more pages exist and the last row is visible,
        // the next page is requested, and a footer is offered after each scroll-state change.
        mListComments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!mIsLoading) {
                    if (!mIsEnd && mIsBottom) {
                        // The page number advances before the request and is rolled back on
                        // error, so the next call fetches the following page or retries this one.
                        mPageNum++;
                        loadCommentsList(mPageNum);
                    }
                    // showOrHideFooterView adds at most one footer, so calling this on every state
                    // change does not stack footers.
                    showOrHideFooterView(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // mIsBottom is frozen during a load so rows added by the response cannot trigger a
                // second fetch. Example: rows from 9, 3 visible, 12 in total, so 9 + 3 == 12 and
                // the bottom counts as reached; header and footer rows are included in these
                // counts.
                if (!mIsLoading) {
                    mIsBottom = firstVisibleItem + visibleItemCount == totalItemCount;
                }
            }
        });
        // Logs a share event and shows the dialog that loadData built from the detail response.
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PracticeDetailActivity.this, "TrainShare");
                ShowDialogUtil.showDialog(mShareDialog, getSupportFragmentManager(), "PDASD");
            }
        });
        // The comment button in the navigation bar opens the input bar without a reply target.
        mButtonComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHolderComments(true);
            }
        });
        // The keyboard send action posts the text with the current reply fields; returning false
        // leaves the event to default handling, and a logged-out user is sent to sign-in instead.
        mInputComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (BaseApplication.getApplication().isLogged()) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendComments(v.getText().toString(), mIsReply, mByUsername, mCommentsPosition);
                        // Hint and text are cleared at once; on a network error sendComments puts
                        // the text back.
                        v.setHint(getString(R.string.activity_dynamic_hint_comments));
                        v.setText("");
                    }
                } else {
                    goToSignIn();
                }
                return false;
            }
        });
        // Same send path as the keyboard action, plus hiding the keyboard after the input is
        // cleared.
        mButtonPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getApplication().isLogged()) {
                    sendComments(mInputComments.getText().toString(), mIsReply, mByUsername, mCommentsPosition);
                    mInputComments.setHint(getString(R.string.activity_dynamic_hint_comments));
                    mInputComments.setText("");

                    mIMM.hideSoftInputFromWindow(mInputComments.getWindowToken(), 0);
                } else {
                    goToSignIn();
                }
            }
        });

        // Set after the header has been added; the adapter reads mComments and mReplyComments,
        // both still empty here.
        mListComments.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Detail, first comments page and learn record are requested one after another, and their
        // responses may arrive in any order.
        loadData();

        loadCommentsList(mPageNum);

        //如果用户已登录 则添加学习记录
        if (BaseApplication.getApplication().isLogged()) {
            // The learn record needs uid and token, so it is posted only for a logged-in user.
            addLearn();
        }
        //检查非wifi状态下提示
        checkShow();

        // A long press deletes the user's own comment or reports someone else's; a logged-out user
        // goes to sign-in, and returning true stops a normal click after the long press.
        mListComments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The flat position counts the header row; the packed form splits it into type,
                // group and child, and header or footer rows unpack to the null type, which
                // matches neither branch below.
                long clickPosition = mListComments.getExpandableListPosition(position);
                int itemType = ExpandableListView.getPackedPositionType(clickPosition);
                int groupPosition = ExpandableListView.getPackedPositionGroup(clickPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(clickPosition);

                if (BaseApplication.getApplication().isLogged()) {
                    if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                        // Matching uids pick "dc" (delete) and any other author picks "RC"
                        // (report); the dialog receives the same code and the success handler
                        // branches on it.
                        if (BaseApplication.getApplication().getUid().equals(mComments.get(groupPosition).getUid())) {
                            deleteOrReportComment("dc", mComments.get(groupPosition).getDocument_id(), itemType, groupPosition, childPosition);
                        } else {
                            deleteOrReportComment("RC", mComments.get(groupPosition).getDocument_id(), itemType, groupPosition, childPosition);
                        }
                    } else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        if (BaseApplication.getApplication().getUid().equals(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getUid())) {
                            deleteOrReportComment("dc", mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getDocument_id(), itemType, groupPosition, childPosition);
                        } else {
                            deleteOrReportComment("RC", mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getDocument_id(), itemType, groupPosition, childPosition);
                        }
                    }
                } else {
                    goToSignIn();
                }
                return true;
            }
        });

        // clearNormal receives "2" together with the item id only when the caller asked for it.
        if (getIntent().getBooleanExtra(INTENT_CLEAR, false)) {
            SomeUtils.clearNormal("2", id);
        }

        // Filled by initVideos once the detail arrives and read by resetPlayState.
        mPlayViews = new ArrayList<>();
    }

    /**
     * Shows the delete-or-report dialog for one comment. Positions are captured at long-press
     * time, so on success a delete removes whatever sits at those indices then, and a report only
     * shows a toast.
     */
    private void deleteOrReportComment(final String commentType, String cid, final int itemType, final int groupPosition, final int childPosition) {

        DeleteCommentDialog dialog = DeleteCommentDialog.newInstance("tp", commentType, cid);
        dialog.setDeleteListener(new DeleteCommentDialog.DeleteListener() {
            @Override
            public void success() {
                // Nothing is touched once the activity is finishing.
                if (!isFinishing()) {
                    if ("dc".equals(commentType)) {
                        MyToast.showShortToast(R.string.activity_dynamic_toast_delete_comment_success);
                        if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                            // Removing a group leaves its replies in mReplyComments under its
                            // document id; they are no longer displayed because the adapter
                            // reaches children through the groups.
                            mComments.remove(groupPosition);
                            mAdapter.notifyDataSetChanged();
                        } else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                            // A reply is removed only when its parent has a reply list and the
                            // index is in range, so a changed list cannot cause an index error
                            // here.
                            ArrayList<DynamicsCommentsListBean.ListBean> replies = mReplyComments.get(mComments.get(groupPosition).getDocument_id());
                            if (replies != null && childPosition >= 0 && childPosition < replies.size()) {
                                replies.remove(childPosition);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if ("RC".equals(commentType)) {
                        MyToast.showShortToast(R.string.activity_dynamic_toast_report_comment_success);
                    }
                }
            }

            @Override
            public void fail(int strId) {

            }
        });
        // A failed delete or report shows nothing here, since fail is empty.
        ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "PDADCD");
    }

    /**
     * Sets up the embedded player: a 16:9 box, brightness control, top bar, back button,
     * fullscreen toggling, D-pad keys, and the global event callback.
     */
    private void initPlayer() {
        // 调整视频窗口大小
        FrameLayout.LayoutParams videoViewLP = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        // Height is the screen width times 9/16 in integer pixels. Example: 1080 px wide gives
        // 9720 / 16 = 607 px, with the fraction dropped.
        videoViewLP.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mVideoView.setLayoutParams(videoViewLP);

        // Fullscreen changes go through updateVideoView, which also rotates the screen and hides
        // the bars.
        mVideoView.setEnableBrightnessControll(this, true);
        mVideoView.setOnToggleFullscreenListener(new QCloudVideoView.OnToggleFullscreenListener() {
            @Override
            public void onToggleFullscreen(boolean bFullscreen) {
                updateVideoView(bFullscreen);
            }
        });
        mVideoView.setEnableTopBar(true);
        mVideoView.setEnableBackButton(this, true);

        // Center, Enter and play-pause toggle playback; left and right seek by SEEK_OFFSET and
        // keep the controls on screen. Handled keys return true so they are consumed; all others
        // pass through as false.
        mVideoView.setOnKeyDownListener(new QCloudVideoView.OnKeyDownListener() {
            public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
                boolean ret = false;
                if (mVideoView == null) {
                    return ret;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        mVideoView.togglePlay();
                        ret = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        mVideoView.backward(SEEK_OFFSET);
                        mVideoView.showController(CONTROLLER_TIMEOUT);
                        ret = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        mVideoView.forward(SEEK_OFFSET);
                        mVideoView.showController(CONTROLLER_TIMEOUT);
                        ret = true;
                        break;
                    default:
                        break;
                }
                return ret;
            }
        });

        // Key-up, long-press and multiple-key events are never consumed.
        mVideoView.setOnKeyUpListener(new QCloudVideoView.OnKeyUpListener() {
            public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
                return false;
            }
        });

        mVideoView.setOnKeyLongPressListener(new QCloudVideoView.OnKeyLongPressListener() {
            public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
                return false;
            }
        });

        mVideoView.setOnKeyMultipleListener(new QCloudVideoView.OnKeyMultipleListener() {
            public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {
                return false;
            }
        });
        // The callback goes to the global PlayerConfig, not to this view, so onDestroy must remove
        // it to stop events from reaching a closed screen.
        PlayerConfig.g().registerCallback(callBack);

    }

    /**
     * Maps player events onto the overlay: start hides progress, play button and cover; stop shows
     * progress; complete brings back cover and play button and clears every tile marker; resume
     * hides progress and play button. Pause, error and exit change nothing.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onEvent(int event, String msg, final VideoInfo videoInfo) {
            if (event == CallBack.EVENT_PLAY_START) {
                mProgressBar.setVisibility(View.GONE);
                mButtonPlay.setVisibility(View.GONE);

                mImagePreview.setVisibility(View.GONE);
            }
            if (event == CallBack.EVENT_PLAY_STOP) {

                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (event == CallBack.EVENT_PLAY_COMPLETE) {
                mButtonPlay.setVisibility(View.VISIBLE);
                mImagePreview.setVisibility(View.VISIBLE);
                // After a completion the big play button is rebound to replay the finished video
                // from position 0 and to mark its tile again, replacing the first-video binding
                // made in loadData.
                mButtonPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mVideoView.seekTo(0);

                        mVideoView.setVideoInfo(videoInfo, true);
                        mButtonPlay.setVisibility(View.GONE);
                        resetPlayState(mPlayingVideoPosition);

                        mImagePreview.setVisibility(View.GONE);
                    }
                });
                // -1 matches no index, so every tile indicator is switched off.
                resetPlayState(-1);
            }
            if (event == CallBack.EVENT_PLAY_PAUSE) {
            }
            if (event == CallBack.EVENT_PLAY_RESUME) {
                mProgressBar.setVisibility(View.GONE);
                mButtonPlay.setVisibility(View.GONE);

            }
            if (event == CallBack.EVENT_PLAY_ERROR) {
            }
            if (event == CallBack.EVENT_PLAY_EXIT) {
            }
        }
    };

    /**
     * Fetches the item detail, fills the header and share dialog, binds the play button and the
     * cover, and builds either the video strip or the external-source title link; the loading
     * popup covers the whole request.
     */
    private void loadData() {
        // The popup is anchored to the comments list, so showing it waits until the list has been
        // posted a frame.
        mListComments.post(new Runnable() {
            @Override
            public void run() {
                showLoadingPopupWindow();
            }
        });
        // The item id is appended directly to the detail endpoint path.
        VolleyHelper.get(AppContent.PRACTICE_DETAIL + id, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // A parse failure shows a toast and leaves mPDBean unchanged, so on the first load
                // the status check below is skipped.
                try {
                    mPDBean = JSON.parseObject(response, PracticeDetailBean.class);
                } catch (Exception e) {
                    MyToast.showLongToast(R.string.toast_service_error);
                    Log.e("sportsapp", "service data error");
                }
                // Only a numeric 200 status fills the screen; any other status just hides the
                // popup.
                if (mPDBean != null && mPDBean.getStatusCode() == 200) {
                    //设置内容
                    mTextContent.setText(mPDBean.getList().getContent());
                    //设置标题
                    mTextTitle.setText(mPDBean.getList().getTitle());
                    // The share names the first video, or the item when it has no video of its own.
                    mVideoTitle = mIsThird || mPDBean.getList().getVideos().isEmpty()
                            ? mPDBean.getList().getTitle() : mPDBean.getList().getVideos().get(0).getTitle();
                    //预先设置dialog
                    mShareDialog = SharePlatformDialog.getInstance(false, mUMSocialService, mVideoTitle, mVideoTitle,
                            "http://share.sportsapp.example/train/tr-detail?id=" + mPDBean.getList().getDocument_id(), mPDBean.getList().getImage());
                    // The try covers the cover image and the play button binding; with an empty
                    // video list the in-app branch throws on get(0), the catch shows a toast and
                    // the play button stays unbound.
                    try {
                        //设置封面
                        if (mIsThird) {
                            ImageLoaderHelper.getInstance().getImageLoader().displayImage(mPDBean.getList().getThird_video_cover(), mImagePreview);
                        } else {
                            ImageLoaderHelper.getInstance().getImageLoader().displayImage(mPDBean.getList().getVideos().get(0).getTencent_cover(), mImagePreview);
                        }

                        // The first tap plays the external stream, or the first in-app video with
                        // index 1 picking the second URL (from getV_20) and the second label;
                        // stream URLs are read from the bean at tap time.
                        mButtonPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mIsThird) {
                                    // An external item has one URL paired with its one label, and
                                    // index 0 is the only choice.
                                    String[] STREAM_URLS = {mPDBean.getList().getThird_video_url()};
                                    mVideoInfo = new VideoInfo("SportsApp", STREAM_NAMES, STREAM_URLS, 0, -1);
                                    mVideoView.setVideoInfo(mVideoInfo, true);
                                    mIsFirstVideo = true;
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    mButtonPlay.setVisibility(View.GONE);
                                } else {
                                    // Both URL lists must have at least one entry, since get(0) is
                                    // called on each.
                                    String[] STREAM_URLS = {mPDBean.getList().getVideos().get(0).getTencent_urls().getV_10().get(0), mPDBean.getList().getVideos().get(0).getTencent_urls().getV_20().get(0)};
                                    mVideoInfo = new VideoInfo("SportsApp", STREAM_NAMES, STREAM_URLS, 1, -1);
                                    mVideoView.setVideoInfo(mVideoInfo, true);
                                    mIsFirstVideo = true;
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    mButtonPlay.setVisibility(View.GONE);
                                    resetPlayState(0);
                                }
                            }
                        });

                    } catch (Exception e) {
                        MyToast.showShortToast(R.string.toast_service_error);
                        Log.e("sportsapp", "service error");
                    }

                    // An external item's title opens its page in ADDetailActivity with the title
                    // and third_url; in-app items get the tappable video strip instead.
                    if (mIsThird) {
                        mTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PracticeDetailActivity.this, ADDetailActivity.class);
                                intent.putExtra("title", mPDBean.getList().getTitle());
                                intent.putExtra("URL", mPDBean.getList().getThird_url());
                                startActivity(intent);
                            }
                        });
                    } else {
                        initVideos();
                    }
                }
                // Runs after both success and failure of the status check; the error callback
                // hides the popup too.
                hideLoadingPopupWindow();
            }

            @Override
            public void error(VolleyError error) {
                hideLoadingPopupWindow();
            }
        });
    }


    /**
     * Adds one tile per video to the strip; its play indicator is stored at the same index, and
     * tapping a tile plays that video and moves the marker to it.
     */
    private void initVideos() {
        for (int i = 0; i < mPDBean.getList().getVideos().size(); i++) {
            // Inflated without a parent; the layout params set later in the posted runnable decide
            // its size.
            final View view = getLayoutInflater().inflate(R.layout.activity_practice_detail_holder_video, null);
            ImageView video_image = (ImageView) view.findViewById(R.id.activity_practice_detail_holder_video_image);
            PracticePlayView playView = (PracticePlayView) view.findViewById(R.id.activity_practice_detail_holder_video_play);
            mPlayViews.add(playView);
            TextView video_text = (TextView) view.findViewById(R.id.activity_practice_detail_holder_video_text);
            // The strip's height is only known after layout, so sizing is posted. Width is height
            // * 4 / 3 in integer pixels, e.g. 150 gives 200, with a left margin between tiles.
            mHolderVideos.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mHolderVideos.getHeight() * 4 / 3, mHolderVideos.getHeight());
                    lp.setMargins(getResources().getDimensionPixelSize(R.dimen.dimen_basic2), 0, 0, 0);
                    view.setLayoutParams(lp);
                }
            });

            // Tiles load the cover URL with "320" appended, and a tap loads the same suffixed URL
            // into the main preview, while loadData used the bare URL for the first video.
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(mPDBean.getList().getVideos().get(i).getTencent_cover() + "320", video_image);

            video_text.setText(mPDBean.getList().getVideos().get(i).getTitle());
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics separate the first video from the rest, and mIsFirstVideo records
                    // which was picked.
                    if (finalI != 0) {
                        MobclickAgent.onEvent(BaseApplication.getApplication(), "TrainExceptFirstAVClick");
                        mIsFirstVideo = false;
                    } else {
                        MobclickAgent.onEvent(BaseApplication.getApplication(), "TrainFirstAVClick");
                        mIsFirstVideo = true;
                    }
                    try {
                        // Stored so the replay button bound on completion can mark this tile
                        // again.
                        mPlayingVideoPosition = finalI;

                        resetPlayState(finalI);

                        // Same two-stream setup as the first-video button, starting on index 1; a
                        // missing URL list throws and the catch shows a toast.
                        String[] STREAM_URLS = {mPDBean.getList().getVideos().get(finalI).getTencent_urls().getV_10().get(0), mPDBean.getList().getVideos().get(finalI).getTencent_urls().getV_20().get(0)};
                        mVideoInfo = new VideoInfo("SportsApp", STREAM_NAMES, STREAM_URLS, 1, -1);
                        mVideoView.setVideoInfo(mVideoInfo, true);
                        mButtonPlay.setVisibility(View.GONE);

                        ImageLoaderHelper.getInstance().getImageLoader().displayImage(mPDBean.getList().getVideos().get(finalI).getTencent_cover() + "320", mImagePreview);
                    } catch (Exception e) {
                        MyToast.showShortToast(R.string.toast_service_error);
                        Log.e("sportsapp", "service error");
                    }

                }
            });
            mHolderVideos.addView(view);
        }
    }

    /**
     * Marks exactly one tile as playing and clears the others; any index outside 0..size-1, such
     * as -1, clears them all.
     */
    private void resetPlayState(int finalI) {
        for (int i = 0; i < mPlayViews.size(); i++) {
            if (i == finalI) {
                mPlayViews.get(i).setIsPlaying(true);
            } else {
                mPlayViews.get(i).setIsPlaying(false);
            }
        }
    }


    /**
     * Requests as many learners as fit across the measured row, then rebuilds the row from avatars
     * plus a trailing "more" button that opens the learner list.
     */
    private void loadLikeData() {
        final int imageWidth = getResources().getDimensionPixelSize(R.dimen.activity_dynamic_image_avatar_size);
        final int margin = getResources().getDimensionPixelSize(R.dimen.dimen_basic2);
        // Each avatar takes its size plus one margin, and two slots are held back. Example: 1000
        // px row, 80 px avatar, 20 px margin gives 1000 / 100 - 2 = 8 avatars.
        int avatarCount = mHolderAvatarsWith / (imageWidth + margin) - 2;

        // The item id goes as "tid" and the computed count as "limit".
        String getLikeUrl = Uri.parse(AppContent.PRACTICE_STUDENTS_LIST).buildUpon()
                .appendQueryParameter("tid", id)
                .appendQueryParameter("limit", String.valueOf(avatarCount))
                .build().toString();
        VolleyHelper.get(getLikeUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                DynamicDetailLikeAvatarBean bean = JSON.parseObject(response, DynamicDetailLikeAvatarBean.class);
                // Here the status code is a string, compared with "200" and "-1"; any other value
                // leaves the row as it is.
                if (bean != null && bean.getStatusCode().equals("200")) {
                    // The row is emptied before refilling so a repeated load does not stack
                    // avatars.
                    mHolderAvatars.removeAllViews();
                    mTextLike.setText(SomeUtils.formatNumber(bean.getCounts()) + getString(R.string.activity_practice_text_learn_number));
                    if (bean.getList() != null) {
                        for (DynamicDetailLikeAvatarBean.ListEntity list : bean.getList()) {
                            AvatarView avatar = new AvatarView(PracticeDetailActivity.this);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                            lp.setMargins(0, 0, margin, 0);
                            avatar.setLayoutParams(lp);
                            avatar.setAvatar(list.getGravatar(), list.getIs_special_user(), list.getIs_vip(), list.getUid());
                            mHolderAvatars.addView(avatar);
                        }
                    }

                    // The "more" circle is always added after a 200 response, even when the list
                    // is empty, and uses the same size and margin as the avatars.
                    CircleImageView imageView = new CircleImageView(PracticeDetailActivity.this);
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
                            startActivity(mDynamicListIntent);
                        }
                    });
                    mHolderAvatars.addView(imageView);
                } else if (bean != null && bean.getStatusCode().equals("-1")) {
                    // A "-1" status means no learners: the row is cleared and the count reads "0".
                    mHolderAvatars.removeAllViews();
                    mTextLike.setText("0");
                }
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }

    /**
     * Posts a learn record for this item with the user's uid and token; both outcomes are ignored.
     */
    private void addLearn() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("tid", id);
        VolleyHelper.post(AppContent.PRACTICE_ADD_LEARN, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
            }

            @Override
            public void error(VolleyError error) {
            }
        });
    }

    /**
     * Fetches one page of ten comments and sorts each entry by father_id into groups or replies;
     * mIsLoading blocks scroll-triggered loads until a callback runs.
     */
    private void loadCommentsList(final int pageNum) {
        mIsLoading = true;

        // Query: item id as "tid", the 1-based page, and a fixed pagesize of 10.
        String commentsUrl = Uri.parse(AppContent.PRACTICE_COMMENTS_LIST).buildUpon()
                .appendQueryParameter("tid", id)
                .appendQueryParameter("page", String.valueOf(pageNum))
                .appendQueryParameter("pagesize", "10")
                .build().toString();

        // Success always removes the loading footer first; a response without a list still updates
        // mIsEnd from its count.
        VolleyHelper.get(commentsUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                showOrHideFooterView(HIDE_FOOTER);
                DynamicsCommentsListBean bean = JSON.parseObject(response, DynamicsCommentsListBean.class);
                if (bean.getList() != null && bean.getStatusCode().equals("200")) {
                    String counts = bean.getCounts();
                    // A null, "null" or empty count is shown as "0" in the title.
                    if (counts == null || counts.equals("null") || counts.equals("")) {
                        counts = "0";
                    }
                    mTextCommentTitle.setText(getString(R.string.activity_dynamics_text_comments_title) + counts);
                    // Every item, top-level or reply, raises mCommentsCount, which the end check
                    // below compares with the server total.
                    for (DynamicsCommentsListBean.ListBean temp : bean.getList()) {
                        mCommentsCount++;
                        // "0" marks a top-level comment; anything else is a parent id, and a reply
                        // whose parent has not loaded yet is still kept under that id.
                        if (temp.getFather_id().equals("0")) {
                            mComments.add(temp);
                        } else {
                            if (mReplyComments.get(temp.getFather_id()) != null) {
                                mReplyComments.get(temp.getFather_id()).add(temp);
                            } else {
                                mReplyComments.put(temp.getFather_id(), new ArrayList<DynamicsCommentsListBean.ListBean>());
                                mReplyComments.get(temp.getFather_id()).add(temp);
                            }
                        }
                    }
                }
                // The end is reached when the items received equal the server total. Example:
                // total "23" with pages of 10, 10 and 3 gives 23 == 23 after page 3; with no
                // usable total the list is treated as ended and the end footer is shown.
                if (bean.getCounts() != null && !bean.getCounts().equals("null") && !bean.getCounts().equals("")) {
                    mIsEnd = mCommentsCount == Integer.valueOf(bean.getCounts());
                } else {
                    mIsEnd = true;
                    showOrHideFooterView(SHOW_FOOTER);
                }
                mAdapter.notifyDataSetChanged();
                mIsLoading = false;
            }

            @Override
            public void error(VolleyError error) {
                mIsLoading = false;
                // Rolls the page back only for the current, non-first page. Example: page 3 fails,
                // mPageNum drops to 2, and the next scroll asks for 3 again.
                if (pageNum > 1 && pageNum == mPageNum) {
                    mPageNum--;
                }
                showOrHideFooterView(HIDE_FOOTER);
            }
        });
    }

    /**
     * Posts a comment or reply and, on a 200 response, echoes it into the local lists without
     * refetching; the reply parent index and nickname are captured as arguments.
     */
    private void sendComments(final String comments, final boolean isReply, final String byUsername, final int commentsPosition) {
        String sendUrl;
        if (isReply) {
            sendUrl = AppContent.PRACTICE_SEND_REPLY;
        } else {
            sendUrl = AppContent.PRACTICE_SEND_COMMENTS;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("tid", id);
        params.put("comment", comments);
        // mReplyId is read here when the request is built, so a later tap on another comment
        // cannot change this request's target.
        if (isReply) {
            params.put("fid", mReplyId);
        }

        VolleyHelper.post(sendUrl, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // A response whose status is not "200" changes nothing on screen.
                SendCommentsBean commentsBean = JSON.parseObject(response, SendCommentsBean.class);
                if (commentsBean != null && commentsBean.getStatusCode().equals("200")) {
                    MobclickAgent.onEvent(PracticeDetailActivity.this, "TrainComments");
                    if (mComments != null) {

                        // The echoed entry uses the server's document id and user data, with
                        // created_at set to now in seconds, e.g. 12345678 ms gives "12345".
                        if (isReply) {
                            DynamicsCommentsListBean.ListBean listBean = new DynamicsCommentsListBean.ListBean();
                            listBean.setNickname(commentsBean.getComment().getUser().getNickname());
                            listBean.setBy_nickname(byUsername);
                            listBean.setCreated_at(String.valueOf(System.currentTimeMillis() / 1000));
                            listBean.setComment(comments);
                            listBean.setUid(BaseApplication.getApplication().getUid());
                            listBean.setIs_vip(commentsBean.getComment().getUser().getIs_vip());
                            listBean.setDocument_id(commentsBean.getDocument_id());
                            listBean.setGravatar(commentsBean.getComment().getUser().getGravatar());
                            // The reply goes into the list of group commentsPosition, created on
                            // first use.
                            if (mReplyComments.get(mComments.get(commentsPosition).getDocument_id()) == null) {
                                mReplyComments.put(mComments.get(commentsPosition).getDocument_id(), new ArrayList<DynamicsCommentsListBean.ListBean>());
                            }
                            mReplyComments.get(mComments.get(commentsPosition).getDocument_id()).add(listBean);
                        } else {
                            DynamicsCommentsListBean.ListBean listBean = new DynamicsCommentsListBean.ListBean();
                            listBean.setNickname(commentsBean.getComment().getUser().getNickname());
                            listBean.setBy_nickname(byUsername);
                            listBean.setCreated_at(String.valueOf(System.currentTimeMillis() / 1000));
                            listBean.setComment(comments);
                            listBean.setUid(BaseApplication.getApplication().getUid());
                            listBean.setIs_vip(commentsBean.getComment().getUser().getIs_vip());
                            listBean.setDocument_id(commentsBean.getDocument_id());
                            listBean.setGravatar(commentsBean.getComment().getUser().getGravatar());
                            // A new top-level comment is inserted at index 0 so it shows first;
                            // neither branch changes mCommentsCount or the count title.
                            mComments.add(0, listBean);
                        }
                        // Reply fields are cleared only after the echo, since the echo reads
                        // commentsPosition and byUsername.
                        resetCommentsState();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                // Reply fields are cleared before the text is restored, so resending the restored
                // text posts it as a top-level comment.
                resetCommentsState();
                // The callers cleared the input: the unsent comment goes back in it.
                mInputComments.setText(comments);
                MyToast.showConnectError();
            }
        });
    }

    /**
     * Returns the input to plain-comment mode: no target, group 0, empty nickname and the default
     * hint.
     */
    private void resetCommentsState() {
        mIsReply = false;
        mReplyId = "";
        mCommentsPosition = 0;
        mByUsername = "";
        mHideSoftInput = false;
        mInputComments.setHint(R.string.activity_dynamic_hint_comments);
    }

    /**
     * Builds the loading footer and the end footer once; three taps on the end footer count down
     * in a toast and then swap its text.
     */
    private void initFooterView() {
        mEggsClickCount = 0;
        mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.footer_loading_more, null);
        mEndView = LayoutInflater.from(this).inflate(R.layout.footer_end, null);
        final TextView text = (TextView) mEndView.findViewById(R.id.footer_end_text);
        if (mEndView != null) {
            mEndView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps 1 and 2 show 3 - count, that is 2 and then 1, in the toast; tap 3
                    // changes the text, and later taps do nothing.
                    mEggsClickCount++;
                    if (mEggsClickCount < 3) {
                        MyToast.showShortToast(String.format(getString(R.string.activity_dynamic_toast_easter_eggs), 3 - mEggsClickCount));
                    } else if (mEggsClickCount == 3) {
                        text.setText(R.string.activity_dynamic_easter_eggs);
                    }
                }
            });
        }
    }


    /**
     * Keeps at most one footer on the list, the loading one or the end one according to mIsEnd.
     */
    private void showOrHideFooterView(boolean isAdd) {
        if (mListComments != null) {
            if (isAdd) {
                // While any footer is present, nothing is added; the loading footer must be
                // removed by a load callback before the end footer can appear.
                if (mListComments.getFooterViewsCount() < 1) {
                    if (!mIsEnd) {
                        mListComments.addFooterView(mLoadMoreView);
                    } else {
                        mListComments.addFooterView(mEndView);
                    }
                } else {
                    return;
                }
            } else {
                // Only the loading footer is removed; once added, the end footer stays.
                mListComments.removeFooterView(mLoadMoreView);
            }
        }
    }

    private void showErrorToast() {
        MyToast.showShortToast(R.string.toast_connect_failed);
    }

    /**
     * Walks the view tree from the given root so every view except edit texts, the player and the
     * comment bar closes the comment bar when touched.
     */
    public void setupUI(View view) {
        // 设置非EditText组件的touch listener用于隐藏输入法
        if (!(view instanceof EditText)) {
            // Returning here also skips the children, so touches inside the player or the comment
            // bar never reach this listener.
            if (view.getId() == R.id.activity_practice_video_view || view.getId() == R.id.activity_practice_holder_comments) {
                return;
            }
            // setOnTouchListener replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (mInputComments.getText().length() == 0) {
                        resetCommentsState();
                    }
                    showHolderComments(false);
                    // Returning false lets the touch continue to the view's own handling, so
                    // scrolling and clicks still work.
                    return false;
                }
            });
        }
        //如果是一个ViewGroup, 遍历它的item，并设置touch listener
        if (view instanceof ViewGroup) {
            // Edit texts are not hooked themselves, but a view group is always descended into.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Only sets mIsBackground; playback is not paused here.
     */
    @Override
    protected void onPause() {
        mIsBackground = true;
        super.onPause();
    }

    /**
     * Stops playback and removes the global callback.
     */
    @Override
    protected void onDestroy() {
        mIsBottom = false;
        mVideoView.stopPlayback();
        // The callback is cleared only if it is still this instance's, so one registered later by
        // another screen stays in place.
        if (PlayerConfig.g().getCallBack() == callBack) {
            PlayerConfig.g().registerCallback(null);
        }

        super.onDestroy();
    }

    /**
     * Re-applies the layout for the player's current fullscreen state after a configuration
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateVideoView(mVideoView.isFullscreen());
    }

    /**
     * Fullscreen locks landscape, hides the status bar and both bottom bars and fills the window
     * with the player; leaving it locks portrait and restores the function bar and the 16:9
     * height.
     */
    private void updateVideoView(boolean isFullscreen) {
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mVideoView != null) {
                mVideoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            hideHolderCommentsAndFunction();
        } else {
            // The layout params are changed in place, and the height uses the same width * 9 / 16
            // rule as initPlayer.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            showHolderComments(false);
            if (mVideoView != null) {
                mVideoView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
                mVideoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }


    /**
     * Forwards the result to the share library's login handler for this request code, when it has
     * one, so logins started from the share dialog can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //SSO授权回调
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * No active network counts as not Wi-Fi, so checkShow will warn.
     */
    private boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Shows the mobile-data warning unless the activity is finishing; the negative button stores
     * never_show = true in the "setting" preferences with a synchronous commit, and the positive
     * button only closes the dialog.
     */
    private void showWarning(boolean show) {

        if (!isFinishing() && show) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogLight);
            builder.setTitle("您当前处于非wifi网络状态，继续观看会耗费移动流量")
                    .setNegativeButton("不在提醒", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getSharedPreferences("setting", MODE_PRIVATE)
                                    .edit()
                                    .putBoolean("never_show", true)
                                    .commit();
                        }
                    })
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create();
            builder.show();

        }
    }

    /**
     * Warns only on a non-Wi-Fi connection and only while never_show is unset in the "setting"
     * preferences.
     */
    private void checkShow() {
        boolean show = false;
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        if (!isWifi()) {
            if (!sp.getBoolean("never_show", false)) {
                show = true;
            } else {
                show = false;
            }
            showWarning(show);
        }
    }


    /**
     * Swaps the function bar and the comment bar; showing focuses the input and asks for the
     * keyboard, hiding closes the keyboard.
     */
    private void showHolderComments(boolean isShow) {
        if (isShow) {
            mHideSoftInput = false;
            mHolderFunction.setVisibility(View.GONE);
            mHolderComments.setVisibility(View.VISIBLE);
            if (mIMM != null) {
                mInputComments.requestFocus();
                mIMM.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } else {
            // Marks the keyboard as hidden so a later empty text change in the watcher drops the
            // reply target.
            mHideSoftInput = true;
            mHolderFunction.setVisibility(View.VISIBLE);
            mHolderComments.setVisibility(View.GONE);
            mHideSoftInput = true;
            if (mIMM != null) {
                mIMM.hideSoftInputFromWindow(mInputComments.getWindowToken(), 0);
            }
        }
    }

    /**
     * Used in fullscreen so neither bar covers the video.
     */
    private void hideHolderCommentsAndFunction() {
        if (mHolderComments != null && mHolderFunction != null) {
            mHolderComments.setVisibility(View.GONE);
            mHolderFunction.setVisibility(View.GONE);
        }
    }



    /**
     * Opens sign-in with "NeedStay" set to true.
     */
    private void goToSignIn() {
        Intent intent = new Intent(this, SignInActivity.class);
        intent.putExtra("NeedStay", true);
        startActivity(intent);
    }

    /**
     * Enables the publish button for non-blank input and swaps its background to match.
     */
    private void canPublish(boolean canSend) {
        if (mButtonPublish != null) {
            mButtonPublish.setClickable(canSend);
            if (canSend) {
                mButtonPublish.setBackgroundResource(R.drawable.ripple_activity_walkthrough_sign_up_button);
            } else {
                mButtonPublish.setBackgroundResource(R.drawable.button_clickable_false);
            }
        }
    }

    /**
     * The popup is created once, anchored to the comments list, and reused for later shows.
     */
    private void showLoadingPopupWindow() {
        if (mPopupUtils == null) {
            mPopupUtils = LoadingPopupUtils.newInstance(mListComments, true);
        }
        mPopupUtils.show();
    }

    /**
     * Dismissal is skipped once the activity is finishing.
     */
    private void hideLoadingPopupWindow() {
        if (mPopupUtils != null && !isFinishing()) {
            mPopupUtils.dismiss();
        }
    }
}
