/*
 * Loads bitmaps into ImageView targets by URL. loadImage serves a memory-cache hit at once;
 * otherwise it shows the default resource and queues a RunnerWork on a FIFO worker pool.
 * RunnerWork reads through CacheManager (cached copy first, then loadBitmap), posts a
 * BitmapDisplayer to the view, writes network loads to disk and fills the shared MemoryCache. A
 * second, LIFO pool runs a FutureTask that waits on the worker's Future and hands any non-null
 * result to the UI thread. The imageViews map holds the latest URL per view, so stale requests
 * drop out, and pauseWork blocks both stages on one lock.
 */
package com.cydatix.hzty.bitmapfun;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * <b><code>ImageFetcher</code></b>
 * <p>
 * 图片读取生成类，主要是线程池的管理
 */
public class ImageFetcher {

	private MemoryCache memoryCache = null;// 缓存
	/**
	 * Latest URL requested per view. Weak keys let a view that is no longer referenced drop out,
	 * and the synchronized wrapper lets worker threads read the map while the UI thread writes it.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());// 缓存图片的显示

	LIFOThreadPool lifoThreadPool = new LIFOThreadPool();// 执行加载任务的线程池（FIFO）
	LIFOThreadPool UIThreadPool;// 将结果投递到UI线程的线程池（LIFO）

	private CacheManager cacheManager; // 缓存大文件到SD
	private boolean mPauseWork;
	/**
	 * Static, so every ImageFetcher waits and notifies on this one monitor, while each instance
	 * keeps its own mPauseWork flag.
	 */
	private final static Object mPauseWorkLock = new Object();

	/**
	 * 构造方法，同时对缓存文件进行处理
	 * 
	 * @param context
	 * @param cacheDir
	 */
	public ImageFetcher(Context context, String cacheDir) {
		lifoThreadPool.setTaskProcessType(QueueProcessingType.FIFO);
		UIThreadPool = new LIFOThreadPool();
		UIThreadPool.setTaskProcessType(QueueProcessingType.LIFO);

		cacheManager = new CacheManager(context, cacheDir);
		memoryCache = MemoryCache.getInstance();
		
	}

	public void setImageMaxSize(int width, int height) {
		// A zero in either dimension leaves both limits unchanged. The limits are static fields of
		// DecodeBitmap, so they apply to every fetcher.
		if(width ==0 || height ==0) return;
		DecodeBitmap.imgMaxWidth = width;
		DecodeBitmap.imgMaxHeight = height;
	}

	public void display(String url, ImageView imageView, int defaultResId) {
		loadImage(url, imageView, defaultResId, null);
	}

	public void display(String url, ImageView imageView, int defaultResId,
			ImageLoadCallback imageLoadCallback) {
		loadImage(url, imageView, defaultResId, imageLoadCallback);
	}

