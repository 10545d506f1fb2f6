/*
 * Holds one circle: id, title, creator, images, newestTopics and a joined flag. It is
 * Serializable, so the nested objects go into the same stream.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 运动圈
 */
public class SportsCircleEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private PersonEntity creator;
	private List<ImageEntity> images;
	/**
	 * A single TopicsEntity, not a list. Serialization fails with NotSerializableException if its
	 * runtime class, or that of any ImageEntity in images, is not Serializable.
	 */
	private TopicsEntity newestTopics;
	/**
	 * A primitive boolean, so an unset value reads as false.
	 */
	private boolean joined;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public PersonEntity getCreator() {
		return creator;
	}

	public void setCreator(PersonEntity creator) {
		this.creator = creator;
	}

	public List<ImageEntity> getImages() {
		return images;
	}

	public void setImages(List<ImageEntity> images) {
		this.images = images;
	}

	public TopicsEntity getNewestTopics() {
		return newestTopics;
	}

	public void setNewestTopics(TopicsEntity newestTopics) {
		this.newestTopics = newestTopics;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}
}
