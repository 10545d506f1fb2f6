/*
 * Holds one activity: title, sport, organiser, city and address, a brief, cost, joiner limits,
 * member count, four timestamps, status, images and the people who joined. Every value is set
 * through its setter exactly as given, and the class performs no checks across fields. It is
 * Serializable with version id 1, so the objects it refers to are serialized with it.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 在一起活动
 */
public class InvitationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private SportsTypeEntity sportsType;
	private PersonEntity organiser;
	private String cityName;
	private String address;
	private String activityBrief;
	/**
	 * A double, so a cost such as 0.1 is held as the nearest binary fraction rather than exactly.
	 */
	private double cost;
	/**
	 * The minimum and maximum are stored separately; nothing here requires the minimum to be at
	 * most the maximum, or memberCount to fall between them.
	 */
	private int minJoinerNum;
	private int maxJoinerNum;
	/**
	 * Not derived from the size of joinedPerson; both are stored as given.
	 */
	private int memberCount;
	private long createTime;
	/**
	 * The enrolment end, start and end times are independent longs, each defaulting to 0, and no
	 * order among them is enforced here.
	 */
	private long enrollEndTime;
	private long activeStartTime;
	private long activeEndTime;
	/**
	 * An int code with no values defined in this class; it defaults to 0.
	 */
	private int status;
	private List<ImageEntity> images;
	/**
	 * Null until set, and the getter returns the stored list itself.
	 */
	private List<PersonEntity> joinedPerson;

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

	public SportsTypeEntity getSportsType() {
		return sportsType;
	}

	public void setSportsType(SportsTypeEntity sportsType) {
		this.sportsType = sportsType;
	}

	public PersonEntity getOrganiser() {
		return organiser;
	}

	public void setOrganiser(PersonEntity organiser) {
		this.organiser = organiser;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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

	public int getMinJoinerNum() {
		return minJoinerNum;
	}

	public void setMinJoinerNum(int minJoinerNum) {
		this.minJoinerNum = minJoinerNum;
	}

	public int getMaxJoinerNum() {
		return maxJoinerNum;
	}

	public void setMaxJoinerNum(int maxJoinerNum) {
		this.maxJoinerNum = maxJoinerNum;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ImageEntity> getImages() {
		return images;
	}

	public void setImages(List<ImageEntity> images) {
		this.images = images;
	}

	public List<PersonEntity> getJoinedPerson() {
		return joinedPerson;
	}

	public void setJoinedPerson(List<PersonEntity> joinedPerson) {
		this.joinedPerson = joinedPerson;
	}
}
