/*
 * Shows the logged-in user's profile summary and an unread-notification badge, and sends each
 * profile button to its screen. onCreate builds two request URLs once, each carrying the current
 * uid and token as query parameters. onResume calls loadData() each time the fragment resumes
 * while the user is logged in and the views are bound. loadData() sends two independent GET
 * requests. The first fills the avatar, name, VIP label and gender icon and saves these fields in
 * the "user_information" preferences. The second adds five counters into the badge. Failures are
 * ignored, so whatever was shown before stays on screen.
 */
package cn.quavavio.quavavio.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.bean.NotificationNumberBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.ui.MapActivity;
import cn.quavavio.quavavio.ui.MessageActivity;
import cn.quavavio.quavavio.ui.MyDynamicsActivityTemp;
import cn.quavavio.quavavio.ui.MyFollowActivity;
import cn.quavavio.quavavio.ui.SettingActivity;
import cn.quavavio.quavavio.ui.TempActivity;
import cn.quavavio.quavavio.ui.UserInfoActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

public class MineFragment extends Fragment implements View.OnClickListener {
    private AppCompatActivity mActivity;
    /**
     * Built once in onCreate with the uid and token current at that moment; a later change of
     * account is not picked up until a new fragment instance is created.
     */
    private String userInfoUrl;
    private String notificationUrl;

    private TextView mTextTitle;
    private ImageView mIconGender;
    private TextView mNotiMessage;
    /**
     * True only when the server's access_reveal field is "1"; it is saved to preferences under
     * "isCoach".
     */
    private boolean isCoach;
    private View mCoachInfo;
    private View mCoachDivider;
    private TextView mTextUsername;
    private TextView mTextVip;
    private AvatarView mImageAvatar;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AppCompatActivity, otherwise this cast throws a ClassCastException.
        this.mActivity = (AppCompatActivity) getActivity();
        // Example: with uid 42 and token t1, Uri.Builder appends uid=42 and token=t1 as
        // URL-encoded query parameters to the base address.
        this.userInfoUrl = Uri.parse(AppContent.GET_USER_INFO).buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                .build().toString();
        this.notificationUrl = Uri.parse(AppContent.GET_NOTIFICATION_NUMBER).buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                .build().toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mTextTitle = (TextView) view.findViewById(R.id.toolbar_single_title);
        this.mTextTitle.setText(R.string.fragment_mine_title);

        this.mImageAvatar = (AvatarView) view.findViewById(R.id.fragment_mine_image_avatar);
        this.mTextUsername = (TextView) view.findViewById(R.id.fragment_mine_text_username);
        this.mTextVip = (TextView) view.findViewById(R.id.fragment_mine_text_vip);
        this.mIconGender = (ImageView) view.findViewById(R.id.fragment_mine_icon_gender);
        this.mCoachInfo = view.findViewById(R.id.fragment_mine_button_coach_info);
        this.mCoachDivider = view.findViewById(R.id.fragment_mine_divider_coach);

        this.mNotiMessage = (TextView) view.findViewById(R.id.fragment_mine_noti_message);

