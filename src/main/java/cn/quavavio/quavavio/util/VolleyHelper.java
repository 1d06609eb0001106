package cn.quavavio.quavavio.util;

import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the server through one Volley queue on the application context. Every request
 * carries the headers OkHttpHelper sends (uid and token when signed in, the token version and the
 * x-wqj-* device headers). Answers and errors come back on the main thread. Nothing is cached,
 * and a request is not repeated: a timed-out post may have been done already.
 */
public class VolleyHelper {

    private static final int TIMEOUT_MS = 15000;

    private static RequestQueue sQueue;
    private static BaseApplication sQueueApplication;

    public interface Callback {
        void success(String response);

        void error(VolleyError error);
    }

    public interface JsonCallback {
        void success(JSONObject response);

        void error(VolleyError error);
    }

    public static void get(String url, Callback callback) {
        add(stringRequest(Request.Method.GET, url, null, callback));
    }

    /**
     * Comment lists, read like any other GET.
     */
    public static void getCommetns(String url, Callback callback) {
        get(url, callback);
    }

    /**
     * Posts the params as a form.
     */
    public static void post(String url, Map<String, String> params, Callback callback) {
        add(stringRequest(Request.Method.POST, url, params, callback));
    }

    public static void delete(String url, Callback callback) {
        add(stringRequest(Request.Method.DELETE, url, null, callback));
    }

    public static void postJson(String url, JSONObject json, JsonCallback callback) {
        add(jsonRequest(Request.Method.POST, url, json, callback));
    }

    public static void putJson(String url, JSONObject json, JsonCallback callback) {
        add(jsonRequest(Request.Method.PUT, url, json, callback));
    }

    /**
     * Upload token for a photo stored under key; the server answers with the token as plain text.
     */
    public static void getQiNiuToken(String key, Callback callback) {
        get(Uri.parse(AppContent.ROOT + "/qiniu/token").buildUpon()
                .appendQueryParameter("key", key).build().toString(), callback);
    }

    /**
     * Upload token for a video stored under key, as plain text.
     */
    public static void getQiNiuVideoToken(String key, Callback callback) {
        get(Uri.parse(AppContent.ROOT + "/qiniu/video-token").buildUpon()
                .appendQueryParameter("key", key).build().toString(), callback);
    }

    private static StringRequest stringRequest(int method, String url, final Map<String, String> params,
                                               final Callback callback) {
        return new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.success(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.error(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            /**
             * The server writes UTF-8; Volley would read text without a charset as ISO-8859-1.
             */
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new VolleyError(e));
                }
            }
        };
    }

    private static JsonObjectRequest jsonRequest(int method, String url, JSONObject json, final JsonCallback callback) {
        return new JsonObjectRequest(method, url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.success(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.error(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
    }

    private static Map<String, String> headers() {
        BaseApplication app = BaseApplication.getApplication();
        AMapLocation location = AMapLocationListenerImpl.newInstance().getAmapLocation();
        Map<String, String> headers = new HashMap<>();
        if (app.isLogged()) {
            headers.put("uid", app.getUid());
            headers.put("token", app.getToken());
        }
        headers.put("token-version", "1");
        headers.put("x-wqj-location", "" + location.getLongitude() + "," + location.getLatitude());
        headers.put("x-wqj-device-id", app.getSerialNum());
        headers.put("x-wqj-version", app.getVersion());
        headers.put("x-wqj-channel", app.getChannel());
        headers.put("x-wqj-device-type", "android");
        return headers;
    }

    private static synchronized void add(Request<?> request) {
        // A new application (a new process, or a new test) gets a new queue.
        if (sQueue == null || sQueueApplication != BaseApplication.getApplication()) {
            sQueueApplication = BaseApplication.getApplication();
            // Built here rather than by Volley.newRequestQueue, whose fallback for old systems
            // needs Apache's HttpClient, which newer systems lack.
            sQueue = new RequestQueue(new DiskBasedCache(new File(sQueueApplication.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        sQueue.add(request);
    }
}
