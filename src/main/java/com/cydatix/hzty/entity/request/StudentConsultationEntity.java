/*
 * Plain holder for one consultation: its long id, the question text, and the asking person as a
 * PersonEntity from the response package.
 */
package com.cydatix.hzty.entity.request;

import com.cydatix.hzty.entity.response.PersonEntity;

/**
 * 学员的一条咨询
 */
public class StudentConsultationEntity {

	private long id;
	private String question;
	/**
	 * askPerson is stored by reference; this class takes no Context and has no base class.
	 */
	private PersonEntity askPerson;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public PersonEntity getAskPerson() {
		return askPerson;
	}

	public void setAskPerson(PersonEntity askPerson) {
		this.askPerson = askPerson;
	}
}