        // Every button is handled in onClick by its view id. The coach-info id registered below
        // has no case there, so it falls to the default branch.
        view.findViewById(R.id.fragment_mine_button_user_info).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_button_setting).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_button_my_dynamics).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_button_my_follow).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_button_coach_info).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_button_message).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_button_temp_map).setOnClickListener(this);
        view.findViewById(R.id.fragment_mine_button_temp_pay).setOnClickListener(this);
    }

    private void loadData() {
        VolleyHelper.get(this.userInfoUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String s) {
                GetUserInfoBean bean = JSON.parseObject(s, GetUserInfoBean.class);
                // The views and preferences change only when the bean is non-null and the status
                // code is exactly "200"; any other result leaves the previous display.
                if (bean != null && bean.getStatusCode().equals("200")) {
                    MineFragment.this.mImageAvatar.setAvatar(bean.getUserInfo().getGravatar(), bean.getUserInfo().getIs_special_user(), bean.getUserInfo().getIs_vip(), null);
                    MineFragment.this.mTextUsername.setText(bean.getUserInfo().getNickname());
                    // A missing or empty vip_title shows the unauthorized string resource instead
                    // of an empty label.
                    if (bean.getUserInfo().getVip_title() == null || bean.getUserInfo().getVip_title().equals("")) {
                        MineFragment.this.mTextVip.setText(R.string.fragment_mine_vip_unauthorized);
                    } else {
                        MineFragment.this.mTextVip.setText(bean.getUserInfo().getVip_title());
                    }
                    // Only "1" selects the male icon. Any other value, null included, selects the
                    // female icon, and the literal-first equals cannot throw on null.
                    if ("1".equals(bean.getUserInfo().getGender())) {
                        MineFragment.this.mIconGender.setImageResource(R.drawable.fragment_mine_gender_male);
                    } else {
                        MineFragment.this.mIconGender.setImageResource(R.drawable.fragment_mine_gender_female);
                    }

                    MineFragment.this.isCoach = ("1".equals(bean.getUserInfo().getAccess_reveal()));
                    // Both views are hidden whatever isCoach is; the flag is only used for the
                    // preference written below.
                    MineFragment.this.mCoachInfo.setVisibility(View.GONE);
                    MineFragment.this.mCoachDivider.setVisibility(View.GONE);

                    //保存信息
                    SharedPreferences sp = MineFragment.this.mActivity.getSharedPreferences("user_information", Context.MODE_PRIVATE);
                    // commit() writes synchronously, so the cached profile is on disk before this
                    // callback returns.
                    sp.edit()
                            .putString("username", bean.getUserInfo().getNickname())
                            .putString("avatar", bean.getUserInfo().getGravatar())
                            .putString("gender", bean.getUserInfo().getGender())
                            .putString("vip", bean.getUserInfo().getIs_vip())
                            .putString("vipTitle", bean.getUserInfo().getVip_title())
                            .putBoolean("isCoach", MineFragment.this.isCoach)
                            .putString("phone", bean.getUserInfo().getPhone())
                            .commit();
                }
            }

            // Errors are dropped without a retry, and the screen keeps the values from the last
            // successful load.
            @Override
            public void error(VolleyError volleyError) {

            }
        });

        VolleyHelper.get(this.notificationUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                NotificationNumberBean bean = JSON.parseObject(response, NotificationNumberBean.class);
                // A body that parses to null leaves the badge as it was.
                if (bean == null) return;
                // Example: comment 2, dig 1, follow 0, reveal 0, system 3 gives 6 and shows the
                // badge; a total of 0 hides it, though its text is still set to "0".
                int notiCount = bean.getComment_nums() + bean.getDig_nums() + bean.getFollow_nums() + bean.getReveal_nums() + bean.getSystem_nums();
                MineFragment.this.mNotiMessage.setVisibility(notiCount > 0 ? View.VISIBLE : View.GONE);
                MineFragment.this.mNotiMessage.setText(notiCount + "");
            }

            @Override
            public void error(VolleyError volleyError) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_mine_button_user_info: {
                //个人信息
                startActivity(new Intent(this.mActivity, UserInfoActivity.class));
            }
            break;
            case R.id.fragment_mine_button_my_dynamics: {
                //我发表的帖子
                startActivity(MyDynamicsActivityTemp.getStartIntent(BaseApplication.getApplication().getUid(), SPUtils.getUserInfoEntity().getIs_vip()));
            }
            break;
            case R.id.fragment_mine_button_my_follow: {
                //我关注的人
                Intent mfIntent = new Intent(this.mActivity, MyFollowActivity.class);
                // "tmf" here and "tfm" in MessageNotificationFragment are separate type strings
                // passed to the same activity.
                mfIntent.setType("tmf");
                startActivity(mfIntent);
            }
            break;
            case R.id.fragment_mine_button_message: {
                //消息
                startActivity(new Intent(this.mActivity, MessageActivity.class));
            }
            break;
            case R.id.fragment_mine_button_setting: {
                //设置
                startActivity(new Intent(this.mActivity, SettingActivity.class));
            }
            break;

            case R.id.fragment_mine_button_temp_map: {
                startActivity(new Intent(this.mActivity, MapActivity.class));
            }
            break;
            case R.id.fragment_mine_button_temp_pay: {
                startActivity(new Intent(this.mActivity, TempActivity.class));
            }
            break;
            default: {
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any screen opened here fetches the profile and
        // badge again; a logged-out user gets no request and keeps the old display.
        if (BaseApplication.getApplication().isLogged()) {
            // mTextUsername is assigned in onViewCreated, so this check skips loading until the
            // views are bound.
            if (this.mTextUsername != null) {
                loadData();
            }
        }
    }
}
