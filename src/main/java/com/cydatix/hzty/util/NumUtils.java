/*
 * Turns a double into text with two decimal places.
 */
package com.cydatix.hzty.util;

public class NumUtils {
	/**
	 * 保留两位小数
	 */
	public static String formatDouble(double f) {
		// Uses the default locale, so the decimal separator can vary; 3.14159 gives "3.14".
		return String.format("%.2f", f);
	}
}
