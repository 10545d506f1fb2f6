/*
 * Wraps the "dynamic" module for posts: paged feeds, posting, likes, the like list and comments.
 * Each method forwards its entity to "dynamic/<action>/" through BaseWebApi.request.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.DynamicCreateRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 动态接口
 */
public class DynamicWebApi extends BaseWebApi {
	public DynamicWebApi() {
		super("dynamic");
	}

	/**
	 * 请求动态
	 */
	public ResponseEntity getDynamicList(CommonPageRequestEntity requestEntity) {
		// A general paged feed; the per-friend feed below adds an ID.
		return request("getDynamicList", requestEntity);
	}

	/**
	 * 发送动态
	 */
	public ResponseEntity add(DynamicCreateRequestEntity requestEntity) {
		// The new post is serialised from DynamicCreateRequestEntity.
		return request("add", requestEntity);
	}

	/**
	 * 点赞
	 */
	public ResponseEntity praise(CommonIDRequestEntity requestEntity) {
		// The like request and the like list both send only an ID.
		return request("praise", requestEntity);
	}

	/**
	 * 请求点赞列表
	 */
	public ResponseEntity getPraiseList(CommonIDRequestEntity requestEntity) {
		return request("getPraiseList", requestEntity);
	}

	/**
	 * 评论
	 */
	public ResponseEntity comment(CommonCommentRequestEntity requestEntity) {
		// The action here is "comment", while the activity and relay modules use "sendComment"
		// with the same entity type.
		return request("comment", requestEntity);
	}

	/**
	 * 按照好友请求动态
	 */
	public ResponseEntity getDynamicListForFriend(
			CommonIDPageRequestEntity requestEntity) {
		// Sends an ID and page fields to "dynamic/getDynamicListForFriend/".
		return request("getDynamicListForFriend", requestEntity);
	}
}
