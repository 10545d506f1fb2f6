/*
 * Chooses the image cache directory and maps each URI to a file inside it. getFileDir settles on a
 * default path when none is set and creates the directory. getFile names files by the URI's hash
 * code. clear empties the directory.
 */
package com.cydatix.hzty.bitmapfun;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class CacheStore {

	private Context context;
	/**
	 * An empty value means no directory has been chosen yet; getFileDir fills it, but getFile and
	 * clear use it as it stands.
	 */
	private String cacheDir = "";

	public CacheStore(Context context) {
		this.context = context;
	}

	public File getFileDir() {
		if (TextUtils.isEmpty(cacheDir)) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			} else {
				cacheDir = context.getCacheDir().getAbsolutePath() + "/";
			}

			// For example, with storage mounted this gives external root + "/Android/data/" +
			// package name + "/cache".
			cacheDir = cacheDir + "Android" + File.separator + "data" + File.separator
					+ context.getPackageName() + "/cache";
		}

		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		return file;
	}

	/**
	 * 设置默认缓存路径
	 * 
	 * @param dir
	 *            缓存目录
	 */
	public void setCacheDir(String dir) {
		cacheDir = dir;
	}

	/**
	 * 自动创建缓存文件名
	 * 
	 * @param uri
	 *            网络图片的uri
	 * @return
	 */
	public File getFile(String uri) {
		// The name is the decimal hashCode and can be negative, for example "-12345". Two URIs
		// with equal hashes share one file.
		String filename = String.valueOf(uri.hashCode());
		return new File(cacheDir, filename);
	}

	/**
	 * 手动指定缓存文件名
	 * 
	 * @param uri
	 *            网络图片的uri
	 * @param filename
	 *            自定义文件名
	 * @return
	 */
	public File getFile(String uri, String filename) {
		// The uri is ignored; only filename decides the path.
		return new File(cacheDir, filename);
	}

	public void clear() {
		File dir = new File(cacheDir);
		File[] files = dir.listFiles();
		// listFiles returns null when the directory is missing. Only its direct entries are
		// deleted, and a non-empty subdirectory fails to delete.
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
