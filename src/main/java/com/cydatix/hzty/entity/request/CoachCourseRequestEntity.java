/*
 * Request for a coach course with an id, a title, content, two image path arrays and an int
 * status, on top of the BaseRequestEntity built from a Context. The accessors only store and
 * return values.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 发布教练教程
 */
public class CoachCourseRequestEntity extends BaseRequestEntity {

	/**
	 * id is a long and is 0 when never set.
	 */
	private long id;
	private String title;
	private String content;
	/**
	 * Both path arrays are stored by reference. Later changes to the caller's array show up in the
	 * request, and an unset array is null.
	 */
	private String[] courseImagePaths;
	private String[] coverImagePaths;
	/**
	 * status is an int tag that defaults to 0. This class does not check its range.
	 */
	private int status;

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

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getCoverImagePaths() {
		return coverImagePaths;
	}

	public void setCoverImagePaths(String[] coverImagePaths) {
		this.coverImagePaths = coverImagePaths;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
