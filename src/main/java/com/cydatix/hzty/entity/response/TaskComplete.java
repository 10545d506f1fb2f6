/*
 * Holds a task completion outcome as two integers, a ranking and a result, set and read without
 * checks.
 */
package com.cydatix.hzty.entity.response;

public class TaskComplete {

    /**
     * ranking : 排名
     * result : 结果
     */

    private int ranking;
    private int result;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
