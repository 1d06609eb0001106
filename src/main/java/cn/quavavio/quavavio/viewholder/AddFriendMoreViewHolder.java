/*
 * Holds the child views of one row in a friend list and exposes setters that write user data into
 * them. A caller gets a holder from newInstance with an inflated row, then sets the uid, texts,
 * gender and follow-button visibility, or takes the avatar or follow button to configure directly.
 */
package cn.quavavio.quavavio.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.FollowButton;
import cn.quavavio.quavavio.customview.GenderView;

public class AddFriendMoreViewHolder {

    private AvatarView mImageAvatar;
    private TextView mTextUsername;
    private TextView mTextDesc;
    private TextView mText1;
    private TextView mText2;
    private FollowButton mButtonFollow;
    private GenderView mIconGender;

    /**
     * Factory that lets callers get a holder while the constructor stays private.
     */
    public static AddFriendMoreViewHolder newInstance(View parent) {
        return new AddFriendMoreViewHolder(parent);
    }

    /**
     * Looks up every child view once, so the setters never search the tree again; the parent must
     * contain these ids, or the matching field is null.
     */
    private AddFriendMoreViewHolder(View parent) {

        mImageAvatar = (AvatarView) parent.findViewById(R.id.item_add_friend_more_avatar);
        mTextUsername = (TextView) parent.findViewById(R.id.item_add_friend_more_username);
        mTextDesc = (TextView) parent.findViewById(R.id.item_add_friend_more_description);
        mText1 = (TextView) parent.findViewById(R.id.item_add_friend_more_text1);
        mText2 = (TextView) parent.findViewById(R.id.item_add_friend_more_text2);
        mButtonFollow = (FollowButton) parent.findViewById(R.id.item_add_friend_more_button);
        mIconGender = (GenderView) parent.findViewById(R.id.item_add_friend_more_gender);
    }

    public AvatarView getAvatar() {
        return mImageAvatar;
    }
    /**
     * The uid goes only to the follow button, which needs it to know whom to follow.
     */
    public void setUid(String uid) {
        mButtonFollow.setUid(uid);
    }

    public FollowButton getButtonFollow() {
        return mButtonFollow;
    }

    public void setUsername(String username) {
        mTextUsername.setText(username);
    }

    public void setDesc(String desc) {
        mTextDesc.setText(desc);
    }

    public void setText1(String publishCount) {
        mText1.setText(publishCount);
    }

    public void setText2(String followerCount) {
        mText2.setText(followerCount);
    }

    /**
     * GONE also frees the button's space in the layout, unlike INVISIBLE.
     */
    public void setFollowShowOrHide(boolean showOrHide) {
        mButtonFollow.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
    }

    /**
     * The gender view is optional: if the row layout lacks its id, findViewById gave null and the
     * call is skipped.
     */
    public void setGender(boolean isMale) {
        if (mIconGender != null) {
            mIconGender.setIsMale(isMale);
        }
    }
}
