/*
 * Request for posting a dynamic: free text plus an array of image paths.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 发布动态
 */
public class DynamicCreateRequestEntity extends BaseRequestEntity {

	private String content;
	/**
	 * The array is kept as the given reference and stays null when no images are set.
	 */
	private String[] imagePaths;

	public DynamicCreateRequestEntity(Context context) {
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
