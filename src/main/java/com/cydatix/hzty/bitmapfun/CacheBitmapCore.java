package com.cydatix.hzty.bitmapfun;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads URLs into files named by CacheStore and decodes them from disk.
 */
public class CacheBitmapCore {

	private CacheSizeManager cacheManager;
	private CacheStore cacheStore;

	public CacheBitmapCore(CacheSizeManager cacheManager, CacheStore cacheHelper) {
		this.cacheManager = cacheManager;
		this.cacheStore = cacheHelper;
	}

	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		// Reads are tried in every storage state except unmounted. Returns null when the file is
		// missing.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
			File f = cacheManager.get(url);
			if (f.exists()) {
				bitmap = DecodeBitmap.decodeFile(f, null);
			}
		}
		return bitmap;
	}

	public String getCacheSize() {
		return cacheManager.cacheSize.get() + "";
	}

	public boolean canCache(String url) {
		// Depends only on the mount state; the URL is ignored.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns null only for an empty URL. Otherwise the file is returned even if the download
	 * failed; it may then be empty because it is created before the request, or missing
	 * because it is deleted after a read or write error.
	 */
	public File loadBitmap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			File file = null;
			OutputStream os = null;
			InputStream is = null;
			try {
				file = cacheStore.getFile(url);

				if (!file.exists()) {
					file.createNewFile();
				}

				is = HttpRequest.openUrl(url);
				if (is != null) {
					os = new FileOutputStream(file);
					byte buffer[] = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) > 0) {
						os.write(buffer, 0, len);
					}
					os.flush();
				}
			} catch (IOException e) {
				if (file != null) {
					file.delete();
				}
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}

			return file;
		}
	}
}
