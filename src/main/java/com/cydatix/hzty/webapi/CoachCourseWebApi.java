/*
 * Wraps the "course" module: a coach publishes a course, and a coach's course list is fetched,
 * each through BaseWebApi.request.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CoachCourseRequestEntity;
import com.cydatix.hzty.entity.request.CourseListRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 教练课程接口
 */
public class CoachCourseWebApi extends BaseWebApi {
	public CoachCourseWebApi() {
		super("course");
	}

	/**
	 * 教练发布课程
	 */
	public ResponseEntity releaseCourse(CoachCourseRequestEntity requestEntity) {
		// The URL is "course/releaseCourse/".
		return request("releaseCourse", requestEntity);
	}
	
	/**
	 * 教练的课程列表
	 */
	public ResponseEntity myCourse(CourseListRequestEntity requestEntity){
		// The list filter and paging come from CourseListRequestEntity.
		return request("myCourse", requestEntity);
	}
}
