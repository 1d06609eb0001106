// Stand-in for Umeng Social's SHARE_MEDIA platforms (not served by any registry).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
