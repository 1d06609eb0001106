/*
 * Stores the signed-in user's profile in the "user_information" preferences file, rebuilds a
 * UserInfoEntity from it and exposes a separate "location" preferences file. setUserInfoSP writes
 * every field through one editor and then pushes the nickname to the EaseMob chat manager.
 * getUserInfoEntity reads the same keys back with defaults, so it returns a filled entity even
 * when nothing was saved.
 */
package cn.quavavio.quavavio.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.quavavio.quavavio.bean.GetUserInfoBean;

import com.easemob.chat.EMChatManager;

public class SPUtils {

    public static SharedPreferences getUserInfoSP() {
        return BaseApplication.getApplication().getSharedPreferences("user_information",
                Context.MODE_PRIVATE);
    }

    public static void setUserInfoSP(GetUserInfoBean.UserInfoEntity userInfoEntity) {

        // commit() writes synchronously, so a later getUserInfoEntity call in the same flow sees
        // these values.
        getUserInfoSP().edit()
                .putString("username", userInfoEntity.getNickname())
                .putString("uid", userInfoEntity.getUid())
                .putString("avatar", userInfoEntity.getGravatar())
                .putString("gender", userInfoEntity.getGender())
                .putString("vip", userInfoEntity.getIs_vip())
                .putBoolean("isCoach", "1".equals(userInfoEntity.getAccess_reveal()))
                .putString("vipTitle", userInfoEntity.getVip_title())
                .putString("phone", userInfoEntity.getPhone())
                .putString("is_special_user", userInfoEntity.getIs_special_user())
                .putInt("have_like_tennis", userInfoEntity.getHave_like_tennis())
                .putInt("restriction_releaser",
                        userInfoEntity.getRestriction_releaser())
                .putLong("restriction_releaser_end_time",
                        userInfoEntity.getRestriction_releaser_end_time())
                .putInt("publish_dismiss_audit",
                        userInfoEntity.getPublish_dismiss_audit())
                .putString("star_num", userInfoEntity.getStar_num() + "")
                .commit();

        // Any failure of the chat nickname update is swallowed and does not propagate; the local
        // save above has already been written by then.
        try {
            EMChatManager.getInstance().updateCurrentUserNick(userInfoEntity.getNickname());
        } catch (Exception e) {

        }
    }

    public static GetUserInfoBean.UserInfoEntity getUserInfoEntity() {

        GetUserInfoBean.UserInfoEntity userEntity = new GetUserInfoBean.UserInfoEntity();

        SharedPreferences sp = getUserInfoSP();
        // The defaults describe an empty profile: uid "0" and an empty name and phone.
        userEntity.setUid(sp.getString("uid", "0"));
        userEntity.setNickname(sp.getString("username", ""));
        userEntity.setGravatar(sp.getString("avatar", ""));
        userEntity.setGender(sp.getString("gender", "0"));
        userEntity.setIs_vip(sp.getString("vip", "0"));
        // Converts the boolean back, so any stored value other than "1" returns as "0".
        userEntity.setAccess_reveal(sp.getBoolean("isCoach", false) ? "1" : "0");
        userEntity.setVip_title(sp.getString("vipTitle", ""));
        userEntity.setPhone(sp.getString("phone", ""));
        userEntity.setHave_like_tennis(sp.getInt("have_like_tennis", 0));
        userEntity.setIs_special_user(sp.getString("is_special_user", "0"));
        userEntity.setStar_num(Float.valueOf(sp.getString("star_num", "0")));

        userEntity.setRestriction_releaser(sp.getInt("restriction_releaser", 0));
        userEntity.setRestriction_releaser_end_time(sp.getLong("restriction_releaser_end_time", 0));
        userEntity.setPublish_dismiss_audit(sp.getInt("publish_dismiss_audit", 0));
        userEntity.setStar_num(Float.valueOf(sp.getString("star_num", "0")));

        return userEntity;
    }

    public static SharedPreferences getLocationSP() {
        return BaseApplication.getApplication().getSharedPreferences("location",
                Context.MODE_PRIVATE);
    }
}
