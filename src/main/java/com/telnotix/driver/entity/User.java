/*
 * Serializable user account with id, name, phone and picture address. It is nested inside
 * ShipperInfo, FriendsInfo and DriverFriendsInfo. Its id is a primitive long that reads 0 when
 * unset.
 */
package com.telnotix.driver.entity;

import java.io.Serializable;

public class User implements Serializable {

	private long id;// 用户ID
	private String name;// 姓名
	private String tel;// 手机号
	private String icons;// 头像地址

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
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getIcons() {
		return icons;
	}
	public void setIcons(String icons) {
		this.icons = icons;
	}

}
