package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The two ways the app's lists page. Both read "page" (from 1) and "pagesize" (default 10) and put
 * the page's rows under "items"; a handler renames the key when its bean calls the list otherwise.
 */
public final class Paging {

    private Paging() {
    }

    /**
     * page / maxPage / timestamp: the first request (no timestamp, or 0) fixes the timestamp (now,
     * in seconds; milliseconds are read as such); later pages send it back and leave out the rows made
     * after it (timeField, in seconds; null keeps every row), so the pages stay put while rows are added.
     */
    public static JSONObject pages(Req r, List<JSONObject> rows, String timeField) {
        long timestamp = r.longParam("timestamp", 0);
        timestamp = timestamp <= 0 ? Store.now() : timestamp > 100000000000L ? timestamp / 1000 : timestamp;
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject row : rows) {
            if (timeField == null || row.getLongValue(timeField) <= timestamp) {
                kept.add(row);
            }
        }
        int size = size(r);
        int page = Math.max(1, r.intParam("page", 1));
        JSONObject o = Res.ok();
        o.put("currentPage", page);
        o.put("maxPage", Math.max(1, (kept.size() + size - 1) / size));
        o.put("timestamp", timestamp);
        o.put("items", slice(kept, page, size));
        return o;
    }

    /**
     * links.next: the path (with its query) of the next page, which BaseNewListLoadData appends to
     * ROOT; "" on the last page. links.refresh is the first page.
     */
    public static JSONObject links(Req r, List<JSONObject> rows) {
        int size = size(r);
        int page = Math.max(1, r.intParam("page", 1));
        JSONObject links = new JSONObject(true);
        links.put("next", page * size < rows.size() ? withPage(r, page + 1) : "");
        links.put("refresh", withPage(r, 1));
        JSONObject o = Res.ok("items", slice(rows, page, size));
        o.put("links", links);
        return o;
    }

    private static int size(Req r) {
        int size = r.intParam("pagesize", r.intParam("pageSize", 10));
        return size > 0 ? size : 10;
    }

    private static List<JSONObject> slice(List<JSONObject> rows, int page, int size) {
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static String withPage(Req r, int page) {
        StringBuilder out = new StringBuilder(r.path()).append("?page=").append(page);
        try {
            for (Map.Entry<String, String> p : r.params().entrySet()) {
                if (!"page".equals(p.getKey())) {
                    out.append('&').append(URLEncoder.encode(p.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
