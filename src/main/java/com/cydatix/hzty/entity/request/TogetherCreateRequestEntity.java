/*
 * Request for creating a together activity: a title, a sport type, a region, an address, a brief,
 * a cost, join limits, two time windows and images. Every field begins at 0, 0.0 or null and
 * changes only through its setter, and no field is checked against another.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 发起在一起活动
 */
public class TogetherCreateRequestEntity extends BaseRequestEntity {

	private String title;
	/**
	 * sportTypeId, provinceId and cityId are long ids that stay 0 unless set.
	 */
	private long sportTypeId;
	private long provinceId;
	private long cityId;
	private String address;
	private String activityBrief;
	/**
	 * cost is a double, so a decimal such as 0.1 is held only approximately.
	 */
	private double cost;
	/**
	 * Nothing here requires minJoinNum to be no larger than maxJoinNum; with values of 5 and 3 the
	 * request is built without complaint, so the caller must check the limits.
	 */
	private int minJoinNum;
	private int maxJoinNum;
	/**
	 * enrollStartTime, enrollEndTime, activeStartTime and activeEndTime are kept exactly as given,
	 * and nothing checks that each start comes before its end.
	 */
	private long enrollStartTime;
	private long enrollEndTime;
	private long activeStartTime;
	private long activeEndTime;
	/**
	 * Image paths are held by reference and stay null until set.
	 */
	private String[] imagePaths;

	public TogetherCreateRequestEntity(Context context) {
		super(context);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getSportTypeId() {
		return sportTypeId;
	}

	public void setSportTypeId(long sportTypeId) {
		this.sportTypeId = sportTypeId;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getActivityBrief() {
		return activityBrief;
	}

	public void setActivityBrief(String activityBrief) {
		this.activityBrief = activityBrief;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public int getMinJoinNum() {
		return minJoinNum;
	}

	public void setMinJoinNum(int minJoinNum) {
		this.minJoinNum = minJoinNum;
	}

	public int getMaxJoinNum() {
		return maxJoinNum;
	}

	public void setMaxJoinNum(int maxJoinNum) {
		this.maxJoinNum = maxJoinNum;
	}

	public long getEnrollStartTime() {
		return enrollStartTime;
	}

	public void setEnrollStartTime(long enrollStartTime) {
		this.enrollStartTime = enrollStartTime;
	}

	public long getEnrollEndTime() {
		return enrollEndTime;
	}

	public void setEnrollEndTime(long enrollEndTime) {
		this.enrollEndTime = enrollEndTime;
	}

	public long getActiveStartTime() {
		return activeStartTime;
	}

	public void setActiveStartTime(long activeStartTime) {
		this.activeStartTime = activeStartTime;
	}

	public long getActiveEndTime() {
		return activeEndTime;
	}

	public void setActiveEndTime(long activeEndTime) {
		this.activeEndTime = activeEndTime;
	}

	public String[] getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(String[] imagePaths) {
		this.imagePaths = imagePaths;
	}
}
