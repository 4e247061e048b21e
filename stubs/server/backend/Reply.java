package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of one interface code, written as the envelope
 * {"g":status,"a":message,"l":[rows],"m":{request m, "l":scalar},"u":{paging}}.
 */
public class Reply {

    public final int g;
    public final String a;
    private List<?> rows = new ArrayList<>();
    private String scalar;
    private JSONObject u;

    public Reply(int g, String a) {
        this.g = g;
        this.a = a;
    }

    public static Reply ok() {
        return new Reply(1, "成功");
    }

    /** The reply to a request whose token matches no driver. */
    public static Reply tokenExpired() {
        return new Reply(-1, "登录已失效");
    }

    public Reply rows(List<?> rows) {
        this.rows = rows;
        return this;
    }

    public Reply row(Object row) {
        List<Object> one = new ArrayList<>();
        one.add(row);
        this.rows = one;
        return this;
    }

    /** The scalar result, sent as a string in m.l. */
    public Reply scalar(Object value) {
        this.scalar = String.valueOf(value);
        return this;
    }

    /**
     * One page of {@code all} as the rows, by the request's u: currentPage is 1-based (below 1
     * counts as 1), showCount defaults to 10; no u or {} means page 1 of 10.
     */
    public Reply page(JSONObject request, List<?> all) {
        JSONObject asked = request.getJSONObject("u");
        int current = 1;
        int show = 10;
        if (asked != null) {
            current = Math.max(1, asked.getIntValue("currentPage"));
            if (asked.getIntValue("showCount") > 0) {
                show = asked.getIntValue("showCount");
            }
        }
        int total = all.size();
        int from = (int) Math.min(total, (long) (current - 1) * show);
        int to = Math.min(total, from + show);
        this.rows = new ArrayList<>(all.subList(from, to));
        this.u = paging(current, show, Math.max(1, (total + show - 1) / show), total);
        return this;
    }

    /** The envelope as JSON text; m echoes the request's m. */
    String toJson(JSONObject request) {
        JSONObject m = new JSONObject(true);
        if (request != null && request.getJSONObject("m") != null) {
            m.putAll(request.getJSONObject("m"));
        }
        if (scalar != null) {
            m.put("l", scalar);
        }
        JSONObject out = new JSONObject(true);
        out.put("g", g);
        out.put("a", a);
        out.put("l", rows);
        out.put("m", m);
        out.put("u", u != null ? u : paging(1, Math.max(10, rows.size()), 1, rows.size()));
        // Rows may share objects (a shipper in several supply rows): write each in full, no $ref.
        return JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static JSONObject paging(int currentPage, int showCount, int totalPage, int totalResult) {
        JSONObject u = new JSONObject(true);
        u.put("currentPage", currentPage);
        u.put("showCount", showCount);
        u.put("totalPage", totalPage);
        u.put("totalResult", totalResult);
        return u;
    }
}
