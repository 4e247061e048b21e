package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Road reports (40026), weather (40028) and partner points by distance (40034). */
final class Road {

    private Road() {
    }

    static void register(Map<Integer, Handler> codes, Store store) {
        codes.put(40026, request -> Me.withDriver(store, request, (s, d, r) -> newest(s.roads, r)));
        codes.put(40028, request -> Me.withDriver(store, request, (s, d, r) -> newest(s.weather, r)));
        codes.put(40034, request -> Me.withDriver(store, request, Road::points));
    }

    /** The rows newest first by createTime, one page. */
    static Reply newest(Store.Table table, JSONObject request) {
        List<JSONObject> rows = new ArrayList<>(table);
        rows.sort(Me.newestFirst("createTime"));
        return Reply.ok().page(request, rows);
    }

    /**
     * 40034: the partner points that EQ_hasPrint / EQ_type select (each given key must match),
     * with their distance in km from the driver (EQ_lat, EQ_lon), nearest first, one page; g=4
     * when none.
     */
    static Reply points(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        String hasPrint = m.getString("EQ_hasPrint");
        String type = m.getString("EQ_type");
        List<JSONObject> rows = nearest(store, m, point -> (hasPrint == null || hasPrint.equals(point.getString("hasPrint")))
                && (type == null || type.equals(point.getString("type"))));
        if (rows.isEmpty()) {
            return new Reply(4, "附近没有合作点");
        }
        return Reply.ok().page(request, rows);
    }

    /** Copies of the points that pass, each with its distance from (EQ_lat, EQ_lon) of m, nearest first. */
    static List<JSONObject> nearest(Store store, JSONObject m, Predicate<JSONObject> filter) {
        double lat = m.getDoubleValue("EQ_lat");
        double lon = m.getDoubleValue("EQ_lon");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject point : store.points) {
            if (filter.test(point)) {
                JSONObject row = point.clone();
                JSONObject at = point.getJSONObject("point");
                double km = km(lat, lon, at.getDoubleValue("y"), at.getDoubleValue("x"));
                row.put("distance", Math.round(km * 100) / 100.0);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble(row -> row.getDoubleValue("distance")));
        return rows;
    }

    /** The great-circle distance in km between two positions given in degrees. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The distance in km from the position (EQ_lat, EQ_lon) of m to the station (Baidu lonLat). */
    static double kmTo(JSONObject m, JSONObject station) {
        JSONObject at = station.getJSONObject("lonLat");
        return km(m.getDoubleValue("EQ_lat"), m.getDoubleValue("EQ_lon"), at.getDoubleValue("y"), at.getDoubleValue("x"));
    }
}
