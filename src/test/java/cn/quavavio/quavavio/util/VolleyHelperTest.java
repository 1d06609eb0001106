/*
 * Runs VolleyHelper against a local JDK HttpServer started fresh for each test. Its one handler
 * records the last exchange and request body and always replies with the same UTF-8 JSON: status
 * 500 for path /fail, 200 otherwise. Both requests report through one callback that stores the
 * response or the error in fields. await polls those fields until one is set, before the test
 * checks the body, headers and status.
 */
package cn.quavavio.quavavio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

import cn.quavavio.quavavio.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VolleyHelperTest {

    private HttpServer mServer;
    private String mRoot;
    private HttpExchange mRequest;
    private String mRequestBody;
    private String mResponse;
    private VolleyError mError;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build mRoot.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mRequest = exchange;
            // The "\\A" delimiter makes next() return the whole body. An empty body yields no
            // token, hence the "" fallback.
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            mRequestBody = body.hasNext() ? body.next() : "";
            // The non-ASCII nickname makes the response comparison fail unless the reply is
            // decoded as UTF-8.
            byte[] answer = "{\"statusCode\":\"200\",\"nickname\":\"网球\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        mServer.start();
        mRoot = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private final VolleyHelper.Callback mCallback = new VolleyHelper.Callback() {
        @Override
        public void success(String response) {
            mResponse = response;
        }

        @Override
        public void error(VolleyError error) {
            mError = error;
        }
    };

    /** The answer or the error, within TestServer's wait (the first request of the JVM may be slow). */
    private void await() {
        TestServer.waitUntil(() -> mResponse != null || mError != null);
    }

    @Test
    public void postSendsFormAndSessionHeadersAndReadsUtf8() throws Exception {
        // Sets the session; the test expects the uid, token and token-version headers to carry the
        // first, second and fourth arguments.
        BaseApplication.getApplication().setUidToken("7", "secret", "ease", "1");
        VolleyHelper.post(mRoot + "/dynamics/like/add", Collections.singletonMap("document_id", "42"), mCallback);
        await();
        assertNull(mError);
        assertEquals("{\"statusCode\":\"200\",\"nickname\":\"网球\"}", mResponse);
        // Each form pair is followed by "&", the last one included.
        assertEquals("document_id=42&", mRequestBody);
        assertEquals("7", mRequest.getRequestHeaders().getFirst("uid"));
        assertEquals("secret", mRequest.getRequestHeaders().getFirst("token"));
        assertEquals("1", mRequest.getRequestHeaders().getFirst("token-version"));
        assertEquals("android", mRequest.getRequestHeaders().getFirst("x-wqj-device-type"));
        assertEquals("116.284066,40.118931", mRequest.getRequestHeaders().getFirst("x-wqj-location"));
        assertEquals(BaseApplication.getApplication().getSerialNum(), mRequest.getRequestHeaders().getFirst("x-wqj-device-id"));
    }

    @Test
    public void serverErrorGoesToError() throws Exception {
        // The 500 must reach error, not success, with its status kept in networkResponse.
        VolleyHelper.get(mRoot + "/fail", mCallback);
        await();
        assertNull(mResponse);
        assertEquals(500, mError.networkResponse.statusCode);
        assertNull(mRequest.getRequestHeaders().getFirst("uid"));
    }
}
