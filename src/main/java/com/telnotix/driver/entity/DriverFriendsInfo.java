/*
 * Pairs a User account with the initial letter stored beside it; there is only get and set.
 */
package com.telnotix.driver.entity;

//熟货主
public class DriverFriendsInfo {

	private User user;// 货主
	private String firstPinYin;// 首字母

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public String getFirstPinYin() {
		return firstPinYin;
	}
	public void setFirstPinYin(String firstPinYin) {
		this.firstPinYin = firstPinYin;
	}

}
