/*
 * Tracks a disk cache's total bytes and the last-use time of each file, starting from whatever
 * files are in the directory at construction. get marks an existing file as used now, both in the
 * map and on disk. put registers a file and evicts the least recently used files until both the
 * byte limit and the count limit hold. It never deletes the file just added.
 */
package com.cydatix.hzty.bitmapfun;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 限制磁盘缓存的总大小和文件数：超出时删掉最久没用过的文件
 */
public class CacheSizeManager {

	/** 当前缓存的总字节数 */
	final AtomicLong cacheSize = new AtomicLong();
	private final long sizeLimit;
	private final int countLimit;
	private final CacheStore cacheStore;
	/** 文件 -> 最近使用时间 */
	private final Map<File, Long> lastUsage = Collections.synchronizedMap(new HashMap<File, Long>());

	public CacheSizeManager(File cacheDir, int sizeLimit, int countLimit, CacheStore cacheStore) {
		this.sizeLimit = sizeLimit;
		this.countLimit = countLimit;
		this.cacheStore = cacheStore;
		File[] files = cacheDir == null ? null : cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				cacheSize.addAndGet(f.length());
				lastUsage.put(f, f.lastModified());
			}
		}
	}

	/**
	 * url对应的缓存文件（可能还不存在），并记为刚用过
	 */
	public File get(String url) {
		File file = cacheStore.getFile(url);
		long now = System.currentTimeMillis();
		if (file.exists()) {
			file.setLastModified(now);
			lastUsage.put(file, now);
		}
		return file;
	}

	/**
	 * 登记一个缓存文件，超出限制时删除最旧的
	 */
	public void put(File file) {
		// Size is added only for a file not yet tracked, so putting the same file again counts its
		// length once.
		Long old = lastUsage.put(file, System.currentTimeMillis());
		if (old == null) {
			cacheSize.addAndGet(file.length());
		}
		// Example: with a limit of 100 bytes and a 60-byte file tracked, putting a 50-byte file
		// makes 110 bytes. The 60-byte file is deleted, leaving 50.
		while (cacheSize.get() > sizeLimit || lastUsage.size() > countLimit) {
			// If only the new file remains, the loop stops even when that file alone exceeds a
			// limit.
			if (!removeOldest(file)) {
				break;
			}
		}
	}

	private boolean removeOldest(File keep) {
		File oldest = null;
		long oldestTime = Long.MAX_VALUE;
		// Iterating a synchronized map requires holding its lock, which also makes the search and
		// the removal a single step.
		synchronized (lastUsage) {
			for (Map.Entry<File, Long> e : lastUsage.entrySet()) {
				if (!e.getKey().equals(keep) && e.getValue() < oldestTime) {
					oldest = e.getKey();
					oldestTime = e.getValue();
				}
			}
			if (oldest == null) {
				return false;
			}
			lastUsage.remove(oldest);
		}
		cacheSize.addAndGet(-oldest.length());
		oldest.delete();
		return true;
	}
}
