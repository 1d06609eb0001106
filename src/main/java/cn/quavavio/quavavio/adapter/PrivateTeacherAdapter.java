/*
 * Binds private-teacher entries to RecyclerView rows through the my-prefixed hooks of
 * LoadMoreAdapter, whose mItems holds the data. Each row shows the user's avatar, nickname,
 * location, distance and vip title. A tap opens the teacher detail screen using the id and
 * position stored in the holder when the row was bound.
 */
package cn.quavavio.quavavio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.PrivateTeacherBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.ui.PrivateTeacherDetailActivity;

import java.util.ArrayList;

public class PrivateTeacherAdapter extends LoadMoreAdapter<PrivateTeacherBean.ItemsEntity> {

    public PrivateTeacherAdapter(ArrayList<PrivateTeacherBean.ItemsEntity> items) {
        super(items);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivateTeacherViewHolder vh = (PrivateTeacherViewHolder) holder;
        PrivateTeacherBean.ItemsEntity item = mItems.get(position);
        PrivateTeacherBean.ItemsEntity.UserEntity userEntity = mItems.get(position).getUser();
        vh.mAvatar.setAvatar(userEntity.getGravatar(), userEntity.getIs_special_user(), userEntity.getIs_vip(), userEntity.getUid());
        vh.userName.setText(userEntity.getNickname());
        vh.position.setText(item.getLocation_name());
        // Distance is shown as its string form followed by "km"; for example, a distance of 3.5
        // shows as "3.5km".
        vh.distance.setText(String.format("%skm", item.getDistance()));
        vh.desc.setText(item.getUser().getVip_title());
        // The id and position are kept on the holder because onClick has no other link to the
        // bound item; binding another item to the same holder overwrites them.
        vh.id = "" + item.getId();
        vh.itemPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivateTeacherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_private_teacher, parent, false));
    }

    @Override
    public int myGetItemViewType(int position) {
        // Only one row layout is used, so every item reports type 0.
        return 0;
    }

    /**
     * Public and static so SearchPrivateTeacherAdapter can reuse it for ListView rows.
     */
    public static class PrivateTeacherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView distance;
        AvatarView mAvatar;
        TextView userName;
        TextView position;
        TextView desc;
        TextView count;

        int itemPosition;
        String id;

        public PrivateTeacherViewHolder(View itemView) {
            super(itemView);
            distance = (TextView) itemView.findViewById(R.id.item_list_private_teacher_text_distance);
            mAvatar = (AvatarView) itemView.findViewById(R.id.item_list_private_teacher_image_avatar);
            userName = (TextView) itemView.findViewById(R.id.item_list_private_teacher_text_username);
            position = (TextView) itemView.findViewById(R.id.item_list_private_teacher_text_position);
            desc = (TextView) itemView.findViewById(R.id.item_list_private_teacher_text_desc);
            count = (TextView) itemView.findViewById(R.id.item_list_private_teacher_text_count);
            // The whole row is the click target, and the listener is set once here rather than on
            // each bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads id and itemPosition from the last bind, so a click before any bind would pass
            // a null id and position 0.
            v.getContext().startActivity(PrivateTeacherDetailActivity.getStartIntent("6", id, null, itemPosition, 0, null));
        }
    }
}
