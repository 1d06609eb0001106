/*
 * Builds the Umeng social service used for sharing and registers WeChat chat, WeChat moments, QQ
 * and QZone handlers on it, along with Sina SSO. Each getController call creates new handlers
 * bound to the activity given to newInstance.
 */
package cn.quavavio.quavavio.util;

import android.app.Activity;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ShareUtils {
    private Activity mActivity;

    private ShareUtils(Activity activity) {
        this.mActivity = activity;
    }

    public static ShareUtils newInstance(Activity activity) {
        return new ShareUtils(activity);
    }

    public UMSocialService getController() {
        // RequestType.SOCIAL with the "com.umeng.share" descriptor keeps this service apart from
        // the login one.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        // 添加微信平台
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId, appSecret);
        // Uses the same app id and secret as wxHandler; setToCircle(true) makes this handler share
        // to moments instead of chats.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //QQ分享功能
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        //参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();


        //设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        //支持微信朋友圈和微信朋友
        mController.getConfig().setSsoHandler(wxCircleHandler);
        mController.getConfig().setSsoHandler(wxHandler);
        mController.getConfig().setSsoHandler(qqSsoHandler);
        mController.getConfig().setSsoHandler(qZoneSsoHandler);
        return mController;
    }
}
