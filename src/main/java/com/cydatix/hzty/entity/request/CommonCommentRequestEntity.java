/*
 * Builds on the id request: the inherited id names the commented record, and commentType, content
 * and parentId describe the comment itself.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 评论（对 id 的记录；parentId 为被回复的评论）
 */
public class CommonCommentRequestEntity extends CommonIDRequestEntity {

	private long commentType;
	private String content;
	/**
	 * parentId is a String, unlike the long id of the superclass, and stays null until setParentId
	 * is called.
	 */
	private String parentId;

	public CommonCommentRequestEntity(Context context) {
		super(context);
	}

	public long getCommentType() {
		return commentType;
	}

	public void setCommentType(long commentType) {
		this.commentType = commentType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
