/*
 * Collects fixed names shared across the app: preferences file names, share link prefixes,
 * database name and version, and an image cache folder.
 */
package com.cydatix.hzty.util;

/** 应用程序配置 **/
public class Constant {
	/** local文件目录 */
	public static final String PREFERENCES_FILE = "clubs";
	/** local文件目录 */
	public static final String PREFERENCES_FILE_OPENFIRE = "openfire";
	/** 分享地址 */
	public static final String Share_topics = FileManager.getAppServerPath() + "topics/view/";
	/**
	 * Each share prefix is built once, when this class loads, from whatever FileManager returns at
	 * that moment. Later changes to the server path do not reach it.
	 */
	public static final String Share_dynamic = FileManager.getAppServerPath() + "dynamic/view/";
	public static final String Share_mypublish = FileManager.getAppServerPath() + "squarenew/view/";
	
	/** 数据库名称 */
	public static final String DATABASE_NAME = "clubs.db";
	/** 数据库版本 **/
	public static final int DATABASE_VERSION = 2;
	/** 图片临时缓存文件夹 */
	public static final String IMAGE_CACHE_DIR = "thumbs";
}
