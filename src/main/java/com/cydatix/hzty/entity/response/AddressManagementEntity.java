/*
 * Holds one delivery address as five strings (consignee, phone, area, street address and zip
 * code), none of them validated here.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressManagementEntity implements Serializable {

	/**
	 * Declared explicitly, so the serialized version does not shift with every edit to the class;
	 * change it when a field change makes older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String consignee;
	private String phone;
	private String area;
	private String address;
	private String zipcode;

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
