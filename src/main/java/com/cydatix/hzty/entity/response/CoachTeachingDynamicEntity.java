/*
 * Holds one coach teaching post: its text, a time kept as a string, and a list of FileSiteEntity
 * attachments.
 */
package com.cydatix.hzty.entity.response;

import com.cydatix.hzty.entity.FileSiteEntity;
import java.util.List;

/**
 * 教练的教学动态
 */
public class CoachTeachingDynamicEntity {

	private String content;
	/**
	 * A String, unlike the long times in other entities; its accessor is getGetTime, following the
	 * field name.
	 */
	private String getTime;
	private List<FileSiteEntity> files;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGetTime() {
		return getTime;
	}

	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}

	public List<FileSiteEntity> getFiles() {
		return files;
	}

	public void setFiles(List<FileSiteEntity> files) {
		this.files = files;
	}
}
