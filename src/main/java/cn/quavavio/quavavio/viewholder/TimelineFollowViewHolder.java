/*
 * Binds one follow card in the timeline. It is a plain object wrapping an inflated view, not a
 * RecyclerView holder. The constructor finds every child view and wires clicks up front: the more
 * button opens AddFriendActivity, the whole card opens the user page, and the three images route
 * through this object's own onClick. The setters store the user id, the VIP flag and three item
 * ids in fields that the click handlers read later. So setUid and setImage1 to setImage3 must run
 * before a tap, or the launched screens get null ids.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.FollowButton;
import cn.quavavio.quavavio.ui.AddFriendActivity;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.MyDynamicsActivityTemp;
import cn.quavavio.quavavio.util.ImageLoaderHelper;

public class TimelineFollowViewHolder implements View.OnClickListener {
    /**
     * Taken from the view once and used to start the user page and the item detail screen.
     */
    private Context mContext;
    private AvatarView mImageAvatar;
    private TextView mTextUsername;
    private TextView mTextDesc;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private FollowButton mButtonFollow;
    private View mButtonMore;
    private View mDivider;
    /**
     * Paired with mImage1 to mImage3 by the setImage methods. The matching one is put into the
     * detail intent under "id" when its image is tapped.
     */
    private String mDid1;
    private String mDid2;
    private String mDid3;
    private View mHolderAll;
    private String mUid;
    private String mIsVip;

    public static TimelineFollowViewHolder newInstance(View view) {
        return new TimelineFollowViewHolder(view);
    }

    private TimelineFollowViewHolder(final View view) {
        mContext = view.getContext();
        mImageAvatar = (AvatarView) view.findViewById(R.id.item_fragment_timeline_follow_image_avatar);

        mTextUsername = (TextView) view.findViewById(R.id.item_fragment_timeline_follow_text_username);
        mTextDesc = (TextView) view.findViewById(R.id.item_fragment_timeline_follow_text_desc);
        mImage1 = (ImageView) view.findViewById(R.id.item_fragment_timeline_follow_image_dynamic1);
        mImage2 = (ImageView) view.findViewById(R.id.item_fragment_timeline_follow_image_dynamic2);
        mImage3 = (ImageView) view.findViewById(R.id.item_fragment_timeline_follow_image_dynamic3);

        mButtonMore = view.findViewById(R.id.item_fragment_timeline_follow_button_more);
        mButtonFollow = (FollowButton) view.findViewById(R.id.item_fragment_timeline_follow_button_follow);

        mDivider = view.findViewById(R.id.item_fragment_timeline_follow_divider);
        mHolderAll = view.findViewById(R.id.item_fragment_timeline_follow_holder_all);

        mButtonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), AddFriendActivity.class);
                view.getContext().startActivity(intent);
            }
        });
        mHolderAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty makes a tap do nothing while the uid is null or empty, instead
                // of opening a user page without an id.
                if (!TextUtils.isEmpty(mUid)) {
                    mContext.startActivity(MyDynamicsActivityTemp.getStartIntent(mUid, mIsVip));
                }
            }
        });
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mImage3.setOnClickListener(this);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the button and the divider also give up their layout
     * space when hidden.
     */
    public void showOrHideButtonMore(boolean isShow) {
        if (isShow) {
            mButtonMore.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mButtonMore.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
    }

    public FollowButton getButtonFollow() {
        return mButtonFollow;
    }

    public void setUsername(String name) {
        mTextUsername.setText(name);
    }

    public void setDesc(String desc) {
        mTextDesc.setText(desc);
    }

    public AvatarView getAvatar() {
        return mImageAvatar;
    }


    /**
     * The image loads asynchronously, but the id is stored at once, so a tap while loading already
     * opens the right item.
     */
    public void setImage1(String imgUrl, String did1) {
        ImageLoaderHelper.getInstance().getImageLoader().displayImage(imgUrl, mImage1);
        mDid1 = did1;
    }

    public void setImage2(String imgUrl, String did2) {
        ImageLoaderHelper.getInstance().getImageLoader().displayImage(imgUrl, mImage2);
        mDid2 = did2;
    }

    public void setImage3(String imgUrl, String did3) {
        ImageLoaderHelper.getInstance().getImageLoader().displayImage(imgUrl, mImage3);
        mDid3 = did3;
    }

    public void setUid(String uid, String isVip) {
        mUid = uid;
        mIsVip = isVip;
    }

    /**
     * Only the three images use this listener. Example: tapping the second image puts mDid2 under
     * "id" and starts DynamicsDetailActivity. An id outside the three cases would still start the
     * screen, just without the extra.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, DynamicsDetailActivity.class);
        switch (v.getId()) {
            case R.id.item_fragment_timeline_follow_image_dynamic1:
                intent.putExtra("id", this.mDid1);
                break;
            case R.id.item_fragment_timeline_follow_image_dynamic2:
                intent.putExtra("id", this.mDid2);
                break;
            case R.id.item_fragment_timeline_follow_image_dynamic3:
                intent.putExtra("id", this.mDid3);
                break;
        }

        mContext.startActivity(intent);
    }
}
