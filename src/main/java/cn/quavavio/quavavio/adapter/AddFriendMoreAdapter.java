/*
 * Binds a list of users to follow-list rows, each with an avatar, name, title, one or two count
 * lines, a follow toggle and a gender mark. The type string picks which counts show: "coach" shows
 * one count from getReveal_count, and "people" shows dynamics and follower counts. Toggling follow
 * writes the new state back into the bound item, so recycled rows stay in step.
 */
package cn.quavavio.quavavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.SpecialStarBean;
import cn.quavavio.quavavio.customview.FollowButton;
import cn.quavavio.quavavio.viewholder.AddFriendMoreViewHolder;

import java.util.List;

public class AddFriendMoreAdapter extends BaseAdapter {

    private List<SpecialStarBean.ListEntity> mItems;
    /**
     * Read when the format strings are first loaded and on every bind, so call setType before the
     * first getView; once both format strings are loaded for a non-coach type, they are not
     * reloaded.
     */
    private String mType;
    private String mDynamicsCount;
    private String mFollowerCount;

    public AddFriendMoreAdapter(List<SpecialStarBean.ListEntity> items) {
        mItems = items;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Format strings are loaded from the parent's context on demand; for "coach" only the
        // first is set, so this block runs again on each coach bind.
        if (mDynamicsCount == null || mFollowerCount == null) {
            if ("coach".equals(mType)) {
                mDynamicsCount = parent.getContext().getString(R.string.activity_add_friend_comment_count);
            } else {
                mDynamicsCount = parent.getContext().getString(R.string.activity_add_friend_publish_count);
                mFollowerCount = parent.getContext().getString(R.string.activity_add_friend_follower_count);
            }
        }
        AddFriendMoreViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_friend_more, parent, false);
            vh = AddFriendMoreViewHolder.newInstance(convertView);
            convertView.setTag(vh);
        } else {
            vh = (AddFriendMoreViewHolder) convertView.getTag();
        }

       vh.setUid(mItems.get(position).getUid());
        vh.getAvatar().setAvatar(mItems.get(position).getGravatar(),
                               mItems.get(position).getIs_special_user(),
                               mItems.get(position).getIs_vip(),
                               mItems.get(position).getUid());
        vh.setUsername(mItems.get(position).getNickname());
        vh.setDesc(mItems.get(position).getVip_title());
        // Other type values set neither text line, so a recycled row keeps whatever text it last
        // showed.
        if ("coach".equals(mType)) {
            vh.setText1(String.format(mDynamicsCount, mItems.get(position).getReveal_count()));
        } else if ("people".equals(mType)) {
            vh.setText1(String.format(mDynamicsCount, mItems.get(position).getDynamic_count()));
            vh.setText2(String.format(mFollowerCount, mItems.get(position).getFollowed_nums()));
        }
        vh.getButtonFollow().setChecked(1 == mItems.get(position).getIf_follow());
        // Each bind installs a new listener tied to this position, so the callback updates the
        // item now shown rather than an earlier one.
        vh.getButtonFollow().setFollowListener(new FollowButton.FollowListener() {
            @Override
            public void onFollow() {
                mItems.get(position).setIf_follow(1);
            }

            @Override
            public void onUnFollow() {
                mItems.get(position).setIf_follow(0);
            }
        });
        // Gender "1" maps to true; any other value, including null, maps to false.
        vh.setGender("1".equals(mItems.get(position).getGender()));
        return convertView;
    }

}
