/*
 * Shows a web page in a WebView under a toolbar, taking its address from the Intent extras or the
 * launching data URI. It keeps its own stack of visited URLs in mUrls: intercepted links push onto
 * it, back presses pop it, and every load goes through loadPage. loadPage sends the session
 * headers and exposes the ForLogin bridge only for pages under AppContent.ROOT. Page scripts use
 * that bridge to open sign-in, toggle the share button through mHandler, and start payments whose
 * results come back in onActivityResult. init needs the layout already set, and the EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package cn.quavavio.quavavio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.dialog.SharePlatformDialog;
import cn.quavavio.quavavio.event.LoginEvent;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.ShareUtils;
import cn.quavavio.quavavio.util.ShowDialogUtil;
import cn.quavavio.quavavio.util.SomeUtils;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Handler.Callback so that share-button visibility requests from page scripts are
 * applied through mHandler rather than directly from the bridge.
 */
public class ADDetailActivity extends BaseActivity implements Handler.Callback {
    public static final String URL = "URL";
    public static final String TITLE = "title";
    public static final String IMAGE = "image";
    public static final String CAN_SHARE = "share";
    public static final String CONTENT = "content";
    /**
     * Message codes read by handleMessage; any two distinct values work.
     */
    private static final int SHOW_SHARE = 0x79;
    private static final int HIDE_SHARE = 0x7a;

    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    private String mStringTitle;
    private String mUrl;
    private String mShareImage;
    private String mShareContent;
    private String mCanShare;

    private Handler mHandler;
    private WebView mWebView;

    private View mButtonBack;
    private TextView mTextTitle;
    private TextView mTextRight;
    private View mButtonClose;
    private ProgressBar mProgressBar;

    private SharePlatformDialog mShareDialog;
    private UMSocialService mUMSocialService;
    /**
     * Back stack of loaded addresses: the last entry is the page on screen and the first is the
     * starting page.
     */
    private ArrayList<String> mUrls;


    /**
     * Extra HTTP headers that only loadPage sends, and only to ROOT pages; onEvent updates this
     * same map in place so later loads carry the new session.
     */
    private Map<String, String> mHeader;
    private String mToken;
    private String mUid;

