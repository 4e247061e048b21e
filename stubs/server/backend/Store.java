package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory data of the backend replacement, seeded from seed.json. Rows are fastjson
 * objects with the property names of the app's entities.
 */
public class Store {

    /** A list of rows with its own id counter. */
    public static class Table extends ArrayList<JSONObject> {

        private static final long serialVersionUID = 1L;

        private long lastId;

        public long nextId() {
            return ++lastId;
        }

        /** Adds the row, giving it the next id when it has none; returns it. */
        public JSONObject insert(JSONObject row) {
            if (row.get("id") == null) {
                row.put("id", nextId());
            }
            add(row);
            return row;
        }

        public JSONObject byId(long id) {
            return find("id", id);
        }

        /** The first row whose property {@code key} equals {@code value} (compared as text), or null. */
        public JSONObject find(String key, Object value) {
            for (JSONObject row : this) {
                Object own = row.get(key);
                if (own != null && value != null && own.toString().equals(value.toString())) {
                    return row;
                }
            }
            return null;
        }

        void load(JSONArray rows) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                add(row);
                lastId = Math.max(lastId, row.getLongValue("id"));
            }
        }
    }

    private final Map<String, Table> tables = new LinkedHashMap<>();

    public final Table regions = table("regions");
    public final Table users = table("users");
    public final Table supply = table("supply");
    public final Table points = table("points");
    public final Table roads = table("roads");
    public final Table weather = table("weather");
    public final Table ads = table("ads");
    public final Table promoters = table("promoters");
    public final Table drivers = table("drivers");

    /** The latest app version: versionName, describe. */
    public JSONObject version;

    /** Phone -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Driver tel -> the device id his account is bound to. */
    public final Map<String, String> devices = new HashMap<>();
    /** Driver tel -> his location track, rows {lat, lon, time}. */
    public final Map<String, List<JSONObject>> tracks = new HashMap<>();
    /** Path -> bytes of an uploaded file. */
    public final Map<String, byte[]> files = new HashMap<>();

    public Store(JSONObject seed) {
        for (String key : seed.keySet()) {
            if (seed.get(key) instanceof JSONArray) {
                table(key).load(seed.getJSONArray(key));
            }
        }
        version = seed.getJSONObject("version");
        // A seeded driver's user is the users row of his phone, so edits reach both.
        for (JSONObject driver : drivers) {
            JSONObject user = driver.getJSONObject("user");
            JSONObject row = user == null ? null : userByTel(user.getString("tel"));
            if (row != null) {
                driver.put("user", row);
            }
        }
    }

    /**
     * The store seeded from /backend/seed.json on the classpath, its file store holding the seed's
     * "files" (path served -> file beside seed.json): the latest version's package (a placeholder
     * with only its manifest) and a placeholder image for each ad.
     */
    public static Store load() throws IOException {
        JSONObject seed = JSON.parseObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
        Store store = new Store(seed);
        for (Map.Entry<String, Object> file : seed.getJSONObject("files").entrySet()) {
            store.files.put(file.getKey(), resource(file.getValue().toString()));
        }
        return store;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The table of that name, made empty when there is none yet (for areas that add their own lists). */
    public Table table(String name) {
        return tables.computeIfAbsent(name, key -> new Table());
    }

    public JSONObject driverByTel(String tel) {
        return drivers.find("tel", tel);
    }

    public JSONObject userByTel(String tel) {
        return users.find("tel", tel);
    }

    /** The driver of the request's session (m.EQ_tokenId and m.EQ_tokenTel), or null. */
    public JSONObject driverByToken(JSONObject m) {
        String tokenId = m.getString("EQ_tokenId");
        JSONObject driver = driverByTel(m.getString("EQ_tokenTel"));
        if (driver == null || tokenId == null || !tokenId.equals(driver.getString("tokenId"))) {
            return null;
        }
        return driver;
    }

    public List<JSONObject> track(String tel) {
        return tracks.computeIfAbsent(tel, key -> new ArrayList<>());
    }
}
