/*
 * Carries one finished workout's figures (sport type, calories, steps, duration, distance,
 * ranking) plus sharing data, a route path and a list of description entries. Every field is
 * filled and read through the plain accessors below, which do no checks.
 */
package com.cydatix.hzty.entity.response;

import java.util.ArrayList;
import java.util.List;

public class SportAssistantEntity {
	/**
	 * id : 运动Id
	 * sportType : 运动类型
	 * consumptionKaluri : 运动消耗卡路里
	 * step : 步数
	 * durationTime : 运动时长
	 * distance : 运动距离
	 * ranking : 排名
	 * shareUrl : 分享页面地址
	 * relativePath : 运动线路
	 */

	private long id;
	private SportsTypeEntity sportType;
	/**
	 * A boxed Double, unlike the primitive step and durationTime, so it stays null when never set,
	 * and unboxing it into a double then throws NullPointerException.
	 */
	private Double consumptionKaluri;
	private int step;
	private long durationTime;
	/**
	 * The same null rule as consumptionKaluri applies to this boxed distance.
	 */
	private Double distance;
	private int ranking;
	private String shareUrl;
	private String relativePath;
	private long shareId; // 分享记录id
	//运动描述列表
	private List<SportDescriptionEntity> sdList = new ArrayList<SportDescriptionEntity>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public SportsTypeEntity getSportType() {
		return sportType;
	}

	public void setSportType(SportsTypeEntity sportType) {
		this.sportType = sportType;
	}

	public Double getConsumptionKaluri() {
		return consumptionKaluri;
	}

	public void setConsumptionKaluri(Double consumptionKaluri) {
		this.consumptionKaluri = consumptionKaluri;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}
	public long getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(long durationTime) {
		this.durationTime = durationTime;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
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
	public List<SportDescriptionEntity> getSdList() {
		return sdList;
	}

	/**
	 * sdList starts as an empty list, so getSdList returns non-null unless this setter is given
	 * null; the setter keeps the list reference it is given.
	 */
	public void setSdList(List<SportDescriptionEntity> sdList) {
		this.sdList = sdList;
	}
}
