/*
 * Holds one stage: its id, perStageId, description, a latitude and longitude as strings, and a
 * finish flag. It is Serializable so it can travel inside TaskEntity.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 任务的一个阶段
 */
public class TaskStageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * A separate long from id; this class never relates the two.
	 */
	private long perStageId;
	private String description;
	/**
	 * Coordinates are strings and must be parsed before numeric use.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Defaults to false until setFinish(true) is called.
	 */
	private boolean finish;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPerStageId() {
		return perStageId;
	}

	public void setPerStageId(long perStageId) {
		this.perStageId = perStageId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}
}
