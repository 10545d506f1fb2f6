/*
 * Wraps a single PersonEntity, reached through getPerson, which is null until set.
 */
package com.cydatix.hzty.entity.response;

/**
 * 一条点赞
 */
public class PraiseEntity {

	private PersonEntity person;

	public PersonEntity getPerson() {
		return person;
	}

	public void setPerson(PersonEntity person) {
		this.person = person;
	}
}
