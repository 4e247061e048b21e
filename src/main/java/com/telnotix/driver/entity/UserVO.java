/*
 * Holds the name and phone of a service contact, with no logic.
 */
package com.telnotix.driver.entity;

//服务专员
public class UserVO {

	private String name;// 姓名
	private String tel;// 手机号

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

}
