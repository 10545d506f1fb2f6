/*
 * Bean for one weather reading. city, date, time, weather, temp, h_tmp, l_tmp and ws are all
 * Strings, while sunrise and sunset are longs. It has only accessors, so no value is parsed,
 * converted or compared here.
 */
package com.cydatix.hzty.entity;

/**
 * 天气
 */
public class WeatherEntity {

	private String city;
	private String date;
	private String time;
	private String weather;
	/**
	 * temp, h_tmp and l_tmp are Strings. Any number parsing or unit handling is left to the code
	 * that reads them.
	 */
	private String temp;
	private String h_tmp;
	private String l_tmp;
	private String ws;
	/**
	 * sunrise and sunset are longs, unlike the String fields around them, and are 0 until set.
	 */
	private long sunrise;
	private long sunset;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	/**
	 * The accessor names keep the underscores of h_tmp and l_tmp.
	 */
	public String getH_tmp() {
		return h_tmp;
	}

	public void setH_tmp(String h_tmp) {
		this.h_tmp = h_tmp;
	}

	public String getL_tmp() {
		return l_tmp;
	}

	public void setL_tmp(String l_tmp) {
		this.l_tmp = l_tmp;
	}

	public String getWs() {
		return ws;
	}

	public void setWs(String ws) {
		this.ws = ws;
	}

	public long getSunrise() {
		return sunrise;
	}

	public void setSunrise(long sunrise) {
		this.sunrise = sunrise;
	}

	public long getSunset() {
		return sunset;
	}

	public void setSunset(long sunset) {
		this.sunset = sunset;
	}
}
