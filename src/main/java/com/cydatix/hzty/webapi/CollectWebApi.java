/*
 * Wraps the "collect" module for favourites. Adding, checking and removing a favourite all take
 * CollectTypeRequestEntity and differ only in the action, while the list is paged.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CollectTypeRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 收藏接口
 */
public class CollectWebApi extends BaseWebApi {
	public CollectWebApi() {
		super("collect");
	}

	/**
	 * 收藏列表
	 */
	public ResponseEntity getPage(CommonPageRequestEntity requestEntity) {
		// The URL is "collect/getPage/".
		return request("getPage", requestEntity);
	}

	/**
	 * 收藏
	 */
	public ResponseEntity collect(CollectTypeRequestEntity requestEntity) {
		// collect, check and cancel send the same entity, so a caller can reuse one object for all
		// three calls.
		return request("collect", requestEntity);
	}

	/**
	 * 检测是否已经收藏
	 */
	public ResponseEntity check(CollectTypeRequestEntity requestEntity) {
		// The check result arrives inside the parsed ResponseEntity; nothing here reads it.
		return request("check", requestEntity);
	}

	/**
	 * 取消收藏
	 */
	public ResponseEntity cancel(CollectTypeRequestEntity requestEntity) {
		return request("cancel", requestEntity);
	}
}
