/*
 * Fetches the health index from the "healthIndex" module; the camel-case module name is sent in
 * the URL as is.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.HealthIndexRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 健康指数接口
 */
public class HealthIndexWebApi extends BaseWebApi {
	public HealthIndexWebApi() {
		super("healthIndex");
	}

	/**
	 * 获取健康指数
	 */
	public ResponseEntity getHealthIndex(HealthIndexRequestEntity requestEntity) {
		// The URL is "healthIndex/getHealthIndex/".
		return request("getHealthIndex", requestEntity);
	}
	
}
