package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Where the caller is and how far a row's place is from there, for the lists "near me". */
public final class Places {

    private Places() {
    }

    /** The user's place from the x-wqj-location header ("longitude,latitude"), else Beijing as the app's fallback. */
    public static double[] here(Req r) {
        try {
            String[] parts = r.header("x-wqj-location").split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return new double[]{116.284066, 40.118931};
        }
    }

    /** Kilometres from here to a row's location.coordinates (longitude, latitude), by the haversine formula. */
    public static double distance(double[] here, JSONObject row) {
        JSONArray co = row.getJSONObject("location") == null ? null : row.getJSONObject("location").getJSONArray("coordinates");
        if (co == null || co.size() < 2) {
            return 0;
        }
        double lat1 = Math.toRadians(here[1]);
        double lat2 = Math.toRadians(co.getDoubleValue(1));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(co.getDoubleValue(0) - here[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
