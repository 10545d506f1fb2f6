/*
 * Sport ranking query for the home page. It filters by sport type and by a time window between
 * currentDate and overDate, both given as long values. All three are 0 until set, and the base
 * class adds the session fields.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 我的主页运动排行 请求实体类
 */
public class RankingRequestEntity extends BaseRequestEntity {

	/** 运动id */
	private long sportTypeId;

	/** 查询时间字段 currentDate */
	private long currentDate;

	/** 查询时间字段 overDate */
	private long overDate;

	public RankingRequestEntity(Context context) {
		super(context);
	}

	public long getSportTypeId() {
		return sportTypeId;
	}

	public void setSportTypeId(long sportTypeId) {
		this.sportTypeId = sportTypeId;
	}

	public long getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(long currentDate) {
		this.currentDate = currentDate;
	}

	public long getOverDate() {
		return overDate;
	}

	public void setOverDate(long overDate) {
		this.overDate = overDate;
	}
}
