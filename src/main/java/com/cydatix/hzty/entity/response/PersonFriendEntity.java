/*
 * Pairs a friend's PersonEntity with the relation data around it. The fields are plain, with
 * getters and setters and no checks.
 */
package com.cydatix.hzty.entity.response;

/**
 * 好友关系
 */
public class PersonFriendEntity {

	/**
	 * friendStatus below is a separate field from friendInfo's own friendStatus. Setting one does
	 * not change the other, so readers must choose which one they read.
	 */
	private PersonEntity friendInfo;
	private String friendStatus;
	private String relation;
	private int applyStatus;
	private int status;

	public PersonEntity getFriendInfo() {
		return friendInfo;
	}

	public void setFriendInfo(PersonEntity friendInfo) {
		this.friendInfo = friendInfo;
	}

	public String getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(String friendStatus) {
		this.friendStatus = friendStatus;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
