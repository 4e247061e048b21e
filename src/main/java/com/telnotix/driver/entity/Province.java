/*
 * Serializable province or city. Its id is a String, while StationInfo keeps provinceId as a Long.
 */
package com.telnotix.driver.entity;

import java.io.Serializable;

//省/市
public class Province implements Serializable {

	private String id;
	private String name;// 名称

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
