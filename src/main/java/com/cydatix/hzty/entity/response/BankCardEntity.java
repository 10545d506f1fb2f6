/*
 * Holds a bank card's bank, holder name and card number as strings; it is Serializable with a
 * fixed version id of 1.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 教练绑定的银行卡
 */
public class BankCardEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bank;
	private String name;
	/**
	 * Kept as a string, so leading zeros and long digit runs stay exactly as given.
	 */
	private String number;

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
