/*
 * Serializable yard record: id, name, province id, the province, city and county names, and a
 * coordinate Point. It is used as the start and end of an Orders.
 */
package com.telnotix.driver.entity;

import java.io.Serializable;

//堆场
public class StationInfo implements Serializable {

	private Long id;
	private String name;// 堆场名称
	/**
	 * A boxed Long that may be null, while Province keeps its id as a String.
	 */
	private Long provinceId;// 省ID
	private String provinceName;// 省
	private String cityName;// 市
	private String countyName;// 县/区
	/**
	 * Point implements Serializable, so a station with coordinates can still be serialized.
	 */
	private Point lonLat;// 坐标（百度）

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Long getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(Long provinceId) {
		this.provinceId = provinceId;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCountyName() {
		return countyName;
	}
	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}
	public Point getLonLat() {
		return lonLat;
	}
	public void setLonLat(Point lonLat) {
		this.lonLat = lonLat;
	}

}
