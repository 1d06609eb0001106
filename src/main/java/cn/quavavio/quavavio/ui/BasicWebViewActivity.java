/*
 * Shows a web page in a WebView. The toolbar title is a string resource id taken from the
 * KEY_TITLE extra, and the URL is chosen by the intent's MIME type: TYPE_MSG builds the
 * official-notification URL with uid, token and the KEY_ID id as query parameters, TYPE_AUTH adds
 * uid and token to the KEY_URL extra, and TYPE_OTHER loads KEY_URL unchanged. A chrome client
 * advances the progress bar until loading reaches 100, and the WebView is torn down in onDestroy.
 */
package cn.quavavio.quavavio.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.SomeUtils;

/**
 * 展示html的页面.
 */
public class BasicWebViewActivity extends BaseActivity {
    public static final String KEY_TITLE = "title", KEY_URL = "url", KEY_ID = "id", INTENT_CLEAR = "clear";
    public static final String TYPE_MSG = "msg", TYPE_AUTH = "auth", TYPE_OTHER = "other";
    private WebView mWebView;
    private ProgressBar mProgressBar;// 页面载入进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_msg_detail);
        // KEY_TITLE holds an int resource id, not text; when the extra is missing, the app name is
        // used.
        CustomToolBar.custom(this, getIntent().getIntExtra(KEY_TITLE, R.string.app_name));
        mWebView = (WebView) findViewById(R.id.activity_official_msg_detail_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_webview_progressbar);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and nothing in this activity shows it again, so later
                // loads in the same view show no progress.
                if (newProgress != 100) {
                    mProgressBar.setProgress(newProgress);//设置进度值
                } else {
                    mProgressBar.setVisibility(View.GONE);//加载完毕进度条消失
                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String url = null;
        if (getIntent().getType().equals(TYPE_MSG)) {
            String id = getIntent().getStringExtra(KEY_ID);
            // appendQueryParameter encodes each value, so uid, token and id are added to the base
            // URL as escaped key=value pairs.
            url = Uri.parse(AppContent.NOTIFICATION_OFFICIAL_DETAIL).buildUpon()
                    .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                    .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                    .appendQueryParameter("id", id)
                    .build()
                    .toString();
        } else if (getIntent().getType().equals(TYPE_OTHER)) {
            url = getIntent().getStringExtra(KEY_URL);
        } else if (getIntent().getType().equals(TYPE_AUTH)) {
            // Same uid and token parameters as the message case, appended to whatever URL the
            // caller passed in KEY_URL.
            url = Uri.parse(getIntent().getStringExtra(KEY_URL)).buildUpon()
                    .appendQueryParameter("uid", BaseApplication.getApplication().getUid())
                    .appendQueryParameter("token", BaseApplication.getApplication().getToken())
                    .build().toString();
        }

        mWebView.loadUrl(url);

        // Only when INTENT_CLEAR is true is the KEY_ID extra also passed to SomeUtils.clearSystem,
        // after the page load has started.
        if (getIntent().getBooleanExtra(INTENT_CLEAR, false)) {
            SomeUtils.clearSystem(getIntent().getStringExtra(KEY_ID));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Child views are removed before destroy() releases the WebView.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
