/*
 * Keeps one boolean flag, "dbInster", in the private "DBCONFIG" preferences: saveInputDB sets it
 * to true and getInputDB reads it, returning false until it has been saved.
 */
package com.cydatix.hzty.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储配置信息
 */
public class DBConfig {
	public static final String PREFERENCES_DBCONFIG = "DBCONFIG";

	public static void saveInputDB(Context context) {
		SharedPreferences share = context.getSharedPreferences(
				PREFERENCES_DBCONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("dbInster", true);
		// commit writes to storage before returning, so a getInputDB call right after sees true.
		editor.commit();
	}

	public static boolean getInputDB(Context context) {
		SharedPreferences share = context.getSharedPreferences(
				PREFERENCES_DBCONFIG, Context.MODE_PRIVATE);
		return share.getBoolean("dbInster", false);
	}
}
