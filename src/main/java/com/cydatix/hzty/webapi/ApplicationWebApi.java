/*
 * Calls the server's "download" module to check for a new app version and returns the parsed
 * reply.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CheckNewVersionRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 应用更新接口
 */
public class ApplicationWebApi extends BaseWebApi {

	public ApplicationWebApi() {
		super("download");
	}

	/**
	 * 检查新版本
	 */
	public ResponseEntity getNewVer(CheckNewVersionRequestEntity obj) {
		// The URL is "download/getNewVer/".
		return request("getNewVer", obj);
	}

}
