/*
 * Request that adds comment content to the id carried by CommonIDRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 评论教练（id）
 */
public class CoachCommentRequestEntity extends CommonIDRequestEntity {

	private String content;

	public CoachCommentRequestEntity(Context context) {
		super(context);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
