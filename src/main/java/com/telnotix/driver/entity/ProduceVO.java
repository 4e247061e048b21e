/*
 * Holds a serializable cargo supply record: prices, start and end stations, pickup window,
 * quantities, shipper, settlement, review and bookkeeping fields. It also has a helper that fills
 * in distance and road toll from two points. Most members are plain getters and setters over
 * private fields. The only computed state comes from distanceOfTwoPoints(Point, Point), which
 * measures great-circle distance on a fixed sphere radius and then derives roadToll from it.
 * toString renders most fields for logging.
 */
package com.telnotix.driver.entity;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class ProduceVO implements Serializable {

	/**
	 * A fixed serial version, so serialized copies stay compatible; nested StationInfo,
	 * ShipperInfo and User values must themselves be Serializable for a filled object to
	 * serialize.
	 */
	private static final long serialVersionUID = -1470734045492868717L;

	private String serial;// 编号
	/**
	 * Starts as an empty Guava ArrayList, so getImgs returns a usable list on a new object unless
	 * setImgs(null) was called.
	 */
	private List<String> imgs = Lists.newArrayList();// 图片
	private String type; // 货物类型
	private double transportPrice;// 运输费用
	private double loadingPrice;// 装货费
	private double unloadingPrice; // 卸货费
	private double infoPrice; // 信息费
	private double otherPrice; // 其它费用

	private String remarks;//备注
	/**视频总个数*/
	private String audioTotal;

	private StationInfo startStation;// 出发堆场
	private StationInfo endStation;// 到达堆场

	/**
	 * Filled by distanceOfTwoPoints from the computed distance, or set directly; defaults to 0.0.
	 */
	private double roadToll;// 过路费

	private long startTime; // 接货开始时间
	private long endTime; // 接货截至时间

	private Integer vehicleType;// 车型需求
	private Integer supplyNum;// 供货数目
	private Integer saleNum;// 销货数目
	private double supplyQuantity;// 供货数量

	private ShipperInfo shipper;// 货主
	private String placeOrigin;// 产地
	private String settlement;// 结算
	private String shipperType;// 结算类型
	private double shipperPrice;// 结算价格

	private String platType; // 平台类型
	private double platPrice; // 平台价格

	private User checker; // 审核人
	private String status; // 订单状态
	private long checkTime; // 审核时间

	private long platLevel; // 平台优先级
	private long productLevel; // 发布优先级
	private String tags; // 标签
	private double profit; // 赚的钱
	private Long teamId;

	private String code; // 编号

	/**
	 * Both flags default to the string "0".
	 */
	private String ifShipper = "0";// 是不是V认证货主
	private String ifUserRoute = "0";// 是不是用户运输路线产生的货源

	/**
	 * Stays zero until distanceOfTwoPoints or setDistance fills it.
	 */
	private double distance = 0;// 里程

	private Long id;
	private String isDel; // 是否删除(字典表)
	private String operationId; // 操作人id(被逻辑删除)
	private long createTime; // 创建时间
	private long updateTime; // 修改时间

	/**积分*/
	private double integral;



	public String getAudioTotal() {
		return audioTotal;
	}

	public void setAudioTotal(String audioTotal) {
		this.audioTotal = audioTotal;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Returns the stored list itself, so adding or removing images through the result changes this
	 * object.
	 */
	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getTransportPrice() {
		return transportPrice;
	}

	public void setTransportPrice(double transportPrice) {
		this.transportPrice = transportPrice;
	}

	public double getLoadingPrice() {
		return loadingPrice;
	}

	public void setLoadingPrice(double loadingPrice) {
		this.loadingPrice = loadingPrice;
	}

	public double getUnloadingPrice() {
		return unloadingPrice;
	}

	public void setUnloadingPrice(double unloadingPrice) {
		this.unloadingPrice = unloadingPrice;
	}

	public double getInfoPrice() {
		return infoPrice;
	}

	public void setInfoPrice(double infoPrice) {
		this.infoPrice = infoPrice;
	}

	public double getOtherPrice() {
		return otherPrice;
	}

	public void setOtherPrice(double otherPrice) {
		this.otherPrice = otherPrice;
	}

	public StationInfo getStartStation() {
		return startStation;
	}

	public void setStartStation(StationInfo startStation) {
		this.startStation = startStation;
	}

	public StationInfo getEndStation() {
		return endStation;
	}

	public void setEndStation(StationInfo endStation) {
		this.endStation = endStation;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public Integer getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(Integer vehicleType) {
		this.vehicleType = vehicleType;
	}

	public Integer getSupplyNum() {
		return supplyNum;
	}

	public void setSupplyNum(Integer supplyNum) {
		this.supplyNum = supplyNum;
	}

	public Integer getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(Integer saleNum) {
		this.saleNum = saleNum;
	}

	public double getSupplyQuantity() {
		return supplyQuantity;
	}

	public void setSupplyQuantity(double supplyQuantity) {
		this.supplyQuantity = supplyQuantity;
	}

	public ShipperInfo getShipper() {
		return shipper;
	}

	public void setShipper(ShipperInfo shipper) {
		this.shipper = shipper;
	}

	public String getPlaceOrigin() {
		return placeOrigin;
	}

	public void setPlaceOrigin(String placeOrigin) {
		this.placeOrigin = placeOrigin;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

	public String getShipperType() {
		return shipperType;
	}

	public void setShipperType(String shipperType) {
		this.shipperType = shipperType;
	}

	public double getShipperPrice() {
		return shipperPrice;
	}

	public void setShipperPrice(double shipperPrice) {
		this.shipperPrice = shipperPrice;
	}

	public String getPlatType() {
		return platType;
	}

	public void setPlatType(String platType) {
		this.platType = platType;
	}

	public double getPlatPrice() {
		return platPrice;
	}

	public void setPlatPrice(double platPrice) {
		this.platPrice = platPrice;
	}

	public User getChecker() {
		return checker;
	}

	public void setChecker(User checker) {
		this.checker = checker;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	public long getPlatLevel() {
		return platLevel;
	}

	public void setPlatLevel(long platLevel) {
		this.platLevel = platLevel;
	}

	public long getProductLevel() {
		return productLevel;
	}

	public void setProductLevel(long productLevel) {
		this.productLevel = productLevel;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public double getProfit() {
		return profit;
	}

	public void setProfit(double profit) {
		this.profit = profit;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIfShipper() {
		return ifShipper;
	}

	public void setIfShipper(String ifShipper) {
		this.ifShipper = ifShipper;
	}

	public String getIfUserRoute() {
		return ifUserRoute;
	}

	public void setIfUserRoute(String ifUserRoute) {
		this.ifUserRoute = ifUserRoute;
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * Sets distance alone; roadToll keeps its previous value.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public double getIntegral() {
		return integral;
	}

	public void setIntegral(double integral) {
		this.integral = integral;
	}

	public double getRoadToll() {
		return roadToll;
	}

	public void setRoadToll(double roadToll) {
		this.roadToll = roadToll;
	}

	/**
	 * Converts degrees to radians; for example, 180 becomes π and 1 becomes about 0.0174533.
	 */
	private double toRadians(double degrees) {
		return degrees * Math.PI / 180;
	}



	/**
	 * Reads X as longitude and Y as latitude, both in degrees, then overwrites distance and
	 * roadToll. For two points one degree of latitude apart on the same meridian, the result is
	 * about 0.0174533 × 6378140 ≈ 111319.5432, and the toll is about 356222.54. A null point
	 * throws NullPointerException.
	 */
	public void distanceOfTwoPoints(Point p1, Point p2) {
		distance = distanceOfTwoPoints(p1.getX(), p1.getY(), p2.getX(), p2.getY(), GaussSphere.Xian80);
		// The toll is a flat 3.2 times the rounded distance, so the two fields agree right after
		// this call.
		roadToll = distance * 3.2;
	}

	/**
	 * Computes great-circle distance by the haversine formula; the result takes the unit of the
	 * radius, and the three radii below are the equatorial radii of those ellipsoids in metres.
	 */
	private double distanceOfTwoPoints(double lon1, double lat1, double lon2, double lat2, GaussSphere type) {
		double R;
		// The shown caller passes only Xian80; WGS84 and any other value fall through to the
		// default radius.
		switch (type) {
		case Beijing54:
			R = 6378245.0;
			break;
		case Xian80:
			R = 6378140.0;
			break;
		case WGS84:
		default:
			R = 6378137.0;
		}
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);
		// These differences are halved and squared below, so their sign does not matter, and
		// swapping p1 and p2 gives the same distance.
		double a = radLat1 - radLat2;
		double b = toRadians(lon1) - toRadians(lon2);
		// For the one-degree example, b is 0, so the cosine term vanishes. The sum is
		// sin²(0.00872665) ≈ 0.0000761524, its root is ≈ 0.00872654, and 2·asin of that gives ≈
		// 0.0174533 rad.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * R;
		// Rounds to four decimal places: 111319.54321 scales to 1113195432.1, Math.round gives
		// 1113195432, and the division yields 111319.5432; the cast keeps that division in
		// floating point.
		s = (double) Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * Selects the sphere radius in the private distance method.
	 */
	private enum GaussSphere {
		Beijing54, Xian80, WGS84
	}

	/**
	 * Renders nested objects through their own toString and leaves out audioTotal, roadToll and
	 * integral.
	 */
	@Override
	public String toString() {
		return "ProduceVO [id=" + id + ", serial=" + serial + ", imgs=" + imgs + ", type=" + type + ", transportPrice="
				+ transportPrice + ", loadingPrice=" + loadingPrice + ", unloadingPrice=" + unloadingPrice
				+ ", infoPrice=" + infoPrice + ", otherPrice=" + otherPrice + ", startStation=" + startStation
				+ ", endStation=" + endStation + ", startTime=" + startTime + ", endTime=" + endTime + ", vehicleType="
				+ vehicleType + ", supplyNum=" + supplyNum + ", saleNum=" + saleNum + ", supplyQuantity="
				+ supplyQuantity + ", shipper=" + shipper + ", placeOrigin=" + placeOrigin + ", settlement="
				+ settlement + ", shipperType=" + shipperType + ", shipperPrice=" + shipperPrice + ", platType="
				+ platType + ", platPrice=" + platPrice + ", checker=" + checker + ", status=" + status + ", checkTime="
				+ checkTime + ", platLevel=" + platLevel + ", productLevel=" + productLevel + ", tags=" + tags
				+ ", profit=" + profit + ", teamId=" + teamId + ", remarks=" + remarks + ", code=" + code
				+ ", ifShipper=" + ifShipper + ", ifUserRoute=" + ifUserRoute + ", distance=" + distance + ", isDel="
				+ isDel + ", operationId=" + operationId + ", createTime=" + createTime + ", updateTime=" + updateTime
				+ "]";
	}




}
