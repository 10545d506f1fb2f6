/*
 * Extends SportAssistantRanking2Entity with one PersonEntity, which stays null unless set.
 */
package com.cydatix.hzty.entity.response;

/**
 * 运动助手排名，带排名者的资料
 */
public class SportAssistantRankingEntity extends SportAssistantRanking2Entity {

	private PersonEntity person;

	public PersonEntity getPerson() {
		return person;
	}

	public void setPerson(PersonEntity person) {
		this.person = person;
	}
}
