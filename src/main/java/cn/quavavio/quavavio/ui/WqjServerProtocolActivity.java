package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;

/**
 * The service terms (WQJ_SERVER_PROTOCOL) in a page of their own, opened from the order screens
 * and the course publish screen; the toolbar's back view closes it.
 */
public class WqjServerProtocolActivity extends BaseActivity {
    private WebView mWebView;

    public static Intent getStartIntent() {
        return new Intent(BaseApplication.getApplication(), WqjServerProtocolActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wqj_server_protocol);
        CustomToolBar.custom(this, R.string.activity_wqj_server_protocol_title);
        mWebView = (WebView) findViewById(R.id.activity_wqj_server_protocol_webview);
        mWebView.loadUrl(AppContent.WQJ_SERVER_PROTOCOL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }
}
