/*
 * Serializable reply with its content, a long reply time and the creating PersonEntity.
 * Serializing it also writes createPerson, which must be Serializable at run time when it is set.
 */
package com.cydatix.hzty.entity.request;

import com.cydatix.hzty.entity.response.PersonEntity;
import java.io.Serializable;

/**
 * 咨询里的一条回复
 */
public class CoachReplyEntity implements Serializable {

	/**
	 * Changing this value makes replies serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String replyContent;
	/**
	 * replyTime is a long whose unit this class does not fix. It is 0 when never set.
	 */
	private long replyTime;
	private PersonEntity createPerson;

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public long getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}

	public PersonEntity getCreatePerson() {
		return createPerson;
	}

	public void setCreatePerson(PersonEntity createPerson) {
		this.createPerson = createPerson;
	}
}
