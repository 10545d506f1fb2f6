/*
 * Holds one private message (id, text, send time and sender) with no logic of its own.
 */
package com.cydatix.hzty.entity.response;

/**
 * 一条私信
 */
public class UserMessageEntity {

	private long id;
	private String content;
	/**
	 * Kept as the String received, not parsed; unlike the topic beans, this class is not
	 * Serializable.
	 */
	private String createTime;
	private SimplePersonEntity sendPerson;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public SimplePersonEntity getSendPerson() {
		return sendPerson;
	}

	public void setSendPerson(SimplePersonEntity sendPerson) {
		this.sendPerson = sendPerson;
	}
}
