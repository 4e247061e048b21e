/*
 * Plain data holder for one waybill: its id and source id, start and end stations, three separate
 * charges, shipper details, status, tags and last change time. It carries no logic, and it does
 * not implement Serializable itself, unlike the StationInfo objects it holds.
 */
package com.telnotix.driver.entity;

//运单
public class Orders {

	/**
	 * id is a primitive long that reads 0 when unset, while pid is a boxed Long that may be null.
	 */
	private long id;
	private Long pid;// 货源ID
	/**
	 * Each station is a full StationInfo with its own province fields and Point coordinates.
	 */
	private StationInfo startStation;// 出发堆场
	private StationInfo endStation;// 到达堆场
	/**
	 * The transport, loading and unloading charges are kept apart; nothing here adds them to a
	 * total.
	 */
	private double transportPrice;// 运输费用
	private double loadingPrice;// 装货费
	private double unloadingPrice;// 卸货费
	private String shipperName;// 货主姓名
	private String shipperTel;// 货主电话
	private String shipperIcons;// 货主头像
	/**
	 * status and tags are free strings, and no set of values is enforced here.
	 */
	private String status;// 订单状态
	private String tags;// 标签
	private long updateTime;// 修改时间

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public Long getPid() {
		return pid;
	}
	public void setPid(Long pid) {
		this.pid = pid;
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
	public String getShipperName() {
		return shipperName;
	}
	public void setShipperName(String shipperName) {
		this.shipperName = shipperName;
	}
	public String getShipperTel() {
		return shipperTel;
	}
	public void setShipperTel(String shipperTel) {
		this.shipperTel = shipperTel;
	}
	public String getShipperIcons() {
		return shipperIcons;
	}
	public void setShipperIcons(String shipperIcons) {
		this.shipperIcons = shipperIcons;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
