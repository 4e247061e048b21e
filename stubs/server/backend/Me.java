package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The driver's own codes: profile (40038, 30019, 30020, 40083), feedback (40048), wallet (40010,
 * 40018, 40039, 40055), points (40008, 90014), credit-mall goods (40067, 40068, 40069), referrer
 * (40070, 40071), version (90015) and ads (40029).
 * Tables (each row's tel is the driver's phone): "balances" and "integrals" (the wallet and
 * points ledgers, BalanceInfo / IntegralInfo rows), "credits" (CreditConsume rows),
 * "promoterCodes" (codes sent to a promoter for an orderNum), "feedback", "referrers" (name and
 * referrerTel), "redPackets" (the one packet each driver opened).
 */
final class Me {

    /** The money of the one red packet each driver may open. */
    static final double RED_PACKET = 5.0;
    /** The key and secret of the credits-mall auto-login URL. */
    private static final String MALL_KEY = "telnotix-driver";
    private static final String MALL_SECRET = "mall-secret";

    private Me() {
    }

    static void register(Map<Integer, Handler> codes, Store store) {
        codes.put(40038, request -> withDriver(store, request, Me::profile));
        codes.put(30019, request -> withDriver(store, request, Me::picture));
        codes.put(30020, request -> withDriver(store, request, Me::submitCheck));
        codes.put(40083, request -> withDriver(store, request, Me::editFields));
        codes.put(40048, request -> withDriver(store, request, Me::feedback));
        codes.put(40010, request -> withDriver(store, request, (s, d, r) -> ledger(s, "balances", "operateDate", d, r)));
        codes.put(40008, request -> withDriver(store, request, (s, d, r) -> ledger(s, "integrals", "operateDate", d, r)));
        codes.put(40067, request -> withDriver(store, request, (s, d, r) -> ledger(s, "credits", "timestamp", d, r)));
        codes.put(40068, request -> withDriver(store, request, Me::promoterCode));
        codes.put(40069, request -> withDriver(store, request, Me::claim));
        codes.put(40070, request -> withDriver(store, request, Me::referrer));
        codes.put(40071, request -> withDriver(store, request, Me::addReferrer));
        codes.put(40018, request -> withDriver(store, request, Me::bindCard));
        codes.put(40039, request -> withDriver(store, request, Me::cashOut));
        codes.put(40055, request -> withDriver(store, request, Me::redPacket));
        codes.put(90014, request -> withDriver(store, request, Me::mallUrl));
        codes.put(90015, request -> withDriver(store, request, Me::version));
        codes.put(40029, request -> withDriver(store, request, (s, d, r) -> Reply.ok().page(r, s.ads)));
    }

    /** A code that needs the session's driver. */
    interface DriverHandler {
        Reply handle(Store store, JSONObject driver, JSONObject request);
    }

    /** Runs the handler for the driver of the request's token, or answers that the login expired. */
    static Reply withDriver(Store store, JSONObject request, DriverHandler handler) {
        JSONObject driver = store.driverByToken(request.getJSONObject("m"));
        if (driver == null) {
            return Reply.tokenExpired();
        }
        return handler.handle(store, driver, request);
    }

    /** 40038: l = [the driver]; a = the audit remark when he was refused. */
    static Reply profile(Store store, JSONObject driver, JSONObject request) {
        String remark = "2".equals(driver.getString("checkState")) ? driver.getString("auditRemark") : null;
        return new Reply(1, remark != null ? remark : "").row(driver);
    }

    /** 30019: EQ_path is the avatar (EQ_type "1"), driving licence ("2") or vehicle licence ("3"). */
    static Reply picture(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        String path = m.getString("EQ_path");
        if (path == null || path.isEmpty()) {
            return new Reply(0, "缺少图片地址");
        }
        String type = m.getString("EQ_type");
        if ("1".equals(type)) {
            driver.getJSONObject("user").put("icons", path);
        } else if ("2".equals(type)) {
            driver.put("jszPath", path);
        } else if ("3".equals(type)) {
            driver.put("xszPath", path);
        } else {
            return new Reply(0, "未知的图片类型: " + type);
        }
        return Reply.ok();
    }

