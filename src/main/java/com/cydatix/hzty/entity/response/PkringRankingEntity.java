/*
 * Adds a rankingList of SportAssistantRanking2Entity items to everything inherited from
 * PkringRanking3Entity; the list is stored and returned by reference.
 */
package com.cydatix.hzty.entity.response;

import java.util.List;

/**
 * PK 圈的总成绩和成员排名
 */
public class PkringRankingEntity extends PkringRanking3Entity {

	private List<SportAssistantRanking2Entity> rankingList;

	public List<SportAssistantRanking2Entity> getRankingList() {
		return rankingList;
	}

	public void setRankingList(List<SportAssistantRanking2Entity> rankingList) {
		this.rankingList = rankingList;
	}
}
