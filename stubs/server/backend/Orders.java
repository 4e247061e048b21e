package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Orders (运单): lists (30004), arrival at the loading point (30006), field updates and cancel
 * (40042), nearest print points (40056).
 * Table "orders": rows of the Orders entity (id, pid, startStation, endStation, transportPrice,
 * loadingPrice, unloadingPrice, shipperName, shipperTel, shipperIcons, status, tags, updateTime)
 * plus the driver's tel, createTime and, once printed, printPointId. Status "1" booked, "3"
 * arrived, "5" printed, "6" cancelled.
 */
final class Orders {

    /** The farthest a driver may be from the start station to report arrival, in km. */
    static final double ARRIVAL_KM = 3;
    /** The statuses of an order still under way. */
    static final List<String> ACTIVE = Arrays.asList("1", "2", "3");

    private Orders() {
    }

    static void register(Map<Integer, Handler> codes, Store store) {
        codes.put(30004, request -> Me.withDriver(store, request, Orders::list));
        codes.put(30006, request -> Me.withDriver(store, request, Orders::arrive));
        codes.put(40042, request -> Me.withDriver(store, request, Orders::update));
        codes.put(40056, request -> Me.withDriver(store, request, Orders::printPoints));
    }

    /** The driver's orders under way. */
    static List<JSONObject> active(Store store, JSONObject driver) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : Me.ownRows(store.table("orders"), driver)) {
            if (ACTIVE.contains(order.getString("status"))) {
                rows.add(order);
            }
        }
        return rows;
    }

    /** 30004: the driver's orders whose status is in IN_status or is EQ_status, newest first, paged; g=4 when none. */
    static Reply list(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        JSONArray in = m.getJSONArray("IN_status");
        String eq = m.getString("EQ_status");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : Me.ownRows(store.table("orders"), driver)) {
            String status = order.getString("status");
            if ((in == null || in.contains(status)) && (eq == null || eq.equals(status))) {
                rows.add(order);
            }
        }
        if (rows.isEmpty()) {
            return new Reply(4, "没有运单");
        }
        rows.sort(Me.newestFirst("updateTime"));
        return Reply.ok().page(request, rows);
    }

    /**
     * 30006: the driver of booked order EQ_id is at its start station (within ARRIVAL_KM of
     * EQ_lat, EQ_lon): status "3" and the position goes on his track. g=24 without a position, 13
     * when too far.
     */
    static Reply arrive(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        JSONObject order = own(store, driver, m);
        if (order == null || !"1".equals(order.getString("status"))) {
            return new Reply(0, "没有这个待装货的运单");
        }
        if (m.getDoubleValue("EQ_lat") == 0 && m.getDoubleValue("EQ_lon") == 0) {
            return new Reply(24, "异常坐标");
        }
        if (Road.kmTo(m, order.getJSONObject("startStation")) > ARRIVAL_KM) {
            return new Reply(13, "不在装货点");
        }
        long now = System.currentTimeMillis();
        order.put("status", "3");
        order.put("updateTime", now);
        Account.track(store, driver, m, now);
        return Reply.ok();
    }

    /**
     * 40042: sets the properties named in m.field (comma-separated) on order EQ_id from l[0];
     * cancelling (status "6") an order under way gives its supply one back.
     */
    static Reply update(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        JSONObject order = own(store, driver, m);
        JSONObject values = Me.first(request);
        String field = m.getString("field");
        if (order == null || values == null || Me.isEmpty(field)) {
            return new Reply(0, "没有这个运单");
        }
        List<String> names = Arrays.asList(field.split(","));
        for (String name : names) {
            if (name.equals("id") || name.equals("pid") || name.equals("tel") || values.get(name) == null) {
                return new Reply(0, "不能修改: " + name);
            }
        }
        boolean wasActive = ACTIVE.contains(order.getString("status"));
        for (String name : names) {
            order.put(name, values.get(name));
        }
        order.put("updateTime", System.currentTimeMillis());
        if (wasActive && "6".equals(order.getString("status"))) {
            JSONObject supply = store.supply.byId(order.getLongValue("pid"));
            if (supply != null && supply.getIntValue("saleNum") > 0) {
                supply.put("saleNum", supply.getIntValue("saleNum") - 1);
            }
        }
        return Reply.ok();
    }

    /** 40056: the print points nearest the driver (EQ_lat, EQ_lon) first, paged; g=4 when none. */
    static Reply printPoints(Store store, JSONObject driver, JSONObject request) {
        List<JSONObject> rows = Road.nearest(store, request.getJSONObject("m"), point -> "1".equals(point.getString("hasPrint")));
        if (rows.isEmpty()) {
            return new Reply(4, "附近没有打印点");
        }
        return Reply.ok().page(request, rows);
    }

    /** The driver's order EQ_id, or null. */
    private static JSONObject own(Store store, JSONObject driver, JSONObject m) {
        JSONObject order = store.table("orders").byId(m.getLongValue("EQ_id"));
        return order != null && driver.getString("tel").equals(order.getString("tel")) ? order : null;
    }
}
