package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Account codes: 90004 SMS code, 40007 login, 40061 location upload. */
final class Account {

    private static final Random RANDOM = new Random();

    private Account() {
    }

    static void register(Map<Integer, Handler> codes, Store store) {
        codes.put(90004, request -> sendCode(store, request.getJSONObject("m")));
        codes.put(40007, request -> login(store, request.getJSONObject("m")));
        codes.put(40061, request -> location(store, request.getJSONObject("m")));
    }

    /** 90004: makes a 6-digit code for EQ_phone, keeps it and "sends" it to the log; 40007 checks it. */
    static Reply sendCode(Store store, JSONObject m) {
        String phone = m.getString("EQ_phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return new Reply(0, "手机号格式不正确");
        }
        String code = code();
        store.smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return Reply.ok();
    }

    /**
     * 40007: checks the code sent to EQ_tel, finds or creates the driver and his user, binds the
     * device EQ_uuid on the first login that has one, issues a new token; l = [the driver].
     */
    static Reply login(Store store, JSONObject m) {
        String tel = m.getString("EQ_tel");
        String code = tel == null ? null : store.smsCodes.get(tel);
        if (code == null || !code.equals(m.getString("EQ_verifyCode"))) {
            return new Reply(0, "验证码错误");
        }
        JSONObject driver = store.driverByTel(tel);
        if (driver == null) {
            driver = newDriver(store, tel);
        }
        String device = m.getString("EQ_uuid");
        if (device != null && !device.isEmpty()) {
            String bound = store.devices.putIfAbsent(tel, device);
            if (bound != null && !bound.equals(device)) {
                return new Reply(500, "请用绑定的设备登录");
            }
        }
        store.smsCodes.remove(tel);
        driver.put("tokenId", UUID.randomUUID().toString());
        return Reply.ok().row(driver);
    }

    /** A new 6-digit code. */
    static String code() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    /** The users row of that phone, made with that name when there is none. */
    static JSONObject user(Store store, String tel, String name) {
        JSONObject user = store.userByTel(tel);
        if (user == null) {
            user = new JSONObject(true);
            user.put("name", name);
            user.put("tel", tel);
            user.put("icons", "");
            store.users.insert(user);
        }
        return user;
    }

    private static JSONObject newDriver(Store store, String tel) {
        JSONObject user = user(store, tel, "");
        JSONObject driver = new JSONObject();
        driver.put("tel", tel);
        driver.put("name", "");
        driver.put("carNo", "");
        driver.put("checkState", "0");
        driver.put("cardNo", "0");
        driver.put("driverLevel", "1");
        driver.put("balanceValue", 0);
        driver.put("integralValue", 0);
        driver.put("regDate", System.currentTimeMillis());
        driver.put("user", user);
        store.drivers.add(driver);
        return driver;
    }

    /** 40061: appends the position (EQ_lat, EQ_lon) to the driver's location track. */
    static Reply location(Store store, JSONObject m) {
        JSONObject driver = store.driverByToken(m);
        if (driver == null) {
            return Reply.tokenExpired();
        }
        if (m.get("EQ_lat") == null || m.get("EQ_lon") == null) {
            return new Reply(0, "缺少坐标");
        }
        track(store, driver, m, System.currentTimeMillis());
        return Reply.ok();
    }

    /** Appends the position (EQ_lat, EQ_lon) of m at that time to the driver's location track. */
    static void track(Store store, JSONObject driver, JSONObject m, long time) {
        JSONObject point = new JSONObject(true);
        point.put("lat", m.getDoubleValue("EQ_lat"));
        point.put("lon", m.getDoubleValue("EQ_lon"));
        point.put("time", time);
        store.track(driver.getString("tel")).add(point);
    }
}
