/*
 * Holds a driver's profile as a serializable value object. It carries identity and login fields,
 * the vehicle plate, status and level strings, the paths of three licence images with their review
 * flags, registration data and a linked User. It also holds balance and points, bank card details
 * and a count of valid red packets. Every field has a plain getter and setter and nothing is
 * derived, so the object carries only what a caller or deserializer put in.
 */
package com.telnotix.driver.entity;

import java.io.Serializable;

public class DriverVO implements Serializable {

	/**
	 * A fixed serial version, so serialized copies stay readable after the class changes as long
	 * as the field types stay compatible; changing this number makes older serialized data fail to
	 * load.
	 */
	private static final long serialVersionUID = -8983555768711388145L;

	private String icid;
	private String tokenId;

	private String source;

	/** 车牌号 */
	private String carNo;
	/** 姓名 */
	private String name;
	private String tel;
	/**车主状态*/
	private String status;
	/** 车主类型 */
	private String type;
	/**优先级*/
	private String level;
	/**行驶证审核状态*/
	private String checkState;
	/**行驶证*/
	private String xszPath;
	/**驾驶证*/
	private String jszPath;
	/**从业资格证*/
	private String ctzPath;
	/**是否审核行驶证*/
	private String checkedXsz="0";
	/**是否审核驾驶证*/
	private String checkedJsz="0";
	/**是否审核从业资格证*/
	private String checkedCtz="0";
	/**司机返利级别*/
	private String driverLevel = "1";

	/**
	 *注册时间
	 */
	private long regDate;
	/**
	 *用户编码
	 */
	private String userCode;
	/**
	 * This object is serialized together with the nested User, so serializing a driver with a
	 * non-null user requires User to be Serializable too; otherwise writeObject throws
	 * NotSerializableException.
	 */
	private User user;
	/**
	 *余额
	 */
	private double balanceValue;
	/**积分*/
	private double integralValue;
	/**
	 * 银行卡账号
	 */
	private String cardNo;
	/**
	 * 银行卡账户名
	 */
	private String cardName;
	/**
	 * 银行卡持有人
	 */
	private String cardholder;

	/**
	 * 当前有效红包数量
	 */
	private int redCount;


	/**
	 * A static accessor for the serial version; it reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getIcid() {
		return icid;
	}
	public void setIcid(String icid) {
		this.icid = icid;
	}
	public String getTokenId() {
		return tokenId;
	}
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getXszPath() {
		return xszPath;
	}
	public void setXszPath(String xszPath) {
		this.xszPath = xszPath;
	}
	public String getJszPath() {
		return jszPath;
	}
	public void setJszPath(String jszPath) {
		this.jszPath = jszPath;
	}
	public String getCtzPath() {
		return ctzPath;
	}
	public void setCtzPath(String ctzPath) {
		this.ctzPath = ctzPath;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * The three review flags start as the string "0" rather than null, so an unset flag already
	 * reads as "0".
	 */
	public String getCheckedXsz() {
		return checkedXsz;
	}
	public void setCheckedXsz(String checkedXsz) {
		this.checkedXsz = checkedXsz;
	}
	public String getCheckedJsz() {
		return checkedJsz;
	}
	public void setCheckedJsz(String checkedJsz) {
		this.checkedJsz = checkedJsz;
	}
	public String getCheckedCtz() {
		return checkedCtz;
	}
	public void setCheckedCtz(String checkedCtz) {
		this.checkedCtz = checkedCtz;
	}
	public long getRegDate() {
		return regDate;
	}
	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}

	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	/**
	 * Balance and points are doubles that default to 0.0; as binary floating point they hold
	 * values such as 0.1 only approximately.
	 */
	public double getBalanceValue() {
		return balanceValue;
	}
	public void setBalanceValue(double balanceValue) {
		this.balanceValue = balanceValue;
	}
	public double getIntegralValue() {
		return integralValue;
	}
	public void setIntegralValue(double integralValue) {
		this.integralValue = integralValue;
	}
	/**
	 * Returns "1" until a setter changes it.
	 */
	public String getDriverLevel() {
		return driverLevel;
	}
	public void setDriverLevel(String driverLevel) {
		this.driverLevel = driverLevel;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	/**
	 * A plain int, so a new object starts at 0.
	 */
	public int getRedCount() {
		return redCount;
	}
	public void setRedCount(int redCount) {
		this.redCount = redCount;
	}
	public String getCheckState() {
		return checkState;
	}
	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}
	public String getCardholder() {
		return cardholder;
	}
	public void setCardholder(String cardholder) {
		this.cardholder = cardholder;
	}



}
