/*
 * Base for the request entities. The constructor reads the logged-in user from the application
 * object and copies the user id, access token and device id into fields that subclasses inherit.
 * When the Context or the user is null, perId stays 0 and both strings stay null. Setters can
 * overwrite any of them afterwards.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.response.PersonEntity;

/**
 * 所有请求子类基类 基类中设置perId accessToken
 */
public class BaseRequestEntity {

	private String accessToken;

	private long perId = 0;

	public BaseRequestEntity(Context context) {
		// A null Context gives an anonymous request: perId 0, with token and device id null.
		if (context != null) {
			// The cast requires the application object to be MyApplication.
			PersonEntity personEntity = ((MyApplication) context
					.getApplicationContext()).getUserView();
			if (personEntity != null) {
				perId = (int) personEntity.getId() == 0 ? 0 : (int) personEntity
						.getId();
				accessToken = personEntity.getAccessToken();

				//获取当前登陆app手机的唯一标示
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// The device id is read only when a user is present, through the Context's
				// telephony service.
				currentLoginDeviceId = tm.getDeviceId();
			}
		}
	}

	/**
	 * 当前登陆设备唯一标示
 	 */
	private String currentLoginDeviceId;

	public String getAccessToken() {
		return accessToken;
	}

	public long getPerId() {
		return perId;
	}

	public String getCurrentLoginDeviceId() {
		return currentLoginDeviceId;
	}

	public void setCurrentLoginDeviceId(String currentLoginDeviceId) {
		this.currentLoginDeviceId = currentLoginDeviceId;
	}

	public void setPerId(long perId) {
		this.perId = perId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
