/*
 * Holds one feed entry: type, publisher, content, createTime, attached files and images, praise
 * and comment data, and a showNum that starts at 1. It is Serializable, so every nested
 * PersonEntity, FileSiteEntity, ImageEntity and CommentEntity is written along with it. The counts
 * and the lists beside them are separate fields that the class never reconciles.
 */
package com.cydatix.hzty.entity.response;

import com.cydatix.hzty.entity.FileSiteEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动广场的一条动态
 */
public class SportsSquareNewEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private int type;
	private PersonEntity publisher;
	private String content;
	private long createTime;
	private String relativePath;
	private List<FileSiteEntity> files;
	/**
	 * Declared as ArrayList rather than List, so getImages and setImages accept only an ArrayList,
	 * a type that is itself Serializable.
	 */
	private ArrayList<ImageEntity> images;
	private int praiseCount;
	/**
	 * A single String here, unlike the List<PersonEntity> of the same name in SportsPlacesEntity.
	 */
	private String praisePersons;
	/**
	 * praise and praiseCount change independently; setPraise does not adjust the count.
	 */
	private boolean praise;
	private int commentCount;
	private List<CommentEntity> comments;
	/**
	 * Initialised to 1, so an instance created with new and never given a value reports 1, not 0.
	 */
	private int showNum = 1;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public PersonEntity getPublisher() {
		return publisher;
	}

	public void setPublisher(PersonEntity publisher) {
		this.publisher = publisher;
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

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public List<FileSiteEntity> getFiles() {
		return files;
	}

	public void setFiles(List<FileSiteEntity> files) {
		this.files = files;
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
}
