/*
 * Holds only the update notes text.
 */
package com.telnotix.driver.entity;

//版本
public class VersionsInfo {

	private String describe;// 更新说明

	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}

}
