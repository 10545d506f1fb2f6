/*
 * Repeated-login request holding a user id and access token that the caller sets. Unlike the
 * Context-based entities, its constructor fills nothing in.
 */
package com.cydatix.hzty.entity.request;

import java.io.Serializable;

/**
 * 请求重复登录接口实体类
 */

public class RepeatedLoginRequestEntity implements Serializable {

	private long perId;

	private String accessToken;

	public long getPerId() {
		return perId;
	}

	public void setPerId(long perId) {
		this.perId = perId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
