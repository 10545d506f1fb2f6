/*
 * Holds one question put to a coach, with the person who asked it, the coach's details and the
 * replies. The reply list's element type comes from the request package, while the other types
 * come from the response package.
 */
package com.cydatix.hzty.entity.response;

import com.cydatix.hzty.entity.request.CoachReplyEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 教练收到的一条咨询
 */
public class CoachConsultationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String question;
	/**
	 * Stored as a raw long with no unit conversion in this class.
	 */
	private long askTime;
	private PersonEntity personEntity;
	private CoachDetailsEntity coachEntity;
	/**
	 * Null until setcReplyEntities is called and returned by reference, so check it for null
	 * before iterating.
	 */
	private List<CoachReplyEntity> cReplyEntities;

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

	public long getAskTime() {
		return askTime;
	}

	public void setAskTime(long askTime) {
		this.askTime = askTime;
	}

	public PersonEntity getPersonEntity() {
		return personEntity;
	}

	public void setPersonEntity(PersonEntity personEntity) {
		this.personEntity = personEntity;
	}

	public CoachDetailsEntity getCoachEntity() {
		return coachEntity;
	}

	public void setCoachEntity(CoachDetailsEntity coachEntity) {
		this.coachEntity = coachEntity;
	}

	public List<CoachReplyEntity> getcReplyEntities() {
		return cReplyEntities;
	}

	public void setcReplyEntities(List<CoachReplyEntity> cReplyEntities) {
		this.cReplyEntities = cReplyEntities;
	}
}
