/*
 * Feedback request with a single content string, null until setContent is called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 意见反馈
 */
public class ReBackRequestEntity extends BaseRequestEntity {

	private String content;

	public ReBackRequestEntity(Context context) {
		super(context);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
