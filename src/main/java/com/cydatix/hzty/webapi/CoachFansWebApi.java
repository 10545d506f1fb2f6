/*
 * Wraps the "coachfans" module for coach follower lists. fansList is overloaded: both overloads
 * post to "coachfans/fansList/", and the request type decides whether page fields are sent.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 教练粉丝接口
 */
public class CoachFansWebApi extends BaseWebApi {

	public CoachFansWebApi() {
		super("coachfans");
	}
	
	/**
	 * A plain paged list from "coachfans/pageList/", with no ID in the request.
	 */
	public ResponseEntity pageList(CommonPageRequestEntity requestEntity){
		return request("pageList", requestEntity);
	}
	
	/**
	 * 粉丝列表（分页）
	 */
	public ResponseEntity fansList(CommonIDPageRequestEntity requestEntity){
		// The paged variant; the server receives the ID together with page fields.
		return request("fansList", requestEntity);
	}	
	
	
	/**
	 * 粉丝列表
	 */
	public ResponseEntity fansList(CommonIDRequestEntity requestEntity ){
		// The unpaged variant; only the ID is serialised, so any paging is left to the server.
		return request("fansList", requestEntity);
	}
}
