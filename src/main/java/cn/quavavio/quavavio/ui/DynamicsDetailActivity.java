/*
 * Shows one post, fetched by the id extra: a list header with the author, text or formatted
 * content, images, video, tags and liker avatars, and under it an expandable list of coach and
 * normal comments with their replies. onCreate wires views and listeners, then starts three
 * independent requests: loadData, loadHaveLiked and loadLikeData. A successful loadData fills the
 * header and calls loadCoachComments, which clears the comment collections, adds the coach title
 * and coach comments, and then calls loadCommentsList for the normal title and the first page;
 * later pages load when the list is scrolled to the bottom. Top-level comments sit in mComments in
 * display order, while replies are grouped in two maps keyed by their parent's id. Group and child
 * clicks set the reply-target fields that sendComments reads, and resetCommentsState clears them
 * again.
 */
package cn.quavavio.quavavio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.DynamicDetailCommentsAdapter;
import cn.quavavio.quavavio.bean.BaseBean;
import cn.quavavio.quavavio.bean.DynamicDetailLikeAvatarBean;
import cn.quavavio.quavavio.bean.DynamicsCommentsListBean;
import cn.quavavio.quavavio.bean.DynamicsDetailBean;
import cn.quavavio.quavavio.bean.SendCoachCommentsBean;
import cn.quavavio.quavavio.bean.SendCommentsBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.CircleImageView;
import cn.quavavio.quavavio.customview.CommentsEditText;
import cn.quavavio.quavavio.customview.DynamicComposingView;
import cn.quavavio.quavavio.customview.FollowButton;
import cn.quavavio.quavavio.customview.VideoHolder;
import cn.quavavio.quavavio.dialog.BasicAlertDialog;
import cn.quavavio.quavavio.dialog.CopyTextAlertDialog;
import cn.quavavio.quavavio.dialog.DeleteCommentDialog;
import cn.quavavio.quavavio.dialog.DownloadImageAlertDialog;
import cn.quavavio.quavavio.dialog.DynamicsDeleteAlertDialog;
import cn.quavavio.quavavio.dialog.DynamicsReportDialog;
import cn.quavavio.quavavio.dialog.DynamicsSharePlatformDialog;
import cn.quavavio.quavavio.interfaces.DynamicsDeleteCallback;
import cn.quavavio.quavavio.interfaces.DynamicsShareCallback;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.ImageLoaderHelper;
import cn.quavavio.quavavio.util.LoadingPopupUtils;
import cn.quavavio.quavavio.util.MultiClickUtil;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As the refresh listener of mRefreshLayout, a pull-down gesture calls onRefresh, which reloads
 * the post and both comment lists.
 */