    /** 30020: both licences uploaded, the driver goes to check state "3" (pending review). */
    static Reply submitCheck(Store store, JSONObject driver, JSONObject request) {
        if (isEmpty(driver.getString("jszPath")) || isEmpty(driver.getString("xszPath"))) {
            return new Reply(0, "请先上传驾驶证和行驶证");
        }
        driver.put("checkState", "3");
        return Reply.ok();
    }

    /** 40083: sets the driver's fields named in m.field (name, carNo) from l[0]. */
    static Reply editFields(Store store, JSONObject driver, JSONObject request) {
        JSONObject values = first(request);
        String field = request.getJSONObject("m").getString("field");
        if (values == null || isEmpty(field)) {
            return new Reply(0, "缺少修改内容");
        }
        for (String name : field.split(",")) {
            if (!name.equals("name") && !name.equals("carNo") || values.getString(name) == null) {
                return new Reply(0, "不能修改: " + name);
            }
        }
        for (String name : field.split(",")) {
            driver.put(name, values.getString(name));
            if (name.equals("name")) {
                driver.getJSONObject("user").put("name", values.getString(name));
            }
        }
        return Reply.ok();
    }

    /** 40048: keeps the feedback EQ_message; an empty one is refused. */
    static Reply feedback(Store store, JSONObject driver, JSONObject request) {
        String message = request.getJSONObject("m").getString("EQ_message");
        if (message == null || message.trim().isEmpty()) {
            return new Reply(0, "反馈内容不能为空");
        }
        JSONObject row = new JSONObject(true);
        row.put("tel", driver.getString("tel"));
        row.put("userId", driver.getJSONObject("user").get("id"));
        row.put("message", message);
        row.put("createTime", System.currentTimeMillis());
        store.table("feedback").insert(row);
        return Reply.ok();
    }

    /** 40010, 40008, 40067: the driver's rows of that table, newest first, one page. */
    static Reply ledger(Store store, String table, String timeKey, JSONObject driver, JSONObject request) {
        List<JSONObject> rows = ownRows(store.table(table), driver);
        rows.sort(newestFirst(timeKey));
        return Reply.ok().page(request, rows);
    }

    /** 40068: EQ_tel must be a promoter's; makes a code for him and EQ_orderNum, logs it; 40069 checks it. */
    static Reply promoterCode(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        String tel = m.getString("EQ_tel");
        if (store.promoters.find("tel", tel) == null) {
            return new Reply(0, "不是地推人员的号码");
        }
        String code = Account.code();
        JSONObject row = new JSONObject(true);
        row.put("tel", driver.getString("tel"));
        row.put("promoterTel", tel);
        row.put("orderNum", m.getString("EQ_orderNum"));
        row.put("code", code);
        row.put("createTime", System.currentTimeMillis());
        store.table("promoterCodes").insert(row);
        System.out.println("promoter code for " + tel + " (order " + m.getString("EQ_orderNum") + "): " + code);
        return Reply.ok();
    }

    /**
     * 40069: the code sent to promoter EQ_tel for EQ_orderNum must be EQ_verifyCode and the order
     * one of the driver's unclaimed goods; the goods become claimed (status "2").
     */
    static Reply claim(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        String orderNum = m.getString("EQ_orderNum");
        JSONObject goods = null;
        for (JSONObject row : ownRows(store.table("credits"), driver)) {
            if (row.getString("orderNum").equals(orderNum)) {
                goods = row;
            }
        }
        if (goods == null) {
            return new Reply(0, "没有这个兑换订单");
        }
        if ("2".equals(goods.getString("status"))) {
            return new Reply(0, "该物品已领取");
        }
        JSONObject sent = null;
        for (JSONObject row : ownRows(store.table("promoterCodes"), driver)) {
            if (row.getString("promoterTel").equals(m.getString("EQ_tel")) && orderNum.equals(row.getString("orderNum"))) {
                sent = row;
            }
        }
        if (sent == null || !sent.getString("code").equals(m.getString("EQ_verifyCode"))) {
            return new Reply(0, "验证码错误");
        }
        goods.put("status", "2");
        goods.put("promoterTel", sent.getString("promoterTel"));
        return Reply.ok();
    }

