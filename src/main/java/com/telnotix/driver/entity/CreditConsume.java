/*
 * Plain data holder for one points-redemption record: order number, description, points spent,
 * time and status. Nothing here checks or converts the values.
 */
package com.telnotix.driver.entity;

//积分兑换记录
public class CreditConsume {

	private String orderNum;// 订单号
	private String description;// 描述
	/**
	 * credits and timestamp are primitive longs, so unset values read 0.
	 */
	private long credits;// 消耗积分
	private long timestamp;// 兑换时间
	private String status;// 状态

	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getCredits() {
		return credits;
	}
	public void setCredits(long credits) {
		this.credits = credits;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
