package com.cydatix.hzty.pedometer;

/**
 * 计步回调：检测到步数时由计步监听器调用
 */
public interface StepListener {

	/**
	 * 新增的步数
	 */
	public void onStep(int count);

	/**
	 * 计步结束时传值（SportUserTabFragment 不需要）
	 */
	public default void passValue() {
	}
}
