/*
 * Shared static screen density and full-screen size, each 0 until assigned.
 */
package com.cydatix.hzty.util;

public class Globe {
	public static float density = 0;
	public static int fullScreenWidth = 0;
	public static int fullScreenHeight = 0;
}
