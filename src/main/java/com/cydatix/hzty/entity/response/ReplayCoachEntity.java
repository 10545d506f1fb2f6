/*
 * Holds one reply: an int id, its text and the PersonEntity who wrote it. Because it is
 * Serializable, replayPerson's object graph is written along with it.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 教练对咨询的一条回复
 */
public class ReplayCoachEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is an int here, while the other entities in this package use long ids.
	 */
	private int id;
	private String replayContent;
	private PersonEntity replayPerson;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getReplayContent() {
		return replayContent;
	}

	public void setReplayContent(String replayContent) {
		this.replayContent = replayContent;
	}

	public PersonEntity getReplayPerson() {
		return replayPerson;
	}

	public void setReplayPerson(PersonEntity replayPerson) {
		this.replayPerson = replayPerson;
	}
}
