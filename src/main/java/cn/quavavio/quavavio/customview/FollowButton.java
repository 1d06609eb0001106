/*
 * A CheckBox that works as a follow/unfollow toggle for one user id. A tap reaches toggle, which
 * sends a DELETE to unfollow or a POST to follow, depending on the current check state, when the
 * user is signed in. The check state flips only after the server call succeeds, and signed-out
 * users are sent to sign in instead. mRequesting blocks new requests while one is pending, and
 * setUid supplies the id used in both requests. The button listens to its own check changes and
 * swaps between two labels, taken from style attributes or from string resource defaults.
 */
package cn.quavavio.quavavio.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class FollowButton extends CheckBox implements CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private String mUid;
    private String checkedText;
    private String unCheckedText;
    private boolean mHasIcon;
    /**
     * True from sending a request until its callback runs; toggle returns early while it is set.
     */
    private boolean mRequesting;
    public void setUid(String uid){
        this.mUid = uid;
    }
    private FollowListener mListener;
    public void setFollowListener(FollowListener listener){
        mListener = listener;
    }

    public FollowButton(Context context) {
        this(context,null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        // Defaults to the platform checkbox style attribute, like a plain CheckBox.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FollowButton, defStyleAttr, 0);

        try {
            // Read by index: 0 is the checked label, 1 the unchecked label, 2 the icon flag; a
            // missing label falls back to a string resource below.
            checkedText = a.getString(0);
            unCheckedText = a.getString(1);
            mHasIcon = a.getBoolean(2, false);
        } finally {
            a.recycle();
        }
        if(checkedText == null){
            checkedText = getResources().getString(R.string.activity_add_friend_has_followed);
        }
        if(unCheckedText == null){
            unCheckedText = getResources().getString(R.string.activity_add_friend_follow);
        }
        init();
    }

    private void init(){
        // The label starts as the unchecked text, and onCheckedChanged switches it on each later
        // change.
        setText(unCheckedText);
        setTextColor(getResources().getColorStateList(R.color.follow_button_text_color));
        // With the icon flag set, the drawable goes above the text and no background is set;
        // otherwise the background drawable is used.
        if (mHasIcon){
            setCompoundDrawablesWithIntrinsicBounds(null,getDrawable(mContext,R.drawable.follow_button_drawable_top),null,null);
        } else {
            setBackgroundResource(R.drawable.follow_button_bg);
        }
        setOnCheckedChangeListener(this);
    }
    @Override
    public void toggle() {
        // A click reaches here through CompoundButton's performClick, so a tap never flips the
        // state directly.
        if (BaseApplication.getApplication().isLogged()) {
            if (mRequesting) {
                return;
            }
            // Set before either request is sent; both callbacks clear it, so a failed request can
            // be retried.
            mRequesting = true;
            if (isChecked()) {//已关注，取消关注
                // The uid is appended to the end of the UNFOLLOW_USER path.
                VolleyHelper.delete(AppContent.UNFOLLOW_USER + mUid, new VolleyHelper.Callback() {
                    @Override
                    public void success(String response) {
                        if(mListener != null){
                            mListener.onUnFollow();
                        }
                        mRequesting = false;
                        // The listener runs before the state flips, so isChecked still shows the
                        // old state inside onUnFollow and onFollow; superToggle flips it without
                        // re-entering this override or sending another request.
                        superToggle();
                    }

                    @Override
                    public void error(VolleyError error) {
                        // On error the check state and label stay unchanged, and no listener is
                        // called.
                        mRequesting = false;
                    }
                });
            } else {//之前未关注
                Map<String,String> params = new HashMap<>();
                // Follow sends the target id as the form parameter be_followed_uid.
                params.put("be_followed_uid",mUid);
                VolleyHelper.post(AppContent.FOLLOW_USER,params, new VolleyHelper.Callback() {
                    @Override
                    public void success(String response) {
                        if(mListener != null){
                            mListener.onFollow();
                        }
                        mRequesting = false;
                        superToggle();
                    }

                    @Override
                    public void error(VolleyError error) {
                        mRequesting = false;
                    }
                });
            }

        } else {
            goToSignIn();
        }
    }
    /**
     * Lets the callbacks flip the state through CompoundButton's toggle instead of the override
     * above.
     */
    private void superToggle(){
        super.toggle();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            setText(checkedText);
        } else {
            setText(unCheckedText);
        }
    }
    private void goToSignIn() {
        Intent intent = new Intent(mContext, SignInActivity.class);
        intent.putExtra("NeedStay", true);
        mContext.startActivity(intent);
    }
    public interface FollowListener{
        void onFollow();
        void onUnFollow();
    }
    @TargetApi(21)
    private static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        Resources resources = context.getResources();
        return isPostLolipop() ? resources.getDrawable(resId, context.getTheme()) : resources.getDrawable(resId);
    }
    private static boolean isPostLolipop(){
        return (Build.VERSION.SDK_INT >= 21);
    }
    /**
     * CompoundButton keeps a single listener, so this replaces the button itself, and the labels
     * stop switching unless the new listener sets them.
     */
    public void setNewCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener){
        super.setOnCheckedChangeListener(listener);
    }
}