	public void loadImage(String url, ImageView imageView, int defaultResId,
			ImageLoadCallback imageLoadCallback) {
		// Recorded before the cache lookup, so a request already queued for this view under an
		// older URL sees the new URL and is dropped by imageViewReused.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (null != bitmap) {
			// 内存缓冲中读取图片
			if (null != imageLoadCallback)
				imageLoadCallback.imageLoadFinish(imageView, bitmap, url);

			imageView.setImageBitmap(bitmap);
		} else {
			queuePhoto(url, imageView, defaultResId, imageLoadCallback);
			// Set after queueing; the worker's result replaces it only if the view is still bound
			// to this URL.
			imageView.setImageResource(defaultResId);
		}
	}

	private void queuePhoto(String url, ImageView imageView, int defaultResId,
			ImageLoadCallback imageLoadCallback) {
		PhotoToLoad p = new PhotoToLoad(url, imageView, null, defaultResId,
				imageLoadCallback);

		// 生成：请求实例，并提交给线程池
		RunnerWork runnerWork = new RunnerWork(p, defaultResId);
		final Future<PhotoToLoad> loadFuture = lifoThreadPool.getExecutor().submit(runnerWork);

		// 将从线程池返回的结果投递到UI线程显示，如果线程池结果还没返回，则UI线程现实之前设置的默认图片
		FutureTask<PhotoToLoad> mFuture = new FutureTask<PhotoToLoad>(
				new Callable<PhotoToLoad>() {
					@Override
					public PhotoToLoad call() throws Exception {
						// Blocks a LIFO-pool thread until the worker task ends, so done() runs
						// only after the worker's result or failure is known.
						return loadFuture.get();
					}
				}) {
			@Override
			protected void done() {

				try {

					synchronized (mPauseWorkLock) {
						// Loops on the flag, so a notify that arrives while still paused does not
						// resume early; interrupts are swallowed and the wait repeats.
						while (mPauseWork) {
							try {
								mPauseWorkLock.wait();
							} catch (InterruptedException e) {
							}
						}
					}

					PhotoToLoad photoToLoad = get();
					if (photoToLoad != null) {
						BitmapDisplayer displayer = new BitmapDisplayer(
								photoToLoad);
						// This cast succeeds only if the view's context is an Activity.
						Activity activity = (Activity) photoToLoad.imageView
								.getContext();
						activity.runOnUiThread(displayer);

						// 将下载的文件如果没有缓存的话，则要进行保存到SD处理
						cacheManager.cacheFileToDisk(photoToLoad.url);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		};

		UIThreadPool.getExecutor().submit(mFuture);
	}

	/**
	 * ImageView 当前绑定的 URL 已不是该请求的 URL 时返回 true
	 * 
	 * @param photoToLoad
	 * @return
	 */
	boolean imageViewReused(PhotoToLoad photoToLoad) {
		// Example: the view was queued for URL A, then loadImage bound it to B. The tag is B, so
		// work for A reports reused and is discarded. A null tag, as after the weak entry is
		// cleared, also counts as reused.
		String tag = imageViews.get(photoToLoad.imageView);
		if (tag == null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}

	/**
	 * 清空内存缓存
	 */
	public void clearMemoryCache() {
		memoryCache.clear();
	}

	/**
	 * 清空硬盘缓存
	 */
	public void clearDiskCache() {
		cacheManager.getCacheStore().clear();
	}

	/**
	 * 根据URL移除内存中的缓存图片
	 */
	public void removeMemoryByUrl(String imageUrl) {
		memoryCache.remove(imageUrl);
	}

	/**
	 * 将bitmap对象回收，主动释放内存
	 * 
	 * @param bitmap
	 */
	public void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
	}

	/**
	 * Used to temporarily pause the work performed by this fetcher. Work is
	 * resumed by calling this method with false.
	 * 
	 * @param pauseWork
	 */
	public void pauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * 在UI线程中将图片显示到ImageView
	 */
	class BitmapDisplayer implements Runnable {

		PhotoToLoad photoToLoad;
		ImageLoadCallback imageLoadCallback;

		public BitmapDisplayer(PhotoToLoad p) {
			photoToLoad = p;
		}

		@Override
		public void run() {
			// Runs on the UI thread. It checks again because the view may have been rebound while
			// this runnable waited in the queue.
			if (imageViewReused(photoToLoad))
				return;

			if (photoToLoad.bitmap != null) {
				photoToLoad.imageView.setImageBitmap(photoToLoad.bitmap);
				if (null != photoToLoad.imageLoadCallback)
					photoToLoad.imageLoadCallback.imageLoadFinish(
							photoToLoad.imageView, photoToLoad.bitmap,
							photoToLoad.url);
			} else {
				// A null bitmap, such as a failed load, restores the default resource and skips
				// the callback.
				photoToLoad.imageView.setImageResource(photoToLoad.defaultResId);
			}
		}
	}

	/**
	 * 内部维护要显示的图片实体，主要是提供给UI显示
	 */
	private class PhotoToLoad {

		public String url;
		public ImageView imageView;
		public int defaultResId;
		public ImageLoadCallback imageLoadCallback;
		public Bitmap bitmap;

		public PhotoToLoad(String url, ImageView imageView, Bitmap bitmap,
				int defaultResId, ImageLoadCallback imageLoadCallback) {
			this.url = url;
			this.imageView = imageView;
			this.defaultResId = defaultResId;
			this.imageLoadCallback = imageLoadCallback;
			this.bitmap = bitmap;
		}
	}

	/**
	 * 创建线程和提交线程任务的类，并将线程的结果返回
	 */
	class RunnerWork implements Callable<PhotoToLoad> {

		PhotoToLoad photoToLoad;

		/**
		 * Set only on a cache miss, so the disk write below happens only for freshly loaded
		 * bitmaps.
		 */
		boolean isNetWorkLoad = false;

		RunnerWork(PhotoToLoad photoToLoad, int defaultResId) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public PhotoToLoad call() throws Exception {

			try {
				// Checked before and after the load. A view rebound in the meantime skips the slow
				// read, or the display and caching that follow it.
				if (imageViewReused(photoToLoad))
					return null;
				// 从网络或缓存中读取
				Bitmap bmp = cacheManager.getBitmap(photoToLoad.url);

				// 在这里要去取网络图片
				if (null == bmp) {

					bmp = cacheManager.loadBitmap(photoToLoad.url,photoToLoad.imageView);
					isNetWorkLoad = true;
				}

				if (imageViewReused(photoToLoad))
					return null;
				photoToLoad.bitmap = bmp;

				synchronized (mPauseWorkLock) {
					if (mPauseWork) {
						try {
							mPauseWorkLock.wait();
						} catch (InterruptedException e) {
						}
					}
				}

				BitmapDisplayer displayer = new BitmapDisplayer(photoToLoad);
				photoToLoad.imageView.post(displayer);

				// 将下载的文件如果没有缓存的话，则要进行保存到SD处理
				if (isNetWorkLoad)
					cacheManager.cacheFileToDisk(photoToLoad.url);

				// 把原始图的大小存入内存
				memoryCache.put(photoToLoad.url, bmp);
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError both memory tiers are emptied and the task returns null, so
				// the view keeps the default image.
				memoryCache.clear();
				e.printStackTrace();
			}

			// Each path ends here with null; display and caching happen inside call(), not through
			// the returned value.
			return null;
		}
	}

	/**
	 * <b><code>ImageLoadCallback</code></b>
	 * <p>
	 * 图片读取完成后执行的回调
	 */
	public interface ImageLoadCallback {
		public void imageLoadFinish(ImageView imageView, Bitmap bitmap, String url);
	}
}