    /**
     * Request code that onActivityResult matches to pick out payment results.
     */
    private static final int REQUEST_CODE_PAYMENT = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        // Registered before init so a LoginEvent can reach onEvent for as long as the activity
        // lives.
        EventBus.getDefault().register(this);
        init();
    }

    @SuppressLint("AddJavascriptInterface")
    private void init() {
        mUrls = new ArrayList<>();

        Intent intent = getIntent();
        mStringTitle = intent.getStringExtra(TITLE);
        mShareImage = intent.getStringExtra(IMAGE);
        mUrl = intent.getStringExtra(URL);
        mShareContent = intent.getStringExtra(TITLE);
        mCanShare = intent.getStringExtra(CAN_SHARE);
        Uri uri = intent.getData();
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            mUrl = uri.toString().replace("wqj", "https");
        }
        if (AppContent.MY_ORDER.equals(mUrl)) {
            mStringTitle = "我的订单";
        }
        mUid = BaseApplication.getApplication().getUid();
        mToken = BaseApplication.getApplication().getToken();
        mHeader = new HashMap<>();
        mHeader.put("uid", mUid);
        mHeader.put("token", mToken);
        mHeader.put("identityVersion", "1");
        // Created in onCreate on the main thread, so messages sent from the bridge are handled on
        // that thread's looper.
        mHandler = new Handler(this);
        mWebView = (WebView) findViewById(R.id.activity_ad_detail_webview);
        mUMSocialService = ShareUtils.newInstance(this).getController();
        mButtonBack = findViewById(R.id.toolbar_ad_detail_back);
        mTextTitle = (TextView) findViewById(R.id.toolbar_ad_detail_title);
        mTextRight = (TextView) findViewById(R.id.toolbar_ad_detail_right);
        mButtonClose = findViewById(R.id.toolbar_ad_detail_close);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_webview_progressbar);

        // The share button shows only when the extra is exactly "1"; null or any other value hides
        // it until the page calls ifShare.
        if ("1".equals(mCanShare)) {
            mTextRight.setVisibility(View.VISIBLE);
        } else {
            mTextRight.setVisibility(View.GONE);
        }

        // The dialog is built once from the starting title, content, URL and image, so later
        // navigation does not change what it shares.
        mShareDialog = SharePlatformDialog.getInstance(false, mUMSocialService, mStringTitle, mShareContent, mUrl, mShareImage);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the bar shows progress; at 100 it hides, the page's anIfShare script
                // is run, and the close button appears only when the WebView has history to go
                // back through.
                if (newProgress != 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mProgressBar.setProgress(newProgress);
                    mWebView.loadUrl("javascript:anIfShare()");
                    if (mWebView.canGoBack()) {
                        mButtonClose.setVisibility(View.VISIBLE);
                    } else {
                        mButtonClose.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link opens the dialer with the rest of the URL, e.g. "tel:10086" gives
                // "10086"; any other link is pushed onto mUrls and loaded through loadPage so the
                // header and bridge rule covers every navigation. Returning true stops the WebView
                // from loading the link itself.
                if (url.startsWith("tel:")) {
                    startActivity(SomeUtils.getCallIntent(url.replace("tel:", "")));
                } else {
                    mUrl = url;
                    mUrls.add(mUrl);
                    load(false);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(AppContent.CACHE_ROOT);

        // On API 21 and later, http content inside an https page is blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The starting address is the stack's first entry and the first page loaded.
        mUrls.add(mUrl);
        loadPage(mUrls.get(0));
        mTextTitle.setText(mStringTitle);
        mTextRight.setText(R.string.activity_ad_detail_toolbar_right);
        mTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialogUtil.showDialog(mShareDialog, getSupportFragmentManager(), "ADDSD");
            }
        });
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With more than one entry the top is popped and the previous page loaded, e.g. [A, B, C]
        // goes back to B; with one entry the default back handling runs.
        if (mUrls != null && mUrls.size() > 1) {
            load(true);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMeng single sign-on results are forwarded first, for any request code that has a
        // handler.
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK results are read; "success" reloads the page so it shows the paid
                // state, the three other known values show a toast, and any other value does
                // nothing.
                String result = data.getExtras().getString("pay_result");
                /*
                            处理返回值
                            "success" - payment succeed
                            "fail"    - payment failed
                            "cancel"  - user canceld
                            "invalid" - payment plugin not installed
                */
                String errorMsg = data.getExtras().getString("error_msg");   // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                if ("success".equals(result)) {
                    mWebView.reload();
                } else if ("fail".equals(result)) {
                    MyToast.showShortToast("支付失败");
                } else if ("cancel".equals(result)) {
                    MyToast.showShortToast("您取消了支付");
                } else if ("invalid".equals(result)) {
                    MyToast.showShortToast("您的手机尚未安装相关应用,请安装后再试.");
                }
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SHOW_SHARE) {
            mTextRight.setVisibility(View.VISIBLE);
        } else if (msg.what == HIDE_SHARE) {
            mTextRight.setVisibility(View.GONE);
        }
        // Returning false lets the Handler's own handleMessage run too; the view change has
        // already been made here.
        return false;
    }

    /**
     * Its methods become the page's "wqj" object only while loadPage has added the bridge for a
     * ROOT page.
     */
    final class ForLogin {

        @JavascriptInterface
        public void goLogin() {
            Intent intent = new Intent(ADDetailActivity.this, SignInActivity.class);
            intent.putExtra("NeedStay", true);
            startActivity(intent);
            // The bridge runs on the WebView's own thread: the page is read on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Records the page that asked for sign-in, so onEvent reloads that same page
                    // once a LoginEvent arrives.
                    mUrl = mWebView.getUrl();
                }
            });
        }

        @JavascriptInterface
        public void ifShare(String flag) {
            // The visibility change is posted to mHandler instead of touching mTextRight here: "1"
            // shows the button, anything else, null included, hides it.
            Message message = new Message();
            if ("1".equals(flag)) {
                message.what = SHOW_SHARE;
                mHandler.sendMessage(message);
            } else {
                message.what = HIDE_SHARE;
                mHandler.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void goOrderPay(String charge) {
            // Order payment and recharge both pass the page's charge string unchanged to pay.
            pay(charge);
        }

        @JavascriptInterface
        public void goRechargePay(String charge) {
            pay(charge);
        }
    }


    private void pay(String charge) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The target is built from the app's own package, e.g. "cn.quavavio.quavavio" gives
        // "cn.quavavio.quavavio.wxapi.WXPayEntryActivity"; its result returns to onActivityResult
        // under REQUEST_CODE_PAYMENT.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Called by EventBus after sign-in; it reloads mUrl without pushing it onto mUrls, so the back
     * stack is unchanged.
     */
    public void onEvent(LoginEvent event) {
        if (event != null) {
            mUid = BaseApplication.getApplication().getUid();
            mToken = BaseApplication.getApplication().getToken();
            // Putting into the shared map means the reload below and every later ROOT load send
            // the new uid and token.
            mHeader.put("uid", mUid);
            mHeader.put("token", mToken);
            mWebView.loadUrl("javascript:anIfShare()");
            loadPage(mUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With goBack the top entry is removed first; callers may pass true only when mUrls has more
     * than one entry, as onBackPressed checks, since otherwise the list empties and get fails.
     * With false the caller has already appended the new address.
     */
    private void load(boolean goBack) {
        if (goBack) {
            mUrls.remove(mUrls.size() - 1);
        }
        loadPage(mUrls.get(mUrls.size() - 1));
    }

    /**
     * Only the app's own pages (under AppContent.ROOT) get the session headers and the wqj bridge;
     * any other address, from a link or a page, loads without them.
     */
    private void loadPage(String url) {
        // The "/" after ROOT means an address that only starts with ROOT's text, such as ROOT
        // followed by ".other.com", is treated as foreign; a null url also takes the second
        // branch.
        if (url != null && url.startsWith(AppContent.ROOT + "/")) {
            mWebView.addJavascriptInterface(new ForLogin(), "wqj");
            mWebView.loadUrl(url, mHeader);
        } else {
            mWebView.removeJavascriptInterface("wqj");
            mWebView.loadUrl(url);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            // CookieManager is shared by the whole app, so this clears cookies for every WebView
            // in the process before this one is destroyed.
            cookieManager.removeAllCookie();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

}
