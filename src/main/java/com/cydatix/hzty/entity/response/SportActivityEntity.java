/*
 * Holds three strings, a cover URL, a link URL and an activity status, each read and written as
 * is.
 */
package com.cydatix.hzty.entity.response;

/**
 * 运动活动（广告位）
 */
public class SportActivityEntity {

	private String coverUrlString;
	private String linkUrlString;
	/**
	 * activityStatus is a String, not a number, so comparisons need equals rather than ==.
	 */
	private String activityStatus;

	public String getCoverUrlString() {
		return coverUrlString;
	}

	public void setCoverUrlString(String coverUrlString) {
		this.coverUrlString = coverUrlString;
	}

	public String getLinkUrlString() {
		return linkUrlString;
	}

	public void setLinkUrlString(String linkUrlString) {
		this.linkUrlString = linkUrlString;
	}

	public String getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(String activityStatus) {
		this.activityStatus = activityStatus;
	}
}
