// Stand-in for Umeng Social's SocializeEntity (not served by any registry): callers only receive it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
