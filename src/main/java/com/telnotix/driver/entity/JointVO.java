/*
 * Serializable data holder for a partner location: name, address, contact, phone, distance,
 * picture, print flag and coordinates. No logic beyond get and set.
 */
package com.telnotix.driver.entity;

import java.io.Serializable;

//合作点
public class JointVO implements Serializable {

	private Long id;
	private String name;// 名称
	private String address;// 地址
	private String contacts;// 联系人
	private String tel;// 电话
	private double distance;// 距离(km)
	private String titleImg;// 图片
	/**
	 * hasPrint is a String, not a boolean; no set of allowed values is enforced here.
	 */
	private String hasPrint;// 是否可打印
	/**
	 * Point also implements Serializable, and this object can only be serialized while every field
	 * it holds can be.
	 */
	private Point point;// 坐标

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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public String getHasPrint() {
		return hasPrint;
	}
	public void setHasPrint(String hasPrint) {
		this.hasPrint = hasPrint;
	}
	public Point getPoint() {
		return point;
	}
	public void setPoint(Point point) {
		this.point = point;
	}

}
