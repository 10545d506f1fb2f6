/*
 * Holds the settings for one executor and builds it lazily through DefaultConfigurationFactory on
 * the first getExecutor call. It defaults to five core threads, priority 4 and FIFO order.
 */
package com.cydatix.hzty.bitmapfun;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 可使用 LIFO 或 FIFO 任务队列处理的线程池 注入对象到: {@linkplain ImageFetcher}
 */
public class LIFOThreadPool {

	public static final int DEFAULT_THREAD_POOL_SIZE = 5;
	public static final int DEFAULT_THREAD_PRIORITY = 4;
	public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;

	private ThreadPoolExecutor taskExecutor;
	private QueueProcessingType defaultTaskType = DEFAULT_TASK_PROCESSING_TYPE;
	private int poolCoreSize = DEFAULT_THREAD_POOL_SIZE;

	public LIFOThreadPool() {

	}

	/**
	 * Both setters must run before the first call. Once the executor exists, later changes to
	 * queue type or pool size are not applied to it.
	 */
	public ThreadPoolExecutor getExecutor() {
		if (null == taskExecutor) {
			// 获得或创建线程池
			taskExecutor = DefaultConfigurationFactory.createExecutor(
					poolCoreSize, DEFAULT_THREAD_PRIORITY, defaultTaskType);
		}
		return taskExecutor;
	}

	/**
	 * 设置任务队列是使用FIFO ，还是LIFO
	 * 
	 * @param queueProcessingType
	 */
	public void setTaskProcessType(QueueProcessingType queueProcessingType) {
		this.defaultTaskType = queueProcessingType;
	}

	/**
	 * 线程池中的核心线程数
	 * 
	 * @param poolCoreSize
	 */
	public void setPoolCoreSize(int poolCoreSize) {
		this.poolCoreSize = poolCoreSize;
	}

}
