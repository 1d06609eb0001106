/*
 * Builds the Umeng social service used for login and attaches the Sina, WeChat and QQ SSO handlers
 * to it. Each getController call creates new handlers bound to the activity passed to newInstance.
 */
package cn.quavavio.quavavio.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class OauthUtils {

	private Activity mActivity;
	
	private OauthUtils(Activity activity) {
		this.mActivity = activity;
	}
	
	public static OauthUtils newInstance(Activity activity) {
		return new OauthUtils(activity);
	}
	
	public UMSocialService getController() {

		// The service is looked up by the "com.umeng.login" descriptor, which keeps it apart from
		// the sharing service.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		//设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加微信授权
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		// Registers the WeChat handler with the social SDK; it is not set as the SSO handler here.
		wxHandler.addToSocialSDK();
		//参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
 		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,"YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		//设置QQ SSO
		mController.getConfig().setSsoHandler(qqSsoHandler);
		return mController;
	}
	   
}
