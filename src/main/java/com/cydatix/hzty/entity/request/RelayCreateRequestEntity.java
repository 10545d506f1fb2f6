/*
 * Request for starting a relay that carries only an image path array, kept by reference and null
 * until set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 发起接力
 */
public class RelayCreateRequestEntity extends BaseRequestEntity {

	private String[] imagePaths;

	public RelayCreateRequestEntity(Context context) {
		super(context);
	}

	public String[] getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(String[] imagePaths) {
		this.imagePaths = imagePaths;
	}
}
