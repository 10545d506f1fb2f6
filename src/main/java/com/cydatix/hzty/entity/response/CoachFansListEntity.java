/*
 * Wraps a single PersonEntity for each follower entry; it is null until setPerson is called.
 */
package com.cydatix.hzty.entity.response;

/**
 * 关注教练的人
 */
public class CoachFansListEntity {

	private PersonEntity person;

	public PersonEntity getPerson() {
		return person;
	}

	public void setPerson(PersonEntity person) {
		this.person = person;
	}
}
