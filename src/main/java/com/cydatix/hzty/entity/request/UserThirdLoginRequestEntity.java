/*
 * Third-party login request that holds only strings: account, account type, nickname, pmf, a phone
 * identifier and the current login device id.
 */
package com.cydatix.hzty.entity.request;

/**
 * 第三方（微信）登录
 */
public class UserThirdLoginRequestEntity {

	/**
	 * It extends no base request class and takes no Context, so these six fields are all it
	 * carries, each null until set.
	 */
	private String account;
	private String accountType;
	private String nickname;
	/**
	 * pmf is kept exactly as given; this class sets no value for it.
	 */
	private String pmf;
	/**
	 * The phone and device identifiers are stored unchanged; this class neither reads them from
	 * the device nor checks them.
	 */
	private String phoneUniqueIdentifier;
	private String currentLoginDeviceId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPmf() {
		return pmf;
	}

	public void setPmf(String pmf) {
		this.pmf = pmf;
	}

	public String getPhoneUniqueIdentifier() {
		return phoneUniqueIdentifier;
	}

	public void setPhoneUniqueIdentifier(String phoneUniqueIdentifier) {
		this.phoneUniqueIdentifier = phoneUniqueIdentifier;
	}

	public String getCurrentLoginDeviceId() {
		return currentLoginDeviceId;
	}

	public void setCurrentLoginDeviceId(String currentLoginDeviceId) {
		this.currentLoginDeviceId = currentLoginDeviceId;
	}
}
