/*
 * Carries one coal price record as a data object extending Entity: station id, transport price,
 * coal type, a set of coal quality indices, delivery details and release information, each read
 * and written through a plain getter and setter.
 */
package com.telnotix.driver.entity;

/**
 * Nothing here is computed, so values stay exactly as a setter or deserializer left them.
 */
public class CoalPrice extends Entity{

	/**
	 * A boxed Long, so it stays null until set, unlike price, which defaults to 0.0.
	 */
	private Long 	stationId;//堆场ID
	private double price;// 运输价格
	/**
	 * An Integer, so null means no coal type was given.
	 */
	private Integer coaltype; // 煤种

	//最低收到基热值：低位发热量（ NCV）
	private Integer NCV =0;
	//收到基灰分值：收到基灰分值（ ADS）
	private Integer ADS =0;
	//收到基全硫分值：煤炭发热量越少；收到基全硫分值（ RS）
	private Integer RS =0;
	//收到基全水分值：煤炭发热量越少；收到基全水分值（ TM）
	private Integer TM =0;
	//空气干燥基水分值：煤炭发热量越少；空气干燥基水分值（ IM）
	private Integer IM =0;
	//空气干燥基挥发分值：煤炭发热量越少；空气干燥基挥发分值（ ADV）
	private Integer ADV =0;
	//干燥无灰基挥发分分值：煤炭发热量越少；干燥无灰基挥发分分值（ RV）
	private Integer RV =0;
	//收到基灰熔融性：煤炭发热量越少；收到基灰熔融性分值（ AFT）
	private Integer  AFT=0;
	//干基灰分（Ash Content）
	private Integer ASH = 0;

	//煤炭的哈氏可磨性
	private Integer    HGI=0;
	//交货地交易省
	private String deliveryprovince;
	//交货方式
	private String deliverymode;
	//检验机构
	private String inspectionagency;
	//发布时间
	private long releasedTime;
	//出售煤价说明
	private String releasecomment;


	public Long getStationId() {
		return stationId;
	}
	public void setStationId(Long stationId) {
		this.stationId = stationId;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public Integer getCoaltype() {
		return coaltype;
	}
	public void setCoaltype(Integer coaltype) {
		this.coaltype = coaltype;
	}
	/**
	 * The quality index fields start at 0, so their getters return 0 rather than null on a new
	 * object. After a setter is given null, the getter returns null, and unboxing that into an int
	 * throws NullPointerException.
	 */
	public Integer getNCV() {
		return NCV;
	}
	public void setNCV(Integer nCV) {
		NCV = nCV;
	}
	public Integer getADS() {
		return ADS;
	}
	public void setADS(Integer aDS) {
		ADS = aDS;
	}
	public Integer getRS() {
		return RS;
	}
	public void setRS(Integer rS) {
		RS = rS;
	}
	public Integer getTM() {
		return TM;
	}
	public void setTM(Integer tM) {
		TM = tM;
	}
	public Integer getIM() {
		return IM;
	}
	public void setIM(Integer iM) {
		IM = iM;
	}
	public Integer getADV() {
		return ADV;
	}
	public void setADV(Integer aDV) {
		ADV = aDV;
	}
	public Integer getRV() {
		return RV;
	}
	public void setRV(Integer rV) {
		RV = rV;
	}
	public Integer getAFT() {
		return AFT;
	}
	public void setAFT(Integer aFT) {
		AFT = aFT;
	}
	public Integer getASH() {
		return ASH;
	}
	public void setASH(Integer aSH) {
		ASH = aSH;
	}
	public Integer getHGI() {
		return HGI;
	}
	public void setHGI(Integer hGI) {
		HGI = hGI;
	}
	public String getDeliveryprovince() {
		return deliveryprovince;
	}
	public void setDeliveryprovince(String deliveryprovince) {
		this.deliveryprovince = deliveryprovince;
	}
	public String getDeliverymode() {
		return deliverymode;
	}
	public void setDeliverymode(String deliverymode) {
		this.deliverymode = deliverymode;
	}
	public String getInspectionagency() {
		return inspectionagency;
	}
	public void setInspectionagency(String inspectionagency) {
		this.inspectionagency = inspectionagency;
	}
	/**
	 * A plain long, so an unset release time reads as 0 rather than null.
	 */
	public long getReleasedTime() {
		return releasedTime;
	}
	public void setReleasedTime(long releasedTime) {
		this.releasedTime = releasedTime;
	}
	public String getReleasecomment() {
		return releasecomment;
	}
	public void setReleasecomment(String releasecomment) {
		this.releasecomment = releasecomment;
	}


}
