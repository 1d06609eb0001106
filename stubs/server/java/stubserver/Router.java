package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends each request to the handler of its path: the path itself, or the longest registered path
 * that it continues with "/" (the rest is {@link Req#tail()}, e.g. the uid of "/user/other/1001").
 */
public final class Router implements HttpHandler {

    /** Answers one request: a JSONObject, an HTML page (String) or a {@link Res.Raw}. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final Map<String, Handler> mRoutes = new TreeMap<>();
    private final Store mStore;
    static boolean sLog;

    Router(Store store) {
        mStore = store;
    }

    /** Registers a path as AppContent writes it after ROOT, e.g. "/user/sign-in" or "/user/other/". */
    public void add(String path, Handler handler) {
        mRoutes.put(path.endsWith("/") ? path.substring(0, path.length() - 1) : path, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = null;
        for (String p : mRoutes.keySet()) {
            if ((path.equals(p) || path.startsWith(p + "/")) && (route == null || p.length() > route.length())) {
                route = p;
            }
        }
        Object answer;
        try {
            if (route == null) {
                answer = Res.json(404, Res.fail(404, "no such path"));
            } else {
                String tail = path.length() > route.length() ? path.substring(route.length() + 1) : "";
                answer = mRoutes.get(route).handle(new Req(exchange, mStore, tail));
            }
        } catch (Req.Refused e) {
            answer = Res.refused();
        } catch (Exception e) {
            e.printStackTrace();
            answer = Res.json(500, Res.fail(500, String.valueOf(e)));
        }
        Res.Raw raw = answer instanceof Res.Raw ? (Res.Raw) answer
                : answer instanceof String ? new Res.Raw(200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8))
                : Res.json(200, (JSONObject) answer);
        if (sLog) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + raw.status + " "
                    + (raw.mime.startsWith("application/json") ? new String(raw.body, StandardCharsets.UTF_8) : raw.mime));
        }
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", raw.mime);
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            exactHeader(headers, h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(raw.status, head ? -1 : raw.body.length == 0 ? -1 : raw.body.length);
        OutputStream out = exchange.getResponseBody();
        if (!head) {
            out.write(raw.body);
        }
        out.close();
    }

    /**
     * Sets a response header under the exact spelling given. The JDK server writes its header names
     * as "X-reqid"; the Qiniu SDK looks for "X-Reqid" case by case and takes an upload without it for
     * failed. So the name goes straight into the Headers' own map (JDK 8 to 17 keep it in the field "map").
     */
    @SuppressWarnings("unchecked")
    private static void exactHeader(Headers headers, String name, String value) {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, Headers.class.getDeclaredField("map"));
            Map<String, List<String>> map = (Map<String, List<String>>) unsafeClass
                    .getMethod("getObject", Object.class, long.class).invoke(unsafe, headers, offset);
            map.put(name, new ArrayList<>(Collections.singletonList(value)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            headers.set(name, value);
        }
    }
}
