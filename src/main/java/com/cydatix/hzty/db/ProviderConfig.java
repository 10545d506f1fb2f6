/*
 * Database file names and schema versions: the main database at version 9, and city.db with
 * version_city set to 1.
 */
package com.cydatix.hzty.db;

/**
 * @category 数据库配置信息
 */
public class ProviderConfig {

	/**
	 * 数据库名称
	 */
	public static final String dbName = "hztyj.db";
	public static final String dbName_city = "city.db";

	/**
	 * 数据库的版本
	 */
	public static final int version = 9;
	public static final int version_city = 1;

}
