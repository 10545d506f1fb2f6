/*
 * Plain serializable bean for one scaled image; equality and hashing use only width and height, so
 * two entries of the same size but different paths count as one key in a set or map.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 图片的一个缩放版本。两个实例宽高相同即视为相等，ImageEntity 按宽高在缩略图列表中查找。
 */
public class ThumbnailImageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgPath;
	private int width;
	private int height;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ThumbnailImageEntity)) {
			return false;
		}
		ThumbnailImageEntity other = (ThumbnailImageEntity) o;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		// Same two fields as equals, so equal objects hash alike; 100x50 gives 31 * 100 + 50 =
		// 3150.
		return 31 * width + height;
	}
}
