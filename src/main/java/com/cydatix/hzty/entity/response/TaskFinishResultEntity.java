/*
 * Holds a finished task's ranking as an int and its result as a long, read and written without
 * checks.
 */
package com.cydatix.hzty.entity.response;

public class TaskFinishResultEntity {
	/**
	 * ranking : 排名
	 * result : 结果
	 */

	private int ranking;
	private long result;

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public long getResult() {
		return result;
	}

	public void setResult(long result) {
		this.result = result;
	}
}
