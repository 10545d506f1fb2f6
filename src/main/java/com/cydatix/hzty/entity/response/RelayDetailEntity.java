package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 接力的一棒
 */
public class RelayDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private PersonEntity relayCreator;
	private long relayStartTime;
	private int distince;
	private List<ImageEntity> imageList;
	private int praiseCount;
	private int commentCount;
	private boolean praise;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public PersonEntity getRelayCreator() {
		return relayCreator;
	}

	public void setRelayCreator(PersonEntity relayCreator) {
		this.relayCreator = relayCreator;
	}

	public long getRelayStartTime() {
		return relayStartTime;
	}

	public void setRelayStartTime(long relayStartTime) {
		this.relayStartTime = relayStartTime;
	}

	public int getDistince() {
		return distince;
	}

	public void setDistince(int distince) {
		this.distince = distince;
	}

	public List<ImageEntity> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImageEntity> imageList) {
		this.imageList = imageList;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}
}
