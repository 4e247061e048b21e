/*
 * Collects app-wide constants in one static holder: a default page size, an app version string, a
 * remote JSON address, a local storage directory, several string fields and many numeric interface
 * operation codes. Everything is static, so callers read values straight from the class without an
 * instance. Many of the int codes are not final and can be reassigned at runtime, which changes
 * the value every later reader sees.
 */
package com.telnotix.driver.constants;

import android.os.Environment;

public class UrlConstant {

	/**
	 默认分页*/

	public static final int page = 10;

    /**
     * A compile-time constant, so other classes may inline this text; changing it means rebuilding
     * the classes that read it.
     */
    public static final String APP_Version = "1.0.0";
	/**
	 * A plain HTTP address of a JSON resource on port 88; like APP_Version, it is a compile-time
	 * constant and may be inlined into its readers.
	 */
	public static final String BATE_URL="http://port.cargo.example:88/cargo.json";


	/**查询司机的时段量*/

	public static int timeXY = 40061;
	/**查询所有发货城市的路线*/

	public static int findALLRoad = 40026;

	/**查询天气:*/

	public static int findAllWeather = 40028;
	/**首页广告图片接口*/

	public static final int homeAdvertisement = 40029;
 	/**添加联系人*/

	public static int add_contacts = 40014;
	/**查找常用地址*/

	public static int get_ofen_place = 30015;
	/**根据条件查询订单(all)*/
	public static int findByAllDirection = 90006;
	/**添加常用地址*/

	public static int add_ofen_place = 30016;
	/**删除常用地址*/

	public static int delete_ofen_place = 30017;
	  /**绑定银行卡*/

		public static int bound_card  = 40018;
		/**我的*/

		public static int my_deposit  =40039;

    /** 本地存储目录 */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath()+"/telnotix/driver";

	/** 订单表 删除(物理) */
    public static final String delOrder = "";

	/** 查询订单 */

	public static final String findOrder = "";

	/**
	 * 查询所有订单
	 */

	public static final String findAllOrder = "";

	/**
	 * 修改订单
	 */

	public static final String updateOrder = "";

	/**
	 * 保存订单
	 */
	public static final String saveOrder = "";

	/**
	 * 保存用户
	 **/

	public static final String saveUser = "";

	/**
	 * 查找所有路线
	 */
	public static final String findRoute = "";

	public static final String findLineInfo = "";

	public static final String updateimage = "";

	public static final String tofindAllAddress = "";
	/**
	 * 查询地址
	 */
	public static final String findAddress = "";

	public static final String gofindAllAddress = "";

	/** 取消订单 */

	public static final int cancelOrder = 40042;

	/**
	 * Not final, so any code can reassign this code at runtime, and readers get whatever value was
	 * written last.
	 */
	public static int ANDIT = 30020;

	/** 查询list */

	public static final int findAllLine = 40000;

	/** 所有车方向 */

	public static final int findAllDirection = 40001;

	/**
	 * 所有货方向
	 */

	public static final int findAllRoute = 40002;

	/**
	 * 根据城市找货方向
	 */

	public static final int findByAllShipper = 40003;

	/**
	 * 查询所有车辆信息
	 */

	public static final int findAllSource = 40004;

	/**
	 * 省内热点查询
	 */

	public static final int findByShipperInfo = 40005;

	/**
	 * 查询经常去的地方（all）
	 */

	public static final int findAllPrintPoint = 40006;

	public static final int findAllIntegral = 40008;

	public static final int findIntegralSum = 40009;

	/**
	 * 根据省份查找
	 */

	public static final int findByProvicialDirection = 40037;

	/**
	 * 根据用户电话查询用户完整信息
	 */

	public static final int findUserInfo = 40038;


	/**
	 * 发货方向转换城市
	 */

	public static final int findCityDirection = 4003777;

	/**
	 * 根据坐标查找城市
	 */

	public static final int findByCityDirection = 90010;


	/**
	 查询所有车辆资金流水list*/

	public static final int findAllMoneyList = 40010;


	/** 登录 传输数据:用户手机号码 */

	public static final  int loginUser = 40007;

	/**
	 * 短信验证码
	 */

	public static final int verification = 90004; // 用户验证

	/**
	 * 根据用户电话查询货币
	 */

	public static final int findMoneySum = 40011;


	//--------->>> 货物运输

	/**
	 * 货源详情跟车主联系电话（point_id）
	 */

	public static final int findByIdInfo = 10019;

	/**
	 * 发布整零单
	 */

	public static final int putasealon =30004;
	/**
	 * 发布专线单
	 */

	public static final int putOrder =30006;

	/**
	 * 抢单reserve
	 */

	public static final int qiangdan = 10024;

    /**
     * 查询司机信息
     */

  	 public static final  int findByDriverInfo = 40053;

	/**
	 * Like ANDIT, this is left non-final and so stays open to reassignment.
	 */
	public static int recognition = 30000;

	/**
	 * Holds 40003, the same value as findByAllShipper, so code that looks only at the number
	 * cannot tell the two apart, and both cannot be case labels in one switch.
	 */
	public final static int SEARCH_SHZ = 40003;

	/**
	 * 搜索的地方
	 *
	 * */
	public final static int SEARCH_SUPPLY=10004;

	  /**最近范围变化广播-操作码**/
	  public final static int recentlyRange = 40056;

	/** 银行卡识别接口 */
	public static String bankCardUrl = "http://detectionBankCard.api.juhe.cn/bankCard";

	//--------------->>> 其他接口操作码
	public static final int FIND_CITY_LIST = 40082;
	public static final int QD_DOUBLE = 40083;
	public static final int bbgx = 90015;
	public static final int findAllCooperative_food = 40034;
	public static final int findAllCooperative_ticket = 40033;
	public static final int findAllDriver = 40012;
	public static final int messageNotification = 40046;
	public static final int predetermineOrder = 10024444;
	public static final int putcancle = 30004444;
	/**
	 * From here on the codes are not final, so they can change while the app runs and cannot be
	 * used as switch case labels.
	 */
	public static int red_purse_search = 40055;
	public static int red_purse_search_num = 40060;
	public static int findAllIntegration = 90014;
	public static int exchangeIntegration = 40067;
	public static int dituiyanzma = 40068;
	public static int lingquduihuanwuping = 40069;
	public static int chaxunfuwuzhuanyuan = 40070;
	public static int tianjiamyzhuanyuan = 40071;
	public static int scan_load_car = 40080;
	/**
	 * Holds 40080, the same number as scan_load_car, so both names yield the same request code.
	 */
	public static int scan_print = 40080;
	public static int NOTIFY_SERVER = 30019;
	public static int GET_VOICE = 10030;
	public static int SHUHUOZHU_DEL = 40016;

	}
