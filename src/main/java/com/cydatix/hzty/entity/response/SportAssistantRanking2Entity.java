/*
 * Holds one row of a sports ranking: the user's id, nickname and avatar path, the rank, an integer
 * result and a distance as a double. Values are stored and returned exactly as given, with no
 * checks and no conversion between results and resultsDistance.
 */
package com.cydatix.hzty.entity.response;

public class SportAssistantRanking2Entity {
	/**
	 * perId : 用户Id
	 * nickname : 用户昵称
	 * headPath : 头像路径
	 * ranking : 排名
	 * results : 成绩
	 * resultsDistance : 距离
	 */

	private long perId;
	private String nickname;
	private String headPath;
	private int ranking;
	private int results;//成绩
	private double resultsDistance;//距离

	public long getPerId() {
		return perId;
	}

	public void setPerId(long perId) {
		this.perId = perId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getResults() {
		return results;
	}

	public void setResults(int results) {
		this.results = results;
	}

	public double getResultsDistance() {
		return resultsDistance;
	}

	public void setResultsDistance(double resultsDistance) {
		this.resultsDistance = resultsDistance;
	}
}
