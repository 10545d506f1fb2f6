/*
 * Request for saving a teaching dynamic with text and an image path array. It has the same shape
 * as DynamicCreateRequestEntity but is a separate type.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 保存教学动态（接口参数类型）
 */
public class TeachingDynamicSaveRequestEntity extends BaseRequestEntity {

	private String content;
	/**
	 * The array is kept by reference and is null until setImagePaths is called.
	 */
	private String[] imagePaths;

	public TeachingDynamicSaveRequestEntity(Context context) {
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
