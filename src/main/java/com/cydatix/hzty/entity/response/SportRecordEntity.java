/*
 * Describes one stored workout record: distance, sport type, a type code, finish time, calories,
 * duration, steps, relay team size, title, sharing data, route path and the list of track points.
 * Because the class is Serializable, a whole record, including the nested sportsType and
 * positionList, can be written out and read back as one object.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;
import java.util.List;

public class SportRecordEntity implements Serializable {
	/**
	 * Fixed at 1, and a serialized record reads back only while the stream's value matches this
	 * one, so changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id : 运动id
	 * distince : 运动距离
	 * sportsType : 运动类型
	 * type : 类型
	 * finishTime : 完成时间
	 * consumptionKaluri : 消耗卡路里
	 * durationTime : 运动时长
	 * step : 步数
	 * relayNum : 接力团队人数
	 * title : 标题
	 * shareUrl : 分享页面地址
	 * shareId : 分享记录id
	 * relativePath : 运动线路
	 * positionList : 运动轨迹
	 */

	private long id;
	/**
	 * A primitive double spelled distince; its getter and setter use the same spelling.
	 */
	private double distince;
	private SportsTypeEntity sportsType;
	private int type;
	/**
	 * A primitive long, so an unset finish time reads as 0 rather than null; durationTime behaves
	 * the same way.
	 */
	private long finishTime;
	private double consumptionKaluri;
	private long durationTime;
	private int step;
	private int relayNum;
	private String title;
	private String shareUrl;
	private long shareId;
	private String relativePath;
	/**
	 * Unlike sdList in the assistant entity, this list has no default and is null until set. Java
	 * serialization of the record also writes its elements, which then have to be Serializable
	 * themselves.
	 */
	private List<SportPositionLonLatEntity> positionList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRelayNum() {
		return relayNum;
	}

	public void setRelayNum(int relayNum) {
		this.relayNum = relayNum;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public double getDistince() {
		return distince;
	}

	public void setDistince(double distince) {
		this.distince = distince;
	}

	public SportsTypeEntity getSportsType() {
		return sportsType;
	}

	public void setSportsType(SportsTypeEntity sportsType) {
		this.sportsType = sportsType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public double getConsumptionKaluri() {
		return consumptionKaluri;
	}

	public void setConsumptionKaluri(double consumptionKaluri) {
		this.consumptionKaluri = consumptionKaluri;
	}

	public long getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(long durationTime) {
		this.durationTime = durationTime;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public long getShareId() {
		return shareId;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public List<SportPositionLonLatEntity> getPositionList() {
		return positionList;
	}

	public void setPositionList(List<SportPositionLonLatEntity> positionList) {
		this.positionList = positionList;
	}
}
