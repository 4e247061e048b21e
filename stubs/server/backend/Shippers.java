package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Known shippers (40012, 40016, 40014) and often-run places (30015, 30016, 30017).
 * Tables: "friends" (a driver's link to a shipper user: the driver's tel, the shipper's phone as friend, name, createTime) and
 * "routes" (UserRoute rows plus the driver's tel; the region names resolved from "regions").
 */
final class Shippers {

    private Shippers() {
    }

    static void register(Map<Integer, Handler> codes, Store store) {
        codes.put(40012, request -> Me.withDriver(store, request, Shippers::list));
        codes.put(40016, request -> Me.withDriver(store, request, Shippers::delete));
        codes.put(40014, request -> Me.withDriver(store, request, Shippers::add));
        codes.put(30015, request -> Me.withDriver(store, request, Shippers::routes));
        codes.put(30016, request -> Me.withDriver(store, request, Shippers::addRoutes));
        codes.put(30017, request -> Me.withDriver(store, request, Shippers::deleteRoute));
    }

    /**
     * 40012: the driver's shippers as DriverFriendsInfo {user}, one page; with LIKE_user.tel
     * (URL-encoded) only those whose phone contains it. g=4 when none.
     */
    static Reply list(Store store, JSONObject driver, JSONObject request) {
        String keyword = request.getJSONObject("m").getString("LIKE_user.tel");
        if (keyword != null) {
            try {
                keyword = URLDecoder.decode(keyword, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // not encoded: use it as it came
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject link : Me.ownRows(store.table("friends"), driver)) {
            JSONObject user = store.userByTel(link.getString("friend"));
            if (user != null && (keyword == null || user.getString("tel").contains(keyword))) {
                JSONObject info = new JSONObject(true);
                info.put("user", user);
                rows.add(info);
            }
        }
        if (rows.isEmpty()) {
            return new Reply(4, "没有熟货主");
        }
        return Reply.ok().page(request, rows);
    }

    /** 40016: removes the link to the shipper whose phone is EQ_friend. */
    static Reply delete(Store store, JSONObject driver, JSONObject request) {
        String tel = request.getJSONObject("m").getString("EQ_friend");
        Iterator<JSONObject> links = store.table("friends").iterator();
        while (links.hasNext()) {
            JSONObject link = links.next();
            if (link.getString("tel").equals(driver.getString("tel")) && link.getString("friend").equals(tel)) {
                links.remove();
                return Reply.ok();
            }
        }
        return new Reply(0, "不是您的熟货主");
    }

    /**
     * 40014: for each FriendsInfo of l, finds the user with phone user.tel (or creates him with the
     * contact's name) and links him to the driver. g=25 when every one was linked already.
     */
    static Reply add(Store store, JSONObject driver, JSONObject request) {
        JSONArray l = request.getJSONArray("l");
        if (l == null || l.isEmpty()) {
            return new Reply(0, "没有选择联系人");
        }
        int added = 0;
        for (int i = 0; i < l.size(); i++) {
            JSONObject entry = l.getJSONObject(i);
            JSONObject contact = entry.getJSONObject("user");
            String tel = contact == null || contact.getString("tel") == null ? ""
                    : contact.getString("tel").replaceAll("[\\s-]", "");
            if (tel.isEmpty() || tel.equals(driver.getString("tel"))) {
                continue;
            }
            Account.user(store, tel, entry.getString("name") != null ? entry.getString("name") : tel);
            if (linkedTels(store, driver).contains(tel)) {
                continue;
            }
            JSONObject link = new JSONObject(true);
            link.put("tel", driver.getString("tel"));
            link.put("friend", tel);
            link.put("name", entry.getString("name"));
            link.put("createTime", System.currentTimeMillis());
            store.table("friends").insert(link);
            added++;
        }
        return added == 0 ? new Reply(25, "已经是熟货主") : Reply.ok();
    }

    /** 30015: all the driver's routes of type EQ_type ("1"), paging ignored; g=1 with [] when none. */
    static Reply routes(Store store, JSONObject driver, JSONObject request) {
        String type = request.getJSONObject("m").getString("EQ_type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject route : Me.ownRows(store.table("routes"), driver)) {
            if (type == null || type.equals(route.getString("type"))) {
                rows.add(route);
            }
        }
        return Reply.ok().rows(rows);
    }

    /** 30016: adds the UserRoute rows of l for the driver, with the names of their regions. */
    static Reply addRoutes(Store store, JSONObject driver, JSONObject request) {
        JSONArray l = request.getJSONArray("l");
        if (l == null || l.isEmpty()) {
            return new Reply(0, "没有常跑地");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < l.size(); i++) {
            JSONObject given = l.getJSONObject(i);
            JSONObject province = store.regions.find("id", given.get("endProvinceId"));
            if (province == null) {
                return new Reply(0, "未知的省份: " + given.get("endProvinceId"));
            }
            JSONObject city = given.get("endCityId") == null ? null : store.regions.find("id", given.get("endCityId"));
            JSONObject county = given.get("endCountyId") == null ? null : store.regions.find("id", given.get("endCountyId"));
            JSONObject route = new JSONObject(true);
            route.put("userId", driver.getJSONObject("user").get("id"));
            route.put("tel", driver.getString("tel"));
            route.put("type", given.getString("type") != null ? given.getString("type")
                    : request.getJSONObject("m").getString("EQ_type"));
            route.put("endProvinceId", province.getLong("id"));
            route.put("endProvince", province.getString("name"));
            if (city != null) {
                route.put("endCityId", city.getLong("id"));
                route.put("endCity", city.getString("name"));
            }
            if (city != null && county != null) {
                route.put("endCountyId", county.getLong("id"));
                route.put("endCountyName", county.getString("name"));
            }
            rows.add(route);
        }
        for (JSONObject route : rows) {
            store.table("routes").insert(route);
        }
        return Reply.ok();
    }

    /** 30017: deletes the driver's route EQ_id. */
    static Reply deleteRoute(Store store, JSONObject driver, JSONObject request) {
        Store.Table routes = store.table("routes");
        JSONObject route = routes.byId(request.getJSONObject("m").getLongValue("EQ_id"));
        if (route == null || !driver.getString("tel").equals(route.getString("tel"))) {
            return new Reply(0, "没有这个常跑地");
        }
        routes.remove(route);
        return Reply.ok();
    }

    /** The phones of the shippers linked to the driver. */
    static Set<String> linkedTels(Store store, JSONObject driver) {
        Set<String> tels = new HashSet<>();
        for (JSONObject link : Me.ownRows(store.table("friends"), driver)) {
            tels.add(link.getString("friend"));
        }
        return tels;
    }

    /** Whether the supply's shipper (by his phone or his user's) is linked to the driver. */
    static boolean isLinked(Set<String> linked, JSONObject supply) {
        JSONObject shipper = supply.getJSONObject("shipper");
        if (shipper == null) {
            return false;
        }
        JSONObject user = shipper.getJSONObject("user");
        return linked.contains(shipper.getString("tel")) || user != null && linked.contains(user.getString("tel"));
    }

    /** Whether the station lies on one of the routes: in its county, else city, else province. */
    static boolean onRoute(List<JSONObject> routes, JSONObject station) {
        for (JSONObject route : routes) {
            boolean match;
            if (route.get("endCountyId") != null) {
                match = route.getLongValue("endCountyId") == station.getLongValue("countyId");
            } else if (route.get("endCityId") != null) {
                match = route.getLongValue("endCityId") == station.getLongValue("cityId");
            } else {
                match = route.getLongValue("endProvinceId") == station.getLongValue("provinceId");
            }
            if (match) {
                return true;
            }
        }
        return false;
    }
}
