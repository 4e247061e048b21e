/*
 * Holds one direction as an id and a display name, with no logic.
 */
package com.telnotix.driver.entity;

//省份方向
public class DirectionInfo {

	private long id;
	private String name;// 名称

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
