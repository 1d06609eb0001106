/*
 * Drives the splash-ad screen under Robolectric against the test server. The first test lets a
 * signed-in launch fetch the seeded ad into the "setting" preferences and then taps the ad image.
 * The second writes the cached ad JSON straight into those preferences for each link type and
 * checks which screen a tap or the skip button starts. Every check pops the next started intent
 * from the application's shadow queue, so each started screen must be taken in order or a later
 * assertion reads a stale one.
 */
package cn.quavavio.quavavio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;

/** The splash ad that the launch fetched, its skip button and its target. */
@RunWith(RobolectricTestRunner.class)
public class SplashADActivityTest {

    static {
        // Runs when the class loads, so the call happens before any test method.
        TestServer.root();
    }

    /**
     * Pops the next started intent and renders it as its short class name without ".ui.", plus a
     * space and its "id" extra when one is set. For example, NewsDetailActivity with id "7" gives
     * "NewsDetailActivity 7", and an empty queue gives null.
     */
    private static String next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replace(".ui.", "")
                + (next.getStringExtra("id") != null ? " " + next.getStringExtra("id") : "");
    }

    @Test
    public void theAdOfTheLaunchShowsAndATapOpensItsPage() {
        // The store's ad row is edited in place, so its seeded fields are copied first and put
        // back in finally for later tests.
        JSONObject ad = TestServer.store().find("splash_ads", "id", "1");
        HashMap<String, Object> seeded = new HashMap<>(ad);
        String page = TestServer.root() + "/page/ad";
        // url_type "1" is expected to make the tap open url in ADDetailActivity.
        ad.put("url_type", "1");
        ad.put("url", page);
        try {
            TestServer.signIn("13800000001");
            Activity splash = AppStartTest.startSplash();
            SharedPreferences sp = splash.getSharedPreferences("setting", 0);
            // The ad screen is started only once the launch has recorded that an ad exists.
            TestServer.waitUntil(() -> sp.getBoolean("haveAd", false));
            // this launch's own way on (the ad may come after its wait); the next launch shows the ad
            AppStartTest.nextStarted();
            TestServer.waitUntil(splash::isFinishing);
            Application app = RuntimeEnvironment.getApplication();
            SplashADActivity adScreen = AppStartTest.start(new Intent(app, SplashADActivity.class));
            adScreen.findViewById(R.id.activity_splash_ad_image).performClick();
            Intent top = shadowOf(app).getNextStartedActivity();
            assertEquals(ADDetailActivity.class.getName(), top.getComponent().getClassName());
            assertEquals(page, top.getStringExtra("URL"));
            // The tap also queues the main screen after the ad page and closes the ad screen.
            assertEquals("MainActivity", next());
            assertTrue(adScreen.isFinishing());
        } finally {
            ad.putAll(seeded);
        }
    }

    @Test
    public void theTapOpensTheAdsTargetByItsTypesAndSkipOpensMain() {
        // Each case is url_type, inner_url_type and the expected screen. With "0" the tap opens
        // nothing, while "2" picks the dynamics, practice or news detail screen by inner_url_type
        // 1, 2 or 3, with inner_id 7 as the id.
        String[][] cases = {{"0", "1", null}, {"2", "1", "DynamicsDetailActivity 7"},
                {"2", "2", "PracticeDetailActivity 7"}, {"2", "3", "NewsDetailActivity 7"}};
        Application app = RuntimeEnvironment.getApplication();
        for (String[] c : cases) {
            // Writes a one-ad reply as the cache, so no server is needed. commit() finishes the
            // write before the screen reads it.
            app.getSharedPreferences("setting", 0).edit().putString("adDetail", "{\"statusCode\":\"200\",\"list\":[{"
                    + "\"url_type\":\"" + c[0] + "\",\"inner_url_type\":\"" + c[1] + "\",\"inner_id\":\"7\"}]}").commit();
            SplashADActivity adScreen = AppStartTest.start(new Intent(app, SplashADActivity.class));
            adScreen.findViewById(R.id.activity_splash_ad_image).performClick();
            assertEquals(c[2], next());
            // When the tap opened nothing, skip must lead to main; otherwise the tap itself has
            // already queued main after the target.
            if (c[2] == null) {
                adScreen.findViewById(R.id.activity_splash_ad_button).performClick();
                assertEquals("MainActivity", next());
            } else {
                assertEquals("MainActivity", next());
            }
            assertTrue(adScreen.isFinishing());
        }
    }
}
