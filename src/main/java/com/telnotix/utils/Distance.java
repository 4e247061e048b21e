/*
 * Computes the great-circle distance between two points given in degrees, using the haversine
 * formula, and returns it in metres as a one-decimal string.
 */
package com.telnotix.utils;

/**
 * 返回两点间的距离 单位 米
 */
public class Distance {
	/**
	 * Takes both latitudes first, then both longitudes.
	 */
	public static String getDistatce(double lat1, double lat2, double lon1, double lon2) {
		double R = 6378.0;// 地球半径 单位 千米
		double dLat = (lat2 - lat1) * Math.PI / 180.0;
		double dLon = (lon2 - lon1) * Math.PI / 180.0;
		double a = Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0) + Math.cos(Math.PI * lat1 / 180.0)
				* Math.cos(Math.PI * lat2 / 180.0) * Math.sin(dLon / 2.0) * Math.sin(dLon / 2.0);
		double distance = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a)) * R * 1000.0;
		return String.format("%.1f", distance);
	}
}
