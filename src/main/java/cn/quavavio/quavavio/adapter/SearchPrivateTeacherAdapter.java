/*
 * Shows private-teacher entries in a plain ListView, reusing PrivateTeacherAdapter's row layout
 * and view holder. Views are recycled through the holder kept in each row's tag. The holder
 * constructor sets the click listener, so rows here also open the detail screen, using the id and
 * position filled in getView.
 */
package cn.quavavio.quavavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.PrivateTeacherBean;

import java.util.List;

public class SearchPrivateTeacherAdapter extends BaseAdapter {

    private List<PrivateTeacherBean.ItemsEntity> mItems;

    public SearchPrivateTeacherAdapter(List<PrivateTeacherBean.ItemsEntity> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        // mItems must not be null; it is held by reference, so the caller's changes show on the
        // next refresh.
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateTeacherAdapter.PrivateTeacherViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_private_teacher, parent, false);
            vh = new PrivateTeacherAdapter.PrivateTeacherViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (PrivateTeacherAdapter.PrivateTeacherViewHolder) convertView.getTag();
        }
        PrivateTeacherBean.ItemsEntity item = mItems.get(position);
        PrivateTeacherBean.ItemsEntity.UserEntity userEntity = mItems.get(position).getUser();
        vh.mAvatar.setAvatar(userEntity.getGravatar(), userEntity.getIs_special_user(), userEntity.getIs_vip(), userEntity.getUid());
        vh.userName.setText(userEntity.getNickname());
        // Location and distance share one field here; for example, location "A" with distance 2
        // shows "A/2km". The distance TextView keeps whatever the layout gives it.
        vh.position.setText(String.format("%s/%skm", item.getLocation_name(), item.getDistance()));
        vh.desc.setText(item.getUser().getVip_title());
        vh.id = "" + item.getId();
        vh.itemPosition = position;
        return convertView;
    }
}
