/*
 * Builds the JSON request bodies for numbered server operations. Each public method writes its
 * arguments into a query map and, for paged calls, a paging map, using prefixed keys such as EQ_,
 * IN_, LIKE_ or OR_. It then hands the maps, with an integer operation code, to one of the
 * IData.trans* factories and returns the resulting IParams serialized by fastjson. The code comes
 * from an int field below or from UrlConstant, and the method name mirrors it, so s40067 sends the
 * field holding 40067. Both maps are created once per instance and shared by every method, and
 * nothing in this class removes entries, so keys written by an earlier call on the same instance
 * are still present when a later call serializes. No network call is made here; callers only
 * receive the string.
 */
package com.telnotix.driver.data;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.entity.AddUserInfoBean;
import com.telnotix.driver.entity.FriendsInfo;
import com.telnotix.driver.entity.Orders;
import com.telnotix.driver.entity.PhoneAction;
import com.telnotix.driver.entity.UserRoute;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class ParamsService {

    // 首页广告列表
    private int homeAdvertisement = 40029;
    // 获取手机验证码
    private int verification = 90004;
    // 记录通话记录
    private int phoneAction = 40059;
    // 上报位置信息
    private int timeXY = 40061;
    // 登录用户
    private int loginUser = 40007;
    // 保存司机信息
    private String saveUser = "";
    // 获取用户信息
    private int findUserInfo = 40038;
    // 我的钱包押金
    private int my_deposit = 40039;
    // 更新图片
    private String updateimage = "";

    // 获取积分列表
    private int findAllIntegral = 40008;
    // 获取积分总数
    private int findIntegralSum = 40009;

    // 获取所有钱包信息
    private int findAllMoneyList = 40010;
    // 获取钱包总数
    private int findMoneySum = 40011;
    // 根据条件获取司机
    private int findAllDriver = 40012;

    // 红包列表
    private int findAllRedPackage = 40022;

    /**
     * These codes carry no description; each is the first argument of IData.transPage in the
     * method named after it, for example s40004 with findAllSource and s40001 with
     * findAllDirection.
     */
    private int findAllSource = 40004;
    private int findByAllShipper = 40003;
    private int findAllDirection = 40001;

    /**
     * findByProvicialDirection and findCityDirection hold the same value, so the two s40037
     * overloads address one operation and differ only in the filter keys and paging they send.
     */
    private int findByProvicialDirection = 40037;
    /**
     * findByCityDirection is shared by s90010s and s90010, which send different filter keys to the
     * same code.
     */
    private int findByCityDirection = 90010;
    private int findByAllDirection = 90006;
    private int findCityDirection = 40037;
    /**
     * findByIdInfo is used by s10019 for a paged lookup by EQ_id; qiangdan is sent by s10024
     * through transInsert together with coordinates.
     */
    private int findByIdInfo = 10019;
    private int qiangdan = 10024;

    // 获取司机基本信息
    private int findByDriverInfo = 40053;
    // 获取货主信息
    private int findByShipperInfo = 40005;
    // 获取煤炭价格
    private int findByCoalPrice = 40049;
    //请求获取消息通知列表
    private int messageNotification = 40046;

    //主界面我的合作
    private int findAllCooperative = 40034;
    // 获取所有起点地址
    private String gofindAllAddress = "";
    // 获取所有终点地址
    private String tofindAllAddress = "";
    // 获取所有地址
    private String findAddress = "";
    // 预定单列表
    private int predetermineOrder = 30004;
    // 获取已剁货单
    private int putasealon = 30004;
    // 已取消/已退货单列表
    private int putcancle = 30004;
    // 取消订单
    private int cancelOrder = 40042;
    // 更新订单的位置信息
    private int putOrder = 30006;
    // 附近一定范围内的订单列表
    private int recentlyRange = 40056;
    // 获取列表订单
    private String findOrder = "";
    // 获取所有订单
    private String findAllOrder = "";
    // 保存订单
    private String saveOrder = "";
    // 更新订单
    private String updateOrder = "";
    // 删除订单
    private String delOrder = "";

    // 获取订单详情
    private int findByOderId = 40024;
    // 获取订单路线
    private String findRoute = "";
    // 获取所有路线
    private int findAllRoute = 40002;
    // 获取所有路况
    private int findALLRoad = 40026;
    // 获取所有天气
    private int findAllWeather = 40028;

    // 获取路线信息
    private String findLineInfo = "";

    // 获取所有线路
    private int findAllLine = 40000;
    //获取打印点
    private int findAllPrintPoint = 40035;
    // 提交用户反馈
    private int feedBack = 40048;
    //添加即常联系人
    private int add_contacts = 40014;
    //获取常用地
    private int get_ofen_place = 30015;
    //添加常用地
    private int add_ofen_place = 30016;
    //删除常用地
    private int delete_ofen_place = 30017;
    //绑定卡
    private int bound_card = 40018;

    /**
     * red_purse_search is sent through transInsert by s40055, while red_purse_search_num goes
     * through transQuery in s40060; both methods send only the token pair and EQ_userId.
     */
    private int red_purse_search = 40055;
    private int red_purse_search_num = 40060;


    private int exchangeIntegration = 40067;//兑换积分物品列表

    /**
     * dituiyanzma is sent with transInsert by s40068; lingquduihuanwuping is sent with transUpdate
     * by s40069 using the same keys plus a verification code.
     */
    private int dituiyanzma = 40068;//提交验证的路单号
    private int lingquduihuanwuping = 40069;//领取兑换物品
    private int chaxunfuwuzhuanyuan = 40070;//查询服务专员内容
    private int tianjiamyzhuanyuan = 40071;//添加服务专员


    /**
     * Runs after the field initialisers, so the operation codes and emptyList already exist; it
     * only creates the two maps every method writes into.
     */
    public ParamsService() {

        pageParams = new TreeMap<>();
        queryParams = new TreeMap<>();
    }

    /**
     * TreeMap keeps keys in ascending String order, so the maps iterate alphabetically, e.g.
     * EQ_tokenId before EQ_tokenTel before IN_status before LIKE_tel. In the shown code pageParams
     * only ever receives currentPage and showCount.
     */
    private TreeMap<String, Object> pageParams;
    private TreeMap<String, Object> queryParams;
    /**
     * Raw list passed as the record argument when an operation carries no records; it is one
     * instance reused by every such call, and no method here adds to it.
     */
    private List emptyList = new ArrayList();

    /**
     * Paged request with showCount fixed at 10 and the caller's page number; the user id goes
     * under EQ_uid, whereas most other methods here use EQ_userId.
     */
    public String s40067(long EQ_uid, String tokenId, String tokenTel, int currentPage) {
        queryParams.put("EQ_uid", EQ_uid);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(exchangeIntegration, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    public String s40068(String tokenTel, String tokenId, String tel, String orderNum) {
        // The shop phone and the route-sheet number are the payload; no record list is attached,
        // so transInsert receives emptyList.
        queryParams.put("EQ_tel", tel);//商家电话
        queryParams.put("EQ_orderNum", orderNum);//路单号
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transInsert(dituiyanzma, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Same keys as s40068 plus EQ_verifyCode, but built with transUpdate and the
     * lingquduihuanwuping code instead of transInsert.
     */
    public String s40069(String tokenTel, String tokenId, String tel, String yzm, String orderNum) {
        queryParams.put("EQ_tel", tel);//商家电话
        queryParams.put("EQ_verifyCode", yzm);//验证码
        queryParams.put("EQ_orderNum", orderNum);//路单号
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transUpdate(lingquduihuanwuping, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Only the token pair is written, so the server call is identified by the code and the
     * caller's token alone.
     */
    public String s40070(String tokenTel, String tokenId) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transQuery(chaxunfuwuzhuanyuan, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The referrer's phone number is stored under EQ_userCode, not under a tel key.
     */
    public String s40071(String tokenTel, String tokenId, String refererTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_userCode", refererTel);
        IParams<LinkedHashMap> iParams = IData.transInsert(tianjiamyzhuanyuan, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The doubles are boxed into the map as Double values and the id as Long, so the JSON carries
     * them as numbers, not strings.
     */
    public String s40061(String tokenId, String tokenTel, long id, double lat, double lon) {
        queryParams.put("EQ_lat", lat);
        queryParams.put("EQ_lon", lon);
        queryParams.put("EQ_userId", id);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transInsert(timeXY, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The code comes from UrlConstant.findAllIntegration rather than a field of this class; the
     * integral value is sent as an int under EQ_integral through transQuery.
     */
    public String s90014(String tokenId, String token_tel, int userId, int integral) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", token_tel);
        queryParams.put("EQ_userId", userId);
        queryParams.put("EQ_integral", integral);
        IParams<LinkedHashMap> iParams = IData.transQuery(UrlConstant.findAllIntegration, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Unlike most insert methods, this one attaches a real record: the call details go into a
     * PhoneAction, which is wrapped in a one-element list and passed as the record list.
     */
    public String s40059(String tokenId, String token_tel, String dialingTel, String calledTel, String source, Long id) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", token_tel);
        // The local variable shadows the int field of the same name, which is why the code below
        // refers to this.phoneAction to get the operation code.
        PhoneAction phoneAction = new PhoneAction();
        List<PhoneAction> p = Lists.newArrayList();
        phoneAction.setDialingTel(dialingTel);
        phoneAction.setCalledTel(calledTel);
        phoneAction.setSource(source);
        phoneAction.setSourceId(id);
        p.add(phoneAction);
        IParams<LinkedHashMap> iParams = IData.transInsert(this.phoneAction, queryParams, p);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Paged advertisement list with ten items per page; currentPage is taken from the caller.
     */
    public String s40029(int currentPage, String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(this.homeAdvertisement, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    /**
     * Writes no paging entries, so transPage receives whatever currentPage and showCount earlier
     * calls on this instance left, or an empty map on a fresh instance; the id goes under EQ_pid.
     */
    public String s40053(long id, String tokenId, String tokenTel) {
        queryParams.put("EQ_pid", id);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transPage(findByDriverInfo, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    /**
     * Like s40053, no paging entries are set here; only the coordinates and the token pair are
     * written.
     */
    public String s40056(double lat, double lon, String tokenId, String tokenTel) {
        queryParams.put("EQ_lat", lat);
        queryParams.put("EQ_lon", lon);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transPage(recentlyRange, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The three s30004 overloads share code 30004 (predetermineOrder, putasealon and putcancle
     * hold the same value) and differ only in the status filter and paging. This one sends
     * IN_status as the list ["1","2","3"] and sets showCount but not currentPage.
     */
    public String s30004(String tokenId, String tokenTel) {
        List<String> list = Lists.newArrayList();
        list.add("1");
        list.add("2");
        list.add("3");
        queryParams.put("IN_status", list);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        // The caller's phone is written twice, once as the token and once as the EQ_tel filter, so
        // the list is restricted to the caller's own orders by phone.
        queryParams.put("EQ_tel", tokenTel);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(predetermineOrder, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /********获取已剁货单*********/
    public String s30004(int currentPage, String tokenId, String tokenTel) {
        // Same shape as the previous overload, but IN_status holds the single value "5", and
        // currentPage is set from the caller.
        List<String> list = Lists.newArrayList();
        list.add("5");
        queryParams.put("IN_status", list);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_tel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(putasealon, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s30004(String tokenId, String tokenTel, int currentPage) {
        // Filters with EQ_status "6" as a plain string rather than an IN_ list. On an instance
        // that previously ran one of the other s30004 overloads, the IN_status entry they wrote is
        // also still in queryParams.
        queryParams.put("EQ_status", "6");
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_tel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(putcancle, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s40042(String field, long id, String tokenId, String tokenTel, List<Orders> orders) {
        // The "field" key has no operator prefix; the caller's field name and order id travel with
        // the orders list, which transInsert receives as its records.
        queryParams.put("field", field);
        queryParams.put("EQ_id", id);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transInsert(cancelOrder, queryParams, orders);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * 更新订单的位置信息
     */
    public String s30006(long id, String tokenId, String tokenTel, double lat, double lon) {
        // Sends the order id with the new coordinates through transInsert; this.emptyList is the
        // same shared list the other methods pass as emptyList.
        queryParams.put("EQ_id", id);
        queryParams.put("EQ_lat", lat);
        queryParams.put("EQ_lon", lon);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transInsert(putOrder, queryParams, this.emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The parameter token_tel is written under EQ_tokenTel, the same key the camel-case methods
     * use.
     */
    public String s10019(long id, String tokenId, String token_tel) {
        queryParams.put("EQ_id", id);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", token_tel);
        IParams<LinkedHashMap> iParams = IData.transPage(findByIdInfo, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Looks up by EQ_serial using the UrlConstant.GET_VOICE code through transQuery.
     */
    public String s10030(String tokenId, String token_tel, String serial) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", token_tel);
        queryParams.put("EQ_serial", serial);
        IParams<LinkedHashMap> iParams = IData.transQuery(UrlConstant.GET_VOICE, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Same key set as s40061 except that the id goes under EQ_id instead of EQ_userId.
     */
    public String s10024(String tokenId, String tokenTel, long id, double lat, double lon) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_id", id);
        queryParams.put("EQ_lat", lat);
        queryParams.put("EQ_lon", lon);
        IParams<LinkedHashMap> iParams = IData.transInsert(qiangdan, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;

    }

    /**
     * 用户反馈
     */
    public String s40048(String tokenId, String tokenTel, long id, String msg) {
        // The feedback text is sent verbatim under EQ_message, with no trimming or encoding.
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_userId", id);
        queryParams.put("EQ_message", msg);
        IParams<LinkedHashMap> iParams = IData.transInsert(feedBack, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * 获取消息通知
     */
    public String s40046(String tokenId, String tokenTel) {
        // Writes only the token pair and uses transInsert, not transPage, even though a list is
        // requested.
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);

        IParams<LinkedHashMap> iParams = IData.transInsert(messageNotification, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * No paging entries are written, so any left by earlier calls on this instance are sent along.
     */
    public String s40022(String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllRedPackage, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Paged request of ten items; s40028 below differs only in its operation code.
     */
    public String s40026(String tokenId, String tokenTel, int currentPage) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findALLRoad, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s40028(String tokenId, String tokenTel, int currentPage) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllWeather, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    /**
     * The tel parameter is not written to the maps; only the token pair and paging are sent, under
     * the same code as the keyword overload below.
     */
    public String s40012(String tokenId, String tokenTel, String tel, int currentPage) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllDriver, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s40012(String tokenId, String tokenTel, int currentPage, String keyword) {
        // replaceAll treats " " as a regex matching a single space, so every ASCII space is
        // removed before encoding. For example "138 0013" becomes "1380013", and URL-encoding then
        // turns any non-ASCII character into %XX bytes. If the encoding were rejected, kw would
        // keep the space-stripped value, but UTF-8 is a charset every Java platform must support.
        String kw = keyword.replaceAll(" ", "");
        try {
            kw = URLEncoder.encode(kw, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        queryParams.put("EQ_tokenId", tokenId);
        // The value is sent percent-encoded, whereas s10004 and the keyword overload of s40003
        // URL-decode their keyword before sending.
        queryParams.put("LIKE_user.tel", kw);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllDriver, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Paged wallet records filtered by EQ_userId, ten per page.
     */
    public String s40010(String tokenId, String tokenTel, int currentPage, long userId) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_userId", userId);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllMoneyList, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    /**
     * Sends only the token pair with no paging entries of its own.
     */
    public String s40011(String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transPage(findMoneySum, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s40034(String tokenId, String tokenTel, int type, int currentPage, double lat, double lon) {

        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_lat", lat);
        queryParams.put("EQ_lon", lon);
        // type 1 adds EQ_hasPrint "1"; any other value, e.g. 0 or 2, adds EQ_type "1" instead. If
        // both branches run on one instance across calls, both keys remain in the map.
        if (type == 1) {
            queryParams.put("EQ_hasPrint", "1");
        } else {
            queryParams.put("EQ_type", "1");
        }
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllCooperative, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Same code and keys as the overload above, but EQ_type is fixed to "6" with no branch.
     */
    public String s40034(String tokenId, String tokenTel, int currentPage, double lat, double lon) {

        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_lat", lat);
        queryParams.put("EQ_lon", lon);
        queryParams.put("EQ_type", "6");
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllCooperative, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Only the token pair is written; paging entries come from earlier calls, if any.
     */
    public String s40038(String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transPage(findUserInfo, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s40009(String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transPage(findIntegralSum, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Paged list filtered by EQ_userId, ten items per page.
     */
    public String s40008(int currentPage, String tokenId, String tokenTel, long userId) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_userId", userId);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllIntegral, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    /**
     * The login request writes no token keys: the phone, the SMS code and the device identifier
     * (under EQ_uuid) are the whole payload, sent through transInsert.
     */
    public String s40007(String tel, String verifyCode, String imei) {
        queryParams.put("EQ_tel", tel);
        queryParams.put("EQ_verifyCode", verifyCode);
        queryParams.put("EQ_uuid", imei);
        IParams<LinkedHashMap> iParams = IData.transInsert(loginUser, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Paged request of ten items; s40005, s40004 and s40003 below follow the same shape with their
     * own codes.
     */
    public String s40035(int currentPage, String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllPrintPoint, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The phone goes under EQ_phone here, not EQ_tel as in the login request, and the call is
     * built with transQuery.
     */
    public String s90004(String phone, String verifyCode, String imei) {
        queryParams.put("EQ_phone", phone);
        queryParams.put("EQ_verifyCode", verifyCode);
        queryParams.put("EQ_uuid", imei);
        IParams<LinkedHashMap> iParams = IData.transQuery(verification, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s40005(int currentPage, String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findByShipperInfo, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s40004(int currentPage, String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllSource, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s40003(int currentPage, String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findByAllShipper, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Sets currentPage but not showCount, so the page size is whatever an earlier call left in
     * pageParams, if any.
     */
    public String s40001(int currentPage, String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        IParams<LinkedHashMap> iParams = IData.transPage(findAllDirection, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The code is UrlConstant.FIND_CITY_LIST; no paging entries are set here.
     */
    public String s40082(String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transPage(UrlConstant.FIND_CITY_LIST, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s90006(String tokenId, String tokenTel) {
        // EQ_type is the Integer 1 here, which serializes as 1, while s30015 and s40034 put the
        // String "1", which serializes as "1".
        queryParams.put("EQ_type", 1);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transPage(findByAllDirection, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Sets showCount to 10 but no currentPage; the directionId and an integer type 1 select the
     * rows.
     */
    public String s90010s(long directionId, String tokenId, String tokenTel) {
        queryParams.put("EQ_directionId", directionId);
        queryParams.put("EQ_type", 1);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findByCityDirection, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Both ids are boxed Long values taken from the caller, so the type filter can vary here,
     * unlike s90010s which fixes it to 1.
     */
    public String s90010(Long parentId, Long directionType, String tokenId, String tokenTel) {
        queryParams.put("EQ_parentId", parentId);
        queryParams.put("EQ_type", directionType);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transPage(findByCityDirection, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Filters by directionId with ten items per page under findByProvicialDirection.
     */
    public String s40037(int currentPage, long directionId, String tokenId, String tokenTel) {
        queryParams.put("EQ_directionId", directionId);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(findByProvicialDirection, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Adds EQ_cityId to the direction filter and sets currentPage but not showCount.
     */
    public String s40037(int currentPage, String tokenId, String tokenTel, long directionId, long cityId) {
        queryParams.put("EQ_directionId", directionId);
        queryParams.put("EQ_cityId", cityId);
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        pageParams.put("currentPage", currentPage);
        IParams<LinkedHashMap> iParams = IData.transPage(findCityDirection, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The contacts list is passed straight through as the records of the insert.
     */
    public String s40014(String tokenId, String tokenTel, List<FriendsInfo> userInfos) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transInsert(add_contacts, queryParams, userInfos);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * EQ_type is the String "1", matching the value s30016 writes when adding places.
     */
    public String s30015(String tokenId, String tokenTel, int currentPage, long id) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_userId", id);
        queryParams.put("EQ_type", "1");
        pageParams.put("currentPage", currentPage);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(get_ofen_place, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The routes are the inserted records; the user id and type "1" travel in the query map
     * alongside them.
     */
    public String s30016(String tokenId, String tokenTel, long id, List<UserRoute> routes) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_userId", id);
        queryParams.put("EQ_type", "1");
        IParams<LinkedHashMap> iParams = IData.transInsert(add_ofen_place, queryParams, routes);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * transDelete takes no record list; the entry is identified only by EQ_id.
     */
    public String s30017(String tokenId, String tokenTel, long id) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_id", id);
        IParams<LinkedHashMap> iParams = IData.transDelete(delete_ofen_place, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Card holder name, number, type and phone are all written as EQ_ keys; no record list is
     * attached.
     */
    public String s40018(String tokenId, String tokenTel, String tel, String cardNo, String cardType, String name, long id) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_tel", tel);
        queryParams.put("EQ_name", name);
        queryParams.put("EQ_cardNo", cardNo);
        queryParams.put("EQ_userId", id);
        queryParams.put("EQ_cardType", cardType);
        IParams<LinkedHashMap> iParams = IData.transInsert(bound_card, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * The amount is a double and serializes as a JSON number.
     */
    public String s40039(String tokenId, String tokenTel, long id, double money) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_userId", id);
        queryParams.put("EQ_money", money);
        IParams<LinkedHashMap> iParams = IData.transInsert(my_deposit, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    public String s40055(String tokenId, String tokenTel, long id) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_userId", id);
        IParams<LinkedHashMap> iParams = IData.transInsert(red_purse_search, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    public String s40060(String tokenId, String tokenTel, long id) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_userId", id);
        IParams<LinkedHashMap> iParams = IData.transQuery(red_purse_search_num, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    /**
     * Uses transVersion with the UrlConstant.bbgx code; the overload below also passes the
     * caller's version string.
     */
    public String s90015(String tokenId, String tokenTel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transVersion(UrlConstant.bbgx, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s90015(String tokenId, String tokenTel, String version) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        IParams<LinkedHashMap> iParams = IData.transVersion(UrlConstant.bbgx, queryParams, emptyList, version);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    /**
     * The scanned QR text goes under EQ_product together with the position; the overload below
     * adds EQ_affirm to the same request.
     */
    public String s40080(String tokenId, String tokenTel, String qr, double latitude, double longitude) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_product", qr);
        queryParams.put("EQ_lat", latitude);
        queryParams.put("EQ_lon", longitude);

        IParams<LinkedHashMap> iParams = IData.transInsert(UrlConstant.scan_load_car, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }
    public String s40080(String tokenId, String tokenTel, String qr,double latitude, double longitude,String affirm) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_product", qr);
        queryParams.put("EQ_lat", latitude);
        queryParams.put("EQ_lon", longitude);
        queryParams.put("EQ_affirm", affirm);

        IParams<LinkedHashMap> iParams = IData.transInsert(UrlConstant.scan_load_car, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * This overload targets UrlConstant.scan_print instead, and writes the same QR text under both
     * EQ_print and EQ_no.
     */
    public String s40080(String tokenId, String tokenTel, String qr) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_print", qr);
        queryParams.put("EQ_no", qr);
        IParams<LinkedHashMap> iParams = IData.transInsert(UrlConstant.scan_print, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    /**
     * Sends the type and path through transUpdate with the UrlConstant.NOTIFY_SERVER code.
     */
    public String s30019(String tokenId, String tokenTel, String type, String path) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_type", type);
        queryParams.put("EQ_path", path);
        IParams<LinkedHashMap> iParams = IData.transUpdate(UrlConstant.NOTIFY_SERVER, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }


    /**
     * Sends only the id under EQ_id through transUpdate with UrlConstant.ANDIT.
     */
    public String s30020(String tokenId, String tokenTel, long id) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_id", id);
        IParams<LinkedHashMap> iParams = IData.transUpdate(UrlConstant.ANDIT, queryParams, emptyList);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    /**
     * Deletes by the friend's phone under EQ_friend; like s30017, no record list is passed.
     */
    public String s40016(String tokenId, String tokenTel, String tel) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("EQ_friend", tel);
        IParams<LinkedHashMap> iParams = IData.transDelete(UrlConstant.SHUHUOZHU_DEL, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }

    public String s40083(String tokenId, String tokenTel, List<AddUserInfoBean> addUserInfoBeans) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        // The field list "name,carNo" names both properties to update from the attached beans; the
        // literal 40083 is used instead of a field.
        queryParams.put("field", "name,carNo");
        IParams<LinkedHashMap> iParams = IData.transUpdate(40083, queryParams, addUserInfoBeans);
        String json = JSON.toJSONString(iParams);
        return json;
    }
    public String s40083(String tokenId, String tokenTel, List<AddUserInfoBean> addUserInfoBeans,int type) {
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        // type 1 limits the update to "name"; any other value limits it to "carNo".
        if(type==1){
            queryParams.put("field", "name");
        }else{
            queryParams.put("field", "carNo");
        }
        IParams<LinkedHashMap> iParams = IData.transUpdate(40083, queryParams, addUserInfoBeans);
        String json = JSON.toJSONString(iParams);
        return json;
    }
    public String s10004(String tokenId, String tokenTel, String kw, int index) {
        String kw2;
        try {
            // Decodes the keyword before sending, e.g. "a%20b" or "a+b" becomes "a b". A malformed
            // escape such as a lone % raises IllegalArgumentException, which this catch does not
            // handle; only UnsupportedEncodingException falls back to the raw keyword.
            kw2 = URLDecoder.decode(kw, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            kw2 = kw;
        }
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        // The single OR_ key packs eight LIKE- conditions separated by semicolons, covering
        // province, city, county and name of both start and end station, and the one keyword is
        // their shared value.
        queryParams.put("OR_LIKE-endStation.provinceName;LIKE-startStation.provinceName;LIKE-endStation.cityName;LIKE-startStation.cityName;LIKE-endStation.countyName;LIKE-startStation.countyName;LIKE-endStation.name;LIKE-startStation.name", kw2);
        // Adds a fixed status filter of "2" to the keyword search, sent with ten items per page.
        queryParams.put("EQ_status", "2");
        pageParams.put("currentPage", index);
        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(UrlConstant.SEARCH_SUPPLY, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }
    /**
     * Keyword overload of s40003: it decodes the keyword like s10004, filters with LIKE_tel, and
     * uses UrlConstant.SEARCH_SHZ rather than the findByAllShipper field.
     */
    public String s40003(String tokenId, String tokenTel, String kw, int currentPage) {
        String kw2;
        try {
            kw2 = URLDecoder.decode(kw, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            kw2 = kw;
        }
        queryParams.put("EQ_tokenId", tokenId);
        queryParams.put("EQ_tokenTel", tokenTel);
        queryParams.put("LIKE_tel", kw2);
        pageParams.put("currentPage", currentPage);

        pageParams.put("showCount", 10);
        IParams<LinkedHashMap> iParams = IData.transPage(UrlConstant.SEARCH_SHZ, pageParams, queryParams);
        String json = JSON.toJSONString(iParams);
        return json;
    }


}
