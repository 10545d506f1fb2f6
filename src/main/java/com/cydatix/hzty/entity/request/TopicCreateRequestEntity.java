/*
 * Request for posting a topic in the circle named by the inherited id, with a title, content and
 * image paths.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 在运动圈（id）发布话题
 */
public class TopicCreateRequestEntity extends CommonIDRequestEntity {

	private String title;
	private String content;
	private String[] imagePaths;

	/**
	 * Takes only a context, so the circle id stays 0 until setId is called.
	 */
	public TopicCreateRequestEntity(Context context) {
		super(context);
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

	public String[] getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(String[] imagePaths) {
		this.imagePaths = imagePaths;
	}
}
