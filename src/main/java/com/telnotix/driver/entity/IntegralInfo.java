/*
 * Plain data holder for one entry of the points history, with the same shape as BalanceInfo.
 */
package com.telnotix.driver.entity;

//积分明细
public class IntegralInfo {

	private String content;// 内容
	/**
	 * Points are a double here, while CreditConsume keeps spent points as a long.
	 */
	private double newIntegral;// 积分
	private long operateDate;// 操作时间
	private String type;// 类型

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public double getNewIntegral() {
		return newIntegral;
	}
	public void setNewIntegral(double newIntegral) {
		this.newIntegral = newIntegral;
	}
	public long getOperateDate() {
		return operateDate;
	}
	public void setOperateDate(long operateDate) {
		this.operateDate = operateDate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
