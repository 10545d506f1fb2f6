/*
 * Checks an SMS verification code: a telephone and the code, both null until set, with no Context
 * or base request fields.
 */
package com.cydatix.hzty.entity.request;

/**
 * 校验短信验证码
 */
public class RegisterValidateRequestEntity {

	private String telephone;
	private String code;

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
