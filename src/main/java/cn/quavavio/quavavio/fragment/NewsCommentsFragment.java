/*
 * Shows the paged comment thread of one news item and lets a signed-in user post comments and
 * replies, delete their own entries or report other users' entries. Each page from the server is
 * split: top-level comments (father id "0") become list groups in mComments, and replies are filed
 * under their parent's document id in mReplyComments, which the adapter shows as that group's
 * children. Tapping an entry sets the reply target (mIsReply, mReplyId, mByUsername,
 * mCommentsPosition), and resetCommentsState clears it and empties the input box. onCreate must
 * run before onViewCreated, because the listeners use the collections, footer views, keyboard
 * manager and handler it builds.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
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
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.adapter.NewsCommentsAdapter;
import cn.quavavio.quavavio.bean.NewsCommentsBean;
import cn.quavavio.quavavio.bean.SendCommentsBean;
import cn.quavavio.quavavio.customview.CommentsEditText;
import cn.quavavio.quavavio.customview.MyExpandableListView;
import cn.quavavio.quavavio.customview.VerticalViewPager;
import cn.quavavio.quavavio.dialog.DeleteCommentDialog;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.ThreadUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯评论
 */
public class NewsCommentsFragment extends Fragment implements Handler.Callback {

    /**
     * Named flags for showOrHideFooterView, so callers read as show or hide rather than a bare
     * boolean.
     */
    private static final boolean SHOW_FOOTER = true;
    private static final boolean HIDE_FOOTER = false;
    /**
     * Message code that showInput sends and handleMessage checks; it only has to be unique among
     * this handler's messages.
     */
    private final int WHAT_SHOW = 365;
    /**
     * Top-level comments in display order; an index here is the groupPosition used by the tap,
     * long-press and send paths.
     */
    private ArrayList<NewsCommentsBean.ListEntity> mComments;
    /**
     * Replies keyed by the document id of their top-level comment; a key exists only after a reply
     * to that comment has been loaded or sent, so a lookup can return null.
     */
    private Map<String, ArrayList<NewsCommentsBean.ListEntity>> mReplyComments;
    private MyExpandableListView mListView;
    private InputMethodManager mIMM;
    private VerticalViewPager mViewPager; // 父ViewPager
    private int mPageNum = 1; // 当前页数
    private boolean mIsEnd; // 是否加载完成
    private String mUrl; // API地址
    private boolean mIsReply; // true：回复 false：直接评论
    private String mReplyId; // 回复评论的ID
    private int mEggsClickCount; // 彩蛋点击次数
    private TextView mTextCommentsCount; // 评论数
    private NewsCommentsAdapter mAdapter;
    private String mByUsername; // 被回复评论的用户名
    private Activity mActivity;
    private Handler mHandler;
    private CommentsEditText mInputComments; // 输入框
    private boolean mHideSoftInput; // 是否隐藏键盘
    private String mNid; // 资讯ID
    private View mLoadMoreView;
    private View mEndView;
    /**
     * True from the start of a page request until its callback runs; both scroll callbacks ignore
     * events meanwhile, so no second page is requested during a load.
     */
    private boolean mIsLoading; // 是否正在加载
    private boolean mIsBottom; // 是否到底部
    private Button mButtonPublish;
    /**
     * Group index of the comment being replied to; the send callback uses it to find the reply
     * list that the new reply is appended to.
     */
    private int mCommentsPosition; // 评论的列表位置

    public NewsCommentsFragment() {
    }