public class DynamicsDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 正常回复类型
     */
    public static final int REPLY_TYPE_NORMAL = 0;

    /**
     * 教练回复类型
     */
    public static final int REPLY_TYPE_COACH = 1;

    /**
     * 回复类型－不能回复
     */
    public static final int REPLY_TYPE_CAN_NOT_CLICK = -1;

    /**
     * 正常类型
     */
    public static final int COMMENTS_TYPE_NORMAL = 0;
    /**
     * 预约教练的类型
     */
    public static final int COMMENTS_TYPE_TITLE_COACH = 1;

    /**
     * 正常下的头的的类型
     */
    public static final int COMMENTS_TYPE_TITLE_NORMAL = 2;

    /**
     * Intent中获取动态id的key
     */
    public static final String INTENT_ID = "id";

    /**
     * Boolean Intent extra, false when absent; when true, the end of onCreate calls
     * SomeUtils.clearNormal with "1" and the uid extra.
     */
    public static final String INTENT_CLEAR = "clear";

    /**
     * Intent中获取动态在列表中的位置的key
     */
    public static final String INTENT_POSITION = "position";

    /**
     * Intent中获取UID的key
     */
    public static final String INTENT_UID = "uid";

    /**
     * 动态详情的id
     */
    private String id;

    /**
     * Activity启动intent
     */
    private Intent mDynamicListIntent;

    /**
     * Read from R.string.tag_format in onCreate; loadData passes each tag's text through
     * String.format with it before adding the tag view.
     */
    private String mTagFormat;

    /**
     * Last parsed detail response; it stays null until loadData's first response arrives.
     * isMyDynamic reads it, and image taps read its image list when they happen, so a refresh
     * changes what later taps see.
     */
    private DynamicsDetailBean dynamicsDetailBean;

    /**
     * 列表中作为标题Header的View
     */
    private View mHeaderView;

    /**
     * 头像
     */
    private AvatarView mImageAvatar;

    /**
     * 性别图标
     */
    private ImageView mIconGender;

    /**
     * 用户名
     */
    private TextView mTextUsername;

    /**
     * 发表时间
     */
    private TextView mTextTime;

    /**
     * 文本内容
     */
    private TextView mTextContent;

    /**
     * 图片布局
     */
    private LinearLayout mHolderImages;

    /**
     * 点赞用户头像
     */
    private LinearLayout mHolderAvatars;

    /**
     * 点赞用户头像布局的宽度
     */
    private int mHolderAvatarsWith;

    /**
     * 点赞数量
     */
    private TextView mTextLike;

    /**
     * 视频布局
     */
    private View mHolderVideo;

    /**
     * 视频view
     */
    private VideoHolder mVideo;

    /**
     * 教练Tag滚动View
     */
    private View mTagScroll;

    /**
     * 教练Tag
     */
    private LinearLayout mTagHolder;

    /**
     * 点赞头像布局
     */
    private View mLikeHolder;

    /**
     * 关注按钮
     */
    private FollowButton mButtonFollow;

    /**
     * Header中的格式化View
     */
    private DynamicComposingView mDynamicComposingView;

    /**
     * 返回按钮
     */
    private View mButtonBack;

    /**
     * 功能区
     */
    private View mHolderFunction;

    /**
     * 评论按钮
     */
    private TextView mButtonComments;

    /**
     * 点赞按钮
     */
    private ImageView mButtonLike;

    /**
     * 分享按钮
     */
    private View mButtonShare;

    /**
     * 评论布局
     */
    private View mHolderComments;

    /**
     * 评论输入框
     */
    private CommentsEditText mInputComments;

    /**
     * 评论发布按钮
     */
    private Button mButtonPublish;

    /**
     * 输入法管理
     */
    private InputMethodManager mIMM;

    /**
     * 回复列表
     */
    private ExpandableListView mListComments;

    /**
     * 教练回复列表
     */
    private Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> mCoachReplyComments;

    /**
     * 回复评论
     */
    private Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> mReplyComments;

    /**
     * 教练和评论List，方便传值给Adapter
     */
    private ArrayList<DynamicsCommentsListBean.ListBean> mComments;

    /**
     * 评论适配器
     */
    private DynamicDetailCommentsAdapter mAdapter;

    /**
     * 页数
     */
    private int mPageNum = 1;

    /**
     * 上拉加载提示Footer
     */
    private View mLoadMoreView;

    /**
     * 结束提示快
     */
    private View mEndView;

    /**
     * 彩蛋
     */
    private int mEggsClickCount;

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * 是否加载中
     */
    private boolean mIsLoading;

    /**
     * 是否到底
     */
    private boolean mIsEnd;

    /**
     * 列表是否在底部
     */
    private boolean mIsBottom;

    /**
     * 总共评论的数量
     */
    private int mCommentsCount;

    /**
     * 评论图片配置
     */
    private DisplayImageOptions mImageOptions;

    /**
     * 是否回复
     */
    private boolean mIsReply;

    /**
     * 被回复的用户名
     */
    private String mByUsername;

    /**
     * 被回复的评论所在的列表的角标
     */
    private int mCommentsPosition;

    /**
     * 加载标签View的Inflater
     */
    private LayoutInflater mLayoutInflater;

    /**
     * 被回复的评论id
     */
    private String mReplyId;

    /**
     * 回复类型
     */
    private int mReplyType;

    /**
     * 是否为教练
     */
    private boolean mIsCoach;

    /**
     * 隐藏输入法时是否重置状态
     */
    private boolean mHideSoftInput;

    /**
     * 点赞列表集合
     */
    private List<DynamicDetailLikeAvatarBean.ListEntity> mLikeAvatars;

    /**
     * 记录教练回复的comment在List中的位置，以便添加数据
     */
    private int mCoachCommentsPosition = 1;

    /**
     * 动态发布者的uid
     */
    private String uid;

    /**
     * 分享内容
     */
    private String mShareContent;

    /**
     * 分享的链接地址
     */
    private String mShareUrl;

    /**
     * 分享的图片
     */
    private String mShareImage;

    /**
     * 分享对话框
     */
    private DynamicsSharePlatformDialog mShareDialog;

    /**
     * 友盟
     */
    private UMSocialService mUMSocialService;

    /**
     * 是否已经点赞
     */
    private boolean mHaveLiked;

    /**
     * 是否正在请求接口
     */
    private boolean mIsSendingLike;

    /**
     * 加载对话框
     */
    private LoadingPopupUtils mPopup;

    /**
     * 动态在列表中的位置
     */
    private int mPosition;

    /**
     * Coach comment count. loadCoachComments sets it from the server's comments_count, and missing
     * or "null" counts become 0. It goes up by one for each coach comment or reply sent here and
     * down by one for each one deleted, and the adapter gets it after every change through
     * setCoachCommentsCount.
     */
    private int mCoachCommentsSize;
    /**
     * Normal comment count. It is overwritten from comments_count on every page that
     * loadCommentsList receives and goes up by one for each comment or reply sent here; the
     * adapter gets it through setCommentsCount.
     */
    private int mNormalCommentsSize;

    /**
     * 是否已经举报
     */
    private boolean mHaveReported;

    /**
     * True while loadHaveReported's request runs. The share dialog's report choice sends no new
     * request while it is set, and both callbacks clear it.
     */
    private boolean mIsLoadingReport;

    /**
     * 举报dialog
     */
    private DynamicsReportDialog mReportDialog;

    /**
     * True when the post's if_beg_reveal is "1", and passed to the adapter with setIfBeg. mIsCoach
     * needs this and the viewer's access_reveal both to be "1".
     */
    private boolean mIfBeg;

    private static final boolean SHOW_FOOTER = true;
    private static final boolean HIDE_FOOTER = false;

    /**
     * Reads the Intent extras, finds the views, builds the comment collections and adapter,
     * attaches every listener and then starts the detail, liked-state and liker requests. The
     * comment list stays hidden until loadData succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamics_detail);
        MobclickAgent.onEvent(this, "DynamicDetails");
        // id is the post id used in every request URL and parameter map. It is read only here, so
        // the screen always shows the post it was started with. mPosition defaults to 0 and is
        // only sent back in deleteDynamic's result. uid starts as the extra and is replaced by the
        // author's uid once loadData succeeds.
        id = getIntent().getStringExtra(INTENT_ID);
        mPosition = getIntent().getIntExtra(INTENT_POSITION, 0);
        uid=getIntent().getStringExtra(INTENT_UID);

        mImageOptions = ImageLoaderHelper.getOptionsBuilder()
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        // Prepared once, with the post id under "did"; the "more" tile that loadLikeData appends
        // after the liker avatars starts it.
        mDynamicListIntent = new Intent(DynamicsDetailActivity.this, DynamicsLikeListActivity.class);
        mDynamicListIntent.putExtra("did", id);

        // Must run before any showOrHideFooterView call, because that method adds mLoadMoreView or
        // mEndView, and those views are only inflated here.
        initFooterView();

        mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mUMSocialService = ShareUtils.newInstance(this).getController();
        // The share address is a fixed prefix plus the post id. It is built once because the id
        // never changes while the screen is alive.
        mShareUrl = "http://share.app.example/dynamic/dy-detail?id=" + id;
        mLayoutInflater = getLayoutInflater();
        mTagFormat = getString(R.string.tag_format);
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_dynamics_detail_header, null);
        mListComments = (ExpandableListView) findViewById(R.id.activity_dynamics_detail_list_comments);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_dynamics_detail_refresh_layout);
        mInputComments = (CommentsEditText) findViewById(R.id.activity_dynamics_input_comments);
        mButtonPublish = (Button) findViewById(R.id.activity_dynamics_button_publish);
        mHolderComments = findViewById(R.id.activity_dynamics_holder_comments);
        // These navigation controls sit inside the included layout, so they are found through the
        // include's root view rather than directly on the activity.
        mButtonBack = findViewById(R.id.activity_dynamics_include).findViewById(R.id.include_dynamics_navigation_button_back);
        mHolderFunction = findViewById(R.id.activity_dynamics_include).findViewById(R.id.include_dynamics_navigation_function);
        mButtonComments = (TextView) findViewById(R.id.activity_dynamics_include).findViewById(R.id.include_dynamics_navigation_button_comment);
        mButtonShare = findViewById(R.id.activity_dynamics_include).findViewById(R.id.include_dynamics_navigation_button_share);
        mButtonLike = (ImageView) findViewById(R.id.activity_dynamics_include).findViewById(R.id.include_dynamics_navigation_button_like);
        // The back control of the comment bar closes the screen with finish(), while mButtonBack
        // goes through onBackPressed.
        findViewById(R.id.activity_dynamics_input_comments_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header is added before setAdapter is called further down, which older Android
        // versions require for ListView headers. It then takes flat position 0 of the list, which
        // the long-press handler has to skip.
        mListComments.addHeaderView(mHeaderView);
        // The spinner colours come from the R.array.refresh_color resource.
        int[] colors = getResources().getIntArray(R.array.refresh_color);
        mRefreshLayout.setColorSchemeColors(colors);
        mRefreshLayout.setOnRefreshListener(this);
        // Posting the call waits until the layout is attached, so the spinner shows while the
        // first detail and comment requests run. loadCoachComments, or a failed loadData, turns it
        // off.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });

        /** Init Header View */
        mImageAvatar = (AvatarView) mHeaderView.findViewById(R.id.activity_dynamics_detail_image_avatar);
        mIconGender = (ImageView) mHeaderView.findViewById(R.id.activity_dynamics_detail_icon_gender);
        mTextUsername = (TextView) mHeaderView.findViewById(R.id.activity_dynamics_detail_text_username);
        mTextTime = (TextView) mHeaderView.findViewById(R.id.activity_dynamics_detail_text_time);
        mTextContent = (TextView) mHeaderView.findViewById(R.id.activity_dynamics_detail_text_content);
        mHolderImages = (LinearLayout) mHeaderView.findViewById(R.id.activity_dynamics_detail_holder_images);
        mHolderAvatars = (LinearLayout) mHeaderView.findViewById(R.id.activity_dynamics_detail_holder_avatars);
        mTextLike = (TextView) mHeaderView.findViewById(R.id.activity_dynamics_detail_text_like_count);
        mHolderVideo = mHeaderView.findViewById(R.id.activity_dynamics_detail_holder_video);
        mVideo = (VideoHolder) mHeaderView.findViewById(R.id.activity_dynamics_detail_holder_video_view);
        mTagScroll = mHeaderView.findViewById(R.id.activity_dynamics_detail_tags_scroll);
        mTagHolder = (LinearLayout) mHeaderView.findViewById(R.id.activity_dynamics_detail_tags_holder);
        mLikeHolder = mHeaderView.findViewById(R.id.activity_dynamics_detail_header_like_holder);
        mDynamicComposingView = (DynamicComposingView) mHeaderView.findViewById(R.id.activity_dynamics_detail_format_content);
        mButtonFollow = (FollowButton) mHeaderView.findViewById(R.id.activity_dynamics_detail_button_follow);
        // Gives the views already in the activity layout the keyboard-hiding touch listeners; see
        // setupUI.
        setupUI(findViewById(R.id.activity_dynamics_detail_relative_layout));

        /** Init theComments and Reply */
        mComments = new ArrayList<>();
        mReplyComments = new HashMap<>();
        mCoachReplyComments = new HashMap<>();
        // The activity fills and edits these three collections itself and then calls
        // notifyDataSetChanged. mComments holds title rows and top-level comments in display
        // order, and the two maps hold normal and coach replies keyed by parent id.
        mAdapter = DynamicDetailCommentsAdapter.newInstance(this, mListComments, mComments, mReplyComments, mCoachReplyComments);

        // Built once here for this post id; loadHaveReported rebuilds it if it is ever null.
        initReportDialog();


        // Logged-in users toggle the like unless a like request is already running, so a second
        // toggle is never sent with a stale mHaveLiked; other users are sent to sign-in.
        mButtonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getApplication().isLogged()){
                    if (!mIsSendingLike) {
                        sendLike();
                    }
                } else {
                    goToSignIn();
                }
            }
        });

        // Sends only on the IME send action with non-blank text, using whatever reply target the
        // click handlers left in the fields. The text is cleared right after the request is
        // queued, before any response arrives, and the hint goes back to the coach or normal
        // prompt. Returning false leaves the event unconsumed.
        mInputComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND && v.getText().toString().trim().length() > 0) {
                    if (BaseApplication.getApplication().isLogged()) {
                        sendComments(v.getText().toString(), mIsReply, mByUsername, mCommentsPosition, mReplyType);
                        if (mIsCoach) {
                            v.setHint(R.string.activity_dynamic_hint_coach_comments);
                        } else {
                            v.setHint(getString(R.string.activity_dynamic_hint_comments));
                        }
                        v.setText("");
                    } else {
                        goToSignIn();
                    }
                }

                return false;
            }
        });

        // When the keyboard is hidden, the reply target is dropped only if nothing was typed, so a
        // half-written reply still points at its comment; the comment bar is hidden either way.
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
                // count is the number of characters that replaced the old text, so 0 means a
                // deletion or a clear; clearing the field after the keyboard was hidden drops the
                // reply target. For example, "  " trims to length 0 and disables the publish
                // button.
                if (count == 0 && mHideSoftInput) {
                    resetCommentsState();
                }

                canPublish(s.toString().trim().length() == 0 ? false : true);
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

        // A coach looking at someone else's post writes coach comments, and everyone else writes
        // normal ones. Until the detail loads, mIsCoach is false, so this starts normal comments.
        // mIsReply and mReplyId are left unchanged, so the target set by the last list click stays
        // in effect.
        mButtonComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsCoach && !isMyDynamic()) {
                    mReplyType = REPLY_TYPE_COACH;
                    showHolderComments(true);
                } else {
                    mReplyType = REPLY_TYPE_NORMAL;
                    showHolderComments(true);
                }
            }
        });

        // Picks the reply target from the tapped group's reply type. Normal comments give the
        // nickname and document_id, and coach comments give the user's nickname and id. Title rows
        // carry REPLY_TYPE_CAN_NOT_CLICK and fall into default. Returning true consumes the click,
        // so tapping never expands or collapses a group.
        mListComments.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                switch (mComments.get(groupPosition).getReplyType()) {
                    case REPLY_TYPE_NORMAL:
                        mReplyType = REPLY_TYPE_NORMAL;
                        showHolderComments(true);
                        mByUsername = mComments.get(groupPosition).getNickname();
                        mInputComments.setHint(getString(R.string.activity_dynamic_text_reply) + mByUsername);
                        mIsReply = true;
                        mCommentsPosition = groupPosition;
                        mReplyId = mComments.get(groupPosition).getDocument_id();
                        break;
                    case REPLY_TYPE_COACH:
                        // Only a coach or the post's author may answer a coach comment. Anyone
                        // else gets the can't-reply dialog, and the current reply target stays as
                        // it was.
                        if ( mIsCoach || isMyDynamic()) {
                            mReplyType = REPLY_TYPE_COACH;
                            showHolderComments(true);
                            mByUsername = mComments.get(groupPosition).getUser().getNickname();
                            mInputComments.setHint(getString(R.string.activity_dynamic_text_reply) + mByUsername);
                            mIsReply = true;
                            mCommentsPosition = groupPosition;
                            mReplyId = mComments.get(groupPosition).getId();
                        } else {
                            showCanNotReplyDialog();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Children are looked up in the map under the parent's key: document_id for normal
        // comments and id for coach comments, the same values that arrived as father_id when the
        // replies were stored. The target is the child's document_id in both cases, while
        // mCommentsPosition keeps the group, so a sent reply is filed under the same parent.
        mListComments.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                switch (mComments.get(groupPosition).getReplyType()) {
                    case REPLY_TYPE_NORMAL:
                        mReplyType = REPLY_TYPE_NORMAL;
                        showHolderComments(true);
                        mByUsername = mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getNickname();
                        mInputComments.setHint(getString(R.string.activity_dynamic_text_reply) + mByUsername);
                        mIsReply = true;
                        mCommentsPosition = groupPosition;
                        mReplyId = mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getDocument_id();
                        break;
                    case REPLY_TYPE_COACH:
                        if (mIsCoach || isMyDynamic()) {
                            mReplyType = REPLY_TYPE_COACH;
                            showHolderComments(true);
                            mByUsername = mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getUser().getNickname();
                            mInputComments.setHint(getString(R.string.activity_dynamic_text_reply) + mByUsername);
                            mIsReply = true;
                            mCommentsPosition = groupPosition;
                            mReplyId = mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getDocument_id();
                        } else {
                            showCanNotReplyDialog();
                        }
                        break;
                }
                return true;
            }
        });

        // Paging runs on two flags kept in step. onScroll records whether the last row is visible,
        // and a scroll-state change while nothing is loading requests the next page when more
        // remain.
        mListComments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!mIsLoading) {
                    // mPageNum goes up before the request; loadCommentsList's error path lowers it
                    // again, so the same page is tried on the next scroll.
                    if (!mIsEnd && mIsBottom) {
                        mPageNum++;
                        loadCommentsList(false, mPageNum);
                    }

                    // Adds the loading footer, or the end footer once mIsEnd is set;
                    // showOrHideFooterView adds nothing while a footer is already present.
                    showOrHideFooterView(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!mIsLoading) {
                    // Not updated while a request runs, so the bottom flag from before the request
                    // survives until it ends. For example, a first visible row of 4 plus 8 visible
                    // rows equals a total of 12, so the list is at the bottom; header and footer
                    // rows count in these numbers.
                    mIsBottom = ((firstVisibleItem + visibleItemCount) == totalItemCount);
                }
            }
        });

        // Works like the send action but also hides the keyboard. Blank input is kept out by
        // canPublish making the button unclickable, not by a check here.
        mButtonPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getApplication().isLogged()) {
                    sendComments(mInputComments.getText().toString(), mIsReply, mByUsername, mCommentsPosition, mReplyType);
                    if (mIsCoach) {
                        mInputComments.setHint(getString(R.string.activity_dynamic_hint_coach_comments));
                    } else {
                        mInputComments.setHint(getString(R.string.activity_dynamic_hint_comments));
                    }
                    mInputComments.setText("");
                    mIMM.hideSoftInputFromWindow(mInputComments.getWindowToken(), 0);
                } else {
                    goToSignIn();
                }
            }
        });
        // Must come after setOnClickListener above, because setting a click listener makes a view
        // clickable again; this call turns the button off until text is typed.
        canPublish(false);

        mListComments.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

            }
        });
        // The comment list, and the header with it, stays hidden until loadData gets a 200
        // response.
        mListComments.setVisibility(View.GONE);
        // The three requests run independently and their callbacks may arrive in any order; only
        // loadData goes on to the comment requests.
        loadData(false);
        loadHaveLiked();
        loadLikeData(false);

        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored when MultiClickUtil reports a repeat under the key "DDA", or
                // while mShareDialog is still null, which it is until loadData succeeds.
                if (!MultiClickUtil.isMultiClick("DDA") && mShareDialog != null) {
                    MobclickAgent.onEvent(DynamicsDetailActivity.this, "DynamicDetailsShare");
                    ShowDialogUtil.showDialog(mShareDialog, getSupportFragmentManager(), "DDASD");
                }
            }
        });

        mTextContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Offers the whole post text for copying; returning false leaves the long press
                // unconsumed.
                ShowDialogUtil.showDialog(CopyTextAlertDialog.newInstance(mTextContent.getText().toString()), getSupportFragmentManager(), "DDACTAD");

                return false;
            }
        });

        mListComments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Turns the flat position, which counts the header, into a packed group and child
                // position. The header maps to group INVALID_POSITION and is left unhandled by
                // returning false.
                long packedPosition = mListComments.getExpandableListPosition(position);
                int itemType = ExpandableListView.getPackedPositionType(packedPosition);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                // Stays false for packed types other than group and child, so those long presses
                // are not consumed.
                boolean isHandled = false;
                if (groupPosition == AdapterView.INVALID_POSITION) {
                    return false;
                } else if (mAdapter.getGroupType(groupPosition)==0 ||mAdapter.getGroupType(groupPosition)==1){
                   // 标题项不处理长按
                   return true;
                }else
                    if (!BaseApplication.getApplication().isLogged()) {
                        goToSignIn();
                        isHandled = true;
                    } else {
                        // Picks the dialog tag from two facts: whether the item is a normal or a
                        // coach comment, and whether its uid equals the signed-in uid. An own
                        // normal comment gives "dc", another user's normal comment "RC", an own
                        // coach comment "DCC" and another user's coach comment "RCC". In
                        // deleteOrReportComment, "dc" and "DCC" take the delete branch and the
                        // others the report branch. Group items pass their own document_id.
                        if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                            if (mComments.get(groupPosition).getReplyType() == REPLY_TYPE_NORMAL) {
                                if (BaseApplication.getApplication().getUid().equals(mComments.get(groupPosition).getUid())) {
                                    deleteOrReportComment("dc", mComments.get(groupPosition).getDocument_id(), itemType, groupPosition, childPosition);

                                } else {
                                    deleteOrReportComment("RC", mComments.get(groupPosition).getDocument_id(), itemType, groupPosition, childPosition);
                                }
                            } else {
                                if (BaseApplication.getApplication().getUid().equals(mComments.get(groupPosition).getUid())) {
                                    mComments.size();
                                    deleteOrReportComment("DCC", mComments.get(groupPosition).getDocument_id(), itemType, groupPosition, childPosition);
                                } else {
                                    deleteOrReportComment("RCC", mComments.get(groupPosition).getDocument_id(), itemType, groupPosition, childPosition);
                                }

                            }
                            isHandled = true;
                        } else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                            // A child is found in the map under its parent's key (document_id for
                            // normal replies, id for coach replies), and the child's own
                            // document_id is passed on.
                            if (mComments.get(groupPosition).getReplyType() == REPLY_TYPE_NORMAL) {
                                if (BaseApplication.getApplication().getUid().equals(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getUid())) {
                                    deleteOrReportComment("dc", mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getDocument_id(), itemType, groupPosition, childPosition);

                                } else {
                                    deleteOrReportComment("RC", mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getDocument_id(), itemType, groupPosition, childPosition);

                                }
                            } else {
                                if (BaseApplication.getApplication().getUid().equals(mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getUid())) {
                                    deleteOrReportComment("DCC", mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getDocument_id(), itemType, groupPosition, childPosition);
                                } else {
                                    deleteOrReportComment("RCC", mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getDocument_id(), itemType, groupPosition, childPosition);

                                }
                            }
                            isHandled = true;
                        }
                    }
                return isHandled;
            }
        });
        // Runs after all setup with the uid from the Intent, because loadData's response has not
        // arrived yet.
        if (getIntent().getBooleanExtra(INTENT_CLEAR, false)) {
            SomeUtils.clearNormal("1", uid);
        }

    }

    /**
     * 删除或举报
     *
     * @param commentType 评论类型
     * @param cid         评论ID
     */
    private void deleteOrReportComment(final String commentType, final String cid, final int itemType, final int groupPosition, final int childPosition) {
        // The dialog gets "td", the tag and the comment id, and makes the request itself; only the
        // outcome reaches this listener. On success with a delete tag, the item is removed using
        // the group and child positions captured at the long press. Report tags only show a toast.
        DeleteCommentDialog dialog = DeleteCommentDialog.newInstance("td", commentType, cid);
        dialog.setDeleteListener(new DeleteCommentDialog.DeleteListener() {
            @Override
            public void success() {
                // The dialog can report back after the user has left; once the activity is
                // finishing, no toast is shown and the list is not changed.
                if (!isFinishing()) {
                    if ("dc".equals(commentType) || "DCC".equals(commentType)) {
                        if ("dc".equals(commentType)) {
                            MyToast.showShortToast(R.string.activity_dynamic_toast_delete_comment_success);
                        } else {
                            MyToast.showShortToast(R.string.activity_dynamic_toast_delete_coach_comment_success);
                        }
                        if (commentType.equals("DCC")) {
                            // Lowered for coach deletions of both groups and children, because
                            // mCoachCommentsSize counts every coach item.
                            mCoachCommentsSize--;
                            mAdapter.setCoachCommentsCount(mCoachCommentsSize);
                        }

                        if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                            // Removing a group removes only its mComments entry; its replies stay
                            // in the map under its key, but no row in mComments points to them any
                            // more.
                            mComments.remove(groupPosition);
                            if ("DCC".equals(commentType)) {
                                // Coach top-level comments sit before mCoachCommentsPosition, so
                                // removing one moves that index down. For example, with [coach
                                // title, c1, c2, normal title] the index is 3; deleting c2 makes
                                // it 2, which is again the normal title's index.
                                mCoachCommentsPosition--;
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A child is removed from the map list under its parent's key:
                            // document_id for normal comments, id for coach comments.
                            if (mComments.get(groupPosition).getReplyType() == REPLY_TYPE_NORMAL) {
                                mReplyComments.get(mComments.get(groupPosition).getDocument_id()).remove(childPosition);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mCoachReplyComments.get(mComments.get(groupPosition).getId()).remove(childPosition);
                                mAdapter.notifyDataSetChanged();

                            }
                        }
                    } else {
                        if ("RC".equals(commentType)) {
                            MyToast.showShortToast(R.string.activity_dynamic_toast_report_comment_success);
                        } else {
                            MyToast.showShortToast(R.string.activity_dynamic_toast_report_coach_comment_success);
                        }
                    }

                }
            }

            @Override
            public void fail(int strId) {
                // fail gets a string resource id from the dialog and shows it as a toast.
                MyToast.showShortToast(strId);
            }
        });

        ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "DDADCD");
    }

    /**
     * Builds the report dialog for this post; its success and failure callbacks each show an alert
     * with the matching message. It is created once and reused, and only its already-reported flag
     * is updated before each show.
     */
    private void initReportDialog() {
        mReportDialog = DynamicsReportDialog.newInstance(id);
        mReportDialog.setListener(new DynamicsReportDialog.ReportListener() {
            @Override
            public void success() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.dialog_dynamics_report_success)), getSupportFragmentManager(), "DDARS");
            }

            @Override
            public void fail() {
                ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.dialog_dynamics_report_fail)), getSupportFragmentManager(), "DDARF");
            }
        });
    }

    /**
     * 加载动态详情
     */
    private void loadData(final boolean isRefreshing) {
        // Sets the loading flag so the scroll listener neither pages nor moves mIsBottom while the
        // detail and comment chain runs; loadCommentsList and loadCoachComments clear it later.
        mIsLoading = true;

        VolleyHelper.get(AppContent.DYNAMICS_DETAIL + id, new VolleyHelper.Callback() {

            @Override
            public void success(String response) {
                // The status code is compared as the string "200"; any other code, or a null parse
                // result, only stops the refresh spinner and leaves the header as it was.
                dynamicsDetailBean = JSON.parseObject(response, DynamicsDetailBean.class);
                if (dynamicsDetailBean != null && dynamicsDetailBean.getStatusCode().equals("200")) {
                    mImageAvatar.setAvatar(dynamicsDetailBean.getList().getUser().getGravatar(),dynamicsDetailBean.getList().getUser().getIs_special_user(),dynamicsDetailBean.getList().getUser().getIs_vip(),dynamicsDetailBean.getList().getUser().getUid());
                    // From here on, uid holds the author's uid from the response, and the share
                    // dialog receives that value.
                    uid=dynamicsDetailBean.getList().getUser().getUid();
                    // The share picture is the video preview when the post has one, and otherwise
                    // the post image.
                    if (TextUtils.isEmpty(dynamicsDetailBean.getList().getVideo_preview_image())){
                        mShareImage = dynamicsDetailBean.getList().getImage();
                    } else {
                        mShareImage = dynamicsDetailBean.getList().getVideo_preview_image();
                    }
                    mShareContent = dynamicsDetailBean.getList().getContent();

                    // Rebuilt on every successful load, so the share button opens a dialog with
                    // the latest content; the content string is passed in two argument slots.
                    mShareDialog = DynamicsSharePlatformDialog.newInstance(
                            mUMSocialService,
                            uid,
                            mShareContent,
                            mShareContent,
                            mShareUrl,
                            mShareImage
                    );

                    mShareDialog.setShareCallback(new DynamicsShareCallback() {
                        @Override
                        public void onClick(int type) {
                            // Any choice other than TYPE_REPORT goes to the delete confirmation;
                            // logged-out users are sent to sign-in for both.
                            if (BaseApplication.getApplication().isLogged()) {
                                // 102：举报，其余：删除
                                if (type == DynamicsSharePlatformDialog.TYPE_REPORT) {
                                    if (!mIsLoadingReport) {
                                        loadHaveReported();
                                    }
                                } else {
                                    DynamicsDeleteAlertDialog dialog = DynamicsDeleteAlertDialog.newInstance();
                                    dialog.setDynamicsDeleteCallback(new DynamicsDeleteCallback() {
                                        @Override
                                        public void positive() {
                                            // deleteDynamic returns mPosition to the caller on
                                            // success.
                                            deleteDynamic(mPosition);
                                        }

                                        @Override
                                        public void negative() {

                                        }
                                    });

                                    ShowDialogUtil.showDialog(dialog, getSupportFragmentManager(), "DDADDAD");
                                }
                            } else {
                                goToSignIn();
                            }


                        }
                    });

                    mTextUsername.setText(dynamicsDetailBean.getList().getUser().getNickname());

                    // When is_format_content is 1, the composing view replaces the plain text and
                    // the image list. It is cleared first so a refresh does not append a second
                    // copy.
                    if (dynamicsDetailBean.getList().getIs_format_content() == 1) {
                        mDynamicComposingView.removeAllViews();
                        mDynamicComposingView.setVisibility(View.VISIBLE);
                        mTextContent.setVisibility(View.GONE);
                        mHolderImages.setVisibility(View.GONE);
                        mDynamicComposingView.setContent(dynamicsDetailBean.getList().getFormat_content());
                    } else {
                        /* 内容 */
                        if (dynamicsDetailBean.getList().getContent() != null &&
                                !dynamicsDetailBean.getList().getContent().equals("")) {
                            mTextContent.setVisibility(View.VISIBLE);
                            mTextContent.setText(dynamicsDetailBean.getList().getContent());
                        } else {
                            mTextContent.setVisibility(View.GONE);
                        }
                        mTextTime.setText(DateStringUtils.getTime(dynamicsDetailBean.getList().getCreated_at()));

                        // Cleared before rebuilding so a refresh does not duplicate images. Each
                        // image gets its own full-width ImageView, and adjustViewBounds lets its
                        // height follow the picture's aspect ratio.
                        mHolderImages.removeAllViews();
                        mHolderImages.setVisibility(View.VISIBLE);
                        for (int i = 0; i < dynamicsDetailBean.getList().getImages().size(); i++) {
                            String imagePath = dynamicsDetailBean.getList().getImages().get(i).getUrl();
                            final String finalImagePath = imagePath;
                            ImageView imageView = new ImageView(DynamicsDetailActivity.this);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The 16 below each image is in pixels, not dp.
                            lp.setMargins(0, 0, 0, 16);
                            imageView.setLayoutParams(lp);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setAdjustViewBounds(true);
                            GlideUtils.loadImage(finalImagePath, imageView);
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    // A long press offers to download this image; returning false
                                    // leaves the long press unconsumed.
                                    ShowDialogUtil.showDialog(DownloadImageAlertDialog.newInstance(finalImagePath), getSupportFragmentManager(), "DDADIAD");
                                    return false;
                                }
                            });

                            mHolderImages.addView(imageView);

                            // The loop index is copied into a final local so each click listener
                            // opens the preview at its own image. The preview gets the whole image
                            // list plus that index; for the third image, the index is 2.
                            final int INDEX = i;
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(DynamicsDetailActivity.this, PhotoPreviewActivity.class);
                                    intent.putExtra("images", (Serializable) dynamicsDetailBean.getList().getImages());
                                    intent.putExtra("position", INDEX);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    mIconGender.setVisibility(View.VISIBLE);
                    // "1" shows the male icon, and any other value, null included, shows the
                    // female icon. Calling equals on the literal keeps a null gender from
                    // throwing.
                    if ("1".equals(dynamicsDetailBean.getList().getUser().getGender())) {
                        mIconGender.setImageResource(R.drawable.fragment_mine_gender_male);
                    } else {
                        mIconGender.setImageResource(R.drawable.fragment_mine_gender_female);
                    }


                    // On refresh, playback stops and the old tag views are removed, because the
                    // tag loop below only appends.
                    if (isRefreshing) {
                        mVideo.getVideoView().stopPlayback();
                        mTagHolder.removeAllViews();
                    }

                    /* 视频 */
                    if (!TextUtils.isEmpty(dynamicsDetailBean.getList().getVideo_url())) {
                        // A non-empty video URL shows the video block, stops any current playback
                        // and loads the new URI; otherwise the block is hidden.
                        mHolderVideo.setVisibility(View.VISIBLE);
                        mVideo.stop();
                        mVideo.setVideoUri(Uri.parse(dynamicsDetailBean.getList().getVideo_url()));
                    } else {
                        mHolderVideo.setVisibility(View.GONE);
                    }

                    // Coach mode needs both the viewer's access_reveal and the post's
                    // if_beg_reveal to be "1". It decides the comment button style, the prompt
                    // text, which comments a user may answer, and whether new comments go to the
                    // coach endpoint.
                    mIsCoach = "1".equals(dynamicsDetailBean.getList().getView_user().getAccess_reveal()) && "1".equals(dynamicsDetailBean.getList().getIf_beg_reveal());
                    mIfBeg = "1".equals(dynamicsDetailBean.getList().getIf_beg_reveal());
                    // The tag row is shown or hidden by reveal_msg_num, while its contents come
                    // from the tag list; each tag opens DynamicsTagActivity with its id and its
                    // text.
                    if (!dynamicsDetailBean.getList().getReveal_msg_num().isEmpty()) {
                        mTagScroll.setVisibility(View.VISIBLE);
                        for (final DynamicsDetailBean.ListEntity.TagsEntity tag : dynamicsDetailBean.getList().getTags()) {
                            TextView t = (TextView) mLayoutInflater.inflate(R.layout.tag_text, null);
                            t.setText(String.format(mTagFormat, tag.getTag()));
                            // Tags whose id is "-1" or "-2" get orange text; all others keep the
                            // layout's colour.
                            if ("-1".equals(tag.getId()) || "-2".equals(tag.getId())) {
                                t.setTextColor(getResources().getColor(R.color.orange_600));
                            }
                            t.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MobclickAgent.onEvent(DynamicsDetailActivity.this, "TheLabel");
                                    Intent i = new Intent(DynamicsDetailActivity.this, DynamicsTagActivity.class);
                                    i.putExtra("id", tag.getId());
                                    i.putExtra("tag", tag.getTag());
                                    startActivity(i);
                                }
                            });
                            mTagHolder.addView(t);
                        }
                    } else {
                        mTagScroll.setVisibility(View.GONE);
                    }

                    mListComments.setVisibility(View.VISIBLE);

                    // The follow button gets the post's uid and is hidden when the post's
                    // if_follow is "1".
                    mButtonFollow.setUid(dynamicsDetailBean.getList().getUid());

                    mButtonFollow.setVisibility("1".equals(dynamicsDetailBean.getList().getIf_follow()) ? View.GONE : View.VISIBLE);
                    // The comment chain starts only after the header and mIsCoach are set; the
                    // adapter's if_beg flag is set right after the request is queued.
                    loadCoachComments();
                    mAdapter.setIfBeg(mIfBeg);
                    // Coach mode restyles the comment button with the coach background, the coach
                    // prompt and the main colour.
                    if (mIsCoach) {
                        mButtonComments.setBackgroundResource(R.drawable.ic_navigation_input_coach_bg);
                        mButtonComments.setText(R.string.activity_dynamic_hint_coach_comments);
                        mButtonComments.setTextColor(getResources().getColor(R.color.app_main_color));
                    }
                } else {
                    // Without a 200 response, only the spinner stops; no comment request is
                    // started.
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void error(VolleyError error) {
                // A network error only stops the spinner. On the first load, the list stays hidden
                // and no comments are requested.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Works out how many liker avatars fit in one row, asks the server for that many, and rebuilds
     * the row with a "more" tile at the end. With local true, a 200 response changes nothing;
     * every call shown passes false.
     */
    private void loadLikeData(final boolean local) {
        int leftRightPadding = getResources().getDimensionPixelSize(R.dimen.dimen_basic8);
        int backgroundMargin = getResources().getDimensionPixelSize(R.dimen.dimen_basic4);
        mHolderAvatarsWith = getResources().getDisplayMetrics().widthPixels -
                leftRightPadding - backgroundMargin;

        // Each item is 8 px smaller than the avatar dimension.
        final int itemSize = getResources().getDimensionPixelSize(R.dimen.activity_dynamic_image_avatar_size) - 8;
        final int itemMargin = getResources().getDimensionPixelSize(R.dimen.dimen_basic2);

        // The row width is divided by one item plus its margin, and one slot is kept for the
        // "more" tile. For example, 1080 − 24 − 12 = 1044 px, and a 108 px avatar gives a 100 px
        // item; with a 6 px margin, 1044 / 106 = 9 slots, so the limit sent is 8.
        int avatarCount = mHolderAvatarsWith / (itemSize + itemMargin) - 1;

        String getLikeUrl =
                Uri.parse(AppContent.DYNAMICS_LIKE_COUNT)
                        .buildUpon()
                        .appendQueryParameter("did", id)
                        .appendQueryParameter("limit", String.valueOf(avatarCount))
                        .build()
                        .toString();

        VolleyHelper.get(getLikeUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                DynamicDetailLikeAvatarBean bean = JSON.parseObject(response, DynamicDetailLikeAvatarBean.class);
                if (bean != null && bean.getStatusCode().equals("200")) {
                    if (!local) {
                        // The holder is hidden when the list is null or empty, but the count text
                        // and views are still reset below.
                        if (bean.getList() == null || bean.getList().isEmpty() || bean.getList().size() == 0) {
                            mLikeHolder.setVisibility(View.GONE);
                        } else {
                            mLikeHolder.setVisibility(View.VISIBLE);
                        }

                        mHolderAvatars.removeAllViews();

                        // digs_count is shown as the server sends it, which can be more than the
                        // number of avatars returned.
                        mTextLike.setText(bean.getDigs_count());

                        if (bean.getList() != null) {
                            // Keeps the returned likers and adds one avatar each. The closing
                            // "more" tile is a bordered circle the same size as an avatar, and it
                            // starts the like-list screen prepared in onCreate.
                            mLikeAvatars = bean.getList();
                            for (DynamicDetailLikeAvatarBean.ListEntity list : bean.getList()) {

                                AvatarView avatar = new AvatarView(DynamicsDetailActivity.this);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
                                lp.setMargins(0, 0, itemMargin, 0);
                                avatar.setLayoutParams(lp);

                                avatar.setAvatar(list.getGravatar(), list.getIs_special_user(),list.getIs_vip(),list.getUid());

                                mHolderAvatars.addView(avatar);
                            }

                            CircleImageView imageView = new CircleImageView(DynamicsDetailActivity.this);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
                            lp.setMargins(0, 0, itemMargin, 0);
                            imageView.setLayoutParams(lp);

                            imageView.setBorderColor(getResources().getColor(R.color.text_black_dividers));
                            imageView.setBorderWidth(2);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageResource(R.drawable.ic_dynamic_like_list_more);

                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(mDynamicListIntent);
                                }
                            });

                            mHolderAvatars.addView(imageView);
                        }
                    }
                } else if (bean != null && bean.getStatusCode().equals("-1")) {
                    // Status "-1" clears the row, shows a count of 0 and hides the holder; other
                    // codes and network errors leave the row as it was.
                    mHolderAvatars.removeAllViews();
                    mTextLike.setText("0");
                    mLikeHolder.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    /**
     * Asks the server whether the signed-in user liked this post. The code treats status "-1" as
     * liked, and any other status or an unparsable body as not liked; the icon follows the result.
     * A network error leaves the flag and the icon unchanged.
     */
    private void loadHaveLiked() {
        final Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", id);

        VolleyHelper.post(AppContent.DYNAMICS_HAVE_LIKED, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean != null) {
                    mHaveLiked = bean.getStatusCode().equals("-1");
                } else {
                    mHaveLiked = false;
                }

                setLikeIcon();
            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    /**
     * Removes the like when mHaveLiked is set and adds one otherwise. mIsSendingLike is set before
     * the request and cleared in both callbacks, and the like button checks it. Only a 200 status
     * flips mHaveLiked and the icon; any success response reloads the liker row, so the row shows
     * the server's current state.
     */
    private void sendLike() {
        mIsSendingLike = true;

        String url;
        if (mHaveLiked) {
            url = AppContent.DYNAMICS_REMOVE_LIKE;
        } else {
            url = AppContent.DYNAMICS_ADD_LIKE;
        }

        final Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", id);

        VolleyHelper.post(url, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mIsSendingLike = false;
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean != null && bean.getStatusCode().equals("200")) {
                    MobclickAgent.onEvent(DynamicsDetailActivity.this, "DynamicDetailsClickPraise");
                    mHaveLiked = !mHaveLiked;
                    setLikeIcon();
                }
                loadLikeData(false);
            }

            @Override
            public void error(VolleyError error) {
                mIsSendingLike = false;
            }
        });
    }

    /**
     * Asks whether this post was already reported (the code treats "-1" as yes), gives the answer
     * to the report dialog and shows it. The flag blocks overlapping requests; a network error
     * clears it and shows a toast instead of the dialog.
     */
    private void loadHaveReported() {
        mIsLoadingReport = true;

        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", id);

        VolleyHelper.post(AppContent.DYNAMICS_HAVE_REPORTED, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mIsLoadingReport = false;
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                mHaveReported = baseBean != null && baseBean.getStatusCode().equals("-1");
                if (mReportDialog == null) {
                    initReportDialog();
                }
                mReportDialog.setHaveReported(mHaveReported);
                ShowDialogUtil.showDialog(mReportDialog, getSupportFragmentManager(), "DDAD");
            }

            @Override
            public void error(VolleyError error) {
                mIsLoadingReport = false;
                showErrorToast();
            }
        });
    }

    /**
     * First step of the comment chain. It empties all three collections before the request so a
     * refresh starts from nothing, and then continues with loadCommentsList(true, 1) on success,
     * on an empty result and on error. With a coach list, it inserts the coach title, files
     * top-level coach comments into mComments and replies into mCoachReplyComments, and sets
     * mCoachCommentsPosition to the index where the normal title goes.
     */
    private void loadCoachComments() {
        mIsLoading = true;

        mComments.clear();
        mReplyComments.clear();
        mCoachReplyComments.clear();

        VolleyHelper.getCommetns(AppContent.DYNAMICS_COACH_COMMENTS + id, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Any coach response ends the pull-to-refresh spinner, even though the normal
                // comments are still loading.
                mRefreshLayout.setRefreshing(false);
                DynamicsCommentsListBean bean = JSON.parseObject(response, DynamicsCommentsListBean.class);
                if (bean.getList() != null) {
                    String counts = bean.getComments_count();
                    // A missing count can arrive as null, "" or the text "null"; all three become
                    // "0" so Integer.valueOf does not throw. For example, "null" gives a coach
                    // count of 0.
                    if (counts == null || counts.equals("null") || counts.equals("")) {
                        counts = "0";
                    }
                    mCoachCommentsSize = Integer.valueOf(counts);
                    /* 插入预约教练标题 */
                    DynamicsCommentsListBean.ListBean coach = new DynamicsCommentsListBean.ListBean();
                    coach.setCommentTitleType(COMMENTS_TYPE_TITLE_COACH);
                    coach.setReplyType(REPLY_TYPE_CAN_NOT_CLICK);

                    mAdapter.setCoachCommentsCount(mCoachCommentsSize);
                    // The list was just cleared, so index 0 is both its start and its end; the
                    // coach title stays the first row.
                    mComments.add(0, coach);

                    for (DynamicsCommentsListBean.ListBean temp : bean.getList()) {
                        // mCommentsCount is reset to 0 before the normal comments load, so coach
                        // items don't stay in it.
                        mCommentsCount++;

                        temp.setReplyType(REPLY_TYPE_COACH);
                        // A father_id of "0" marks a top-level comment. Other items are filed
                        // under their parent's key, and a new list is created for the first reply
                        // to each parent; two replies with father_id "57" end up in one list under
                        // "57".
                        if (temp.getFather_id().equals("0")) {
                            mComments.add(temp);
                        } else {
                            if (mCoachReplyComments.get(temp.getFather_id()) != null) {
                                mCoachReplyComments.get(temp.getFather_id()).add(temp);
                            } else {
                                mCoachReplyComments.put(temp.getFather_id(), new ArrayList<DynamicsCommentsListBean.ListBean>());
                                mCoachReplyComments.get(temp.getFather_id()).add(temp);
                            }
                        }
                    }

                    // The rows after the coach title, up to this index, are coach top-level
                    // comments. The normal title is appended here next; sendComments inserts new
                    // coach comments at this index and new normal comments one past it.
                    mCoachCommentsPosition = mComments.size();

                    loadCommentsList(true, 1);
                } else {
                    mIsLoading = false;
                    // Without coach comments the normal ones still load, their title first.
                    mCoachCommentsPosition = mComments.size();
                    loadCommentsList(true, 1);
                }
            }

            @Override
            public void error(VolleyError error) {
                mIsLoading = false;
                mRefreshLayout.setRefreshing(false);
                // After an error the list is empty, so the index is 0 and the normal title becomes
                // the first row.
                mCoachCommentsPosition = mComments.size();
                loadCommentsList(true, 1);
            }
        });
    }

    /**
     * Loads one page of ten normal comments. A refresh call first resets the running count and
     * appends the normal title, so the title sits right after the coach block. Each item is
     * counted: top-level items are appended to mComments and replies are filed under their parent
     * in mReplyComments. mIsEnd is set once the running count reaches the server's comments_count.
     */
    private void loadCommentsList(boolean isRefreshing, int pageNum) {
        mIsLoading = true;

        if (isRefreshing) {
            mCommentsCount = 0;
            DynamicsCommentsListBean.ListBean normal = new DynamicsCommentsListBean.ListBean();
            normal.setCommentTitleType(COMMENTS_TYPE_TITLE_NORMAL);
            normal.setReplyType(REPLY_TYPE_CAN_NOT_CLICK);
            mComments.add(normal);
            // Notifying here shows the new title while the page is still loading.
            mAdapter.notifyDataSetChanged();
        }

        String commentsUrl =
                Uri.parse(AppContent.DYNAMICS_COMMENTS_LIST)
                        .buildUpon()
                        .appendQueryParameter("documentId", id)
                        .appendQueryParameter("page", String.valueOf(pageNum))
                        .appendQueryParameter("pageSize", "10")
                        .build()
                        .toString();

        VolleyHelper.get(commentsUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                // Removes the loading footer whenever a page arrives; the scroll listener puts the
                // right footer back on the next scroll.
                showOrHideFooterView(false);
                DynamicsCommentsListBean bean = JSON.parseObject(response, DynamicsCommentsListBean.class);
                if (bean.getList() != null) {
                    String counts = bean.getComments_count();
                    if (counts == null || counts.equals("null") || counts.equals("")) {
                        counts = "0";
                    }
                    mNormalCommentsSize = Integer.valueOf(counts);
                    mAdapter.setCommentsCount(mNormalCommentsSize);

                    for (DynamicsCommentsListBean.ListBean temp : bean.getList()) {
                        mCommentsCount++;

                        temp.setReplyType(REPLY_TYPE_NORMAL);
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

                // The running count includes replies, because every item is counted. For example,
                // with comments_count "23" and pages of 10, 10 and 3 items, mCommentsCount is 10,
                // 20 and then 23, so only the third page sets mIsEnd. A missing count ends paging
                // at once and adds the end footer.
                if (bean.getComments_count() != null && !bean.getComments_count().equals("null") && !bean.getComments_count().equals("")) {
                    mIsEnd = mCommentsCount == Integer.valueOf(
                            bean.getComments_count()
                    );
                } else {
                    mIsEnd = true;
                    showOrHideFooterView(true);
                }
                // The adapter is notified once per page, after all its items are filed.
                mAdapter.notifyDataSetChanged();
                // The flag is cleared last, so the scroll listener pages again only after this
                // page is in the list.
                mIsLoading = false;
            }

            @Override
            public void error(VolleyError error) {
                mIsLoading = false;
                // Undoes the page step taken by the scroll listener. If page 3 fails, mPageNum
                // goes back to 2 and the next bottom scroll asks for 3 again; page 1 is never
                // lowered.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                showOrHideFooterView(false);
            }
        });
    }

    /**
     * Posts a normal comment, a normal reply or a coach comment and, on success, inserts an item
     * built here so the list updates without a reload. Normal sends use the signed-in uid, token
     * and post id, plus fid for replies. Coach sends use content_id, and father_id is "0" for a
     * top-level comment. byUsername and commentsPosition are fixed at call time.
     */
    private void sendComments(final String comments, final boolean isReply, String byUsername, int commentsPosition, final int replyType) {
        String sendUrl;
        Map<String, String> params = new HashMap<>();
        if (replyType == REPLY_TYPE_NORMAL) {
            if (isReply) {
                sendUrl = AppContent.DYNAMICS_SEND_REPLY;
            } else {
                sendUrl = AppContent.DYNAMICS_SEND_COMMENTS;
            }
            params.put("uid", BaseApplication.getApplication().getUid());
            params.put("token", BaseApplication.getApplication().getToken());
            params.put("did", id);
            params.put("comment", comments);
            if (isReply) {
                // mReplyId is read when the request is built; the coach success callback reads the
                // field again when the response arrives.
                params.put("fid", mReplyId);
            }
        } else {
            sendUrl = AppContent.DYNAMICS_SEND_COACH_COMMENT;
            params.put("content_id", id);
            params.put("comment", comments);
            // "0" is the same top-level marker that loadCoachComments checks in father_id.
            params.put("father_id", isReply ? mReplyId : "0");
        }

        final String finalByUsername = byUsername;
        final int finalCommentsPosition = commentsPosition;
        VolleyHelper.post(sendUrl, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                MobclickAgent.onEvent(DynamicsDetailActivity.this, "DynamicComment");
                if (replyType == REPLY_TYPE_NORMAL) {
                    SendCommentsBean commentsBean = JSON.parseObject(response, SendCommentsBean.class);
                    // Normal sends compare the status as the string "200", and coach sends compare
                    // it as the number 200; any other status adds nothing to the list.
                    if (commentsBean != null && commentsBean.getStatusCode().equals("200")) {
                        if (mComments != null) {
                            if (isReply) {
                                DynamicsCommentsListBean.ListBean listBean = new DynamicsCommentsListBean.ListBean();
                                DynamicsCommentsListBean.UserEntity userEntity = new DynamicsCommentsListBean.UserEntity();
                                userEntity.setNickname(commentsBean.getComment().getUser().getNickname());
                                userEntity.setGravatar(commentsBean.getComment().getUser().getGravatar());
                                userEntity.setIs_vip(commentsBean.getComment().getUser().getIs_vip());
                                listBean.setUser(userEntity);
                                listBean.setNickname(commentsBean.getComment().getUser().getNickname());
                                listBean.setBy_nickname(finalByUsername);
                                listBean.setReplyType(REPLY_TYPE_NORMAL);
                                listBean.setUid(BaseApplication.getApplication().getUid());
                                // The creation time is the current epoch time in whole seconds, as
                                // a string.
                                listBean.setCreated_at(String.valueOf(System.currentTimeMillis() / 1000));
                                listBean.setComment(comments);
                                listBean.setIs_vip(commentsBean.getComment().getUser().getIs_vip());
                                listBean.setDocument_id(commentsBean.getDocument_id());
                                listBean.setGravatar(commentsBean.getComment().getUser().getGravatar());
                                // A reply is filed under the parent's document_id, the key normal
                                // replies are stored under; the list is created if the parent had
                                // no replies yet.
                                if (mReplyComments.get(mComments.get(finalCommentsPosition).getDocument_id()) == null) {
                                    mReplyComments.put(mComments.get(finalCommentsPosition).getDocument_id(), new ArrayList<DynamicsCommentsListBean.ListBean>());
                                }
                                mReplyComments.get(mComments.get(finalCommentsPosition).getDocument_id()).add(listBean);

                            } else {
                                DynamicsCommentsListBean.ListBean listBean = new DynamicsCommentsListBean.ListBean();
                                DynamicsCommentsListBean.UserEntity userEntity = new DynamicsCommentsListBean.UserEntity();
                                userEntity.setNickname(commentsBean.getComment().getUser().getNickname());
                                userEntity.setGravatar(commentsBean.getComment().getUser().getGravatar());
                                userEntity.setIs_vip(commentsBean.getComment().getUser().getIs_vip());
                                listBean.setUser(userEntity);
                                listBean.setUid(BaseApplication.getApplication().getUid());
                                listBean.setNickname(commentsBean.getComment().getUser().getNickname());
                                listBean.setBy_nickname(finalByUsername);
                                listBean.setReplyType(REPLY_TYPE_NORMAL);
                                listBean.setIs_vip(commentsBean.getComment().getUser().getIs_vip());
                                listBean.setCreated_at(String.valueOf(System.currentTimeMillis() / 1000));
                                listBean.setComment(comments);
                                listBean.setDocument_id(commentsBean.getDocument_id());
                                listBean.setGravatar(commentsBean.getComment().getUser().getGravatar());
                                // A new normal top-level comment goes one past
                                // mCoachCommentsPosition, right under the normal title. For
                                // example, in [coach title, c1, normal title, n1] the index is 2,
                                // so the comment lands at 3, above n1.
                                mComments.add(mCoachCommentsPosition + 1, listBean);
                            }
                            // Replies and top-level comments both raise the normal count.
                            mNormalCommentsSize++;
                            mAdapter.setCommentsCount(mNormalCommentsSize);

                            resetCommentsState();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    SendCoachCommentsBean coachCommentsBean = JSON.parseObject(response, SendCoachCommentsBean.class);
                    if (coachCommentsBean != null && coachCommentsBean.getStatusCode() == 200) {
                        if (isReply) {
                            DynamicsCommentsListBean.ListBean listBean = new DynamicsCommentsListBean.ListBean();
                            DynamicsCommentsListBean.UserEntity userBean = new DynamicsCommentsListBean.UserEntity();
                            userBean.setNickname(coachCommentsBean.getDynamic().getUser().getNickname());
                            userBean.setIs_vip(coachCommentsBean.getDynamic().getUser().getIs_vip());
                            userBean.setGravatar(coachCommentsBean.getDynamic().getUser().getGravatar());
                            listBean.setUid(BaseApplication.getApplication().getUid());
                            listBean.setReplyType(REPLY_TYPE_COACH);
                            listBean.setCreated_at(String.valueOf(System.currentTimeMillis() / 1000));
                            listBean.setComment(comments);
                            listBean.setFather_id(mReplyId);
                            listBean.setDocument_id(coachCommentsBean.getDynamic().getId());
                            listBean.setId(coachCommentsBean.getDynamic().getId());
                            listBean.setUser(userBean);
                            // Coach replies are filed under the parent's id rather than its
                            // document_id, which matches how loadCoachComments and the click
                            // handlers key mCoachReplyComments.
                            if (mCoachReplyComments.get(mComments.get(finalCommentsPosition).getId()) == null) {
                                mCoachReplyComments.put(mComments.get(finalCommentsPosition).getId(), new ArrayList<DynamicsCommentsListBean.ListBean>());
                            }
                            mCoachReplyComments.get(mComments.get(finalCommentsPosition).getId()).add(listBean);

                        } else {
                            DynamicsCommentsListBean.ListBean listBean = new DynamicsCommentsListBean.ListBean();
                            DynamicsCommentsListBean.UserEntity userBean = new DynamicsCommentsListBean.UserEntity();
                            userBean.setNickname(coachCommentsBean.getDynamic().getUser().getNickname());
                            userBean.setIs_vip(coachCommentsBean.getDynamic().getUser().getIs_vip());
                            userBean.setGravatar(coachCommentsBean.getDynamic().getUser().getGravatar());
                            listBean.setUid(BaseApplication.getApplication().getUid());
                            listBean.setReplyType(REPLY_TYPE_COACH);
                            listBean.setCreated_at(String.valueOf(System.currentTimeMillis() / 1000));
                            listBean.setComment(comments);
                            listBean.setDocument_id(coachCommentsBean.getDynamic().getId());
                            listBean.setId(coachCommentsBean.getDynamic().getId());
                            listBean.setFather_id(mReplyId);
                            listBean.setUser(userBean);
                            // A new coach top-level comment goes at mCoachCommentsPosition, just
                            // above the normal title, and the index moves up by one so it still
                            // points at that title. In [coach title, c1, normal title], index 2
                            // becomes 3 after the insert.
                            mComments.add(mCoachCommentsPosition, listBean);
                            mCoachCommentsPosition++;
                        }
                        mCoachCommentsSize++;
                        mAdapter.setCoachCommentsCount(mCoachCommentsSize);

                        // Both kinds of coach send drop the reply target after they succeed.
                        resetCommentsState();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                // On failure the reply target is reset, and the comment the callers cleared from
                // the input goes back in it.
                resetCommentsState();
                mInputComments.setText(comments);
                MyToast.showConnectError();
            }
        });
        // Sets show_mark_dialog whenever never_show_mark is unset and the time since install_date
        // exceeds a day (24 * 60 * 60 * 1000 ms). It runs right after the request is queued,
        // whatever its outcome.
        SharedPreferences sp = BaseApplication.getApplication().getSettingSP();
        if (!sp.getBoolean("never_show_mark", false)
                && (System.currentTimeMillis() - sp.getLong("install_date", 0)) > 24 * 60 * 60 * 1000) {

            // commit writes the flag before returning, unlike apply.
            sp.edit().putBoolean("show_mark_dialog", true).commit();
        }
    }

    /**
     * Drops the reply target, so the next send is a new top-level comment, and resets the hint to
     * the coach or normal prompt according to mIsCoach. It also clears mHideSoftInput, so clearing
     * the input does not trigger another reset until the keyboard is hidden again. mReplyType is
     * left unchanged.
     */
    private void resetCommentsState() {
        mIsReply = false;
        mReplyId = "";
        mCommentsPosition = 0;
        mByUsername = "";
        mHideSoftInput = false;
        if (mIsCoach) {
            mInputComments.setHint(R.string.activity_dynamic_hint_coach_comments);
        } else {
            mInputComments.setHint(R.string.activity_dynamic_hint_comments);
        }
    }

    /**
     * Inflates both footers once; showOrHideFooterView adds at most one of them at a time.
     */
    private void initFooterView() {
        mEggsClickCount = 0;
        mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.footer_loading_more, null);
        mEndView = LayoutInflater.from(this).inflate(R.layout.footer_end, null);
        final TextView text = (TextView) mEndView.findViewById(R.id.footer_end_text);
        if (mEndView != null) {
            mEndView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first two taps on the end footer show a toast with the taps left, 3 − 1
                    // = 2 and then 1; the third tap replaces the footer text, and further taps do
                    // nothing.
                    mEggsClickCount++;
                    if (mEggsClickCount < 3) {
                        MyToast.showShortToast(String.format(getString(R.string.activity_dynamic_toast_easter_eggs), 3 - mEggsClickCount));
                    } else if (mEggsClickCount == 3){
                        text.setText(R.string.activity_dynamic_easter_eggs);
                    }
                }
            });
        }

    }

    /**
     * With show true, a footer is added only when none is present: the loading one while more
     * pages remain, the end one after that. With show false, only the loading footer is removed,
     * so an end footer, once added, stays and blocks further adds.
     */
    private void showOrHideFooterView(boolean show) {
        if (mListComments != null) {
            if (show) {
                // getFooterViewsCount does not count headers, so the post header does not block
                // this.
                if (mListComments.getFooterViewsCount() < 1) {
                    if (!mIsEnd) {
                        mListComments.addFooterView(mLoadMoreView);
                    } else {
                        mListComments.addFooterView(mEndView);
                    }
                }
            } else {
                mListComments.removeFooterView(mLoadMoreView);
            }
        }
    }

    private void showErrorToast() {
        MyToast.showShortToast(R.string.toast_connect_failed);
    }

    /**
     * Sets the like icon from mHaveLiked; it runs after each liked-state query and after each
     * successful toggle.
     */
    private void setLikeIcon() {
        if (mHaveLiked) {
            mButtonLike.setImageResource(R.drawable.ic_dynamics_detail_liked);
        } else {
            mButtonLike.setImageResource(R.drawable.ic_dynamics_detail_unliked);
        }
    }

    /**
     * Walks the view tree from the given view and gives each non-EditText view a touch listener
     * that hides the comment bar and keyboard, dropping the reply target when the input is empty.
     * The comment holder returns before its children are walked, so touches inside it keep the
     * keyboard. Returning false lets each touch go on to the view's own handling. Only views
     * present at call time are reached; ListView rows are created later, during layout.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            if (view.getId() == R.id.activity_dynamics_holder_comments) {
                return;
            }
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    if (mInputComments.getText().length() == 0) {
                        resetCommentsState();
                    }
                    showHolderComments(false);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Disables the button by making it unclickable and giving it the inactive background; the null
     * check allows calls before the button is found.
     */
    private void canPublish(boolean canPublish) {
        if (mButtonPublish != null) {
            mButtonPublish.setClickable(canPublish);
            if (canPublish) {
                mButtonPublish.setBackgroundResource(R.drawable.ripple_activity_walkthrough_sign_up_button);
            } else {
                mButtonPublish.setBackgroundResource(R.drawable.button_clickable_false);
            }
        }
    }

    /**
     * Opens sign-in with the NeedStay extra set to true.
     */
    private void goToSignIn() {
        Intent intent = new Intent(DynamicsDetailActivity.this, SignInActivity.class);
        intent.putExtra("NeedStay", true);
        startActivity(intent);
    }

    /**
     * Passes results to the share service's SSO handler registered for this request code, if there
     * is one; other results get only the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Restarts from page 1 and reloads the detail, which in turn reloads both comment lists, plus
     * the liked state; the liker avatars are not reloaded here. mIsLoading blocks paging until the
     * chain ends.
     */
    @Override
    public void onRefresh() {
        mIsLoading = true;
        mPageNum = 1;
        loadData(true);
        loadHaveLiked();
    }

    /**
     * 显示和隐藏评论布局
     *
     * @param isShow 是否显示布局
     */
    private void showHolderComments(boolean isShow) {
        // Swaps the function bar for the comment bar and back. Showing focuses the input and asks
        // for the keyboard. Hiding sets mHideSoftInput, so clearing the text afterwards resets the
        // reply target.
        if (isShow) {
            mHideSoftInput = false;
            mHolderFunction.setVisibility(View.GONE);
            mHolderComments.setVisibility(View.VISIBLE);
            if (mIMM != null) {
                mInputComments.requestFocus();
                mIMM.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            mHolderFunction.setVisibility(View.VISIBLE);
            mHolderComments.setVisibility(View.GONE);
            mHideSoftInput = true;
            if (mIMM != null) {
                mIMM.hideSoftInputFromWindow(mInputComments.getWindowToken(), 0);
            }
        }
    }

    /**
     * 删除当前动态
     */
    private void deleteDynamic(final int position) {
        // Posts a delete while showing a loading popup. On status 200 it returns RESULT_OK with
        // the position under "position" and closes; any other status, or a network error, keeps
        // the screen open and shows a toast.
        showPopup(R.string.dialog_submit);
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("did", id);
        VolleyHelper.post(AppContent.DYNAMICS_DELETE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                dismissPopup();
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                if (bean != null && bean.getStatusCode().equals("200")) {
                    MobclickAgent.onEvent(DynamicsDetailActivity.this, "DynamicDelete");
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyToast.showLongToast(R.string.activity_dynamic_delete_failed);
                }
            }

            @Override
            public void error(VolleyError error) {
                dismissPopup();
                MyToast.showLongToast(R.string.activity_dynamic_delete_failed);
            }
        });
    }

    /**
     * Creates the popup on first use, anchored to the back button; passing -1 keeps the popup's
     * current text.
     */
    private void showPopup(int resStr) {
        if (mPopup == null) {
            mPopup = LoadingPopupUtils.newInstance(mButtonBack, false);
        }

        if (resStr != -1) {
            mPopup.setText(resStr);
        }

        mPopup.show();
    }

    private void dismissPopup() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    /**
     * 判断是否为当前用户的动态
     */
    private boolean isMyDynamic() {
        // False until a 200 detail has loaded. After that, it compares the post's uid with the
        // signed-in uid; the user object is only checked for null.
        if (dynamicsDetailBean != null
                && dynamicsDetailBean.getStatusCode().equals("200")
                && dynamicsDetailBean.getList().getUser() != null) {
            return dynamicsDetailBean.getList().getUid().equals(
                    BaseApplication.getApplication().getUid());
        }

        return false;
    }

    private void showCanNotCommentDialog() {
        ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.activity_dynamic_dialog_not_coach)), getSupportFragmentManager(), "DDABAD");
    }

    /**
     * Shown to users who may not answer a coach comment.
     */
    private void showCanNotReplyDialog() {
        ShowDialogUtil.showDialog(BasicAlertDialog.newInstance(getString(R.string.activity_dynamic_dialog_not_reply)), getSupportFragmentManager(), "DDABADC");
    }

    @Override
    protected void onDestroy() {
        // Stops the video before the activity is torn down.
        if (mVideo != null) {
            mVideo.stop();
        }
        super.onDestroy();
    }
}
