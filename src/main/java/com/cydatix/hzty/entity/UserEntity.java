/*
 * Serializable pair of a nickname and a telephone string with plain accessors.
 */
package com.cydatix.hzty.entity;

import java.io.Serializable;

/**
 * 通讯录里的一个联系人
 */
public class UserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickname;
	private String telephone;

	public UserEntity() {
	}

	/**
	 * The parameter order is telephone then nickname, the reverse of the field order. Swapping the
	 * arguments still compiles and silently stores each value in the wrong field.
	 */
	public UserEntity(String telephone, String nickname) {
		this.nickname = nickname;
		this.telephone = telephone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
