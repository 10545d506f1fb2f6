/*
 * Serializable bean that carries one topic as received: its text, creator, images, praise data and
 * comments. Each field has a plain getter and setter, and no code here links one field to another.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动圈里的话题
 */
public class TopicsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long topicId;
	private String title;
	private String content;
	private PersonEntity creator;
	/**
	 * Declared as ArrayList rather than List, so the getter and setter accept and return only that
	 * concrete type.
	 */
	private ArrayList<ImageEntity> images;
	/**
	 * Stored apart from praisePersons, a single String; setting one does not update the other.
	 */
	private int praiseCount;
	private String praisePersons;
	private boolean praise;
	/**
	 * Stored apart from commentEntities; neither setter updates the other, so this count need not
	 * equal the list's size.
	 */
	private int commentCount;
	private List<CommentEntity> commentEntities;
	private boolean view;
	/**
	 * A long, unlike the String createTime in UserMessageEntity; no unit is set or checked here.
	 */
	private long createTime;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public PersonEntity getCreator() {
		return creator;
	}

	public void setCreator(PersonEntity creator) {
		this.creator = creator;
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

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<CommentEntity> getCommentEntities() {
		return commentEntities;
	}

	public void setCommentEntities(List<CommentEntity> commentEntities) {
		this.commentEntities = commentEntities;
	}

	public boolean isView() {
		return view;
	}

	public void setView(boolean view) {
		this.view = view;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
