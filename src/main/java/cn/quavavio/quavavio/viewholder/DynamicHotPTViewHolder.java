/*
 * Holds the views of one private-teacher row in the hot feed for a list adapter. getInstance
 * either inflates a new row, or returns the holder that BaseViewHolder stored in the tag of a
 * recycled view. setData fills the avatar, name, place, distance and title, and it keeps the
 * document id. A tap passes that id to the teacher detail screen.
 */
package cn.quavavio.quavavio.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.ui.PrivateTeacherDetailActivity;

public class DynamicHotPTViewHolder extends BaseViewHolder<DynamicsHotBean.ItemsEntity>
                                      implements View.OnClickListener {

    private AvatarView mAvatar;
    private TextView userName;
    private TextView position;
    private TextView desc;
    private TextView count;
    /**
     * Has no setter here, so its default of 0 is what onClick passes on.
     */
    private int itemPosition;
    /**
     * Document id from the last setData; onClick reads it and finds it null before any bind.
     */
    private String id;

    public static DynamicHotPTViewHolder getInstance(View convertView, ViewGroup parent, @LayoutRes int resId) {
        DynamicHotPTViewHolder vh;
        if (convertView == null) {
            vh = new DynamicHotPTViewHolder(convertView, parent, resId);
        } else {
            // Assumes the recycled view was tagged with this holder type; any other tag throws
            // ClassCastException.
            vh = (DynamicHotPTViewHolder) convertView.getTag();
        }
        return vh;
    }

    public DynamicHotPTViewHolder(View convertView, ViewGroup parent, @LayoutRes int resId) {
        super(convertView, parent, resId);
    }

    /**
     * BaseViewHolder's one-argument constructor does not call setView, so this constructor calls
     * it itself.
     */
    public DynamicHotPTViewHolder(View convertView) {
        super(convertView);
        setView(convertView);
    }

    @Override
    public void setData(DynamicsHotBean.ItemsEntity data) {
        mAvatar.setAvatar(data.getUser().getGravatar(),data.getUser().getIs_special_user(),data.getUser().getIs_vip(),data.getUser().getUid());
        userName.setText(data.getUser().getNickname());
        // Joins place and distance, for example a place name and 2.5 give "name/2.5km".
        position.setText(String.format("%s/%skm", data.getLocation_name(), data.getDistance()));
        desc.setText(data.getUser().getVip_title());
        id = data.getDocument_id();
    }

    @Override
    public void setView(View convertView) {
        mAvatar = (AvatarView) convertView.findViewById(R.id.item_list_private_teacher_image_avatar);
        userName = (TextView) convertView.findViewById(R.id.item_list_private_teacher_text_username);
        position = (TextView) convertView.findViewById(R.id.item_list_private_teacher_text_position);
        desc = (TextView) convertView.findViewById(R.id.item_list_private_teacher_text_desc);
        count = (TextView) convertView.findViewById(R.id.item_list_private_teacher_text_count);
        convertView.findViewById(R.id.include_divider_match).setVisibility(View.GONE);
        convertView.findViewById(R.id.include_space_margin_top).setVisibility(View.VISIBLE);
        // Registering the click in setView covers both constructors, since each of them reaches
        // setView.
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(PrivateTeacherDetailActivity.getStartIntent("6",id,null,itemPosition,0,null));
    }
}
