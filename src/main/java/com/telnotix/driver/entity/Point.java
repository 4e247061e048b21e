/*
 * Serializable coordinate pair; x holds the longitude and y the latitude, which is the reverse of
 * latitude-first order.
 */
package com.telnotix.driver.entity;

import java.io.Serializable;

//坐标点
public class Point implements Serializable {

	private double x;// 经度
	private double y;// 纬度

	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}

}
