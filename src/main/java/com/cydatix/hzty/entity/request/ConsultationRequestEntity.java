/*
 * The inherited id names who is asked, question holds the text, and recordStatus is an extra int
 * carried alongside.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 向教练（id）咨询
 */
public class ConsultationRequestEntity extends CommonIDRequestEntity {

	private String question;
	/**
	 * recordStatus reads as 0 when setRecordStatus is never called.
	 */
	private int recordStatus;

	public ConsultationRequestEntity(Context context) {
		super(context);
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(int recordStatus) {
		this.recordStatus = recordStatus;
	}
}
