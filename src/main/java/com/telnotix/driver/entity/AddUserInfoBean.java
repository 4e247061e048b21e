/*
 * Holds a user's name and plate number as plain fields with getters and setters, both null until
 * set.
 */
package com.telnotix.driver.entity;

//修改用户信息
public class AddUserInfoBean {

	private String name;// 姓名
	private String carNo;// 车牌号

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

}
