/*
 * Registration request with account, telephone, nickname, password and invitation code strings.
 */
package com.cydatix.hzty.entity.request;

/**
 * 注册
 */
public class RegisterRequestEntity {

	/**
	 * It does not extend BaseRequestEntity, so it is created without a Context and carries only
	 * these five fields, each null until set.
	 */
	private String account;
	private String telephone;
	private String nickName;
	private String passWord;
	private String invitationCode;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
}
