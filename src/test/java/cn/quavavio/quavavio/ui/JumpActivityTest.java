/*
 * Checks that a shared link finishes the activity it reaches and starts the detail screen chosen
 * by the link's path, with the "id" query value as its "id" extra. A wqj-scheme link instead opens
 * ADDetailActivity on the https form of the same address. open resolves the view intent through
 * the package manager's intent filters, as the system would. It then starts the chosen activity
 * with AppStartTest.start, and opened reads what that activity started. The last test checks that
 * the web screen sends the session token header and adds the "wqj" JavaScript interface for the
 * app's own page. Neither is added for another site's address, and both come back when the user
 * goes back to the app's page.
 */
package cn.quavavio.quavavio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.util.AppContent;

/** Shared links open the app on their item. */
@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {

    static {
        TestServer.root();
    }

    /** The link as the system hands it to the app: to the activity whose intent filter takes it. */
    private static Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // With flags 0, a link that no filter accepts resolves to null, and the next line throws.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Making the intent explicit lets AppStartTest.start load the activity class by name.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return AppStartTest.start(intent);
    }

    private static String opened(Activity jump) {
        // The link activity only forwards, so it must already be finishing when it returns.
        assertTrue(jump.isFinishing());
        Intent next = shadowOf(jump).getNextStartedActivity();
        // A short class name of ".ui.DynamicsDetailActivity" with id "12" gives
        // "DynamicsDetailActivity 12". A missing id concatenates as "null".
        return next.getComponent().getShortClassName().replace(".ui.", "") + " " + next.getStringExtra("id");
    }

    @Test
    public void aSharedDynamicOpensItsDetail() {
        assertEquals("DynamicsDetailActivity 12", opened(open("http://share.app.example/dynamic/dy-detail?id=12")));
    }

    @Test
    public void thePathPicksTheScreenAndWqjLinksOpenAsHttpsPages() {
        assertEquals("PracticeDetailActivity 3", opened(open("http://share.sportsapp.example/train/tr-detail?id=3")));
        assertEquals("NewsDetailActivity 4", opened(open("http://share.sportsapp.example/news/ne-detail?id=4")));
        // All three hosts reach their screens, so the path, not the host, picks the screen.
        assertEquals("DynamicsDetailActivity 5", opened(open("http://share.example/dynamic/dy-detail?id=5")));
        // An intent with no link at all forwards to the main screen with no id.
        assertEquals("MainActivity null", opened(AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(),
                JumpActivity.class))));
        // The wqj scheme is swapped for https, and the host and path are kept.
        Activity page = open("wqj://share.app.example/page/notice");
        assertEquals(ADDetailActivity.class, page.getClass());
        assertEquals("https://share.app.example/page/notice",
                shadowOf((WebView) page.findViewById(R.id.activity_ad_detail_webview)).getLastLoadedUrl());
    }

    /** A link or a page's link to another site loads it without the session's headers or the bridge. */
    @Test
    public void onlyTheAppsOwnPagesGetTheSessionAndTheBridge() {
        // After sign-in the session has a token, so its absence below comes from the address
        // alone.
        String token = TestServer.signIn("13800000001").getString("token");
        WebView link = (WebView) open("wqj://share.app.example/page/notice").findViewById(R.id.activity_ad_detail_webview);
        // This link leads to another site, so it loads without extra headers and without the
        // bridge.
        assertNull(shadowOf(link).getLastAdditionalHttpHeaders());
        assertNull(shadowOf(link).getJavascriptInterface("wqj"));

        ADDetailActivity wallet = (ADDetailActivity) AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(),
                ADDetailActivity.class).putExtra(ADDetailActivity.URL, AppContent.MY_WALLET));
        WebView web = (WebView) wallet.findViewById(R.id.activity_ad_detail_webview);
        assertEquals(token, shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        // Calling the client directly stands for a link tapped inside the wallet page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/offer");
        assertEquals("https://other.example/offer", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
        assertNull(shadowOf(web).getJavascriptInterface("wqj"));
        // Back reloads the wallet page, and the bridge is added to it again.
        wallet.onBackPressed();
        assertEquals(AppContent.MY_WALLET, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("wqj"));
    }
}
