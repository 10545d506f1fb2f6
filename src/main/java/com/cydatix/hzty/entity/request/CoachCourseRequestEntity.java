package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 发布教练教程
 */
public class CoachCourseRequestEntity extends BaseRequestEntity {

	private String content;
	private String[] courseImagePaths;

	public CoachCourseRequestEntity(Context context) {
		super(context);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getCourseImagePaths() {
		return courseImagePaths;
	}

	public void setCourseImagePaths(String[] courseImagePaths) {
		this.courseImagePaths = courseImagePaths;
	}
}
