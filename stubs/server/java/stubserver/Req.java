package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request as the handlers read it: the parameters from the query string, the form fields
 * (x-www-form-urlencoded, as Volley's post sends them, or multipart), the JSON body (postJson,
 * putJson), the uploaded files, and the signed-in user from the uid/token headers or parameters.
 */
public final class Req {

    /** Thrown by {@link #user()} when the token does not belong to the uid; answered with {@link Res#refused()}. */
    public static final class Refused extends RuntimeException {
        Refused() {
            super("token refused");
        }
    }

    /** An uploaded file of a multipart body. */
    public static final class Part {
        public String filename;
        public String mime;
        public byte[] data;
    }

    private final HttpExchange mExchange;
    private final Store mStore;
    private final String mTail;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, Part> mFiles = new HashMap<>();
    private JSONObject mJson = new JSONObject();

    Req(HttpExchange exchange, Store store, String tail) throws IOException {
        mExchange = exchange;
        mStore = store;
        mTail = tail;
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = header("Content-Type") == null ? "" : header("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") || text.startsWith("{")) {
            JSONObject json = JSON.parseObject(text);
            mJson = json == null ? mJson : json;
        } else if (!text.isEmpty()) {
            parseForm(text);
        }
    }

    public String method() {
        return mExchange.getRequestMethod();
    }

    /** The request path, e.g. "/user/sign-in". */
    public String path() {
        return mExchange.getRequestURI().getPath();
    }

    /** What follows the handler's path: the id of "/user/other/1001" is "1001" ("" when none). */
    public String tail() {
        return mTail;
    }

    public String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter from the query string, the form fields or the top level of the JSON body; null when absent. */
    public String param(String name) {
        if (mParams.containsKey(name)) {
            return mParams.get(name);
        }
        Object value = mJson.get(name);
        return value == null ? null : value.toString();
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(param(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int intParam(String name, int fallback) {
        return (int) longParam(name, fallback);
    }

    /** The JSON body (empty when the body is no JSON). */
    public JSONObject json() {
        return mJson;
    }

    /** The query string and form fields, in their order. */
    public Map<String, String> params() {
        return mParams;
    }

    /** An uploaded file of a multipart body, or null. */
    public Part file(String name) {
        return mFiles.get(name);
    }

    /** The user whose uid and token came with the request (headers first, then parameters), or null. */
    public JSONObject userOrNull() {
        boolean inHeaders = header("token") != null;
        String uid = inHeaders ? header("uid") : param("uid");
        String token = inHeaders ? header("token") : param("token");
        if (uid == null || token == null || token.isEmpty()) {
            return null;
        }
        JSONObject user = mStore.find("users", "uid", uid);
        return user != null && token.equals(user.getString("token")) ? user : null;
    }

    /** The signed-in user; a missing or wrong token is refused (see {@link Res#refused()}). */
    public JSONObject user() {
        JSONObject user = userOrNull();
        if (user == null) {
            throw new Refused();
        }
        return user;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                mParams.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"?([^\";\r\n]*)");
    private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";\r\n]*)");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)");

    /** Splits a multipart body; the text is read byte for byte (ISO-8859-1) so file data stays whole. */
    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = all.split(Pattern.quote("--" + boundary));
        for (String part : parts) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            Matcher name = NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher filename = FILENAME.matcher(head);
            if (filename.find()) {
                Part file = new Part();
                file.filename = filename.group(1);
                Matcher type = TYPE.matcher(head);
                file.mime = type.find() ? type.group(1).trim() : "application/octet-stream";
                file.data = data.getBytes(StandardCharsets.ISO_8859_1);
                mFiles.put(name.group(1), file);
            } else {
                mParams.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
