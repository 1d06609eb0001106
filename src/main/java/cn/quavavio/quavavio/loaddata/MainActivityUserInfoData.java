/*
 * Fills the navigation drawer header (name, avatar, gender, description) with the current user's
 * profile. The constructor first looks up the views, then draws any profile cached in preferences
 * straight away. load fetches a fresh profile with uid and token, redraws through the same
 * setView, saves it back to the cache, and may post an event and update the chat nickname. Unlike
 * the list loaders it sends no handler messages, and a failed request changes nothing. setView
 * also broadcasts the avatar URL over EventBus each time it runs.
 */
package cn.quavavio.quavavio.loaddata;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.customview.GenderView;
import cn.quavavio.quavavio.event.BaseStringEvent;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.support.LoadData.BaseListLoadData;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.SPUtils;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import cn.quavavio.quavavio.bean.UserInfoBean;

import de.greenrobot.event.EventBus;

public class MainActivityUserInfoData extends BaseListLoadData<UserInfoBean> {
    private TextView mUserName;
    private AvatarView mImageAvatar;
    private GenderView mGenderView;
    private TextView mUserDesc;

    public MainActivityUserInfoData(Handler handler, View navigationView) {
        super(handler);
        mUserName = (TextView) navigationView.findViewById(R.id.header_drawer_text_username);
        mImageAvatar = (AvatarView) navigationView.findViewById(R.id.header_drawer_avatar);
        mGenderView = (GenderView) navigationView.findViewById(R.id.header_drawer_gender_view);
        mUserDesc = (TextView) navigationView.findViewById(R.id.header_drawer_user_desc);
        // This local String shadows the TextView field and only tests whether a username was
        // cached. On a first launch with nothing cached, the views stay blank until load succeeds.
        String mUserName = SPUtils.getUserInfoSP().getString("username", null);
        if (mUserName != null) {
            setView(SPUtils.getUserInfoEntity());
        }
    }


    @Override
    public void load(boolean isRefresh) {
        // uid and token are added as query parameters, and Uri.Builder encodes their values.
        String mUserInfoUrl = Uri.parse(AppContent.GET_USER_INFO).buildUpon()
                .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                .build().toString();
        VolleyHelper.get(mUserInfoUrl, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                GetUserInfoBean userInfoBean = JSON.parseObject(response, GetUserInfoBean.class);
                if (userInfoBean != null && userInfoBean.getStatusCode().equals("200")) {
                    setView(userInfoBean.getUserInfo());
                    // Caching the fresh profile lets the next constructor call draw it without
                    // waiting for the network.
                    SPUtils.setUserInfoSP(userInfoBean.getUserInfo());
                    // When have_like_tennis is 0, a BaseTagEvent with tag "9" is posted for
                    // whichever subscriber handles that tag.
                    if (userInfoBean.getUserInfo().getHave_like_tennis() == 0){
                        EventBus.getDefault().post(BaseTagEvent.newInstance("9"));
                    }
                    //更新IM昵称
                    if (BaseApplication.hxSDKHelper.isLogined()) {
                        // The chat nickname is pushed only while the chat SDK reports a login;
                        // otherwise it is left alone.
                        EMChatManager.getInstance().updateCurrentUserNick(userInfoBean.getUserInfo().getNickname());
                    }
                }
            }

            // Errors are ignored, so the header keeps the cached or empty contents and no message
            // reaches the handler.
            @Override
            public void error(VolleyError error) {

            }
        });
    }

    private void setView(GetUserInfoBean.UserInfoEntity userInfo) {
        mImageAvatar.setAvatar(userInfo.getGravatar(), userInfo.getIs_special_user(), userInfo.getIs_vip(), null);
        mUserName.setText(userInfo.getNickname());
        mUserDesc.setVisibility(View.VISIBLE);
        // A null or empty VIP title falls back to the unauthorized string resource.
        if (userInfo.getVip_title() != null && !userInfo.getVip_title().equals("")) {
            mUserDesc.setText(userInfo.getVip_title());
        } else {
            mUserDesc.setText(R.string.fragment_mine_vip_unauthorized);
        }
        // Only the gender string "1" counts as male; any other value, including null, shows the
        // other state.
        mGenderView.setIsMale("1".equals(userInfo.getGender()));
        // Code 121 tags this event so subscribers can pick up the avatar URL whenever the header
        // is redrawn.
        EventBus.getDefault().post(new BaseStringEvent(userInfo.getGravatar(), 121));
    }
}
