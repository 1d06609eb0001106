/*
 * A check box used as a follow toggle for one user, where checked means followed. A tap reaches
 * toggle, which sends an unfollow or follow request and flips the checked state only when the
 * server call succeeds. The checked-change listener then swaps the label. Signed-out users are
 * sent to the sign-in screen instead.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.content.Intent;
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

/*=======================================================   
	类名：ToolbarFollowButton.java 
	================================================
	类的功能描述：
	ActionBar添加好友按钮
=========================================================*/
public class ToolbarFollowButton extends CheckBox implements CompoundButton.OnCheckedChangeListener {
    private String mUid;
    private String checkedText;
    private String unCheckedText;
    private Context mContext;
    /**
     * True while a follow or unfollow request is pending. Further taps are ignored until either
     * callback clears it.
     */
    private boolean mRequesting;

    public ToolbarFollowButton(Context context) {
        this(context, null);
    }

    public ToolbarFollowButton(final Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    /**
     * The view registers itself as its own checked-change listener. Because the label changes only
     * on a checked change, the text until then is whatever the attributes set.
     */
    public ToolbarFollowButton(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnCheckedChangeListener(this);
        mContext = context;
        checkedText = context.getString(R.string.activity_add_friend_has_followed);
        unCheckedText = context.getString(R.string.activity_add_friend_follow);
        setBackgroundResource(R.drawable.toolbar_follow_button_bg);
    }

    /**
     * Must be set before a tap, because both requests are built from mUid.
     */
    public void setUid(String uid){
        mUid = uid;
    }

    /**
     * Replaces the immediate flip that a click normally causes. When already checked, it sends a
     * delete to the unfollow endpoint with the uid appended. When unchecked, it posts the uid as
     * be_followed_uid. On failure only the pending flag is cleared, so the checked state stays as
     * it was.
     */
    @Override
    public void toggle() {
        if (BaseApplication.getApplication().isLogged()) {
            if (mRequesting) {
                return;
            }
            mRequesting = true;
            if (isChecked()) {
                VolleyHelper.delete(AppContent.UNFOLLOW_USER + mUid, new VolleyHelper.Callback() {
                    @Override
                    public void success(String str) {
                        mRequesting = false;
                        superToggle();
                    }

                    @Override
                    public void error(VolleyError error) {
                        mRequesting = false;
                    }
                });
            } else {
                Map<String, String> maps = new HashMap<>();
                maps.put("be_followed_uid", mUid);
                VolleyHelper.post(AppContent.FOLLOW_USER, maps, new VolleyHelper.Callback() {
                    @Override
                    public void success(String str) {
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
     * Calls the inherited toggle, which flips the checked state and fires onCheckedChanged. The
     * override can't be used here because it would send another request.
     */
    private void superToggle(){
        super.toggle();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            setText(checkedText);
        } else {
            setText(unCheckedText);
        }
    }

    /**
     * Opens the sign-in screen with the NeedStay extra set to true, using the context given at
     * construction.
     */
    private void goToSignIn() {
        Intent intent = new Intent(mContext, SignInActivity.class);
        intent.putExtra("NeedStay", true);
        mContext.startActivity(intent);
    }
}
