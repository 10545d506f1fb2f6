/*
 * A lazily created singleton that reads the display metrics on every call, so values follow the
 * current configuration.
 */
package com.cydatix.hzty.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与密度
 */
public class SystemManager {

	private static SystemManager instance;
	private Context context;

	private SystemManager(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized SystemManager getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used; later arguments are ignored.
			instance = new SystemManager(context);
		}
		return instance;
	}

	private DisplayMetrics getMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * dp 转为像素
	 */
	public int dp2xp(int dp) {
		// Rounds to nearest: at density 1.5, 11 dp is 16.5 and becomes 17.
		return (int) (dp * getMetrics().density + 0.5f);
	}

	public int getScreenWidth() {
		return getMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getMetrics().heightPixels;
	}
}
