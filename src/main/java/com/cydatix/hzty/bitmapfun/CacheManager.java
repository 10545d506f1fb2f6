/*
 * Joins the disk image cache pieces into one entry point. A CacheStore picks the directory and
 * file names, a CacheSizeManager gets that directory with its limits, and a CacheBitmapCore built
 * on first use does the reading and downloading. loadBitmap downloads a URL into its cache file
 * and decodes it scaled to the given view.
 */
package com.cydatix.hzty.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public class CacheManager {

	private int maxCount = Integer.MAX_VALUE; // 最大文件数量
	/**
	 * 10*1000*1000 is 10,000,000, counted in decimal thousands; it is paired with a file count
	 * that is effectively unlimited.
	 */
	private int cacheSize = 10*1000*1000;
	
	private CacheBitmapCore cacheBitmapCore;
	private CacheSizeManager cacheSizeManager;
	private CacheStore cacheStore;
	
	public CacheManager(Context context, String userName) {
		cacheStore = new CacheStore(context);
		// The user name becomes the directory path exactly as given. When it is non-empty,
		// getFileDir uses it directly instead of building the default path.
		cacheStore.setCacheDir(userName);
		cacheSizeManager = new CacheSizeManager(cacheStore.getFileDir(), cacheSize, maxCount, cacheStore);
	}
	
	/**
	 * 根据文件路径获取本地位图
	 * 
	 * @param path
	 *            存储地址
	 * @return bitmap
	 */
	public Bitmap getBitmap(String path) {
		// Created on first use and shared by getBitmap and loadBitmap.
		if (null == cacheBitmapCore) {
			cacheBitmapCore = new CacheBitmapCore(cacheSizeManager, cacheStore);
		}
		return cacheBitmapCore.getBitmap(path);
	}

	/**
	 * 根据URL地址获取网络位图
	 * 
	 * @param url
	 *            网络地址
	 * @param iv
	 *            ImageView（可为空）
	 * @return bitmap
	 */
	public Bitmap loadBitmap(String url, ImageView iv) {
		if (null == cacheBitmapCore) {
			cacheBitmapCore = new CacheBitmapCore(cacheSizeManager, cacheStore);
		}
		File f = cacheBitmapCore.loadBitmap(url);
		// A file can come back even after a failed download. The exists check drops deleted files,
		// and an empty file decodes to null.
		if (f != null && f.exists()) {
			return DecodeBitmap.decodeFile(f, iv);
		}
		return null;
	}
	
	/**
	 * 根据URL地址缓存网络资源
	 * 
	 * @param url
	 *            网络地址
	 */
	public void cacheFileToDisk(String url) {
		File f = cacheStore.getFile(url);
        // This only registers a file that is not yet on disk with the size manager; nothing is
        // downloaded here.
        if (!f.exists()) {
        	cacheSizeManager.put(f);
        }
	}

	
	/**
	 * 设置缓存路径
	 * @param path 缓存路径
	 */
	public void setCacheDir(String path) {
		// The directory already handed to CacheSizeManager in the constructor does not change.
		cacheStore.setCacheDir(path);
	}
	
	/**
	 * 获取缓存工具实例
	 * @return cacheStore
	 */
	public CacheStore getCacheStore() {
		return cacheStore;
	}
}
