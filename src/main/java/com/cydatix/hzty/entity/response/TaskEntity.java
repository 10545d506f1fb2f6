/*
 * Holds one task with its title, description, cityName, image, join counts, joined persons, relay
 * data and a stage list. It is Serializable, so the nested ImageEntity, PersonEntity and
 * TaskStageEntity objects are written with it.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 任务
 */
public class TaskEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String description;
	private String cityName;
	private ImageEntity image;
	/**
	 * maxCount and joinCount are separate ints. Nothing in this class ties them, so code needing
	 * joinCount ≤ maxCount must check it itself.
	 */
	private int maxCount;
	private int joinCount;
	/**
	 * Not derived from joinCount; the list size and joinCount are set separately.
	 */
	private List<PersonEntity> joinedPersons;
	private long perTaskId;
	private int relayStatus;
	/**
	 * A long whose default is 0, so an unset result reads as 0.
	 */
	private long result;
	/**
	 * TaskStageEntity is Serializable, so the stage list can go through serialization with the
	 * task as long as the List implementation is Serializable too.
	 */
	private List<TaskStageEntity> taskStageEntities;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public ImageEntity getImage() {
		return image;
	}

	public void setImage(ImageEntity image) {
		this.image = image;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public List<PersonEntity> getJoinedPersons() {
		return joinedPersons;
	}

	public void setJoinedPersons(List<PersonEntity> joinedPersons) {
		this.joinedPersons = joinedPersons;
	}

	public long getPerTaskId() {
		return perTaskId;
	}

	public void setPerTaskId(long perTaskId) {
		this.perTaskId = perTaskId;
	}

	public int getRelayStatus() {
		return relayStatus;
	}

	public void setRelayStatus(int relayStatus) {
		this.relayStatus = relayStatus;
	}

	public long getResult() {
		return result;
	}

	public void setResult(long result) {
		this.result = result;
	}

	public List<TaskStageEntity> getTaskStageEntities() {
		return taskStageEntities;
	}

	public void setTaskStageEntities(List<TaskStageEntity> taskStageEntities) {
		this.taskStageEntities = taskStageEntities;
	}
}
