/*
 * Plain data holder for one road-condition notice: section, description, condition text and
 * publish time.
 */
package com.telnotix.driver.entity;

//路况
public class RoadCondition {

	private String name;// 路段
	private String describe;// 描述
	private String content;// 路况
	/**
	 * A primitive long, so it is 0 when never set.
	 */
	private long createTime;// 发布时间

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
