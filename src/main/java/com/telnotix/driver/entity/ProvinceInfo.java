/*
 * Serializable tree node: each ProvinceInfo holds a Province, a produceCount string and childList,
 * which holds nested nodes of the same type, so one object can carry a whole province and its
 * cities.
 */
package com.telnotix.driver.entity;

import java.io.Serializable;
import java.util.List;

public class ProvinceInfo implements Serializable{
	private Province addressInfo;
	private String produceCount;
	/**
	 * Fg_CitySelect reads cities for a tapped province from here, by child position.
	 */
	private List<ProvinceInfo> childList;
	
	public Province getAddressInfo() {
		return addressInfo;
	}
	public void setAddressInfo(Province addressInfo) {
		this.addressInfo = addressInfo;
	}
	public String getProduceCount() {
		return produceCount;
	}
	public void setProduceCount(String produceCount) {
		this.produceCount = produceCount;
	}
	
	
	public List<ProvinceInfo> getChildList() {
		return childList;
	}
	public void setChildList(List<ProvinceInfo> childList) {
		this.childList = childList;
	}

}
