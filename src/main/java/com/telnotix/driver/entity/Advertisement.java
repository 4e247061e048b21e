/*
 * Holds an ad's title, image address and link address as plain string fields with getters and
 * setters, each null until set.
 */
package com.telnotix.driver.entity;

//广告
public class Advertisement {

	private String title;// 标题
	private String images;// 图片地址
	private String content;// 链接地址

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
