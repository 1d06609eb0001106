// Stand-in for Umeng Social's UMSocialService (not served by any registry). Sharing hands the
// content to the system share sheet and reports success; third-party sign-in hands back a local
// identity for the chosen platform, so the app then signs in through its own server.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {
    /** The status the SDK reports for a request that went through. */
    private static final int STATUS_OK = 200;

    private final SocializeConfig mConfig = new SocializeConfig();
    private BaseShareContent mShareMedia;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(BaseShareContent media) {
        mShareMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        if (mShareMedia != null) {
            context.startActivity(Intent.createChooser(mShareMedia.toSendIntent(), platform.name()));
        }
        listener.onComplete(platform, STATUS_OK, new SocializeEntity());
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        Bundle value = new Bundle();
        value.putString("openid", localId(platform));
        listener.onComplete(value, platform);
    }

    /** The profile keys each platform reports (WeChat, QQ, Weibo), for the local identity. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        String name = "local " + platform.name().toLowerCase(Locale.US);
        Map<String, Object> info = new HashMap<>();
        info.put("uid", localId(platform));
        info.put("unionid", localId(platform));
        info.put("nickname", name);
        info.put("screen_name", name);
        info.put("headimgurl", "");
        info.put("profile_image_url", "");
        info.put("sex", "1");
        // QQ names the gender in words, Weibo by number.
        info.put("gender", platform == SHARE_MEDIA.QQ ? "男" : "1");
        listener.onComplete(STATUS_OK, info);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(STATUS_OK, new SocializeEntity());
    }

    private static String localId(SHARE_MEDIA platform) {
        return "local-" + platform.name().toLowerCase(Locale.US);
    }
}
