/*
 * Binds a list of followed users to ListView rows, keeping each row's AddFriendMoreViewHolder in
 * the view tag. The two count strings are read from resources once in the constructor and filled
 * in for each row. One adapter-wide flag decides whether rows show their follow button.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.MyFollowBean;
import cn.quavavio.quavavio.viewholder.AddFriendMoreViewHolder;

import java.util.List;

public class MyFollowAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so getView is never asked for a row.
     */
    private List<MyFollowBean.ListEntity> mItems;
    private AppCompatActivity mActivity;
    private boolean mShowFollow = true;
    private String mDynamicsCount;
    private String mFollowerCount;

    public MyFollowAdapter(AppCompatActivity activity, List<MyFollowBean.ListEntity> items) {
        this.mActivity = activity;
        this.mItems = items;
        // Both format strings are resolved once here, so getView only substitutes each item's
        // counts instead of reading resources on every bind.
        mDynamicsCount = mActivity.getString(R.string.activity_add_friend_publish_count);
        mFollowerCount = mActivity.getString(R.string.activity_add_friend_follower_count);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        AddFriendMoreViewHolder vh;
        // A new row is inflated and its holder stored as the tag, while a recycled row hands that
        // holder back. Every field below is set again, so no value from the previous item
        // survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_friend_more, parent,false);
            vh = AddFriendMoreViewHolder.newInstance(convertView);
            convertView.setTag(vh);
        } else {
            vh = (AddFriendMoreViewHolder) convertView.getTag();
        }
        vh.setUsername(mItems.get(position).getNickname());
        vh.setText1(String.format(mDynamicsCount,mItems.get(position).getDynamic_count()));
        vh.setText2(String.format(mFollowerCount,mItems.get(position).getFollowed_nums()));
        vh.getAvatar().setAvatar(mItems.get(position).getGravatar(),mItems.get(position).getIs_special_user()
                ,mItems.get(position).getIs_vip(),mItems.get(position).getUid());
        vh.setUid(mItems.get(position).getUid());
        // Only the exact string "1" checks the button; any other value, including null, leaves it
        // unchecked.
        vh.getButtonFollow().setChecked("1".equals(mItems.get(position).getIf_follow()));
        vh.setFollowShowOrHide(mShowFollow);
        vh.setDesc(mItems.get(position).getVip_title());
        vh.setGender("1".equals(mItems.get(position).getGender()));
        return convertView;
    }

    /**
     * Applies to every row, but only rows bound afterwards pick it up; rows already on screen
     * change once the list rebinds them, for example after notifyDataSetChanged.
     */
    public void setShowFollow(boolean showFollow) {
        this.mShowFollow = showFollow;
    }
}
