/*
 * Wraps the "personfriend" module for friend lists, details, requests and search. Each method
 * posts its entity to "personfriend/<action>/" through BaseWebApi.request. Agreeing to, refusing
 * and ignoring a friend request share one entity type and differ only in the action.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.FriendApplyOperatRequestEntity;
import com.cydatix.hzty.entity.request.FriendSearchRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class FriendWebApi extends BaseWebApi {

	/**
	 * The URL prefix is "personfriend".
	 */
	public FriendWebApi() {
		super("personfriend");
	}
	
	/**
	 * 获取好友列表
	 */
	public ResponseEntity getPersonFriendList(BaseRequestEntity requestEntity){
		// The friend list sends only the base request fields, with no paging.
		return request("getPersonFriendList", requestEntity);
	}
	
	/**
	 * 根据好友id获取详细资料
	 */
	public ResponseEntity getDetailByFriendId(CommonIDRequestEntity requestEntity){
		// getDetailByFriendId and friendRelationshipDetail both take an ID entity but reach
		// different actions.
		return request("getDetailByFriendId", requestEntity);
	}
	
	
	/**
	 * 获取好友关系详情
	 */
	public ResponseEntity friendRelationshipDetail(CommonIDRequestEntity requestEntity){
		return request("friendRelationshipDetail", requestEntity);
	}
	
	/**
	 * 申请添加好友
	 */
	public ResponseEntity add(CommonIDRequestEntity requestEntity){
		// The add request sends an ID to "personfriend/add/".
		return request("add", requestEntity);
	}
	
	/**
	 * 同意好友申请
	 */
	public ResponseEntity agree(FriendApplyOperatRequestEntity requestEntity){
		// agree, refused and ignore post FriendApplyOperatRequestEntity to their own actions.
		return request("agree", requestEntity);
	}
	
	/**
	 * 拒绝好友申请
	 */
	public ResponseEntity refused(FriendApplyOperatRequestEntity requestEntity){
		return request("refused", requestEntity);
	}
	
	/**
	 * 忽略好友申请
	 */
	public ResponseEntity ignore(FriendApplyOperatRequestEntity requestEntity){
		return request("ignore", requestEntity);
	}
	
	/**
	 * 获取好友申请列表
	 */
	public ResponseEntity getApplyFriendDetailList(BaseRequestEntity requestEntity){
		// The request list sends only the base request fields.
		return request("getApplyFriendDetailList", requestEntity);
	}
	
	/**
	 * 搜索好友
	 */
	public ResponseEntity search(FriendSearchRequestEntity requestEntity){
		// The search posts FriendSearchRequestEntity to "personfriend/search/".
		return request("search", requestEntity);
	}

}
