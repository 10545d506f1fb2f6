/*
 * Holds one comment: its id, an int type code, text, time, author, and a second person stored as
 * parentCommentPerson.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 一条评论
 */
public class CommentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * An int code with no values defined in this class; it defaults to 0.
	 */
	private int commentType;
	private String content;
	private long commentTime;
	private PersonEntity person;
	/**
	 * Stored independently of person, and either one may be null until its setter runs.
	 */
	private PersonEntity parentCommentPerson;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public PersonEntity getPerson() {
		return person;
	}

	public void setPerson(PersonEntity person) {
		this.person = person;
	}

	public PersonEntity getParentCommentPerson() {
		return parentCommentPerson;
	}

	public void setParentCommentPerson(PersonEntity parentCommentPerson) {
		this.parentCommentPerson = parentCommentPerson;
	}
}
