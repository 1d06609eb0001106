// Stand-in for Umeng Social's SinaSsoHandler (not served by any registry).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
