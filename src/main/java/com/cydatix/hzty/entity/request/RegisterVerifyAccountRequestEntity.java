/*
 * Holds only an account string and is built without a Context.
 */
package com.cydatix.hzty.entity.request;

/**
 * 校验账号 / 发送注册短信
 */
public class RegisterVerifyAccountRequestEntity {

	private String account;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
