/*
 * Serializable shipper record with an id, name, phone and linked User account.
 */
package com.telnotix.driver.entity;

import java.io.Serializable;

//货主
public class ShipperInfo implements Serializable {

	private Long id;
	private String name;// 货主姓名
	private String tel;// 货主电话
	/**
	 * User implements Serializable, which serializing this object needs whenever user is set.
	 */
	private User user;// 货主账号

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
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

}
