/*
 * Plain data holder for one address-book entry: kind, name, phone, an optional linked User
 * account, a selected flag and an initial letter.
 */
package com.telnotix.driver.entity;

//通讯录联系人
public class FriendsInfo {

	/**
	 * A boxed Long, so id stays null until set, unlike the primitive ids in Orders and User.
	 */
	private Long id;
	private String type;// 类型
	private String name;// 姓名
	private String tel;// 手机号
	private User user;// 联系人
	/**
	 * Defaults to false; isSelect and setSelect follow boolean bean naming, so the property is
	 * seen as select.
	 */
	private boolean select;// 是否选中
	private String firstPinYin;// 首字母

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public String getFirstPinYin() {
		return firstPinYin;
	}
	public void setFirstPinYin(String firstPinYin) {
		this.firstPinYin = firstPinYin;
	}

}
