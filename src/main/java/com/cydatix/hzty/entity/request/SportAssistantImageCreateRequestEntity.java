/*
 * Attaches an image path array to the sport assistant session named by the inherited id, which is
 * set with setId after construction.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 运动助手（id）上传图片
 */
public class SportAssistantImageCreateRequestEntity extends CommonIDRequestEntity {

	private String[] imagePaths;

	public SportAssistantImageCreateRequestEntity(Context context) {
		super(context);
	}

	public String[] getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(String[] imagePaths) {
		this.imagePaths = imagePaths;
	}
}
