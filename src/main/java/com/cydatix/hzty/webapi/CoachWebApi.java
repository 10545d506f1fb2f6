/*
 * Wraps the "coach" module: listing, following, applying, profiles, search, courses, comments and
 * an ad image. Each method forwards its entity unchanged to "coach/<action>/" through
 * BaseWebApi.request and returns the parsed ResponseEntity. Following and unfollowing take only an
 * ID.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.CoachApplyRequestEntity;
import com.cydatix.hzty.entity.request.CoachCommentRequestEntity;
import com.cydatix.hzty.entity.request.CoachCourseRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.searchCoachByTypeList;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 教练接口
 */
public class CoachWebApi extends BaseWebApi {
	public CoachWebApi() {
		super("coach");
	}
	
	/**
	 * 教练列表
	 */
	public ResponseEntity pageList(CommonPageRequestEntity requestEntity){
		// A general paged coach list; myCoach sends the same request type to a different action.
		return request("pageList", requestEntity);
	}
	
	/**
	 * 已关注的教练
	 */
	public ResponseEntity myCoach(CommonPageRequestEntity requestEntity) {
		return request("myCoach", requestEntity);
	}
	
	
	/**
	 * 申请成为教练
	 */
	public ResponseEntity apply(CoachApplyRequestEntity requestEntity) {
		// The URL is "coach/apply/", and the full CoachApplyRequestEntity is the JSON body.
		return request("apply", requestEntity);
	}
	
	
	/**
	 * 关注教练
	 */
	public ResponseEntity attention(CommonIDRequestEntity requestEntity) {
		// attention and cancelAttention send the same ID entity and differ only in the action
		// segment.
		return request("attention", requestEntity);
	}
	
	/**
	 * 取消关注教练
	 */
	public ResponseEntity cancelAttention(CommonIDRequestEntity requestEntity) {
		return request("cancelAttention", requestEntity);
	}
	
	
	/**
	 * 教练的个人资料
	 */
	public ResponseEntity personalData(CommonIDRequestEntity requestEntity){
		// Profile lookup by ID at "coach/personalData/".
		return request("personalData", requestEntity);
	}
	
	/**
	 * 搜索
	 */
	public ResponseEntity search(searchCoachByTypeList requestEntity){
		// The search takes a searchCoachByTypeList entity, which is serialised as is.
		return request("search", requestEntity);
	}

	/**
	 * 查询教练课程
	 */
	public ResponseEntity course(CoachCourseRequestEntity requestEntity) {
		// This is the coach module's course query, which is separate from "course/myCourse/" in
		// CoachCourseWebApi.
		return request("course", requestEntity);
	}
	
	/**
	 * 发送评论
	 */
	public ResponseEntity sendComment(CoachCommentRequestEntity requestEntity){
		// Comments go to "coach/sendComment/" as CoachCommentRequestEntity, not the shared comment
		// entity used by other modules.
		return request("sendComment", requestEntity);
	}
	
	/**
	 * 评论列表
	 */
	public ResponseEntity commentList(CommonIDPageRequestEntity requestEntity){
		// Comments are paged per ID.
		return request("commentList", requestEntity);
	}
	
	/**
	 * The ad image is fetched through the coach module with only the base request fields.
	 */
	public ResponseEntity  getAdImage(BaseRequestEntity req) {
		return request("getAdImage", req);
	}
}
