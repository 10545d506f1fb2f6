/*
 * Groups a user id with four separate counts: messages, comments, praises and friends. Each count
 * is set and read on its own. Nothing here computes a total or resets the counts.
 */
package com.cydatix.hzty.entity;

/**
 * 推送来的新消息计数
 */
public class JPushNewMessageEntity {

	/**
	 * userId is a long and the counts are ints. Every field is 0 until its setter runs.
	 */
	private long userId;
	private int messageCount;
	private int commentCount;
	private int praiseCount;
	private int friendCount;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}
}
