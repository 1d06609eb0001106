package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers. A handler returns a JSONObject (sent as JSON), a String (sent as an HTML page) or a
 * {@link Raw} (any bytes, status and headers). The app's callers read "statusCode" as text or number:
 * "200" is success; other codes are the failures each caller tests for.
 */
public final class Res {

    /** The code of a refused token (a missing or wrong token for the uid): no caller takes it for anything else. */
    public static final int REFUSED = -100;

    private Res() {
    }

    public static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("statusCode", "200");
        o.put("statusInfo", "成功");
        return o;
    }

    /** Success with one more field, e.g. ok("userInfo", row). */
    public static JSONObject ok(String key, Object value) {
        JSONObject o = ok();
        o.put(key, value);
        return o;
    }

    public static JSONObject fail(int code, String info) {
        JSONObject o = new JSONObject(true);
        o.put("statusCode", String.valueOf(code));
        o.put("statusInfo", info);
        return o;
    }

    /** A list with nothing to show: most list callers show their empty state on "-1" with this text. */
    public static JSONObject empty() {
        return fail(-1, "获取失败");
    }

    public static JSONObject refused() {
        return fail(REFUSED, "登录已失效，请重新登录");
    }

    /** Any bytes with a status, a content type and extra headers. */
    public static final class Raw {
        public final int status;
        public final String mime;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String mime, byte[] body) {
            this.status = status;
            this.mime = mime;
            this.body = body;
        }
    }

    public static Raw json(int status, JSONObject body) {
        return new Raw(status, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The plainest page: a title, the body, and the anIfShare() the app's web screens call after loading. */
    public static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title>"
                + "<script>function anIfShare(){if(window.wqj){wqj.ifShare('0');}}</script></head>"
                + "<body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** A row as HTML: its title (or name) as a heading, its text, then its other plain fields. */
    public static String row(JSONObject row) {
        StringBuilder out = new StringBuilder();
        String heading = row.getString("title") != null ? "title" : "name";
        if (row.getString(heading) != null) {
            out.append("<h2>").append(esc(row.getString(heading))).append("</h2>");
        }
        out.append("<dl>");
        for (Map.Entry<String, Object> field : row.entrySet()) {
            Object value = field.getValue();
            if (value != null && !(value instanceof Map) && !(value instanceof Iterable) && !(value instanceof byte[])
                    && !field.getKey().equals(heading) && !"password".equals(field.getKey()) && !"token".equals(field.getKey())) {
                out.append("<dt>").append(esc(field.getKey())).append("</dt><dd>").append(esc(value.toString())).append("</dd>");
            }
        }
        return out.append("</dl>").toString();
    }

    public static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
