/*
 * Share request that adds an int type and a relativePath string to the inherited id.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 分享（id 的记录，type 类型，relativePath 截图路径）
 */
public class ShareCreateRequestEntity extends CommonIDRequestEntity {

	/**
	 * This type field belongs to this class alone and is 0 until setType is called.
	 */
	private int type;
	private String relativePath;

	public ShareCreateRequestEntity(Context context) {
		super(context);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}
}
