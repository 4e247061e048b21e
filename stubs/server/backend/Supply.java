package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Supply (货源) codes: detail (10019), grabbers (40053), voice notes (10030), grab (10024), the
 * hotline call log (40059), QR scans (40080), the lists by route (40004), by shipper (40003), by
 * keyword (10004), by region (40082, 40037, 90010, 40001).
 * Tables: "voices" (VoiceBean rows plus the supply's serial; their audio files are kept in
 * store.files under "/" + audios), "grabbers" (DrvierOrderVO rows plus pid and orderId),
 * "calls" (PhoneAction rows plus the driver's tel), and "orders" (see {@link Orders}).
 * A supply is open when its status is "2"; "locked" "1" marks a locked one.
 */
final class Supply {

    /** The farthest a driver may be from the start station to grab, in km. */
    static final double GRAB_KM = 100;
    /** Grabs a driver may make in one day. */
    static final int DAILY_LIMIT = 3;

    private Supply() {
    }

    static void register(Map<Integer, Handler> codes, Store store) {
        for (JSONObject voice : store.table("voices")) {
            // Seeded voice notes get a generated tone of the note's length as their audio, not
            // recorded speech.
            store.files.putIfAbsent("/" + voice.getString("audios"), wav(voice.getIntValue("second")));
        }
        codes.put(10019, request -> Me.withDriver(store, request, Supply::detail));
        codes.put(40053, request -> Me.withDriver(store, request, Supply::grabbers));
        codes.put(10030, request -> Me.withDriver(store, request, Supply::voices));
        codes.put(10024, request -> Me.withDriver(store, request, Supply::grab));
        codes.put(40059, request -> Me.withDriver(store, request, Supply::call));
        codes.put(40080, request -> Me.withDriver(store, request, Supply::scan));
        codes.put(40004, request -> Me.withDriver(store, request, Supply::onRoutes));
        codes.put(40003, request -> Me.withDriver(store, request, Supply::ofShippers));
        codes.put(10004, request -> Me.withDriver(store, request, Supply::search));
        codes.put(40082, request -> Me.withDriver(store, request, Supply::provinceTree));
        codes.put(40037, request -> Me.withDriver(store, request, Supply::byRegion));
        codes.put(90010, request -> Me.withDriver(store, request, Supply::childRegions));
        codes.put(40001, request -> Me.withDriver(store, request, Supply::directions));
    }

    /** 10019: l = [the supply EQ_id]; g=4 when there is none. */
    static Reply detail(Store store, JSONObject driver, JSONObject request) {
        JSONObject supply = store.supply.byId(request.getJSONObject("m").getLongValue("EQ_id"));
        if (supply == null) {
            return new Reply(4, "货源不存在");
        }
        return Reply.ok().row(view(store, driver, supply));
    }

    /** 40053: the drivers who grabbed supply EQ_pid, newest first. */
    static Reply grabbers(Store store, JSONObject driver, JSONObject request) {
        List<JSONObject> rows = Me.where(store.table("grabbers"), "pid", request.getJSONObject("m").getString("EQ_pid"));
        rows.sort(Me.newestFirst("orderTime"));
        return Reply.ok().page(request, rows);
    }

    /** 10030: the voice notes of the supply with serial EQ_serial, newest first; g=4 when none. */
    static Reply voices(Store store, JSONObject driver, JSONObject request) {
        List<JSONObject> rows = Me.where(store.table("voices"), "serial", request.getJSONObject("m").getString("EQ_serial"));
        if (rows.isEmpty()) {
            return new Reply(4, "没有语音");
        }
        rows.sort(Me.newestFirst("createTime"));
        return Reply.ok().rows(rows);
    }

    /** 10024: grabs the supply EQ_id from the position (EQ_lat, EQ_lon); m.l = its points. */
    static Reply grab(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        JSONObject supply = store.supply.byId(m.getLongValue("EQ_id"));
        if (supply == null || !"2".equals(supply.getString("status"))) {
            return new Reply(0, "货源不存在");
        }
        Reply refused = refusal(store, driver, supply, m, 9, 27);
        return refused != null ? refused : book(store, driver, supply);
    }

    /**
     * The refusal of a grab, or null when it may go on. In this order: not approved (checkState
     * "9" gives on9, any other but "1" gives notApproved), an active order 6, sold out 7, locked
     * 12, no position 24 or too far from the start station 13, the daily limit 22 (a = limit).
     */
    static Reply refusal(Store store, JSONObject driver, JSONObject supply, JSONObject m, int on9, int notApproved) {
        String state = driver.getString("checkState");
        if ("9".equals(state)) {
            return new Reply(on9, "账号已冻结");
        }
        if (!"1".equals(state)) {
            return new Reply(notApproved, "审核未通过");
        }
        if (!Orders.active(store, driver).isEmpty()) {
            return new Reply(6, "同一时间只能预定一单");
        }
        if (supply.getIntValue("saleNum") >= supply.getIntValue("supplyNum")) {
            return new Reply(7, "货源已抢光");
        }
        if ("1".equals(supply.getString("locked"))) {
            return new Reply(12, "货源已锁定");
        }
        if (m.getDoubleValue("EQ_lat") == 0 && m.getDoubleValue("EQ_lon") == 0) {
            return new Reply(24, "地理位置异常");
        }
        if (Road.kmTo(m, supply.getJSONObject("startStation")) > GRAB_KM) {
            return new Reply(13, "不在装货点");
        }
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int count = 0;
        for (JSONObject order : Me.ownRows(store.table("orders"), driver)) {
            if (order.getLongValue("createTime") >= today) {
                count++;
            }
        }
        if (count >= DAILY_LIMIT) {
            return new Reply(22, String.valueOf(DAILY_LIMIT));
        }
        return null;
    }

    /** Books the supply for the driver: an order with status "1", a grabber row, one sold; m.l = points. */
    static Reply book(Store store, JSONObject driver, JSONObject supply) {
        long now = System.currentTimeMillis();
        JSONObject shipper = supply.getJSONObject("shipper");
        JSONObject order = new JSONObject(true);
        order.put("id", store.table("orders").nextId());
        order.put("pid", supply.getLong("id"));
        order.put("startStation", supply.getJSONObject("startStation"));
        order.put("endStation", supply.getJSONObject("endStation"));
        order.put("transportPrice", supply.getDoubleValue("transportPrice"));
        order.put("loadingPrice", supply.getDoubleValue("loadingPrice"));
        order.put("unloadingPrice", supply.getDoubleValue("unloadingPrice"));
        order.put("shipperName", shipper.getString("name"));
        order.put("shipperTel", shipper.getString("tel"));
        order.put("shipperIcons", shipper.getJSONObject("user") != null ? shipper.getJSONObject("user").getString("icons") : "");
        order.put("status", "1");
        order.put("tags", supply.getString("tags"));
        order.put("updateTime", now);
        order.put("createTime", now);
        order.put("tel", driver.getString("tel"));
        store.table("orders").insert(order);
        JSONObject grabber = new JSONObject(true);
        grabber.put("pid", supply.getLong("id"));
        grabber.put("orderId", order.getLong("id"));
        grabber.put("orderTime", now);
        grabber.put("carNo", driver.getString("carNo") != null ? driver.getString("carNo") : "");
        grabber.put("name", driver.getString("name"));
        grabber.put("tel", driver.getString("tel"));
        store.table("grabbers").insert(grabber);
        supply.put("saleNum", supply.getIntValue("saleNum") + 1);
        return Reply.ok().scalar(supply.getDoubleValue("integral"));
    }

    /** 40059: logs the call of l[0] (PhoneAction). */
    static Reply call(Store store, JSONObject driver, JSONObject request) {
        JSONObject action = Me.first(request);
        if (action == null) {
            return new Reply(0, "缺少通话记录");
        }
        JSONObject row = new JSONObject(true);
        row.put("tel", driver.getString("tel"));
        row.put("dialingTel", action.getString("dialingTel"));
        row.put("calledTel", action.getString("calledTel"));
        row.put("source", action.getString("source"));
        row.put("sourceId", action.getLong("sourceId"));
        row.put("createTime", System.currentTimeMillis());
        store.table("calls").insert(row);
        return Reply.ok();
    }

    /**
     * 40080, three forms. EQ_print: the driver's booked order is printed at the print point whose
     * code is the QR (g=1), else g=2 (m.l "0" when he has no booked order). EQ_product with
     * EQ_affirm "1": confirms loading of the supply whose code is the QR, booking it like 10024
     * (m.l = points; g=2 for an unknown QR). EQ_product alone: checks the supply may be grabbed,
     * m.l = its id. The reply echoes m, which the home screen tells the forms apart by.
     */
    static Reply scan(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        if (m.getString("EQ_print") != null) {
            return print(store, driver, m.getString("EQ_print"));
        }
        JSONObject supply = store.supply.find("code", m.getString("EQ_product"));
        boolean affirm = "1".equals(m.getString("EQ_affirm"));
        if (supply == null || !"2".equals(supply.getString("status"))) {
            return new Reply(affirm ? 2 : 0, "二维码无效");
        }
        Reply refused = affirm ? refusal(store, driver, supply, m, 9, 9) : refusal(store, driver, supply, m, 2, 2);
        if (refused != null) {
            return refused;
        }
        return affirm ? book(store, driver, supply) : Reply.ok().scalar(supply.getLong("id"));
    }

    /** 40080 EQ_print: marks the driver's booked order printed (status "5") and gives its points. */
    private static Reply print(Store store, JSONObject driver, String qr) {
        JSONObject point = store.points.find("code", qr);
        if (!"1".equals(driver.getString("checkState")) || point == null || !"1".equals(point.getString("hasPrint"))) {
            return new Reply(2, "请找地推人员审核");
        }
        List<JSONObject> booked = Orders.active(store, driver);
        if (booked.isEmpty()) {
            return new Reply(2, "请先预定货源").scalar("0");
        }
        JSONObject order = booked.get(0);
        order.put("status", "5");
        order.put("printPointId", point.getLong("id"));
        order.put("updateTime", System.currentTimeMillis());
        JSONObject supply = store.supply.byId(order.getLongValue("pid"));
        if (supply != null && supply.getDoubleValue("integral") > 0) {
            Me.addIntegral(store, driver, supply.getDoubleValue("integral"), "完成装运 " + supply.getString("serial"));
        }
        return Reply.ok();
    }

    /** 40004: open supply ending on one of the driver's routes (ifUserRoute "1"), newest first; g=4 when none. */
    static Reply onRoutes(Store store, JSONObject driver, JSONObject request) {
        List<JSONObject> routes = Me.ownRows(store.table("routes"), driver);
        return list(store, driver, request, supply -> Shippers.onRoute(routes, supply.getJSONObject("endStation")));
    }

    /** 40003: open supply of the driver's shippers, or of those whose phone contains LIKE_tel; g=4 when none. */
    static Reply ofShippers(Store store, JSONObject driver, JSONObject request) {
        Set<String> linked = Shippers.linkedTels(store, driver);
        String keyword = request.getJSONObject("m").getString("LIKE_tel");
        return list(store, driver, request, supply -> Shippers.isLinked(linked, supply)
                && (keyword == null || supply.getJSONObject("shipper").getString("tel").contains(keyword)));
    }

    /**
     * 10004: open supply (EQ_status) where any path named in the OR_LIKE-... key (such as
     * startStation.cityName) contains its keyword; g=4 when none.
     */
    static Reply search(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        String orKey = null;
        for (String key : m.keySet()) {
            if (key.startsWith("OR_")) {
                orKey = key;
            }
        }
        String keyword = orKey == null ? "" : m.getString(orKey).trim();
        List<String> paths = new ArrayList<>();
        if (orKey != null) {
            for (String part : orKey.substring(3).split(";")) {
                paths.add(part.substring(part.indexOf('-') + 1));
            }
        }
        return list(store, driver, request, supply -> {
            for (String path : paths) {
                String value = textAt(supply, path);
                if (value != null && value.contains(keyword)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** 40082: provinces with their cities, as ProvinceInfo, with the open supply ending in each. */
    static Reply provinceTree(Store store, JSONObject driver, JSONObject request) {
        List<JSONObject> provinces = new ArrayList<>();
        for (JSONObject province : Me.where(store.regions, "parentId", "0")) {
            List<JSONObject> cities = new ArrayList<>();
            for (JSONObject city : Me.where(store.regions, "parentId", province.getString("id"))) {
                cities.add(provinceInfo(city, count(store, "cityId", city.getLongValue("id")), null));
            }
            provinces.add(provinceInfo(province, count(store, "provinceId", province.getLongValue("id")), cities));
        }
        return Reply.ok().rows(provinces);
    }

    /** 40037: open supply ending in city EQ_cityId when not 0, else in province EQ_directionId; newest first, paged. */
    static Reply byRegion(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        long cityId = m.getLongValue("EQ_cityId");
        String key = cityId != 0 ? "cityId" : "provinceId";
        long id = cityId != 0 ? cityId : m.getLongValue("EQ_directionId");
        List<JSONObject> rows = open(store, driver, supply -> supply.getJSONObject("endStation").getLongValue(key) == id);
        return Reply.ok().page(request, rows);
    }

    /** 90010: the regions under EQ_parentId (or EQ_directionId) as AddressInfo. */
    static Reply childRegions(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        Object parent = m.get("EQ_parentId") != null ? m.get("EQ_parentId") : m.get("EQ_directionId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject region : Me.where(store.regions, "parentId", parent == null ? "0" : parent.toString())) {
            JSONObject info = new JSONObject(true);
            info.put("id", region.getLong("id"));
            info.put("name", region.getString("name"));
            rows.add(info);
        }
        return Reply.ok().rows(rows);
    }

    /** 40001: the provinces open supply ends in, as DirectionInfo. */
    static Reply directions(Store store, JSONObject driver, JSONObject request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject province : Me.where(store.regions, "parentId", "0")) {
            if (count(store, "provinceId", province.getLongValue("id")) > 0) {
                JSONObject info = new JSONObject(true);
                info.put("id", province.getLong("id"));
                info.put("name", province.getString("name"));
                rows.add(info);
            }
        }
        return Reply.ok().rows(rows);
    }

    /** One page of the open supply that passes, newest first; g=4 when none passes. */
    private static Reply list(Store store, JSONObject driver, JSONObject request, Predicate<JSONObject> filter) {
        List<JSONObject> rows = open(store, driver, filter);
        if (rows.isEmpty()) {
            return new Reply(4, "没有货源");
        }
        return Reply.ok().page(request, rows);
    }

    /** The open supply that passes, as the driver sees it, newest first. */
    static List<JSONObject> open(Store store, JSONObject driver, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject supply : store.supply) {
            if ("2".equals(supply.getString("status")) && filter.test(supply)) {
                rows.add(view(store, driver, supply));
            }
        }
        rows.sort(Me.newestFirst("createTime"));
        return rows;
    }

    /** A copy of the supply with ifShipper / ifUserRoute set for the driver. */
    static JSONObject view(Store store, JSONObject driver, JSONObject supply) {
        JSONObject row = supply.clone();
        row.put("ifShipper", Shippers.isLinked(Shippers.linkedTels(store, driver), supply) ? "1" : "0");
        row.put("ifUserRoute", Shippers.onRoute(Me.ownRows(store.table("routes"), driver),
                supply.getJSONObject("endStation")) ? "1" : "0");
        return row;
    }

    /** The open supply whose end station has that id under key. */
    private static int count(Store store, String key, long id) {
        int count = 0;
        for (JSONObject supply : store.supply) {
            if ("2".equals(supply.getString("status")) && supply.getJSONObject("endStation").getLongValue(key) == id) {
                count++;
            }
        }
        return count;
    }

    private static JSONObject provinceInfo(JSONObject region, int count, List<JSONObject> children) {
        JSONObject address = new JSONObject(true);
        address.put("id", region.getString("id"));
        address.put("name", region.getString("name"));
        JSONObject info = new JSONObject(true);
        info.put("addressInfo", address);
        info.put("produceCount", String.valueOf(count));
        info.put("childList", children != null ? children : new JSONArray());
        return info;
    }

    /** The text at a dotted path such as "startStation.cityName", or null. */
    private static String textAt(JSONObject row, String path) {
        Object at = row;
        for (String key : path.split("\\.")) {
            if (!(at instanceof JSONObject)) {
                return null;
            }
            at = ((JSONObject) at).get(key);
        }
        return at == null ? null : at.toString();
    }

    /** A WAV file (8 kHz, 8-bit mono) of a soft 440 Hz tone lasting the given seconds. */
    static byte[] wav(int seconds) {
        int rate = 8000;
        int samples = rate * Math.max(1, seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        writeText(out, "RIFF");
        writeInt(out, 36 + samples, 4);
        writeText(out, "WAVE");
        writeText(out, "fmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2); // PCM
        writeInt(out, 1, 2); // mono
        writeInt(out, rate, 4);
        writeInt(out, rate, 4); // bytes per second
        writeInt(out, 1, 2); // block align
        writeInt(out, 8, 2); // bits per sample
        writeText(out, "data");
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) Math.round(40 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeText(ByteArrayOutputStream out, String text) {
        for (char c : text.toCharArray()) {
            out.write(c);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >>> (8 * i) & 0xff);
        }
    }
}
