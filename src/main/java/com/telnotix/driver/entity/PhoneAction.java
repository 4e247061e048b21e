/*
 * Plain data holder for one phone-call record: caller, callee, and the kind and id of the record
 * the call came from.
 */
package com.telnotix.driver.entity;

//拨打电话记录
public class PhoneAction {

	private String dialingTel;// 主叫电话
	private String calledTel;// 被叫电话
	/**
	 * This matches the last two values SelectPicPopupWindow sends with its call record, the text
	 * Orders and the order id.
	 */
	private String source;// 来源
	private Long sourceId;// 来源ID

	public String getDialingTel() {
		return dialingTel;
	}
	public void setDialingTel(String dialingTel) {
		this.dialingTel = dialingTel;
	}
	public String getCalledTel() {
		return calledTel;
	}
	public void setCalledTel(String calledTel) {
		this.calledTel = calledTel;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public Long getSourceId() {
		return sourceId;
	}
	public void setSourceId(Long sourceId) {
		this.sourceId = sourceId;
	}

}
