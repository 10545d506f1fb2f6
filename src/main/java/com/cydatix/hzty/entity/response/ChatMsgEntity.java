/*
 * Holds one chat line: the sender's name, its text and a boolean direction flag.
 */
package com.cydatix.hzty.entity.response;

/**
 * 聊天界面的一条消息；msgType 为 true 表示对方发来的
 */
public class ChatMsgEntity {

	private String name;
	private String text;
	private boolean msgType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The flag defaults to false when setMsgType is never called; its getter uses the get prefix,
	 * not is.
	 */
	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
