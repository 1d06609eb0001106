/*
 * Shows a circular avatar with a circular badge over it, and can open the user's dynamics screen
 * on tap. The constructor reads two style flags and then inflates the layout. For big avatars it
 * also resizes the badge once the view's message queue runs. setAvatar records the uid and vip
 * that onClick later uses, attaches or clears the click listener, loads the picture and picks the
 * badge. Image and badge work is wrapped so that failures, OutOfMemoryError included, are logged
 * instead of thrown.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.ui.MyDynamicsActivityTemp;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.SomeUtils;

public class AvatarView extends FrameLayout implements View.OnClickListener {

    private boolean mIsBigIcon;// 区分大小Icon的两种情况
    private boolean mCanClick; //true允许点击头像图片，进入我的动态另一个界面
    private CircleImageView mImageAvatar;
    private CircleImageView mIconVip;

    private String mUid;
    private String mVip;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes are read by index, not by name, so the AvatarView styleable must list the
        // big-icon flag first (default false) and the clickable flag second (default true).
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AvatarView, defStyleAttr, 0);
        mIsBigIcon = a.getBoolean(0, false);
        mCanClick = a.getBoolean(1, true);
        a.recycle();

        // Runs after the flags are read because init branches on mIsBigIcon.
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and then added, so the root's XML layout_ attributes are
        // dropped and FrameLayout's default match-parent params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.avatar_view, null);
        addView(view);
        mImageAvatar = (CircleImageView) view.findViewById(R.id.avatar_view_avatar);
        mIconVip = (CircleImageView) view.findViewById(R.id.avatar_view_icon);

        if(mIsBigIcon){
            final int size = context.getResources().getDimensionPixelSize(R.dimen.dimen_basic4);
            // Big avatars get a square badge of dimen_basic4. The size is written straight into
            // the existing layout params, and a layout pass is requested to apply it.
            mIconVip.post(new Runnable() {
                @Override
                public void run() {
                    mIconVip.getLayoutParams().width = mIconVip.getLayoutParams().height = size;
                    mIconVip.requestLayout();
                }
            });
        }
    }

    /**
     * 显示头像
     *
     * @param imgUrl   头像地址
     * @param type     是否是大咖
     * @param vip      是否是VIP
     * @param uid      用户id
     */
    public void setAvatar(String imgUrl, int type, int vip, int uid){
        // Each int becomes its decimal string, e.g. type 1, vip 3, uid 42 become "1", "3", "42";
        // this path never yields a null uid, so clicking depends only on mCanClick.
        setAvatar(imgUrl,type + "",vip + "",uid + "");
    }

    /**
     * 显示头像
     * @param type      是否是大咖 1 是
     */
    public void setAvatar(String imgUrl, String type, String vip, String uid) {
        // Each call overwrites these, so a tap always opens the user from the latest call.
        mUid = uid;
        mVip = vip;
        if (mImageAvatar != null) {
            // A null uid or disabled clicking means this call clears any listener.
            if (uid != null && mCanClick) {
                mImageAvatar.setOnClickListener(this);
            } else {
                mImageAvatar.setOnClickListener(null);
            }
            // A failed load is logged and swallowed, so the badge step below still runs.
            try {
                GlideUtils.loadAvatar(mImageAvatar.getContext(), imgUrl, mImageAvatar);
            } catch (OutOfMemoryError e){
                Log.e("quavavio", "Out of memory error");
            } catch (Throwable e){
                Log.e("quavavio", "Runtime error");
            }
        }

        if (mIconVip != null) {
            try {
                // type "1" wins over any vip value; otherwise vip "1" gives the normal badge and
                // vip "3" the coach badge, e.g. type "0" with vip "3" shows the coach badge, and
                // any other combination, nulls included, hides the badge.
                if ("1".equals(type)) {
                    mIconVip.setImageResource(R.drawable.ic_vip_star);
                    mIconVip.setVisibility(VISIBLE);
                } else if ("1".equals(vip)) {
                    mIconVip.setImageResource(R.drawable.ic_vip_normal);
                    mIconVip.setVisibility(VISIBLE);
                } else if("3".equals(vip)){
                    mIconVip.setImageResource(R.drawable.ic_vip_coach);
                    mIconVip.setVisibility(VISIBLE);
                } else {
                    mIconVip.setImageResource(R.color.full_alpha);
                    mIconVip.setVisibility(GONE);
                }
            } catch (OutOfMemoryError e){
                Log.e("quavavio", "Out of memory error");
            } catch (Throwable e){
                Log.e("quavavio", "Runtime error");
            }

        }

    }

    /**
     * 设置白边
     */
    public void setWhiteBorder() {
        // The two borders use different width dimensions: dimen_small1 for the avatar and
        // vip_width for the badge.
        if (mImageAvatar != null && mIconVip != null) {
            mImageAvatar.setBorderColor(Color.WHITE);
            mIconVip.setBorderColor(Color.WHITE);

            mImageAvatar.setBorderWidth(SomeUtils.getDimensionPixelSize(R.dimen.dimen_small1));
            mIconVip.setBorderWidth(SomeUtils.getDimensionPixelSize(R.dimen.vip_width));
        }
    }

    @Override
    public void onClick(View v) {
		// Only reachable when the latest setAvatar had a non-null uid and clicking was enabled.
		v.getContext().startActivity(MyDynamicsActivityTemp.getStartIntent(mUid,mVip));
    }
}
