/*
 * Plain data holder for one entry of the balance history: its text, the balance after the change,
 * when it happened and its kind. Each getter returns what its setter stored, with no checks.
 */
package com.telnotix.driver.entity;

//余额明细
public class BalanceInfo {

	private String content;// 内容
	private double newBalance;// 金额
	private long operateDate;// 操作时间
	private String type;// 类型

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public double getNewBalance() {
		return newBalance;
	}
	public void setNewBalance(double newBalance) {
		this.newBalance = newBalance;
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
