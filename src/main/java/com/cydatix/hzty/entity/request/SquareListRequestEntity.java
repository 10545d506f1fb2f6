/*
 * Paged square list request that can carry a city, a point with a radius, a friend id and an isMe
 * string as filters.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 运动广场列表（同城/附近/某人）
 */
public class SquareListRequestEntity extends CommonPageRequestEntity {

	/**
	 * All the filters sit side by side, and setting one never clears another, so a reused instance
	 * keeps its earlier values.
	 */
	private String city;
	private double latitude;
	private double longitude;
	/**
	 * raidus is an int that stays 0 until setRaidus is called; friendId is likewise 0 and isMe
	 * null when not set.
	 */
	private int raidus;
	private long friendId;
	private String isMe;

	public SquareListRequestEntity(Context context) {
		super(context);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getRaidus() {
		return raidus;
	}

	public void setRaidus(int raidus) {
		this.raidus = raidus;
	}

	public long getFriendId() {
		return friendId;
	}

	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}

	public String getIsMe() {
		return isMe;
	}

	public void setIsMe(String isMe) {
		this.isMe = isMe;
	}
}
