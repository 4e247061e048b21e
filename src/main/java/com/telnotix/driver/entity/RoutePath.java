/*
 * Plain bean extending Entity that holds one route's id, name, level, distance, per-kilometre
 * expense and fuel figures, time, cost and image names. No method computes anything: cost,
 * distance and time are stored exactly as set, and nothing derives cost from distance and the
 * per-kilometre fields.
 */
package com.telnotix.driver.entity;

import com.google.common.collect.Lists;

import java.util.List;

//实体
public class RoutePath extends Entity {
	private Long pathRouteId;// 长路线ID
	private String routeName;// 路线名称
	private Long level;// 范围
	private double distance;// 行程里程
	private double travelExpenses;// 车辆每公里费用
	private double oilConsumption;// 车辆每公里油耗
	private double pathTime;// 行程时间
	private double cost;// 费用
	/**
	 * Starts as an empty mutable Guava list, so getImages returns a non-null list unless setImages
	 * is given null.
	 */
	private List<String> images=Lists.newArrayList();

	public Long getPathRouteId() {
		return pathRouteId;
	}
	public void setPathRouteId(Long pathRouteId) {
		this.pathRouteId = pathRouteId;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public Long getLevel() {
		return level;
	}
	public void setLevel(Long level) {
		this.level = level;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getTravelExpenses() {
		return travelExpenses;
	}
	public void setTravelExpenses(double travelExpenses) {
		this.travelExpenses = travelExpenses;
	}
	public double getOilConsumption() {
		return oilConsumption;
	}
	public void setOilConsumption(double oilConsumption) {
		this.oilConsumption = oilConsumption;
	}
	public double getPathTime() {
		return pathTime;
	}
	public void setPathTime(double pathTime) {
		this.pathTime = pathTime;
	}
	public double getCost() {
		return cost;
	}
	public void setCost(double cost) {
		this.cost = cost;
	}
	
	public List<String> getImages() {
		return images;
	}
	/**
	 * Replaces the list reference, so the default empty list is dropped and the caller's list is
	 * shared as is.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

}
