/*
 * Builds the fixed-size thread pool that runs image-loading tasks. The queue type decides the
 * order: a LIFO deque or a FIFO queue. A thread factory names each worker, sets its priority and
 * makes it a daemon. Callers give the pool size, priority and queue type in one call. The returned
 * executor creates its threads as tasks arrive.
 */
package com.cydatix.hzty.bitmapfun;

import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片加载线程池的创建
 */
public class DefaultConfigurationFactory {

	/**
	 * 固定大小的线程池；LIFO时后提交的任务先执行
	 */
	public static ThreadPoolExecutor createExecutor(int threadPoolSize, final int threadPriority,
			QueueProcessingType tasksProcessingType) {
		// For LIFO, LIFOLinkedBlockingDeque hands out the most recently submitted task first. Any
		// other QueueProcessingType, including null, falls through to a FIFO LinkedBlockingQueue.
		BlockingQueue<Runnable> taskQueue = tasksProcessingType == QueueProcessingType.LIFO
				? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
		// One counter is shared by every thread of this pool, so workers are named bitmapfun-1,
		// bitmapfun-2 and so on. Each call to createExecutor starts a new counter at 1.
		final AtomicInteger number = new AtomicInteger(1);
		ThreadFactory factory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "bitmapfun-" + number.getAndIncrement());
				// As daemons, these workers do not keep the JVM running when the other threads
				// end.
				t.setDaemon(true);
				// Thread.setPriority throws IllegalArgumentException for values outside
				// Thread.MIN_PRIORITY..Thread.MAX_PRIORITY (1..10), so a bad threadPriority fails
				// here, when the first task creates a thread.
				t.setPriority(threadPriority);
				return t;
			}
		};
		// Core and maximum are both threadPoolSize. The queues are created without a capacity, so
		// the pool never grows past that size. The 0 ms keep-alive only applies to threads above
		// the core count, and there are none.
		return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, factory);
	}
}
