/*
 * Pairs a user summary with that user's unread message count for the message center; both values
 * are set from outside and returned unchanged.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 消息中心用户未阅读的消息数
 * @ClassName: UserMessageCenterEntity
 * 
 */
public class UserMessageCenterEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int, so a count that was never set reads as 0.
	 */
	private int mssageCout;       //消息个数
	private SimplePersonEntity simplePersonEntity;
	public int getMssageCout() {
		return mssageCout;
	}
	public void setMssageCout(int mssageCout) {
		this.mssageCout = mssageCout;
	}
	public SimplePersonEntity getSimplePersonEntity() {
		return simplePersonEntity;
	}
	public void setSimplePersonEntity(SimplePersonEntity simplePersonEntity) {
		this.simplePersonEntity = simplePersonEntity;
	}
	
	
}
