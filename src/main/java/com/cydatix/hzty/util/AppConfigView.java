/*
 * Holds one snapshot of the app's saved settings: server endpoints, user credentials, callback
 * target, skin, push and first-launch flags, and a database version. The static strings are the
 * SharedPreferences keys that AppConfigService uses for each field. The instance fields carry the
 * values between LoadConfig and SaveConfig through plain getters and setters. Nothing is
 * validated, so null strings and any int pass through unchanged.
 */
package com.cydatix.hzty.util;

/** 应用程序配置 **/

public class AppConfigView {
	/**
	 * These key names are public and not final. Reassigning one at runtime changes which
	 * preferences entry both save and load use, and data already stored stays under the old name.
	 */
	public static String SERVERIP = "serverip";
	public static String SERVERPORT = "serverport";

	public static String OPSERVERIP = "opserverip";
	public static String OPSERVERPORT = "opserverport";

	public static String USERID = "userid";
	public static String USERNAME = "username";
	public static String PASSWORD = "password";

	public static String COUNTLOAD = "countload";
	public static String CALLBACKPACKAGE = "callbackpackage";
	public static String CALLBACKCLASS = "callbackclass";

	public static String SKINVALUE = "skinvalue";
	public static String PUSH = "push";
	public static String FIRST = "first";
	public static String DATABASE_VERSION = "database_version";
	
	
	/**
	 * Main server address and port. SaveConfig also copies these into MyApplication.
	 */
	private String serverip;
	private int serverport;

	private String opserverip;
	private int opserverport;

	private String userid;
	private String username;
	private String password;

	/**
	 * Both flags read back as false when nothing is stored.
	 */
	private boolean first;//是否第一次启动程序
	private boolean push;//是否推送

	private int countload;//负载数
	private String callbackPackage;//应用程序包名
	private String callbackClass;//应用程序类名

	private int skinValue;//皮肤样式
	
	/**
	 * Starts at 1 for instances built directly. An instance from LoadConfig holds the stored
	 * value, or 0 if none was stored.
	 */
	private int database_version = 1;//数据库版本号

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public int getDatabase_version() {
		return database_version;
	}
	
	public void setDatabase_version(int database_version) {
		this.database_version = database_version;
	}

	public String getServerip() {
		return serverip;
	}

	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	public int getServerport() {
		return serverport;
	}

	public void setServerport(int serverport) {
		this.serverport = serverport;
	}

	public String getOpserverip() {
		return opserverip;
	}

	public void setOpserverip(String opserverip) {
		this.opserverip = opserverip;
	}

	public int getOpserverport() {
		return opserverport;
	}

	public void setOpserverport(int opserverport) {
		this.opserverport = opserverport;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getCountload() {
		return countload;
	}

	public void setCountload(int countload) {
		this.countload = countload;
	}

	public String getCallbackPackage() {
		return callbackPackage;
	}

	public void setCallbackPackage(String callbackPackage) {
		this.callbackPackage = callbackPackage;
	}

	public String getCallbackClass() {
		return callbackClass;
	}

	public void setCallbackClass(String callbackClass) {
		this.callbackClass = callbackClass;
	}

	public int getSkinValue() {
		return skinValue;
	}

	public void setSkinValue(int skinValue) {
		this.skinValue = skinValue;
	}

	public boolean isPush() {
		return push;
	}

	public void setPush(boolean push) {
		this.push = push;
	}
}
