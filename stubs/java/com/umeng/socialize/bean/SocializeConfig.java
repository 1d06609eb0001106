// Stand-in for Umeng Social's SocializeConfig (not served by any registry). No SSO screen is ever
// opened by this stand-in, so no activity result belongs to a handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public void setSsoHandler(UMSsoHandler handler) {
    }

    /** Always null: callers then skip authorizeCallBack. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
