/*
 * Holds one contact as a name string and a telephone string, each null until its setter runs.
 */
package com.cydatix.hzty.entity.response;

/**
 * 通讯录里的一条（上传用）
 */
public class MailListParam {

	private String name;
	private String telephone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
