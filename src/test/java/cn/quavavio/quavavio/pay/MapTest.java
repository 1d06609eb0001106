/*
 * Tests MapActivity: it shows a venue's address and coordinates, and hands the venue to another
 * map app through a geo: intent. Also tests the location header that the app's OkHttp and Volley
 * helpers add to requests. That test runs a JDK HttpServer on a loopback port and records each
 * request's x-wqj-location header. Meanwhile it feeds location fixes to the
 * AMapLocationListenerImpl instance: one fix carrying an error code, then a good one. The finally
 * block feeds the fallback point back, leaving the listener the way the existing comment says
 * later tests expect.
 */
package cn.quavavio.quavavio.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.http.OkHttpHelper;
import cn.quavavio.quavavio.ui.MapActivity;
import cn.quavavio.quavavio.util.AMapLocationListenerImpl;
import cn.quavavio.quavavio.util.VolleyHelper;

/** A venue on a map, my location in the requests of nearby lists and distances. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    static {
        TestServer.root();
    }

    /**
     * The first click finds no app for the geo intent and must show the no-app toast. Once an app
     * is registered, the same click must start it with the same URI.
     */
    @Test
    public void mapShowsTheVenueAndHandsItToAMapApp() {
        // as the detail screens call it: longitude, latitude, address
        MapActivity a = Robolectric.buildActivity(MapActivity.class,
                MapActivity.getStartIntent(116.407, 39.883, "天坛网球场")).setup().get();
        assertEquals("天坛网球场", ((TextView) a.findViewById(R.id.activity_map_address)).getText().toString());
        // Both coordinates appear with six decimals, so 116.407 shows as "116.407000".
        assertEquals("经度 116.407000，纬度 39.883000",
                ((TextView) a.findViewById(R.id.activity_map_coordinates)).getText().toString());
        a.findViewById(R.id.activity_map_open).performClick();
        assertEquals(a.getString(R.string.activity_map_no_app), ShadowToast.getTextOfLatestToast());
        // The URI gives latitude before longitude, then repeats the point in q= with the encoded
        // address in parentheses. It must match the activity's intent exactly for the registered
        // ResolveInfo to apply.
        Intent geo = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:39.883,116.407?q=39.883,116.407(" + Uri.encode("天坛网球场") + ")"));
        ResolveInfo mapApp = new ResolveInfo();
        mapApp.activityInfo = new ActivityInfo();
        mapApp.activityInfo.packageName = "com.example.map";
        mapApp.activityInfo.name = "com.example.map.Map";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(geo, mapApp);
        a.findViewById(R.id.activity_map_open).performClick();
        assertEquals(geo.getData(), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void requestsCarryTheLastGoodFixElseTheFallback() throws Exception {
        List<String> sent = new ArrayList<>();
        // Port 0 lets the system pick a free port; the URL below reads the port back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records one header value per request. getFirst returns null when the header is
            // absent, so a missing header would show up as a null entry.
            sent.add(exchange.getRequestHeaders().getFirst("x-wqj-location"));
            // The length 2 matches the two bytes of "{}" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/nearby";
        AMapLocationListenerImpl listener = AMapLocationListenerImpl.newInstance();
        try {
            AMapLocation failed = fix(121.47, 31.23);
            failed.setErrorCode(12);
            // A fix whose error code is set must not replace the location. The first request
            // therefore carries the fallback, "116.284066,40.118931".
            listener.onLocationChanged(failed);
            OkHttpHelper.get(url);
            listener.onLocationChanged(fix(121.47, 31.23));
            OkHttpHelper.get(url);
            // The Volley path gets empty callbacks, because only the header the server receives is
            // checked.
            VolleyHelper.get(url, new VolleyHelper.Callback() {
                @Override
                public void success(String response) {
                }

                @Override
                public void error(VolleyError error) {
                }
            });
            // The requests arrive on server threads, so the test waits until all three headers are
            // recorded before reading them.
            TestServer.waitUntil(() -> sent.size() == 3);
            assertEquals("116.284066,40.118931", sent.get(0));
            // The header is "longitude,latitude" exactly as set, 121.47 then 31.23, with no
            // padding.
            assertEquals("121.47,31.23", sent.get(1));
            assertEquals("121.47,31.23", sent.get(2));
            assertEquals("021", listener.getAmapLocation().getCityCode());
        } finally {
            // later tests expect the fallback point
            AMapLocation fallback = fix(116.284066, 40.118931);
            // The fallback fix gets city code "010" instead of the "021" that fix sets.
            fallback.setCityCode("010");
            listener.onLocationChanged(fallback);
            // Stops the server with no delay, so that its port is freed.
            server.stop(0);
        }
    }

    private static AMapLocation fix(double longitude, double latitude) {
        // Every fix made here comes from the "gps" provider and carries city code "021". The
        // second test's last assertion reads that city code back.
        AMapLocation location = new AMapLocation("gps");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setCityCode("021");
        return location;
    }
}