    /** 40070: l = [the driver's referrer as UserVO]; g=4 when he has none. */
    static Reply referrer(Store store, JSONObject driver, JSONObject request) {
        JSONObject link = store.table("referrers").find("tel", driver.getString("tel"));
        if (link == null) {
            return new Reply(4, "还没有推荐人");
        }
        return Reply.ok().row(userVO(link.getString("name"), link.getString("referrerTel")));
    }

    /** 40071: the user or promoter whose phone is EQ_userCode becomes the referrer; l = [him]. */
    static Reply addReferrer(Store store, JSONObject driver, JSONObject request) {
        String tel = request.getJSONObject("m").getString("EQ_userCode");
        tel = tel == null ? null : tel.trim();
        JSONObject person = store.userByTel(tel);
        if (person == null) {
            person = store.promoters.find("tel", tel);
        }
        if (person == null || tel.equals(driver.getString("tel"))) {
            return new Reply(0, "用户不存在");
        }
        Store.Table referrers = store.table("referrers");
        JSONObject link = referrers.find("tel", driver.getString("tel"));
        if (link == null) {
            link = new JSONObject(true);
            link.put("tel", driver.getString("tel"));
            referrers.insert(link);
        }
        link.put("name", person.getString("name"));
        link.put("referrerTel", tel);
        return Reply.ok().row(userVO(person.getString("name"), tel));
    }

    /** 40018: binds the card EQ_cardNo (bank EQ_cardType, holder EQ_name) to the driver. */
    static Reply bindCard(Store store, JSONObject driver, JSONObject request) {
        JSONObject m = request.getJSONObject("m");
        String cardNo = m.getString("EQ_cardNo");
        cardNo = cardNo == null ? "" : cardNo.replace(" ", "");
        if (!cardNo.matches("\\d{12,19}")) {
            return new Reply(0, "银行卡号不正确");
        }
        if (isEmpty(m.getString("EQ_name"))) {
            return new Reply(0, "持卡人姓名不能为空");
        }
        driver.put("cardNo", cardNo);
        driver.put("cardName", m.getString("EQ_cardType"));
        driver.put("cardholder", m.getString("EQ_name"));
        return Reply.ok();
    }

    /** 40039: takes EQ_money (no more than the balance) out to the bound card; a ledger row. */
    static Reply cashOut(Store store, JSONObject driver, JSONObject request) {
        double money = request.getJSONObject("m").getDoubleValue("EQ_money");
        if (isEmpty(driver.getString("cardNo")) || "0".equals(driver.getString("cardNo"))) {
            return new Reply(0, "请先绑定银行卡");
        }
        if (money <= 0) {
            return new Reply(0, "提现金额不正确");
        }
        if (money > driver.getDoubleValue("balanceValue")) {
            return new Reply(0, "余额不足");
        }
        addBalance(store, driver, -money, "提现");
        return Reply.ok();
    }

    /** 40055: the driver's one red packet into his wallet; m.l = the money; g=8 when opened before. */
    static Reply redPacket(Store store, JSONObject driver, JSONObject request) {
        Store.Table packets = store.table("redPackets");
        if (packets.find("tel", driver.getString("tel")) != null) {
            return new Reply(8, "您已经领取过红包了");
        }
        JSONObject row = new JSONObject(true);
        row.put("tel", driver.getString("tel"));
        row.put("amount", RED_PACKET);
        row.put("createTime", System.currentTimeMillis());
        packets.insert(row);
        addBalance(store, driver, RED_PACKET, "红包");
        return Reply.ok().scalar(RED_PACKET);
    }

