/*
 * Feeds an ExpandableListView with top-level comments as groups and their replies as children.
 * Each entry in mComments is either a comment or one of two section headers, chosen by its
 * commentTitleType, and headers show a label followed by a count string set from outside. Replies
 * are looked up in mReplyComments by the parent's document id, so the caller must keep the list
 * and the map in step. After each notifyDataSetChanged every group is expanded again through the
 * held list view, so replies show without a tap.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

public class PracticeDetailCommentsAdapter extends BaseExpandableListAdapter {

    private AppCompatActivity mActivity;
    /**
     * Three group view types let the list recycle header rows and comment rows separately;
     * getGroupType must return a value below this count.
     */
    public static final int TYPE_COUNT = 3;
    public static final int TYPE_COACH_COMMENT_TITLE = 0;
    public static final int TYPE_NORMAL_COMMENT_TITLE = 1;
    public static final int TYPE_COMMENT = 2;

    private DisplayImageOptions mImageOptions;
    private ArrayList<DynamicsCommentsListBean.ListBean> mComments;
    private Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> mReplyComments;
    private ExpandableListView mListView;
    /**
     * Counts are kept as display strings and appended to the header labels; both start as "0", and
     * the setters turn null or empty input back into "0".
     */
    private String mCommentsCount = "0";
    private String mCoachCommentsCount = "0";

    /**
     * The lists and map are stored by reference, so changes the caller makes to them show after
     * notifyDataSetChanged.
     */
    private PracticeDetailCommentsAdapter(AppCompatActivity activity, ExpandableListView listView, ArrayList<DynamicsCommentsListBean.ListBean> comments, Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> replyComments) {
        mActivity = activity;
        mComments = comments;
        mReplyComments = replyComments;
        mListView = listView;
        // Both the loading image and the failed-load image fall back to image_default, and results
        // are cached in memory and on disk.
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default)
                .showImageOnFail(R.drawable.image_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static PracticeDetailCommentsAdapter newInstance(AppCompatActivity activity, ExpandableListView listView, ArrayList<DynamicsCommentsListBean.ListBean> comments, Map<String, ArrayList<DynamicsCommentsListBean.ListBean>> replyComments) {
        return new PracticeDetailCommentsAdapter(activity, listView, comments, replyComments);
    }

    @Override
    public int getGroupTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Title type 0 is an ordinary comment, 1 is the coach-comments header, and any other value
        // is the general comments header; for example type 2 gives TYPE_NORMAL_COMMENT_TITLE.
        return mComments.get(groupPosition).getCommentTitleType() == 0 ? TYPE_COMMENT : (mComments.get(groupPosition).getCommentTitleType() == 1 ? TYPE_COACH_COMMENT_TITLE : TYPE_NORMAL_COMMENT_TITLE);
    }

    @Override
    public int getGroupCount() {
        return mComments != null ? mComments.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Replies are keyed by the group's document id; a null map or no entry for that id gives
        // zero children, so getChildView is not asked for rows in that group.
        return mReplyComments != null && mReplyComments.get(mComments.get(groupPosition).getDocument_id()) != null ? mReplyComments.get(mComments.get(groupPosition).getDocument_id()).size() : 0;
    }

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

        // Because getGroupType splits rows into three types, a recycled convertView here comes
        // from the same type, so the tag cast below matches the layout that was inflated for it.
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
            // Comment rows use the comment layout, so byUsername stays unset in this holder; only
            // reply rows fill it.
            holder.avatar.setAvatar(mComments.get(groupPosition).getGravatar(), mComments.get(groupPosition).getIs_special_user(), mComments.get(groupPosition).getIs_vip(), mComments.get(groupPosition).getUid());
            holder.username.setText(mComments.get(groupPosition).getNickname());
            holder.content.setText(mComments.get(groupPosition).getComment());
            holder.time.setText(DateStringUtils.getTime(mComments.get(groupPosition).getCreated_at()));
        } else if (getGroupType(groupPosition) == TYPE_COACH_COMMENT_TITLE) {
            TitleViewHolder titleViewHolder;
            if (convertView == null) {
                titleViewHolder = new TitleViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_activity_dynamics_comments_title, parent, false);
                titleViewHolder.title = (TextView) convertView.findViewById(R.id.item_activity_dynamics_comments_title);
                convertView.setTag(titleViewHolder);
            } else {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            }
            // The header text is the label resource followed directly by the count string; for
            // example, a count of "5" is appended right after the coach-comments label.
            titleViewHolder.title.setText(mActivity.getString(R.string.activity_dynamics_text_coach_comments_title) + mCoachCommentsCount);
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
            // Any title type other than 0 or 1 lands here and shows the general comments label
            // with mCommentsCount.
            titleViewHolder.title.setText(mActivity.getString(R.string.activity_dynamics_text_comments_title) + mCommentsCount);

        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // All child rows share one layout, so a recycled view carries a ViewHolder with the reply
        // fields, byUsername included.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_activity_dynamic_list_comments_reply, parent, false);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.activity_dynamics_comments_reply_avatar);
            holder.username = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_username);
            holder.content = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_content);
            holder.time = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_time);
            holder.byUsername = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_by_username);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field looks the reply list up again by the parent's document id. childPosition
        // stays in range because getChildrenCount sized the group from that same list.
        holder.avatar.setAvatar(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getGravatar(),
                mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getIs_special_user(),
                mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getIs_vip()
                , mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getUid());
        holder.username.setText(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getNickname());
        holder.byUsername.setText(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getBy_nickname());
        holder.content.setText(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getComment());
        holder.time.setText(DateStringUtils.getTime(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getCreated_at()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base notify runs first so the list sees the new group count before any group is
        // expanded. The loop then expands each group so its replies are shown.
        super.notifyDataSetChanged();
        int count = getGroupCount();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
    }

    public String getCommentsCount() {
        return mCommentsCount;
    }

    /**
     * Null or empty input resets to "0", so the header never shows a bare label.
     */
    public void setCommentsCount(String commentsCount) {
        if (TextUtils.isEmpty(commentsCount)) {
            mCommentsCount = "0";
        } else {
            mCommentsCount = commentsCount;
        }
    }

    public String getCoachCommentsCount() {
        return mCoachCommentsCount;
    }

    /**
     * Same rule as setCommentsCount, applied to the coach header count.
     */
    public void setCoachCommentsCount(String coachCommentsCount) {
        if (TextUtils.isEmpty(coachCommentsCount)) {
            mCoachCommentsCount = "0";
        } else {
            mCoachCommentsCount = coachCommentsCount;
        }
    }

    /**
     * Shared by comment and reply rows; byUsername is bound only in getChildView.
     */
    class ViewHolder {
        private AvatarView avatar;
        private TextView username;
        private TextView content;
        private TextView time;
        private TextView byUsername;
    }

    /**
     * Holds the single label used by either header type.
     */
    class TitleViewHolder {
        private TextView title;
    }

}
