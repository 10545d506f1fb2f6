/*
 * Request that adds a platform and a versionCode to the BaseRequestEntity built from a Context.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 检查新版本
 */
public class CheckNewVersionRequestEntity extends BaseRequestEntity {

	private String platform;
	/**
	 * versionCode is held as a String, so this class does no numeric comparison.
	 */
	private String versionCode;

	public CheckNewVersionRequestEntity(Context context) {
		super(context);
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
