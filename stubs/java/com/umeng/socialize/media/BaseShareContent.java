// Stand-in for Umeng Social's share content base (not served by any registry): holds what the
// caller sets and turns it into a plain-text share intent.
package com.umeng.socialize.media;

import android.content.Intent;

public class BaseShareContent {
    private String mTitle;
    private String mShareContent;
    private String mTargetUrl;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setShareImage(UMImage image) {
    }

    public void setTargetUrl(String url) {
        mTargetUrl = url;
    }

    /** The text carries the link unless the content already holds it (as Weibo's does). */
    public Intent toSendIntent() {
        String text = mShareContent == null ? "" : mShareContent;
        if (mTargetUrl != null && !text.contains(mTargetUrl)) {
            text = text + " " + mTargetUrl;
        }
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mTitle).putExtra(Intent.EXTRA_TEXT, text.trim());
    }
}
