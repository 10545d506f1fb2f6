/*
 * Holds one personal post: its author, text, time, images, praise data, comments, and two display
 * fields, showNum and view. Every value is set only through its setter, and no count is computed
 * from a list.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人动态
 */
public class PersonDynamicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private PersonEntity creater;
	private String content;
	/**
	 * A boxed Long, unlike the primitive times in other entities, so it can be null, and unboxing
	 * a null value throws NullPointerException.
	 */
	private Long createTime;
	/**
	 * Typed as ArrayList and returned by reference, not copied.
	 */
	private ArrayList<ImageEntity> images;
	private int praiseCount;
	/**
	 * A single string kept apart from praiseCount; nothing here keeps the count and the string in
	 * step.
	 */
	private String praisePersons;
	private boolean praise;
	/**
	 * Stored as given, not taken from comments.size(), so the two can differ, for example when
	 * only some comments are loaded.
	 */
	private int commentCount;
	private List<CommentEntity> comments;
	/**
	 * Starts at 1, while every other int field here defaults to 0.
	 */
	private int showNum = 1;
	/**
	 * Defaults to false until setView runs; it is read through isView.
	 */
	private boolean view;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public PersonEntity getCreater() {
		return creater;
	}

	public void setCreater(PersonEntity creater) {
		this.creater = creater;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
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

	public List<CommentEntity> getComments() {
		return comments;
	}

	public void setComments(List<CommentEntity> comments) {
		this.comments = comments;
	}

	public int getShowNum() {
		return showNum;
	}

	public void setShowNum(int showNum) {
		this.showNum = showNum;
	}

	public boolean isView() {
		return view;
	}

	public void setView(boolean view) {
		this.view = view;
	}
}
