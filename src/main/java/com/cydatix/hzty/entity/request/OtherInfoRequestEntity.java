/*
 * Standalone request holding a user id and access token, not derived from BaseRequestEntity. Its
 * constructor copies only the access token from the logged-in user. perId stays 0 unless setPerId
 * is called, and no device id is read.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.response.PersonEntity;

public class OtherInfoRequestEntity{

	private long perId = 0;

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

	public OtherInfoRequestEntity(Context context) {
		// A null Context or a missing user leaves the token null.
		if (context != null) {
			PersonEntity personEntity = ((MyApplication) context
					.getApplicationContext()).getUserView();
			if (personEntity != null) {
				accessToken = personEntity.getAccessToken();
			}
		}
	}
}
