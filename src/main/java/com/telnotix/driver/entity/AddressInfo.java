/*
 * Holds an administrative area's id and name; the id is a Long, so it is null until set.
 */
package com.telnotix.driver.entity;

//行政区
public class AddressInfo {

	private Long id;
	private String name;// 名称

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

}