    /** 90014: m.l = the credits-mall auto-login URL of the user with his points. */
    static Reply mallUrl(Store store, JSONObject driver, JSONObject request) {
        String uid = String.valueOf(driver.getJSONObject("user").get("id"));
        long credits = (long) driver.getDoubleValue("integralValue");
        long timestamp = System.currentTimeMillis();
        String sign = md5(MALL_KEY + MALL_SECRET + credits + timestamp + uid);
        return Reply.ok().scalar("http://www.duiba.com.cn/autoLogin/autologin?uid=" + uid + "&credits=" + credits
                + "&appKey=" + MALL_KEY + "&timestamp=" + timestamp + "&sign=" + sign);
    }

    /** 90015: g=100 and l = [{describe}] when the app's version v is older than the latest. */
    static Reply version(Store store, JSONObject driver, JSONObject request) {
        if (compareVersions(request.getString("v"), store.version.getString("versionName")) < 0) {
            JSONObject info = new JSONObject(true);
            info.put("describe", store.version.getString("describe"));
            return new Reply(100, "有新版本").row(info);
        }
        return Reply.ok();
    }

    /** Adds money (negative to take) to the driver's balance and writes the wallet ledger row. */
    static void addBalance(Store store, JSONObject driver, double money, String content) {
        BigDecimal balance = BigDecimal.valueOf(driver.getDoubleValue("balanceValue")).add(BigDecimal.valueOf(money));
        driver.put("balanceValue", balance.doubleValue());
        JSONObject row = new JSONObject(true);
        row.put("tel", driver.getString("tel"));
        row.put("content", content);
        row.put("newBalance", Math.abs(money));
        row.put("operateDate", System.currentTimeMillis());
        row.put("type", money >= 0 ? "1" : "2");
        store.table("balances").insert(row);
    }

    /**
     * Adds points (negative to take) to the driver and writes the points ledger row. The app signs
     * only type "1" rows ("+"), so a row's newIntegral keeps its own sign.
     */
    static void addIntegral(Store store, JSONObject driver, double points, String content) {
        driver.put("integralValue", driver.getDoubleValue("integralValue") + points);
        JSONObject row = new JSONObject(true);
        row.put("tel", driver.getString("tel"));
        row.put("content", content);
        row.put("newIntegral", points);
        row.put("operateDate", System.currentTimeMillis());
        row.put("type", points >= 0 ? "1" : "2");
        store.table("integrals").insert(row);
    }

    /** The rows of the table whose tel is the driver's. */
    static List<JSONObject> ownRows(Store.Table table, JSONObject driver) {
        return where(table, "tel", driver.getString("tel"));
    }

    /** The rows of the table whose property key equals value (as text). */
    static List<JSONObject> where(Store.Table table, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table) {
            if (value != null && value.equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Newest first by the long property key, then by id. */
    static Comparator<JSONObject> newestFirst(String key) {
        return Comparator.<JSONObject>comparingLong(row -> row.getLongValue(key))
                .thenComparingLong(row -> row.getLongValue("id")).reversed();
    }

    /** l[0] of the request, or null. */
    static JSONObject first(JSONObject request) {
        JSONArray l = request.getJSONArray("l");
        return l == null || l.isEmpty() ? null : l.getJSONObject(0);
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JSONObject userVO(String name, String tel) {
        JSONObject vo = new JSONObject(true);
        vo.put("name", name);
        vo.put("tel", tel);
        return vo;
    }

    /** Compares dotted version names by their numbers; a missing one counts as oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0;
            int q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return a == null && b != null ? -1 : 0;
    }

    private static int parseInt(String text) {
        String digits = text.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
