/*
 * Resolves a user's or chat group's name and avatar, first from the local Users store and
 * otherwise by an HTTP request whose JSON reply is parsed with fastjson, stored through the helper
 * and handed to an optional Callback. The offline getters return at once with stored data or a
 * placeholder, and the name getter later posts the fetched name over EventBus so views can
 * refresh.
 */
package com.calnezo.utils;

import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.GetChatGroupBean;
import cn.quavavio.quavavio.bean.GetUserInfoBean;
import cn.quavavio.quavavio.dao.Users;
import cn.quavavio.quavavio.event.UpdateUsernameEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.UsersDaoHelper;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

/**
 * 聊天工具.
 */
public class ChatUtils {
    /**
     * 获取用户信息.
     */
    public static void getUserInfo(final String uid, boolean isChatGroup, final Callback callback) {
        // A stored hit is reported at once, but the request below still runs, so the callback may
        // fire twice: first with stored data, then with fresh data.
        if (UsersDaoHelper.getInstance().isUserInfoExist(uid)) {
            if(callback != null){
                callback.onGetInfo(UsersDaoHelper.getInstance().findUsersByUid(uid));
            }
        }
        if(isChatGroup){
            // For groups the uid is appended to the group-info URL, and the first model entry of
            // the reply carries the group's display data.
            VolleyHelper.get(AppContent.GET_CHAT_GROUP_INFO + uid, new VolleyHelper.Callback() {
                @Override
                public void success(String s) {
                    GetChatGroupBean getChatGroupBean = JSON.parseObject(s, GetChatGroupBean.class);
                    //群对象只有一个
                    DynamicsHotBean.ItemsEntity.UserEntity userEntity = getChatGroupBean.getModel().get(0).getUser();
                    final Users users = new Users(null, uid, userEntity.getNickname(), userEntity.getGravatar(),userEntity.getIs_vip(),userEntity.getIs_special_user());
                    // The record is stored before the callback runs, so later offline lookups can
                    // find it.
                    UsersDaoHelper.getInstance().create(users);
                    if(callback != null){
                        callback.onGetInfo(users);
                    }
                }

                // On a request error no callback is made.
                @Override
                public void error(VolleyError volleyError) {

                }
            });
        } else {
            VolleyHelper.get(AppContent.GET_OTHER_USER_INFO + uid, new VolleyHelper.Callback() {
                @Override
                public void success(String s) {
                    GetUserInfoBean getUserInfoBean = JSON.parseObject(s, GetUserInfoBean.class);
                    // Only the status codes "200" and "0" count as success; any other code leaves
                    // the store and the callback untouched.
                    if ("200".equals(getUserInfoBean.getStatusCode()) || "0".equals(getUserInfoBean.getStatusCode())) {
                        GetUserInfoBean.UserInfoEntity userInfoEntity = getUserInfoBean.getUserInfo();
                        final Users users = new Users(null, uid, userInfoEntity.getNickname(), userInfoEntity.getGravatar(),userInfoEntity.getIs_vip(),userInfoEntity.getIs_special_user());
                        UsersDaoHelper.getInstance().create(users);
                        if(callback != null){
                            callback.onGetInfo(users);
                        }
                    }
                }

                @Override
                public void error(VolleyError volleyError) {

                }
            });
        }
    }

    /**
     * 获取username(非实时).
     */
    public static String getUsernameOffline(final String uid, boolean isChatGroup){
        String username;
        Users users = UsersDaoHelper.getInstance().findUsersByUid(uid);
        if (users !=null) {
            username = users.getUsername();
        } else {
            // On a miss the real name arrives later, as an UpdateUsernameEvent that carries the
            // uid and the fetched name.
            getUserInfo(uid, isChatGroup, new Callback() {
                @Override
                public void onGetInfo(Users users) {
                    EventBus.getDefault().post(UpdateUsernameEvent.newInstance(uid, users.getUsername()));
                }
            });
            // This placeholder is returned until that event delivers the name.
            username = "...";
        }

        return username;
    }

    /**
     * 获取头像地址(非实时).
     */
    public static String getAvatarOffline(final String uid, boolean isChatGroup){
        // Stays null on a miss; the request only fills the store, for use by later calls.
        String avatar = null;
        Users users = UsersDaoHelper.getInstance().findUsersByUid(uid);
        if (null != users) {
            avatar = users.getAvatar();
        } else {
            getUserInfo(uid, isChatGroup, null);
        }

        return avatar;
    }

    /**
     * Receives the resolved Users record, possibly once from the store and again after a fetch.
     */
    public interface Callback {
        void onGetInfo(Users users);
    }

}
