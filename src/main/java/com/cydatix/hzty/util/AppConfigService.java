/*
 * Saves the app's settings to the private SharedPreferences file named by
 * Constant.PREFERENCES_FILE and reads them back, using AppConfigView's static key strings for
 * every entry. SaveConfig writes every field in one editor commit and then copies the main server
 * address and port into MyApplication's static fields. savePassword rewrites only the password
 * entry. LoadConfig builds a fresh AppConfigView and falls back to a default for any key that was
 * never written.
 */
package com.cydatix.hzty.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydatix.hzty.android.MyApplication;

public class AppConfigService {
	/**
	 * commit writes synchronously, so a LoadConfig call made after this returns sees the same
	 * values.
	 */
	public static void SaveConfig(Context context, AppConfigView config) {
		SharedPreferences settings = context.getSharedPreferences(
				Constant.PREFERENCES_FILE, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(AppConfigView.SERVERIP, config.getServerip());
		editor.putInt(AppConfigView.SERVERPORT, config.getServerport());

		editor.putString(AppConfigView.OPSERVERIP, config.getOpserverip());
		editor.putInt(AppConfigView.OPSERVERPORT, config.getOpserverport());

		editor.putString(AppConfigView.USERID, config.getUserid());
		editor.putString(AppConfigView.USERNAME, config.getUsername());
		editor.putString(AppConfigView.PASSWORD, config.getPassword());
		editor.putInt(AppConfigView.COUNTLOAD, config.getCountload());
		editor.putString(AppConfigView.CALLBACKPACKAGE,
				config.getCallbackPackage());
		editor.putString(AppConfigView.CALLBACKCLASS, config.getCallbackClass());
		editor.putInt(AppConfigView.SKINVALUE, config.getSkinValue());
		editor.putBoolean(AppConfigView.PUSH, config.isPush());
		editor.putBoolean(AppConfigView.FIRST, config.isFirst());
		editor.putInt(AppConfigView.DATABASE_VERSION, config.getDatabase_version());

		editor.commit();
		// Keeps the in-memory server endpoint that other code reads in step with what was just
		// saved. savePassword does not update these fields.
		MyApplication.serverip = config.getServerip();
		MyApplication.serverport = config.getServerport();
	}
	
	/**
	 * 保存密码
	 * @param context
	 * @param password
	 */
	public static void savePassword(Context context, String password) {
		SharedPreferences settings = context.getSharedPreferences(
				Constant.PREFERENCES_FILE, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(AppConfigView.PASSWORD, password);
		
		editor.commit();
	}

	/**
	 * Missing keys get defaults: a fixed server address and port 8087, a null operation-server
	 * address with port 0, empty strings for the user and callback fields, 0 for the count and
	 * skin, and false for both flags. The database version falls back to 0, not to the field's
	 * initial 1, because the setter always overwrites it.
	 */
	public static AppConfigView LoadConfig(Context context) {
		AppConfigView config = new AppConfigView();
		SharedPreferences settings = context.getSharedPreferences(
				Constant.PREFERENCES_FILE, context.MODE_PRIVATE);
		config.setServerip(settings.getString(AppConfigView.SERVERIP,
				"203.0.113.1"));
		config.setServerport(settings.getInt(AppConfigView.SERVERPORT,
				8087));
		config.setOpserverip(settings.getString(AppConfigView.OPSERVERIP, null));
		config.setOpserverport(settings.getInt(AppConfigView.OPSERVERPORT, 0));
		config.setUserid(settings.getString(AppConfigView.USERID, ""));
		config.setUsername(settings.getString(AppConfigView.USERNAME, ""));
		config.setPassword(settings.getString(AppConfigView.PASSWORD, ""));
		config.setCountload(settings.getInt(AppConfigView.COUNTLOAD, 0));
		config.setCallbackPackage(settings.getString(
				AppConfigView.CALLBACKPACKAGE, ""));
		config.setCallbackClass(settings.getString(AppConfigView.CALLBACKCLASS,
				""));
		config.setSkinValue(settings.getInt(AppConfigView.SKINVALUE, 0));
		config.setPush(settings.getBoolean(AppConfigView.PUSH, false));
		config.setFirst(settings.getBoolean(AppConfigView.FIRST, false));
		config.setDatabase_version(settings.getInt(AppConfigView.DATABASE_VERSION, 0));
		return config;
	}
}
