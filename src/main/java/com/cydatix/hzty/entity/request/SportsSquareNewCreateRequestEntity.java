/*
 * Request for posting to the sports square with text and an image path array. Both are null until
 * set, and the array is stored without copying.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 发布运动广场动态
 */
public class SportsSquareNewCreateRequestEntity extends BaseRequestEntity {

	private String content;
	private String[] imagePaths;

	public SportsSquareNewCreateRequestEntity(Context context) {
		super(context);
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
