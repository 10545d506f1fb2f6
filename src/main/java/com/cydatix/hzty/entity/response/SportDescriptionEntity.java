/*
 * Pairs a description string with a list of ImageEntity items; the list is stored and returned by
 * reference, not copied.
 */
package com.cydatix.hzty.entity.response;

import java.util.List;

/**
 * 运动助手的一段描述及图片
 */
public class SportDescriptionEntity {

	private String description;
	private List<ImageEntity> images;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ImageEntity> getImages() {
		return images;
	}

	public void setImages(List<ImageEntity> images) {
		this.images = images;
	}
}
