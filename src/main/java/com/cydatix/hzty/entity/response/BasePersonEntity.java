/*
 * Pairs a person's numeric id with a head image; the id is 0 and the image null until they are
 * set.
 */
package com.cydatix.hzty.entity.response;

/**
 * 人员的基本信息（id 与头像）
 */
public class BasePersonEntity {

	private long id;
	private ImageEntity headimg;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ImageEntity getHeadimg() {
		return headimg;
	}

	public void setHeadimg(ImageEntity headimg) {
		this.headimg = headimg;
	}
}
