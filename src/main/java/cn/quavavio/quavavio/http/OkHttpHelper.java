/*
 * Sends a blocking GET through one shared, lazily created OkHttpClient and returns the response
 * body as a string. Every request carries location, device, version and channel headers. The
 * location comes from AMapLocationListenerImpl's last fix and falls back to fixed coordinates when
 * there is no usable fix. uid and token headers are added only while BaseApplication reports a
 * logged-in user. A non-success status becomes an IOException; BaseProtocol's request method
 * catches it and returns null.
 */
package cn.quavavio.quavavio.http;

import cn.quavavio.quavavio.util.AMapLocationListenerImpl;
import cn.quavavio.quavavio.util.BaseApplication;

import com.amap.api.location.AMapLocation;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkHttpHelper {

    /**
     * Created on the first call to get and reused by every later call.
     */
    private static OkHttpClient client;

    /**
     * get请求
     *
     * @param url
     * @return
     * @throws Exception
     */
    public static String get(String url) throws Exception {
        double longitude = 116.284066;
        double latitude = 40.118931;
        String citycode = "010";
        AMapLocation aMapLocation = AMapLocationListenerImpl.newInstance().getAmapLocation();
        // A fix counts as usable only when its error code is 0. Otherwise the preset longitude and
        // latitude stay, and the city code changes only when the fix supplies a non-null one.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            if (aMapLocation.getCityCode() != null) {
                citycode = aMapLocation.getCityCode();
            }
        }
        if (client == null) {
            client = new OkHttpClient();
        }
        Request request = null;
        // Logged-in requests add uid and token to the common headers. The location header is
        // longitude then latitude, joined by a comma; with the fallbacks it reads
        // 116.284066,40.118931.
        if (BaseApplication.getApplication().isLogged()) {
            request = new Request.Builder()
                    .url(url)
                    .addHeader("uid", BaseApplication.getApplication().getUid())
                    .addHeader("token", BaseApplication.getApplication().getToken())
                    .addHeader("token-version", "1")
                    .addHeader("x-wqj-location", "" + longitude + "," + latitude)
                    .addHeader("x-wqj-device-id", BaseApplication.getApplication().getSerialNum())
                    .addHeader("x-wqj-version", BaseApplication.getApplication().getVersion())
                    .addHeader("x-wqj-channel", BaseApplication.getApplication().getChannel())
                    .addHeader("x-wqj-device-type", "android")
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .addHeader("token-version", "1")
                    .addHeader("x-wqj-location", "" + longitude + "," + latitude)
                    .addHeader("x-wqj-device-id", BaseApplication.getApplication().getSerialNum())
                    .addHeader("x-wqj-version", BaseApplication.getApplication().getVersion())
                    .addHeader("x-wqj-channel", BaseApplication.getApplication().getChannel())
                    .addHeader("x-wqj-device-type", "android")
                    .build();
        }
        // execute() blocks the calling thread until a response arrives or the call throws.
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            // The body is closed before throwing, so the connection is released even though its
            // content is not read.
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
        }
        // string() reads the whole body into memory and closes it.
        return response.body().string();
    }

}
