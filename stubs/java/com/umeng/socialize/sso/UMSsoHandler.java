// Stand-in for Umeng Social's SSO handler base (not served by any registry): no platform client
// is ever opened, so its hooks do nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
