/*
 * Binds the hot users strip: three avatar slots with names, plus a more button, all sharing this
 * object's onClick. setUsersEntity copies the list and fills the slot fields from the first three
 * users, storing each user's uid and VIP flag for later taps. onClick logs a "HotStar" event. It
 * then opens the user page for the tapped slot, or AddFriendActivity for the more button.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.ui.AddFriendActivity;
import cn.quavavio.quavavio.ui.MyDynamicsActivityTemp;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.GlideUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TimelineHotUsersViewHolder implements View.OnClickListener {
    /**
     * A private copy of the last list passed in, so later changes to the caller's list do not
     * reach it.
     */
    private List<DynamicsHotBean.ItemsEntity.UsersEntity> mUsers;
    /**
     * Slot uids are written by setUsersEntity and setUid and read only by onClick.
     */
    private String mUid1;
    private ImageView mImage1;

    private String mUid2;
    private ImageView mImage2;

    private String mUid3;
    private ImageView mImage3;
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private String mIsVip1;
    private String mIsVip2;
    private String mIsVip3;

    public static TimelineHotUsersViewHolder newInstance(View view) {
        return new TimelineHotUsersViewHolder(view);
    }

    private TimelineHotUsersViewHolder(View view) {
        mImage1 = (ImageView) view.findViewById(R.id.item_timeline_hot_special_users_image1);
        mImage2 = (ImageView) view.findViewById(R.id.item_timeline_hot_special_users_image2);
        mImage3 = (ImageView) view.findViewById(R.id.item_timeline_hot_special_users_image3);
        mText1 = (TextView) view.findViewById(R.id.item_timeline_hot_special_users_name1);
        mText2 = (TextView) view.findViewById(R.id.item_timeline_hot_special_users_name2);
        mText3 = (TextView) view.findViewById(R.id.item_timeline_hot_special_users_name3);

        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mImage3.setOnClickListener(this);
        view.findViewById(R.id.item_timeline_hot_special_users_more).setOnClickListener(this);
    }

    /**
     * Only indexes 0 to 2 have a case, so a fourth user and any after it are ignored. Slots are
     * never cleared. With a list of two users, slot three keeps the uid, VIP flag, avatar and name
     * from the previous bind. A null list leaves mUsers empty and every slot unchanged.
     */
    public void setUsersEntity(List<DynamicsHotBean.ItemsEntity.UsersEntity> users) {
        mUsers = new ArrayList<>();
        if (users != null) {
            mUsers.addAll(users);
            for (int i = 0; i < users.size(); i++) {
                switch (i) {
                    case 0:
                        mUid1 = mUsers.get(i).getUid();
                        mIsVip1 = mUsers.get(i).getIs_vip();
                        GlideUtils.loadAvatar(mUsers.get(i).getGravatar(), mImage1);
                        mText1.setText(mUsers.get(i).getNickname());
                        break;
                    case 1:
                        mUid2 = mUsers.get(i).getUid();
                        mIsVip2 = mUsers.get(i).getIs_vip();
                        GlideUtils.loadAvatar(mUsers.get(i).getGravatar(), mImage2);
                        mText2.setText(mUsers.get(i).getNickname());
                        break;
                    case 2:
                        mUid3 = mUsers.get(i).getUid();
                        mIsVip3 = mUsers.get(i).getIs_vip();
                        GlideUtils.loadAvatar(mUsers.get(i).getGravatar(), mImage3);
                        mText3.setText(mUsers.get(i).getNickname());
                        break;
                }
            }
        }
    }

    public ImageView getImage1() {
        return mImage1;
    }

    public ImageView getImage2() {
        return mImage2;
    }

    public ImageView getImage3() {
        return mImage3;
    }

    public void setText1(String v) {
        mText1.setText(v);
    }

    /**
     * Replaces only the uids. The VIP flags from setUsersEntity stay, so a tap pairs the new uid
     * with the older flag.
     */
    public void setUid(String uid1, String uid2, String uid3) {
        this.mUid1 = uid1;
        this.mUid2 = uid2;
        this.mUid3 = uid3;
    }

    public void setText2(String v) {
        mText2.setText(v);
    }

    public void setText3(String v) {
        mText3.setText(v);
    }

    /**
     * Gets the intent from MyDynamicsActivityTemp.getStartIntent and starts it from the tapped
     * view's context.
     */
    private void jumpToUser(String uid, String isVip, View v) {
        v.getContext().startActivity(MyDynamicsActivityTemp.getStartIntent(uid, isVip));
    }

    @Override
    public void onClick(View v) {
        // Logged before the switch, so every tap is counted, the more button included.
        MobclickAgent.onEvent(v.getContext(),"HotStar");
        switch (v.getId()) {
            case R.id.item_timeline_hot_special_users_image1:
                jumpToUser(this.mUid1,mIsVip1, v);
                break;
            case R.id.item_timeline_hot_special_users_image2:
                jumpToUser(this.mUid2,mIsVip2, v);
                break;
            case R.id.item_timeline_hot_special_users_image3:
                jumpToUser(this.mUid3,mIsVip3, v);
                break;
            case R.id.item_timeline_hot_special_users_more:
                // The intent is built with the application context but started from the tapped
                // view's context.
                Intent intent = new Intent(BaseApplication.getApplication(), AddFriendActivity.class);
                v.getContext().startActivity(intent);
                break;
        }
    }
}
