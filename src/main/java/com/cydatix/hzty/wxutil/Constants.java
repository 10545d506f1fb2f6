/*
 * Holds a static, non-final WeChat app id field that any class can read or reassign.
 */
package com.cydatix.hzty.wxutil;

public class Constants {
	public static String APP_ID = ""; // 微信appid 
}
