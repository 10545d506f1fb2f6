/*
 * Holds one post inside an activity: its id, text, time, author and images, plus a praise count, a
 * praisePersons string and a praise flag. Every value is set only through its setter.
 */
package com.cydatix.hzty.entity.response;

import java.util.ArrayList;

/**
 * 在一起活动里的动态
 */
public class InvitationDynamicEntity {

	private long id;
	private String content;
	private long createTime;
	private PersonEntity personEntity;
	/**
	 * Typed as ArrayList and returned by reference, so a caller's changes show up in this object.
	 */
	private ArrayList<ImageEntity> images;
	private int praiseCount;
	/**
	 * A single string, not a list, and praiseCount is stored separately rather than computed from
	 * it.
	 */
	private String praisePersons;
	/**
	 * Defaults to false until setPraise runs; it is read through isPraise.
	 */
	private boolean praise;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public PersonEntity getPersonEntity() {
		return personEntity;
	}

	public void setPersonEntity(PersonEntity personEntity) {
		this.personEntity = personEntity;
	}

	public ArrayList<ImageEntity> getImages() {
		return images;
	}

	public void setImages(ArrayList<ImageEntity> images) {
		this.images = images;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getPraisePersons() {
		return praisePersons;
	}

	public void setPraisePersons(String praisePersons) {
		this.praisePersons = praisePersons;
	}

	public boolean isPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}
}
