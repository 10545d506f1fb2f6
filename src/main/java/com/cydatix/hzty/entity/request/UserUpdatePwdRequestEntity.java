/*
 * Holds the account, new password and an int flag for a password request; the Context given to the
 * constructor goes straight to BaseRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 修改/找回密码
 */
public class UserUpdatePwdRequestEntity extends BaseRequestEntity {

	private String account;
	private String newPwd;
	/**
	 * Stays 0 until setFlag is called, and no range is checked here.
	 */
	private int flag;

	public UserUpdatePwdRequestEntity(Context context) {
		super(context);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
