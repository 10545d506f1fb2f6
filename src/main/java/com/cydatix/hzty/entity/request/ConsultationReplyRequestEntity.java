/*
 * Adds the reply text to the inherited id. The id is set with setId after construction, because
 * the constructor takes only a context.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 回复咨询（id）
 */
public class ConsultationReplyRequestEntity extends CommonIDRequestEntity {

	private String replyContent;

	public ConsultationReplyRequestEntity(Context context) {
		super(context);
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
