/*
 * Sends user feedback to the "feedback" module.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.ReBackRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 反馈意见接口
 */
public class ReBackWebApi extends BaseWebApi {
	public ReBackWebApi() {
		super("feedback");
	}

	/**
	 * 意见反馈
	 */
	public ResponseEntity send(ReBackRequestEntity requestEntity) {
		// The method is named send, but the action is "feedback", so the URL is
		// "feedback/feedback/".
		return request("feedback", requestEntity);
	}
}
