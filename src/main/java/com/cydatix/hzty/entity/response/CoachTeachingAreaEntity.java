/*
 * Holds one teaching area as province, city and county strings, each null until set.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 教练的授课区域
 */
public class CoachTeachingAreaEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String province;
	private String city;
	/**
	 * Nothing here checks that the county lies in the city or the city in the province.
	 */
	private String county;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}
}
