/*
 * Plain data holder for a voice clip: its length, file and creation time.
 */
package com.telnotix.driver.entity;

//语音
public class VoiceBean {

	/**
	 * The length is a whole number of seconds in an int.
	 */
	private int second;// 时长(秒)
	private String audios;// 语音文件
	private long createTime;// 创建时间

	public int getSecond() {
		return second;
	}
	public void setSecond(int second) {
		this.second = second;
	}
	public String getAudios() {
		return audios;
	}
	public void setAudios(String audios) {
		this.audios = audios;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
