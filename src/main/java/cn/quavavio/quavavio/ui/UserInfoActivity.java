/*
 * Fills a profile screen from GET_USER_INFO, queried with the signed-in uid and token from
 * BaseApplication. onCreate only finds views and wires the two buttons; onResume calls load()
 * every time, so the screen refreshes on first show and again after returning from editing or
 * certification. The certification value kept from the last good response decides which mode
 * ApplyApproveActivity opens in.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.GlideUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

/**
 * My own profile from GET_USER_INFO: avatar, nickname, gender, tennis level and certification.
 * It is edited in PerfectInformationActivity and certified in ApplyApproveActivity; it loads again
 * each time it shows, so an edit shows on return.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mGender;
    private TextView mLevel;
    private TextView mTextApprove;
    /**
     * Raw approve value of the last good response; null until one arrives, and read by the certify
     * button.
     */
    private String mApprove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        CustomToolBar.custom(this, R.string.activity_user_info_title);
        mAvatar = (ImageView) findViewById(R.id.activity_user_info_avatar);
        mNickname = (TextView) findViewById(R.id.activity_user_info_nickname);
        mGender = (TextView) findViewById(R.id.activity_user_info_gender);
        mLevel = (TextView) findViewById(R.id.activity_user_info_level);
        mTextApprove = (TextView) findViewById(R.id.activity_user_info_text_approve);
        findViewById(R.id.activity_user_info_button_edit).setOnClickListener(this);
        findViewById(R.id.activity_user_info_button_approve).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only once, so each resume makes one request.
        load();
    }

    private void load() {
        // appendQueryParameter encodes both values, so a token with reserved characters still
        // arrives as a single parameter.
        String url = Uri.parse(AppContent.GET_USER_INFO).buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                .build().toString();
        VolleyHelper.get(url, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                GetUserInfoBean bean = JSON.parseObject(response, GetUserInfoBean.class);
                // statusCode is compared as the string "200"; any other code, or an unparsable
                // body, only shows the connection toast and leaves the views as they were.
                if (bean != null && "200".equals(bean.getStatusCode())) {
                    GetUserInfoBean.UserInfoEntity info = bean.getUserInfo();
                    GlideUtils.loadAvatar(info.getGravatar(), mAvatar);
                    mNickname.setText(info.getNickname());
                    // Only "1" shows male; any other value, null included, shows female.
                    mGender.setText("1".equals(info.getGender()) ? R.string.activity_user_info_male : R.string.activity_user_info_female);
                    // The tennis level is shown only when like_tennis is "1"; otherwise a fixed
                    // text takes its place.
                    if ("1".equals(info.getLike_tennis())) {
                        mLevel.setText(info.getTennis_grade());
                    } else {
                        mLevel.setText(R.string.activity_user_info_no_tennis);
                    }
                    mApprove = info.getApprove();
                    // An empty or null vip_title shows the unauthorized text rather than a blank.
                    if (TextUtils.isEmpty(info.getVip_title())) {
                        mTextApprove.setText(R.string.fragment_mine_vip_unauthorized);
                    } else {
                        mTextApprove.setText(info.getVip_title());
                    }
                } else {
                    MyToast.showConnectError();
                }
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_info_button_edit:
                // NeedStay: once saved, the editor closes back to here instead of restarting the main screen
                startActivity(new Intent(this, PerfectInformationActivity.class).putExtra("NeedStay", true));
                break;
            case R.id.activity_user_info_button_approve:
                // Not yet certified ("0" or unknown) applies; a certified user applies again.
                Intent intent = new Intent(this, ApplyApproveActivity.class);
                // Tapped before any load succeeds, mApprove is null and the type is TYPE_APPLY;
                // "0" also gives TYPE_APPLY, while "2" gives TYPE_REAPPLY.
                intent.setType(TextUtils.isEmpty(mApprove) || "0".equals(mApprove)
                        ? ApplyApproveActivity.TYPE_APPLY : ApplyApproveActivity.TYPE_REAPPLY);
                startActivity(intent);
                break;
        }
    }
}
