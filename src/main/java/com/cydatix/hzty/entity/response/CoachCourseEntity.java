/*
 * Holds a coach tutorial's id, title, text, two time values, a list of course images and a list of
 * cover images.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 教练教程
 */
public class CoachCourseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String content;
	private long createTime;
	private int updateTime;
	/**
	 * Typed as ArrayList, unlike coverImages, so setCourseImages accepts only an ArrayList and
	 * callers of the getter get ArrayList methods.
	 */
	private ArrayList<ImageEntity> courseImages;
	/**
	 * Both image lists are null until set, and the getters return the stored objects, not copies.
	 */
	private List<ImageEntity> coverImages;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public ArrayList<ImageEntity> getCourseImages() {
		return courseImages;
	}

	public void setCourseImages(ArrayList<ImageEntity> courseImages) {
		this.courseImages = courseImages;
	}

	public List<ImageEntity> getCoverImages() {
		return coverImages;
	}

	public void setCoverImages(List<ImageEntity> coverImages) {
		this.coverImages = coverImages;
	}
}
