/*
 * Holds one score entry as a description and an int score, both plain fields with no checks.
 */
package com.cydatix.hzty.entity.response;

/**
 * 积分流水
 */
public class ScoreFlowEntity {

	private String description;
	private int score;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