    /**
     * @param nid 资讯ID
     */
    public static NewsCommentsFragment newInstance(String nid) {
        // The news id travels in the arguments bundle under "nid", so onCreate can read it back
        // even after the framework recreates the fragment.
        NewsCommentsFragment fragment = new NewsCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nid", nid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; getArguments returns null for a fragment
        // made with the bare constructor.
        mNid = getArguments().getString("nid");
        mComments = new ArrayList<>();
        mReplyComments = new HashMap<>();
        mActivity = getActivity();
        // The footer views are inflated once and reused; showOrHideFooterView adds and removes
        // these same instances.
        initFooterView();
        mIMM = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The handler takes the looper of the thread running onCreate, the main thread, so
        // messages sent from showInput's worker thread run showImm on the UI thread.
        mHandler = new Handler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_comments, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (MyExpandableListView) view.findViewById(R.id.fragment_news_comments_listview);
        mInputComments = (CommentsEditText) view.findViewById(R.id.fragment_news_comments_input_comments);
        mButtonPublish = (Button) view.findViewById(R.id.fragment_news_comments_button_publish);
        // The header carries the comment count and sits above the groups, so flat list positions
        // are offset by it; the long-press handler converts them with getExpandableListPosition.
        View headerView = mActivity.getLayoutInflater().inflate(R.layout.fragment_news_comments_header, null);
        mTextCommentsCount = (TextView) headerView.findViewById(R.id.fragment_news_comments_text_comments_count);

        // Touching anywhere in the content, except text boxes and the publish button, hides the
        // keyboard.
        setupUI(view.findViewById(R.id.fragment_news_comments_content));
        mListView.addHeaderView(headerView);
		// The adapter is kept when the view is recreated and holds the same two collections, so
		// later changes only need notifyDataSetChanged.
		if(mAdapter == null){
			mAdapter = NewsCommentsAdapter.newInstance((AppCompatActivity) mActivity, mListView, mComments, mReplyComments);
		}
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!mIsLoading) {
                    if (!mIsEnd && mIsBottom) {
                        // The page number advances before the request and is rolled back on
                        // error, so the next bottom scroll asks for the same page again.
                        mPageNum++;
                        loadComments(false, mPageNum);
                    }
                    // Runs even when no page is requested; the method adds a footer only if none
                    // is attached, and picks load-more or end by mIsEnd.
                    showOrHideFooterView(SHOW_FOOTER);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!mIsLoading) {
                    // True when the last visible row is the last row, e.g. first 10 plus 6 visible
                    // equals 16 total. It is not updated during a load, so the value from before
                    // the load holds.
                    mIsBottom = firstVisibleItem + visibleItemCount == totalItemCount;
                }
            }
        });
		//评论item事件监听
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the tap as handled, so the group does not expand or
                // collapse; the tap only makes this comment the reply target.
                mHideSoftInput = false;
                showImm(true);
                mByUsername = mComments.get(groupPosition).getNickname();
                mInputComments.setHint(NewsCommentsFragment.this.getString(R.string.activity_dynamic_text_reply) + mByUsername);
                mIsReply = true;
                mCommentsPosition = groupPosition;
                mReplyId = mComments.get(groupPosition).getDocument_id();
                return true;
            }
        });
		//回复item事件监听
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                mHideSoftInput = false;
                showImm(true);
                // For a reply to a reply, the nickname and id come from the child entry, but
                // mCommentsPosition is the group, so the new reply is filed under the top-level
                // comment.
                mByUsername = mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getNickname();
                mInputComments.setHint(NewsCommentsFragment.this.getString(R.string.activity_dynamic_text_reply) + mByUsername);
                mIsReply = true;
                mCommentsPosition = groupPosition;
                mReplyId = mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getDocument_id();
                return true;
            }
        });
		// 发表评论
        mButtonPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getApplication().isLogged()) {
                    // Publishing is enabled only for non-blank text (see canPublish), but the text
                    // is sent as typed, surrounding spaces included.
                    sendComments(mInputComments.getText().toString(), mIsReply, mReplyId, mByUsername, mCommentsPosition);
                    showImm(false);
                } else {
                    goToSignIn();
                }
            }
        });
		// 返回
        view.findViewById(R.id.fragment_news_comments_holder_comments_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // Going back means showing the first page of the parent pager; nothing happens
                    // until setViewPager has been called.
                    mViewPager.setCurrentItem(0);
                }
            }
        });
		// 监听文本的改变
        mInputComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the keyboard is hidden and the box is emptied, the reply target is dropped,
                // so the next send is a plain comment.
                if (mHideSoftInput && s.length() == 0) {
                    resetCommentsState();
                }
                // Publishing needs non-blank text; for example, "  " trims to length 0 and
                // disables the button.
                canPublish(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard send action bypasses the button, so the blank check is repeated
                // here; returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (BaseApplication.getApplication().isLogged()) {
                        if (v.getText().toString().trim().length() > 0) {
                            sendComments(v.getText().toString(), mIsReply, mReplyId, mByUsername, mCommentsPosition);
                        }
                    } else {
                        goToSignIn();
                    }
                }
                return false;
            }
        });
		// 隐藏键盘
        mInputComments.setOnHideSoftInputListener(new CommentsEditText.OnHideSoftInputListener() {
            @Override
            public void hide() {
                mHideSoftInput = true;
                // Text still in the box keeps its reply target, so a half-typed reply survives
                // hiding the keyboard.
                if (mInputComments.getText().length() == 0) {
                    resetCommentsState();
                }
                showImm(false);
            }
        });
		// 评论及回复长按
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the flat position, header included, into a packed value from which the
                // entry type, group and child are read.
                long clickPosition = mListView.getExpandableListPosition(position);
                int itemType = ExpandableListView.getPackedPositionType(clickPosition);
                int groupPosition = ExpandableListView.getPackedPositionGroup(clickPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(clickPosition);
                if (BaseApplication.getApplication().isLogged()) {
                    if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                        // The user's own entries get the delete type and everyone else's get the
                        // report type, decided by comparing the signed-in uid with the entry's
                        // uid.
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
                // Consuming the long press keeps it from also firing the group or child tap.
                return true;
            }
        });
        // 加载评论
        mComments.clear();
        mReplyComments.clear();
        mAdapter.notifyDataSetChanged();
        mPageNum = 1;
        mIsEnd = false;
        loadComments(false, mPageNum);
    }
	/**
	 * 加载评论
	 * @param reload 是否重新加载
	 * **/
    private void loadComments(final boolean reload, final int page) {
        // Set before the request so the scroll listeners stay idle until one of the callbacks
        // clears it.
        mIsLoading = true;
        // Builds, for example, NEWS_COMMENTS?nid=42&page=2&pagesize=15. The 15 entries per page
        // mix top-level comments and replies.
        mUrl = Uri.parse(AppContent.NEWS_COMMENTS).buildUpon()
                .appendQueryParameter("nid", mNid)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pagesize", "15")
                .build().toString();
		// 加载评论(若有回复,一并加载)
        VolleyHelper.get(mUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                mIsLoading = false;
                // Removes only the load-more footer; an end footer already attached stays.
                showOrHideFooterView(HIDE_FOOTER);
                NewsCommentsBean bean = JSON.parseObject(response, NewsCommentsBean.class);
                // When the list is missing, nothing changes, the count included; the loading flag
                // is already cleared.
                if (bean.getList() != null) {
                    String counts = bean.getCounts();
                    // A missing count, the literal text "null" or an empty string is shown as 0.
                    if (counts == null || counts.equals("null") || counts.equals("")) {
                        counts = "0";
                    }
                    // getString needs an attached fragment, so the header text is only updated
                    // while the fragment is added.
                    if (isAdded()) {
                        mTextCommentsCount.setText(NewsCommentsFragment.this.getString(R.string.activity_dynamics_text_comments_title) + counts);
                    }
                    if (reload) {
                        mComments.clear();
                    }
                    // 分清楚评论和回复列表
                    for (NewsCommentsBean.ListEntity temp : bean.getList()) {
                        // Father id "0" marks a top-level comment; any other value is the parent's
                        // document id, and that parent's reply list is created on its first reply.
                        // Order is kept as received.
                        if (temp.getFather_id().equals("0")) {
                            mComments.add(temp);
                        } else {
                            if (mReplyComments.get(temp.getFather_id()) != null) {
                                mReplyComments.get(temp.getFather_id()).add(temp);
                            } else {
                                mReplyComments.put(temp.getFather_id(), new ArrayList<NewsCommentsBean.ListEntity>());
                                mReplyComments.get(temp.getFather_id()).add(temp);
                            }
                        }
                    }
                    if (bean.getCounts() != null) {
                        // maxPage is parsed as an integer and compared with the current page; e.g.
                        // maxPage "3" with mPageNum 3 ends paging. With no counts field, the page
                        // is treated as the last and the end footer is shown.
                        mIsEnd = Integer.valueOf(bean.getMaxPage()) == mPageNum;
                    } else {
                        mIsEnd = true;
                        showOrHideFooterView(SHOW_FOOTER);
                    }
                    // Notified once, after both collections are updated for this page.
                    mAdapter.notifyDataSetChanged();
                    mIsLoading = false;
                }
            }

            @Override
            public void error(VolleyError error) {
                mIsLoading = false;
                // Only a failed page that is still the current one, and not the first, is rolled
                // back; e.g. page 3 failing while mPageNum is 3 sets it to 2, while a failed page
                // 1 stays at 1.
                if (page > 1 && page == mPageNum) {
                    mPageNum--;
                }
                showOrHideFooterView(HIDE_FOOTER);
            }
        });
    }

    /**
     * 删除或举报评论
     *
     * @param type          dc 删除  RC 举报
     * @param cid           评论ID
     * @param itemType      分类 comment reply
     * @param groupPosition 组
     * @param childPosition 子项
     */
    private void deleteOrReportComment(final String type, String cid, final int itemType, final int groupPosition, final int childPosition) {
        // The dialog receives the action type and the entry's id and makes the request itself;
        // this listener only updates the local lists after it succeeds.
        final DeleteCommentDialog dialog = DeleteCommentDialog.newInstance("tn", type, cid);
        dialog.setDeleteListener(new DeleteCommentDialog.DeleteListener() {
            @Override
            public void success() {
                // The dialog can report success after the activity has started finishing; the
                // lists and toasts are then left alone.
                if (!getActivity().isFinishing()) {
                    if ("dc".equals(type)) {
                        MyToast.showShortToast(R.string.activity_dynamic_toast_delete_comment_success);
                        if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                            mComments.remove(groupPosition);
                            mAdapter.notifyDataSetChanged();
                        } else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                            // The child is removed by the indices captured at the long press, from
                            // the reply list of that group's comment.
                            mReplyComments.get(mComments.get(groupPosition).getDocument_id()).remove(childPosition);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if ("RC".equals(type)) {
                        MyToast.showShortToast(R.string.activity_dynamic_toast_report_comment_success);
                    }
                }
            }

            @Override
            public void fail(int errorCode) {

            }
        });
        // The tag names the dialog in the fragment manager.
        ShowDialogUtil.showDialog(dialog, getFragmentManager(), "PDADCD");
    }

    /**
     * 发表评论
     *
     * @param comment 评论内容
     * @param isReply 是否回复
     * @param replyId 回复ID
     */
    private void sendComments(final String comment, final boolean isReply, String replyId, final String byUsername, final int commentsPosition) {

        String sendUrl;
        // Both callers pass mIsReply as isReply, so the endpoint chosen here and the fid parameter
        // below agree.
        if (mIsReply) {
            sendUrl = AppContent.NEWS_SEND_REPLY;
        } else {
            sendUrl = AppContent.NEWS_SEND_COMMENTS;
        }
        Map<String, String> params = new HashMap<>();
        // The user id and token come from the application's session; both callers check that a
        // user is signed in first.
        params.put("uid", BaseApplication.getApplication().getUid());
        params.put("token", BaseApplication.getApplication().getToken());
        params.put("nid", mNid);
        params.put("comment", comment);
        // fid is sent only for replies and holds the document id of the tapped comment or reply.
        if (isReply) {
            params.put("fid", replyId);
        }
        // The input state is reset before the request, which also clears the text and disables
        // publishing. The callback works only from the captured parameters, so it still knows the
        // reply target; a failed request puts the text back.
        resetCommentsState();
        VolleyHelper.post(sendUrl, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                SendCommentsBean commentsBean = JSON.parseObject(response, SendCommentsBean.class);
                if (commentsBean != null) {
                    // Only status code "200" adds the entry locally; the list is not fetched again
                    // from the server.
                    if (commentsBean.getStatusCode().equals("200")) {
                        MobclickAgent.onEvent(mActivity, "InformationComments");
                        if (mComments != null) {
                            if (isReply) {
                                // The local entry combines the user data from the response with
                                // the typed text. created_at is in seconds, e.g. 1500000000123 ms
                                // becomes "1500000000".
                                NewsCommentsBean.ListEntity listBean = new NewsCommentsBean.ListEntity();
                                NewsCommentsBean.ListEntity.BuserEntity buserEntity = new NewsCommentsBean.ListEntity.BuserEntity();
                                listBean.setBuser(buserEntity);
                                listBean.setNickname(commentsBean.getComment().getUser().getNickname());
                                listBean.getBuser().setBy_nickname(byUsername);
                                listBean.setCreated_at(String.valueOf(System.currentTimeMillis() / 1000));
                                listBean.setComment(comment);
                                listBean.setUid(BaseApplication.getApplication().getUid());
                                listBean.setIs_vip(commentsBean.getComment().getUser().getIs_vip());
                                listBean.setDocument_id(commentsBean.getDocument_id());
                                listBean.setGravatar(commentsBean.getComment().getUser().getGravatar());
                                // The reply goes under the top-level comment at the captured group
                                // index, and its reply list is created if this is the first reply.
                                if (mReplyComments.get(mComments.get(commentsPosition).getDocument_id()) == null) {
                                    mReplyComments.put(mComments.get(commentsPosition).getDocument_id(), new ArrayList<NewsCommentsBean.ListEntity>());
                                }
                                mReplyComments.get(mComments.get(commentsPosition).getDocument_id()).add(listBean);
                            } else {
                                NewsCommentsBean.ListEntity listBean = new NewsCommentsBean.ListEntity();
                                NewsCommentsBean.ListEntity.BuserEntity buserEntity = new NewsCommentsBean.ListEntity.BuserEntity();
                                listBean.setBuser(buserEntity);
                                listBean.setNickname(commentsBean.getComment().getUser().getNickname());
                                listBean.setIs_vip(commentsBean.getComment().getUser().getIs_vip());
                                listBean.getBuser().setBy_nickname(byUsername);
                                listBean.setCreated_at(String.valueOf(System.currentTimeMillis() / 1000));
                                listBean.setComment(comment);
                                listBean.setUid(BaseApplication.getApplication().getUid());
                                listBean.setDocument_id(commentsBean.getDocument_id());
                                listBean.setGravatar(commentsBean.getComment().getUser().getGravatar());
                                // A new comment is inserted at index 0, so it shows first and
                                // every existing group index moves up by one.
                                mComments.add(0, listBean);
                            }
                            resetCommentsState();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void error(VolleyError error) {
                // The reset clears the box, so the text is put back after it; the reset has also
                // dropped the reply target, so resending posts a plain comment unless an entry is
                // tapped again.
                resetCommentsState();
                // The comment was not sent: it goes back in the box, to be sent again.
                mInputComments.setText(comment);
                MyToast.showConnectError();
            }
        });
    }

    /**
     * 初始化FooterView
     */
    private void initFooterView() {
        // The click count restarts whenever the footers are built again.
        mEggsClickCount = 0;
        mLoadMoreView = LayoutInflater.from(mActivity).inflate(R.layout.footer_loading_more, null);
        mEndView = LayoutInflater.from(mActivity).inflate(R.layout.footer_end, null);
        final TextView text = (TextView) mEndView.findViewById(R.id.footer_end_text);
		/*
		 * 底部彩蛋
		 */
        if (mEndView != null) {
            mEndView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEggsClickCount++;
                    // The first and second clicks show a toast with the clicks left (2, then 1);
                    // the third changes the footer text, and later clicks do nothing.
                    if (mEggsClickCount < 3) {
                        MyToast.showShortToast(String.format(NewsCommentsFragment.this.getString(R.string.activity_dynamic_toast_easter_eggs), 3 - mEggsClickCount));
                    } else if (mEggsClickCount == 3) {
                        text.setText(R.string.activity_dynamic_easter_eggs);
                    }
                }
            });
        }
    }

    /**
     * 显示或隐藏FooterView
     *
     * @param visibility true: Show    false: Hide
     */
    private void showOrHideFooterView(boolean visibility) {
        if (mListView != null) {
            if (visibility) {
                // At most one footer is attached, and which one is decided by mIsEnd when it is
                // added; a footer already attached is not swapped.
                if (mListView.getFooterViewsCount() < 1) {
                    if (!mIsEnd) {
                        mListView.addFooterView(mLoadMoreView);
                    } else {
                        mListView.addFooterView(mEndView);
                    }
                }
            } else {
                // Hiding removes only the load-more view, so an attached end footer stays.
                mListView.removeFooterView(mLoadMoreView);
            }
        }
    }

    /**
     * 重置评论输入框状态
     */
    private void resetCommentsState() {
        // mHideSoftInput is cleared before setText(""), so the text watcher does not call this
        // method again; that watcher then disables publishing for the empty box.
        mIsReply = false;
        mReplyId = "";
        mCommentsPosition = 0;
        mByUsername = "";
        mHideSoftInput = false;
        mInputComments.setText("");
        mInputComments.setHint(R.string.activity_dynamic_hint_comments);
    }

    /**
     * 前往登录
     */
    private void goToSignIn() {
        Intent intent = new Intent(mActivity, SignInActivity.class);
        // Passes the "NeedStay" flag to the sign-in screen as a boolean extra.
        intent.putExtra("NeedStay", true);
        startActivity(intent);
    }

    /**
     * 显示或隐藏键盘
     *
     * @param isShow TRUE:SHOW FALSE:Hide
     */
    private void showImm(boolean isShow) {
        if (isShow) {
            if (mIMM != null) {
                // mHideSoftInput tracks the keyboard state that the text watcher and the hide
                // listener check.
                mHideSoftInput = false;
                mIMM.showSoftInput(mInputComments, 1);
            }
        } else {
            if (mIMM != null) {
                mHideSoftInput = true;
                mIMM.hideSoftInputFromWindow(mInputComments.getWindowToken(), 0);
            }
        }
    }

    /**
     * 改变发布按钮颜色
     */
    private void canPublish(boolean isCan) {
        if (mButtonPublish != null) {
            // A button that is not clickable ignores taps; the background is swapped to match.
            mButtonPublish.setClickable(isCan);
            mButtonPublish.setBackgroundResource(isCan ? R.drawable.ripple_activity_walkthrough_sign_up_button : R.drawable.button_clickable_false);
        }
    }

    /**
     * 点击输入框外部隐藏键盘
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // The publish button gets no listener, so touching it does not reset the reply target
            // before its click handler reads it.
            if (view.getId() == R.id.fragment_news_comments_button_publish) {
                return;
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // An empty box loses its reply target when the user touches outside it; a box
                    // with text keeps it.
                    if (mInputComments.getText().length() == 0) {
                        resetCommentsState();
                    }
                    showImm(false);
                    // Returning false lets the touched view go on handling the event normally.
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Walks the whole view tree so every non-text view gets the listener; EditTexts are
            // still descended into if they are containers.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * 显示输入框
     */
    public void showInput() {
        // The 100 ms wait runs on a pool thread, not the main thread, and the keyboard is then
        // shown through the handler on the main thread.
        ThreadUtils.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 接收父ViewPager
     *
     * @param viewPager Parent ViewPager
     */
    public void setViewPager(VerticalViewPager viewPager) {
        // The back button uses this pager; until it is set, pressing back does nothing.
        mViewPager = viewPager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run as well.
        if (msg.what == WHAT_SHOW) {
            showImm(true);
        }
        return false;
    }
}
