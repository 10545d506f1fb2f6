/*
 * Serializable record of one question: its id, text, ask time, status, asking and answering
 * PersonEntity, and two reply lists. The two lists hold different element types and are set
 * independently. Java serialization of this object also writes the persons and list elements, so
 * they must be Serializable at run time.
 */
package com.cydatix.hzty.entity.request;

import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ReplayCoachEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 一条向教练的咨询及其回复
 */
public class CoachConsultationEntity implements Serializable {

	/**
	 * Changing this value makes previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String question;
	/**
	 * askTime is a long. Its unit and time base are not fixed by this class.
	 */
	private long askTime;
	private int status;
	private PersonEntity askPerson;
	private PersonEntity answerPerson;
	/**
	 * coachEntities holds ReplayCoachEntity items, separate from cReplyEntities below. The lists
	 * are stored by reference and may be null if never set.
	 */
	private List<ReplayCoachEntity> coachEntities;
	/**
	 * The accessors for this field are named getcReplyEntities and setcReplyEntities, with a
	 * lowercase c.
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public PersonEntity getAskPerson() {
		return askPerson;
	}

	public void setAskPerson(PersonEntity askPerson) {
		this.askPerson = askPerson;
	}

	public PersonEntity getAnswerPerson() {
		return answerPerson;
	}

	public void setAnswerPerson(PersonEntity answerPerson) {
		this.answerPerson = answerPerson;
	}

	public List<ReplayCoachEntity> getCoachEntities() {
		return coachEntities;
	}

	public void setCoachEntities(List<ReplayCoachEntity> coachEntities) {
		this.coachEntities = coachEntities;
	}

	public List<CoachReplyEntity> getcReplyEntities() {
		return cReplyEntities;
	}

	public void setcReplyEntities(List<CoachReplyEntity> cReplyEntities) {
		this.cReplyEntities = cReplyEntities;
	}
}
