/*
 * Plain data holder for a city's weather with low and high temperatures and a weather text.
 */
package com.telnotix.driver.entity;

//天气
public class WeatherInfo {

	private String cityName;// 城市
	/**
	 * The temperatures are Strings, so comparing them as text misleads: "9" sorts after "10". They
	 * must be parsed before any numeric comparison.
	 */
	private String minTemperature;// 最低温度
	private String maxTemperature;// 最高温度
	private String weather;// 天气

	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getMinTemperature() {
		return minTemperature;
	}
	public void setMinTemperature(String minTemperature) {
		this.minTemperature = minTemperature;
	}
	public String getMaxTemperature() {
		return maxTemperature;
	}
	public void setMaxTemperature(String maxTemperature) {
		this.maxTemperature = maxTemperature;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}

}
