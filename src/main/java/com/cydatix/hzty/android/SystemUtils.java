/*
 * Returns the device model name, or an empty string when Build.MODEL is null.
 */
package com.cydatix.hzty.android;

import android.os.Build;

/**
 * 设备信息
 */
public class SystemUtils {

	/**
	 * 手机型号，如 "HUAWEI MT7-TL00"
	 */
	public static String getPhoneModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}
}
