/*
 * Plain data holder for a driver who took an order, with time, plate number, name and phone.
 */
package com.telnotix.driver.entity;

//抢单司机
public class DrvierOrderVO {

	/**
	 * orderTime is a primitive long, so it reads 0 until set.
	 */
	private long orderTime;// 抢单时间
	private String carNo;// 车牌号
	private String name;// 姓名
	private String tel;// 手机号

	public long getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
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

}
