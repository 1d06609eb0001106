/*
 * Presents comments in an ExpandableListView. Each top-level comment is a group, and its replies
 * are the children, looked up in a map keyed by the parent comment's document_id. Group and child
 * rows inflate different layouts but share one ViewHolder type cached in the view tag. The adapter
 * keeps a reference to its list view so that notifyDataSetChanged can reopen every group after
 * each refresh, leaving all replies visible.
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
import cn.quavavio.quavavio.bean.NewsCommentsBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.util.DateStringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

public class NewsCommentsAdapter extends BaseExpandableListAdapter{

    private ArrayList<NewsCommentsBean.ListEntity> mComments;
    /**
     * The key is a top-level comment's document_id; a missing key means that comment has no
     * replies.
     */
    private Map<String, ArrayList<NewsCommentsBean.ListEntity>> mReplyComments;
    private AppCompatActivity mActivity;
    /**
     * Held only so notifyDataSetChanged can expand groups; it has to be the view this adapter is
     * attached to, or the expansion lands elsewhere.
     */
    private ExpandableListView mListView;
    private DisplayImageOptions mImageOptions;

    private NewsCommentsAdapter(AppCompatActivity activity,
                                ExpandableListView listView,
                                ArrayList<NewsCommentsBean.ListEntity> comments,
                                Map<String, ArrayList<NewsCommentsBean.ListEntity>> replyComments) {
        mActivity = activity;
        mComments = comments;
        mReplyComments = replyComments;
        mListView = listView;

        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default)
                .showImageOnFail(R.drawable.image_default)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * This is the only way to build the adapter, since the constructor is private; the arguments
     * are stored as passed.
     */
    public static NewsCommentsAdapter newInstance(AppCompatActivity activity,
                                                  ExpandableListView listView,
                                                  ArrayList<NewsCommentsBean.ListEntity> comments,
                                                  Map<String, ArrayList<NewsCommentsBean.ListEntity>> replyComments) {
        return new NewsCommentsAdapter(activity, listView, comments, replyComments);
    }
    @Override
    public int getGroupCount() {
        return mComments != null ? mComments.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: group 0 has document_id "42" and the map holds three replies under "42", so the
        // count is 3. With no entry for "42", or no map at all, the count is 0.
        return mReplyComments != null && mReplyComments.get(mComments.get(groupPosition).getDocument_id())!=null ?
                mReplyComments.get(mComments.get(groupPosition).getDocument_id()).size() : 0;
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
        // All ids are 0 and hasStableIds is false, so the list cannot track rows by id across data
        // changes.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with the activity as context. The group layout has no by-username view, so
            // byUsername stays null in group holders.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_activity_dynamic_list_comments,parent,false);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.activity_dynamics_comments_avatar);
            holder.username = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_username);
            holder.content = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_content);
            holder.time = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.username.setText(mComments.get(groupPosition).getNickname());
        holder.content.setText(mComments.get(groupPosition).getComment());
        holder.time.setText(DateStringUtils.getTime(mComments.get(groupPosition).getCreated_at()));
        // Comments pass null as the second avatar argument, where the user lists in these adapters
        // pass is_special_user.
        holder.avatar.setAvatar(mComments.get(groupPosition).getGravatar(),null
                ,mComments.get(groupPosition).getIs_vip(),mComments.get(groupPosition).getUid());
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_activity_dynamic_list_comments_reply,parent,false);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.activity_dynamics_comments_reply_avatar);
            holder.username = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_username);
            holder.content = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_content);
            holder.time = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_time);
            holder.byUsername = (TextView) convertView.findViewById(R.id.activity_dynamics_comments_reply_by_username);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each child line repeats the same lookup: the map entry for the group's document_id, then
        // the reply at childPosition. The list only asks for children that getChildrenCount
        // reported, so the entry exists here.
        holder.username.setText(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getNickname());
        // Each reply must carry a non-null buser object, whose by_nickname fills the byUsername
        // view.
        holder.byUsername.setText(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getBuser().getBy_nickname());
        holder.content.setText(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getComment());
        holder.time.setText(DateStringUtils.getTime(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getCreated_at()));
        holder.avatar.setAvatar(mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getGravatar(),null,
                mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getIs_vip(),
                mReplyComments.get(mComments.get(groupPosition).getDocument_id()).get(childPosition).getUid());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on replies reach child-click listeners.
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base call comes first so the list knows the new group count before expanding. Groups
        // the user collapsed open again on every refresh.
        super.notifyDataSetChanged();
        int count = getGroupCount();
        // 要让列表一开始处于展开的状态，在此设置
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
    }

    /**
     * Shared by both row kinds; byUsername is found only in the reply layout.
     */
    class ViewHolder {

        private AvatarView avatar;
        private TextView username;
        private TextView content;
        private TextView time;
        private TextView byUsername;
    }
}
