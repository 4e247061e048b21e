/*
 * Plain data holder for one of a user's regular destinations. It records the owner, a kind, and
 * the destination province, city and county, each as both an id and a name.
 */
package com.telnotix.driver.entity;

//常跑地
public class UserRoute {

	private Long id;
	/**
	 * The ids here are boxed Longs, so each stays null until set.
	 */
	private Long userId;// 用户ID
	private String type;// 类型
	/**
	 * Each level is stored twice, as an id and as a name, and nothing here keeps the pair
	 * consistent.
	 */
	private Long endProvinceId;// 到达省ID
	private Long endCityId;// 到达市ID
	private Long endCountyId;// 到达县ID
	private String endProvince;// 到达省
	private String endCity;// 到达市
	/**
	 * Only the county field ends in Name; the province and city name fields do not.
	 */
	private String endCountyName;// 到达县

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Long getEndProvinceId() {
		return endProvinceId;
	}
	public void setEndProvinceId(Long endProvinceId) {
		this.endProvinceId = endProvinceId;
	}
	public Long getEndCityId() {
		return endCityId;
	}
	public void setEndCityId(Long endCityId) {
		this.endCityId = endCityId;
	}
	public Long getEndCountyId() {
		return endCountyId;
	}
	public void setEndCountyId(Long endCountyId) {
		this.endCountyId = endCountyId;
	}
	public String getEndProvince() {
		return endProvince;
	}
	public void setEndProvince(String endProvince) {
		this.endProvince = endProvince;
	}
	public String getEndCity() {
		return endCity;
	}
	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}
	public String getEndCountyName() {
		return endCountyName;
	}
	public void setEndCountyName(String endCountyName) {
		this.endCountyName = endCountyName;
	}

}
