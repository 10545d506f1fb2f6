/*
 * Writes tagged log messages both to a log file through SunywayLog and to Android logcat, but only
 * while isDebug is true. Each short method picks a fixed tag and passes the message to LogI or
 * LogE, which prefix the caller object's class name and "---".
 */
package com.cydatix.hzty.util;

import android.util.Log;

/**
 * 日志管理类
 * 
 * 使用时仅需添加对应的方法
 * 
 */
public class UtilLog {
	/**
	 * Public and mutable; setting it to false silences every method here.
	 */
	public static boolean isDebug = true;
	private final static String SYSTEM_log = "SUNYWAY_WEIBD";
	private final static String LHH_log = "LHH";
	private final static String ZMM_log = "ZMM";

	public static void SYSTEM_I(String msg) {
		LogI(null, SYSTEM_log, msg);
	}

	public static void LHH_I(Object object, String msg) {
		LogI(object, LHH_log, msg);
	}

	public static void LHH_I(Object object, String head, String msg) {
		LogI(object, LHH_log, head + "-------------" + msg);
	}

	public static void LHH_E(Object object, String msg) {
		LogE(object, LHH_log, msg);
	}

	public static void ZMM_I(Object object, String msg) {
		LogI(object, ZMM_log, msg);
	}

	public static void ZMM_I(Object object, String head, String msg) {
		LogI(object, ZMM_log, head + "-------------" + msg);
	}

	public static void ZMM_E(Object object, String msg) {
		LogE(object, ZMM_log, msg);
	}

	/**
	 * object must be non-null, because its class name is always read; LogI, by contrast, omits the
	 * prefix when object is null.
	 */
	public static void LogE(Object object, String head, String msg) {
		if (isDebug) {
			SunywayLog.writeLogFile(head, object.getClass().getName() + "---" + msg);
			Log.e(head, object.getClass().getName() + "---" + msg);
		}

	}

	public static void LogI(Object object, String head, String msg) {
		if (isDebug) {
			if (object == null) {
				SunywayLog.writeLogFile(head, msg);
				Log.i(head, msg);
			} else {
				SunywayLog.writeLogFile(head, object.getClass().getName() + "---" + msg);
				Log.i(head, object.getClass().getName() + "---" + msg);
			}
		}
	}

}
