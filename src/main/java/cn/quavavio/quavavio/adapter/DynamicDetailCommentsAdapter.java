/*
 * Feeds an expandable list of comments for one dynamic, where each group is an entry of a flat
 * list that is either a comment or a section title, and each group's children are its replies.
 * getGroupType reads the entry's title type to pick one of three row layouts. getChildrenCount and
 * getChildView read the entry's reply type to choose which reply map to search and which key to
 * use. The section counts shown in titles are set from outside and are not taken from the list.
 * notifyDataSetChanged re-expands every group, so replies stay visible after each refresh.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsCommentsListBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.util.DateStringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

public class DynamicDetailCommentsAdapter extends BaseExpandableListAdapter {
    /**
     * Group view types must stay in 0..TYPE_COUNT-1, because getGroupTypeCount returns TYPE_COUNT
     * and the list keys its recycling by these values.
     */
    public static final int TYPE_COACH_COMMENT_TITLE = 0;
    public static final int TYPE_NORMAL_COMMENT_TITLE = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_COUNT = 3;

    /**
     * Kept only so notifyDataSetChanged can expand the groups after a refresh.
     */
    private ExpandableListView mListView;

    private AppCompatActivity mActivity;
    private ArrayList<DynamicsCommentsListBean.ListBean> mComments;
    /**
     * Replies to normal comments, keyed by the parent comment's document id.
     */
    private Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> mReplyComments;
    /**
     * Replies of the coach kind, keyed by the parent comment's id instead.
     */
    private Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> mCoachReplyComments;
    private DisplayImageOptions mImageOptions;
    /**
     * When false, the coach title row stays in the list but shows neither its title nor its
     * description.
     */
    private boolean mIfBeg;

    /**
     * Appended to the title strings; set through the setters and not counted from mComments.
     */
    private int mCommentsCount = 0;
    private int mCoachCommentsCount = 0;

    private DynamicDetailCommentsAdapter(AppCompatActivity activity,
                                         ExpandableListView listView,
                                         ArrayList<DynamicsCommentsListBean.ListBean> comments,
                                         Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> replyComments,
                                         Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> coachReplyComments) {
        mActivity = activity;
        mComments = comments;
        mReplyComments = replyComments;
        mCoachReplyComments = coachReplyComments;
        mListView = listView;
        // Image options: a default drawable while loading and on failure, cached in memory and on
        // disk.
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default)
                .showImageOnFail(R.drawable.image_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * The constructor is private, so this factory is the way to build the adapter; the collections
     * passed in are stored as references, not copied.
     */
    public static DynamicDetailCommentsAdapter newInstance(AppCompatActivity activity,
                                                           ExpandableListView listView,
                                                           ArrayList<DynamicsCommentsListBean.ListBean> comments,
                                                           Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> replyComments,
                                                           Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> coachReplyComments) {
        return new DynamicDetailCommentsAdapter(activity, listView, comments, replyComments, coachReplyComments);
    }

    public void setIfBeg(boolean ifBeg) {
        this.mIfBeg = ifBeg;
    }

    @Override
    public int getGroupTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Title type 0 is a plain comment, 1 is the coach title, and any other value is the normal
        // title; positions past the list also fall back to the normal title. For example, title
        // types [1, 0, 2, 0] give coach title, comment, normal title, comment.
        if (mComments != null && mComments.size() > groupPosition) {
            if (mComments.get(groupPosition).getCommentTitleType() == 0)
                return TYPE_COMMENT;
            if (mComments.get(groupPosition).getCommentTitleType() == 1)
                return TYPE_COACH_COMMENT_TITLE;
            return TYPE_NORMAL_COMMENT_TITLE;
        }
        return TYPE_NORMAL_COMMENT_TITLE;
    }

    @Override
    public int getGroupCount() {
        return mComments != null ? mComments.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reply type 0 looks up the reply list by document id, and any other reply type looks it
        // up by id; a missing map or key gives 0 children.
        if (mComments.get(groupPosition).getReplyType() == 0) {
            return mReplyComments != null && mReplyComments.get(mComments.get(groupPosition).getDocument_id()) != null ?
                    mReplyComments.get(mComments.get(groupPosition).getDocument_id()).size() : 0;

        } else {
            return mCoachReplyComments != null && mCoachReplyComments.get(mComments.get(groupPosition).getId()) != null ?
                    mCoachReplyComments.get(mComments.get(groupPosition).getId()).size() : 0;
        }
    }

    /**
     * Groups, children and ids are not exposed; views bind straight from mComments and the reply
     * maps, so getGroup and getChild return null and every id is 0.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // getGroupTypeCount lets the list recycle each row kind separately, so the tag of a reused
        // view matches the holder this branch casts it to.
        if (getGroupType(groupPosition) == TYPE_COMMENT) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_activity_dynamic_list_comments, parent, false);
                holder.avatar = (AvatarView) convertView.findViewById(R.id.activity_dynamics_comments_avatar);
                holder.username = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_username);
                holder.content = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_content);
                holder.time = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Avatar, name and content come from the comment's nested user object, while the uid
            // passed to the avatar comes from the comment itself.
            holder.avatar.setAvatar(mComments.get(groupPosition).getUser().getGravatar(),
                    mComments.get(groupPosition).getUser().getIs_special_user(),
                    mComments.get(groupPosition).getUser().getIs_vip(),
                    mComments.get(groupPosition).getUid());
            holder.username.setText(mComments.get(groupPosition).getUser().getNickname());
            holder.content.setText(mComments.get(groupPosition).getComment());
            holder.time.setText(DateStringUtils.getTime(mComments.get(groupPosition).getCreated_at()));
        } else if (getGroupType(groupPosition) == TYPE_COACH_COMMENT_TITLE) {
            TitleViewHolder titleViewHolder;
            if (convertView == null) {
                titleViewHolder = new TitleViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_activity_dynamics_comments_title, parent, false);
                titleViewHolder.title = (TextView) convertView.findViewById(R.id.item_activity_dynamics_comments_title);
                titleViewHolder.desc = convertView.findViewById(R.id.item_activity_dynamics_comments_desc);
                convertView.setTag(titleViewHolder);
            } else {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            }
            // With mIfBeg set, the description shows only while the coach count is below 1, so a
            // count of 0 shows it and 3 hides it; the title is the string with the count appended.
            if (mIfBeg) {
                if (mCoachCommentsCount < 1) {
                    titleViewHolder.desc.setVisibility(View.VISIBLE);
                } else {
                    titleViewHolder.desc.setVisibility(View.GONE);
                }
                titleViewHolder.title.setVisibility(View.VISIBLE);
                titleViewHolder.title.setText(mActivity.getString(R.string.activity_dynamics_text_coach_comments_title) + mCoachCommentsCount);
            } else {
                titleViewHolder.title.setVisibility(View.GONE);
                titleViewHolder.desc.setVisibility(View.GONE);
            }
        } else {
            TitleViewHolder titleViewHolder;
            if (convertView == null) {
                titleViewHolder = new TitleViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_activity_dynamics_comments_title, parent, false);
                titleViewHolder.title = (TextView) convertView.findViewById(R.id.item_activity_dynamics_comments_title);
                convertView.setTag(titleViewHolder);
            } else {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            }
            // The normal title shares its layout with the coach title, but its description is
            // never looked up or toggled here; only the appended comment count changes.
            titleViewHolder.title.setText(mActivity.getString(R.string.activity_dynamics_text_comments_title) + mCommentsCount);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reply rows use their own layout, with a reply title and a replied-to name that comment
        // rows lack.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_activity_dynamic_list_comments_reply, parent, false);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.activity_dynamics_comments_reply_avatar);
            holder.username = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_username);
            holder.content = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_content);
            holder.time = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_time);
            holder.byUsername = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_by_username);
            holder.title = convertView.findViewById(R.id.activity_dynamics_comments_reply_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reply type 0 shows the reply title and the replied-to nickname and binds the avatar.
        // Coach replies hide those two views and take the nickname and avatar from the nested user.
        if (mComments.get(groupPosition).getReplyType() == 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.byUsername.setVisibility(View.VISIBLE);
            // Each getter repeats the lookup by the group's key; childPosition is valid only while
            // this list is the same one getChildrenCount measured.
            holder.username.setText(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getNickname());
            holder.byUsername.setText(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getBy_nickname());
            holder.content.setText(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getComment());
            holder.time.setText(DateStringUtils.getTime(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getCreated_at()));
            holder.avatar.setAvatar(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getGravatar(),
                    mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getIs_special_user(),
                    mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getIs_vip(),
                    mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getUid());
        } else {
            holder.title.setVisibility(View.GONE);
            holder.byUsername.setVisibility(View.GONE);
            holder.username.setText(mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getUser().getNickname());
            holder.content.setText(mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getComment());
            holder.time.setText(DateStringUtils.getTime(mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getCreated_at()));
            holder.avatar.setAvatar(mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getUser().getGravatar(),
                    mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getUser().getIs_special_user(),
                    mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getUser().getIs_vip(),
                    mCoachReplyComments.get(mComments.get(groupPosition).getId()).get(childPosition).getUid());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so child click handling on the list reaches reply rows.
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Expands groups 0 to count-1 after each refresh; with four groups that is expandGroup(0)
        // through expandGroup(3), and any group the user collapsed opens again.
        int count = getGroupCount();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
    }

    public int getCommentsCount() {
        return mCommentsCount;
    }

    /**
     * Only read when a title row is bound, so call notifyDataSetChanged afterwards to update a
     * title already on screen.
     */
    public void setCommentsCount(int commentsCount) {
        this.mCommentsCount = commentsCount;
    }

    public int getCoachCommentsCount() {
        return mCoachCommentsCount;
    }

    /**
     * Like the comment count, this value is used by the coach title and its description visibility
     * on the next bind.
     */
    public void setCoachCommentsCount(int coachCommentsCount) {
        this.mCoachCommentsCount = coachCommentsCount;
    }

    /**
     * Serves both comment group rows and reply child rows; title and byUsername are filled only
     * for reply rows.
     */
    class ViewHolder {
        private View title;
        private AvatarView avatar;
        private TextView username;
        private TextView content;
        private TextView time;
        private TextView byUsername;
    }

    /**
     * desc is filled only for coach title rows and stays null for normal title rows.
     */
    class TitleViewHolder {
        private TextView title;
        private View desc;
    }

}
