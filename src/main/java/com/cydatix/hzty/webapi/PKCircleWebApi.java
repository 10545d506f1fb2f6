/*
 * Wraps the "pkring" module for PK circles. Several method names differ from the server action
 * they call (getMyPKCircle calls "myPkring", getPKDetail calls "view", getPKReocrdDetail calls
 * "history"), so search by the string when tracing a URL. Each call posts its entity to
 * "pkring/<action>/".
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.AddMemberToPkringRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CreatePkringRequestEntity;
import com.cydatix.hzty.entity.request.PKCircleRequestEntity;
import com.cydatix.hzty.entity.request.PKDetailRequestEntity;
import com.cydatix.hzty.entity.request.PkCircleFlagRequestEnttity;
import com.cydatix.hzty.entity.request.PkSearchRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * PK圈
 */
public class PKCircleWebApi extends BaseWebApi  {
	/**
	 * The URL prefix is "pkring".
	 */
	public PKCircleWebApi() {
		super("pkring");
	}
	
	/**
	 * 获取我的pk圈
	 */
	public ResponseEntity getMyPKCircle(PKCircleRequestEntity requestEntity){
		// The action is "myPkring", not the method name, so the URL is "pkring/myPkring/".
		return request("myPkring", requestEntity);
	}
	
	/**
	 * 获取PK圈详情
	 */
	public ResponseEntity getPKDetail(PKDetailRequestEntity requestEntity){
		// The URL is "pkring/view/".
		return request("view", requestEntity);
	}
	
	/**
	 * 获取PK圈历史记录
	 */
	public ResponseEntity getPKReocrdDetail(PKDetailRequestEntity requestEntity){
		// This method sends the same PKDetailRequestEntity as getPKDetail, but to
		// "pkring/history/".
		return request("history", requestEntity);
	}
	
	/**
	 * 创建PK圈
	 */
	public ResponseEntity create(CreatePkringRequestEntity requestEntity){
		// The URL is "pkring/create/".
		return request("create", requestEntity);
	}
	
	/**
	 * 获取PK圈成员列表
	 */
	public ResponseEntity members(CommonIDRequestEntity requestEntity){
		// members and quit take only an ID, and they reach different actions.
		return request("members", requestEntity);
	}
	
	/**
	 * 添加PK圈成员
	 */
	public ResponseEntity addMember(AddMemberToPkringRequestEntity requestEntity){
		// Adding members sends AddMemberToPkringRequestEntity to "pkring/addMember/".
		return request("addMember", requestEntity);
	}
	
	/**
	 * PK圈排行榜
	 */
	public ResponseEntity ranking(CommonIDPageRequestEntity requestEntity){
		// The ranking is paged per ID.
		return request("ranking", requestEntity);
	}
	
	/**
	 * PK圈成员退出
	 */
	public ResponseEntity quit(CommonIDRequestEntity requestEntity){
		return request("quit", requestEntity);
	}

	/**
	 * 按类型和范围（MINE/ALL）获取PK圈
	 */
	public ResponseEntity getPKCircleBy(PkCircleFlagRequestEnttity requestEntity){
		// Type and scope travel in PkCircleFlagRequestEnttity; the action name matches the method
		// name.
		return request("getPKCircleBy", requestEntity);
	}
	
	/**
	 * 搜索PK圈
	 */
	public ResponseEntity search(PkSearchRequestEntity requestEntity){
		// The search posts PkSearchRequestEntity to "pkring/search/".
		return request("search", requestEntity);
	}
}
