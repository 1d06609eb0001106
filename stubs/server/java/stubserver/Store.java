package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's in-memory data: named tables of rows (JSON objects).
 * The tables live in one map kept in the system properties, so that every class loader of the JVM
 * (Robolectric loads its own copy of these classes) sees the same data as the running server.
 * Rows come back as JSONObject views of the stored maps: a put on a row changes the store.
 * Field values are compared as text, so "1001" and 1001 are the same id.
 */
public final class Store {

    private final Map<String, List<Map<String, Object>>> mTables;

    Store(Map<String, List<Map<String, Object>>> tables) {
        mTables = tables;
    }

    /** Seconds since the epoch: the unit of every time the store keeps. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A copy of the table's rows, in insertion order (empty for an unknown table). */
    public List<JSONObject> list(String table) {
        synchronized (mTables) {
            List<JSONObject> out = new ArrayList<>();
            List<Map<String, Object>> rows = mTables.get(table);
            if (rows != null) {
                for (Map<String, Object> row : rows) {
                    out.add(view(row));
                }
            }
            return out;
        }
    }

    /** The rows whose field equals value (compared as text). */
    public List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : list(table)) {
            if (same(row.get(field), value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field equals value, or null. */
    public JSONObject find(String table, String field, Object value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row; gives it an "id" (the next number of the table) when it has none. */
    public JSONObject insert(String table, JSONObject row) {
        synchronized (mTables) {
            if (row.get("id") == null) {
                row.put("id", nextId(table, "id"));
            }
            List<Map<String, Object>> rows = mTables.get(table);
            if (rows == null) {
                rows = new ArrayList<>();
                mTables.put(table, rows);
            }
            rows.add(row);
            return row;
        }
    }

    /** Removes the rows whose field equals value; returns how many went. */
    public int delete(String table, String field, Object value) {
        synchronized (mTables) {
            List<Map<String, Object>> rows = mTables.get(table);
            int before = rows == null ? 0 : rows.size();
            if (rows != null) {
                rows.removeIf(row -> same(row.get(field), value));
            }
            return before - (rows == null ? 0 : rows.size());
        }
    }

    /** One more than the largest number found in the field of the table's rows (1 for none), as text. */
    public String nextId(String table, String field) {
        long max = 0;
        for (JSONObject row : list(table)) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(row.get(field))));
            } catch (NumberFormatException e) {
                // not a number: no part in the numbering
            }
        }
        return String.valueOf(max + 1);
    }

    /** Loads seed/<area>.json from the class path, if there is one: {"table": [rows], ...}. */
    void seed(String area, String root) throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("seed/" + area + ".json");
        if (in == null) {
            return;
        }
        // "{ROOT}" in a seed stands for the server's address, known only once it runs.
        String text = new String(Req.readAll(in), StandardCharsets.UTF_8).replace("{ROOT}", root);
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        for (String table : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(table);
            for (int i = 0; i < rows.size(); i++) {
                insert(table, rows.getJSONObject(i));
            }
        }
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static JSONObject view(Map<String, Object> row) {
        return row instanceof JSONObject ? (JSONObject) row : new JSONObject(row);
    }
}
