/*
 * Builds the server root from MyApplication's serverip and serverport, and the app directory on
 * external storage; isSdcard only forwards to UtilsFile.
 */
package com.cydatix.hzty.util;

import android.os.Environment;

import com.cydatix.hzty.android.MyApplication;

import java.io.File;

/**
 * 服务器地址与本地文件目录
 */
public class FileManager {
	private static final String APP_DIR = "hzty";

	/**
	 * 服务器根地址，取自 MyApplication 保存的配置，以 "/" 结尾
	 */
	public static String getAppServerPath() {
		return "http://" + MyApplication.serverip + ":" + MyApplication.serverport + "/";
	}

	/**
	 * 应用在存储卡上的目录
	 */
	public static String getAppPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR);
		// mkdirs runs on every call and its result is not checked, so the path comes back even if
		// the directory could not be created.
		dir.mkdirs();
		return dir.getPath();
	}

	public static boolean isSdcard() {
		return UtilsFile.isSdcard();
	}
}
