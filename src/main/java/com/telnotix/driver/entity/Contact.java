/*
 * Plain data holder for one phone contact with name, phone, email, address and a picture id. There
 * is no validation; any field may be left unset.
 */
package com.telnotix.driver.entity;

//手机联系人
public class Contact {

	/**
	 * Both ids are primitive ints, so an id that was never set reads 0 rather than null.
	 */
	private int id;
	private int photoId;// 头像ID
	private String name;// 姓名
	private String phone;// 电话
	private String email;// 邮箱
	private String address;// 地址

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPhotoId() {
		return photoId;
	}
	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

}
