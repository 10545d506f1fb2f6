/*
 * Request that adds a bank name, an account name and a card account number to the
 * BaseRequestEntity built from a Context.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 教练绑定银行卡
 */
public class CoachApplyBindBankEntity extends BaseRequestEntity {

	private String bankName;
	private String accountName;
	/**
	 * The card account number is a String, so leading zeros are kept. The setter stores the value
	 * without any format or length check.
	 */
	private String bankCardAccount;

	public CoachApplyBindBankEntity(Context context) {
		super(context);
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getBankCardAccount() {
		return bankCardAccount;
	}

	public void setBankCardAccount(String bankCardAccount) {
		this.bankCardAccount = bankCardAccount;
	}
}
