/*
 * Wraps one PersonEntity for each participant entry; it is null until setPersonEntity is called.
 */
package com.cydatix.hzty.entity.response;

/**
 * 活动的参与者
 */
public class PerInvtRelationEntity {

	private PersonEntity personEntity;

	public PersonEntity getPersonEntity() {
		return personEntity;
	}

	public void setPersonEntity(PersonEntity personEntity) {
		this.personEntity = personEntity;
	}
}
