/*
 * Paged coach list request that adds an area string and two int codes, a sport type and a sort
 * type, to the paging fields of CommonPageRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 
 ** 教练员列表页面请求接口实体
 *
 */
public class ScreenCoachEntity extends CommonPageRequestEntity{
	
	private String area;
	private int sportType;
	private int sortType;
	
	public ScreenCoachEntity(Context context) {
		super(context);
	}
	
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public int getSportType() {
		return sportType;
	}
	public void setSportType(int sportType) {
		this.sportType = sportType;
	}
	public int getSortType() {
		return sortType;
	}
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	
}
