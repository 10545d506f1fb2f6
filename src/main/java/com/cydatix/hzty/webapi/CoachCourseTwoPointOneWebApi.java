/*
 * Wraps the course calls of the "coursetwopointone" module; each method forwards an action name
 * and its entity to the inherited request method.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CoachCourseListEntity;
import com.cydatix.hzty.entity.request.CoachCourseTwopointoneRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

public class CoachCourseTwoPointOneWebApi extends BaseWebApi {

    public CoachCourseTwoPointOneWebApi() {
        super("coursetwopointone");
    }

    /**
     * 获取月課程日期
     * @param requrstEntity
     * @return
     */
    public ResponseEntity getScheduleDayCourse(CoachCourseListEntity requrstEntity){
        // The action sent is "curriculumSchedule", which differs from the method name.
        return request("curriculumSchedule", requrstEntity);
    }
    /**
     * 关于设置课程接口
     * @param requrstEntity
     * @return
     */
    public ResponseEntity settingCourse(CoachCourseTwopointoneRequestEntity requrstEntity){
        // The action name begins with a capital S and is sent exactly as written.
        return request("SettingCourse", requrstEntity);
    }
    /**
     * 关于清除课程接口
     * @param requrstEntity
     * @return
     */
    public ResponseEntity clearSettingCourse(CommonIDRequestEntity requrstEntity){
        return request("clearSettingCourse", requrstEntity);
    }
    
    /**
     * 获取随身健教月
     * @return
     */
    public ResponseEntity getMonthCourseList(CoachCourseListEntity requestEntity){
    	// Sends the generic "getList" action with the same entity type as getScheduleDayCourse.
    	return request("getList", requestEntity);
    }
}
