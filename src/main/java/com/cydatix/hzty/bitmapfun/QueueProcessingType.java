package com.cydatix.hzty.bitmapfun;

/**
 * 队列的形式的机制实现： FIFO 或 LIFO.默认：fifo
 */
public enum QueueProcessingType {
	/**
	 * LIFO runs the newest queued task first; FIFO runs the oldest first.
	 */
	FIFO, LIFO
}
