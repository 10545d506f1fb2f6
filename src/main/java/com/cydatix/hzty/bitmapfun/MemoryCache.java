/*
 * Keeps bitmaps in two tiers keyed by URL, both as SoftReferences. The first is an access-ordered
 * LinkedHashMap of at most 30 entries; the second is a ConcurrentHashMap that receives entries
 * evicted from the first. put writes only the first tier, get tries the first tier and then the
 * second, and remove recycles the bitmap it takes out. One instance is shared through getInstance.
 */
package com.cydatix.hzty.bitmapfun;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <b><code>MemoryCache</code></b>
 * <p>
 * 缓存的管理（写操作与读操作）
 */
public class MemoryCache {

	// 硬引用缓存的容量上限
	private static final int HARD_CACHE_CAPACITY = 30;
	private static MemoryCache instance;

	/**
	 * 一级缓存，按访问顺序保存bitmap对象的软引用 LinkedHashMap,继承于HashMap并且在其基础上添加了一个双向链表
	 * </p>
	 * LinkedHashMap 由两个参数,为initialCapacity和load factor决定.
	 * 
	 * @param int
	 *            initialCapacity HashMap的内部扩展Array的初始大小。
	 * @param float
	 *            load factor 接近1.0的值增加HashMap的空间效率和链表遍历的开销
	 * @param boolean
	 *            accessOrder false用来排序map的条目依据要插入map的顺序。 true 用来排序map的条目依据要加入map 为了获取值
	 * 
	 */
	private HashMap<String, SoftReference<Bitmap>> mHardBitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
			15, 0.75f, true) {

		private static final long serialVersionUID = 8873184667639123345L;

		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, SoftReference<Bitmap>> eldest) {
			// Example: a put that makes size() 31 moves the least recently accessed entry into the
			// soft tier and removes it here, bringing the first tier back to 30.
			boolean needRemove = false;
			// 当元素个数超过30的时候，首先从当前HashMap中移除元素，然后放入软引用的HashMap中
			if (size() > MemoryCache.HARD_CACHE_CAPACITY) {
				mSoftBitmapCache.put(eldest.getKey(), eldest.getValue());
				needRemove = true;
			}
			return needRemove;
		}
	};

	/**
	 * 软引用缓存，存储的是被引用的bitmap对象的软引用 ConcurrentHashMap，支持高并发、高吞吐量的线程安全的HashMap
	 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			15);// 建立一个初始容量为15的线程安全的HashMap

	private MemoryCache() {

	}

	public static MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}

	/**
	 * 根据URL，判断在hardcache和softcache中是否存在，存在则说明内存中有其adapter所需要的图，为true。
	 */
	public boolean isContains(String id) {
		// LinkedHashMap中的containsKey方法
		return mHardBitmapCache.containsKey(id) ? true : mSoftBitmapCache.containsKey(id);
	}

	/**
	 * 根据URL从软引用和硬引用中获得指定的bitmap对象
	 * 
	 * @param id
	 * @return
	 */
	public Bitmap get(String id) {
		Bitmap bitmap = null;
		// A null or empty id returns null without touching either map.
		if (!TextUtils.isEmpty(id)) {
			// 先从硬引用缓存中获取bitmap
			synchronized (mHardBitmapCache) {
				SoftReference<Bitmap> hardRef = mHardBitmapCache.get(id);
				if (hardRef != null) {
					// With access order on, the get above already marks the entry most recent. A
					// first-tier hit returns hardRef.get() even when that is null after
					// collection, without trying the soft tier.
					mHardBitmapCache.remove(id);
					mHardBitmapCache.put(id, hardRef);
					bitmap = hardRef.get();
					return bitmap;
				}
			}
			// 如果硬引用缓存中不存在，则从软引用缓存中获取bitmap
			SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(id);
			if (bitmapReference != null) {
				bitmap = bitmapReference.get();
				if (bitmap != null) {
					return bitmap;
				} else {
					// A collected referent leaves a dead entry, dropped here so later lookups miss
					// without a stale reference.
					mSoftBitmapCache.remove(id);
				}
			}
		}
		return bitmap;
	}

	// 根据url将此键值对删除
	public boolean remove(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			return false;
		}
		SoftReference<Bitmap> bitmapReference = null;
		synchronized (mHardBitmapCache) {
			bitmapReference = mHardBitmapCache.remove(imageUrl);
			if(bitmapReference == null){
				// Falls back to the soft tier only when the first tier had no entry for the URL.
				bitmapReference = mSoftBitmapCache.remove(imageUrl);
			}
		}

		if (bitmapReference != null) {
			Bitmap bitmap = bitmapReference.get();
			bitmapReference.clear();
			// Returns true only when a live, not yet recycled bitmap was found and recycled. A
			// collected or already recycled bitmap gives false.
			if (bitmap != null && !bitmap.isRecycled()) {
				try {
					bitmap.recycle();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		return false;
	}
	

	/**
	 * 将下载的图片文件放入硬引用缓存中
	 */
	public void put(String imageUrl, Bitmap bitmap) {
		synchronized (mHardBitmapCache) {
			// Replaces any existing entry for the URL. Growing past 30 entries moves the eldest
			// entry to the soft tier.
			mHardBitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * 清空软引用、硬引用的缓存数据
	 */
	public void clear() {
		mHardBitmapCache.clear();
		mSoftBitmapCache.clear();
	}

}
