/*
 * Static helpers. The version code and name come from the package manager, with fallbacks of 0 and
 * an empty string. There is also an emoji check by code point and a haversine distance on a sphere
 * of radius EARTH_RADIUS.
 */
package com.cydatix.hzty.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cydatix.hzty.entity.LatLng;

/**
 * 版本号、表情检查、两点距离
 */
public class Utils {

	/** 地球平均半径（米） */
	private static final double EARTH_RADIUS = 6371000;

	/**
	 * Returns null when the lookup throws, which both callers turn into their fallbacks.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 应用的版本号，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 应用的版本名，取不到时为""
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 是否含有表情符号（服务器不支持）
	 */
	public static boolean isContainEmoji(String source) {
		if (source == null) {
			return false;
		}
		// Steps by code point, so a surrogate pair is checked as one character: for "a" followed
		// by U+1F600, the second check sees 0x1F600 and returns true.
		for (int i = 0; i < source.length(); ) {
			int cp = source.codePointAt(i);
			if (isEmoji(cp)) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	/**
	 * codePointAt returns an unpaired surrogate as its own char value, and the last test catches
	 * it.
	 */
	private static boolean isEmoji(int cp) {
		return (cp >= 0x1F000 && cp <= 0x1FAFF) // 表情、交通、旗帜等
				|| (cp >= 0x2600 && cp <= 0x27BF) // 杂项符号、装饰符号
				|| (cp >= 0x2300 && cp <= 0x23FF) // 技术符号（⌚⏰等）
				|| (cp >= 0x2B00 && cp <= 0x2BFF) // 箭头、⭐⭕
				|| cp == 0xFE0F || cp == 0x200D // 表情变体选择符、零宽连接符
				|| Character.getType(cp) == Character.SURROGATE; // 不成对的代理字符
	}

	/**
	 * 两点间的球面距离（米），经纬度为度
	 */
	public static double getDistance(LatLng start, LatLng end) {
		double lat1 = Math.toRadians(start.getLatitude());
		double lat2 = Math.toRadians(end.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(end.getLongitude() - start.getLongitude());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Haversine formula; the min keeps asin from receiving a value pushed just above 1 by
		// rounding. Two equator points one degree of longitude apart give about 111195 m.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
