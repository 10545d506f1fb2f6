/*
 * Bundles coach detail records and ad image records into one response object; the accessors store
 * and return the given list references without checks or copies.
 */
package com.cydatix.hzty.entity.response;

import java.util.List;

/**
 * 教练与广告图片实体
 * @ClassName: CoachAndAdimageEntity
 * 
 */
public class CoachAndAdimageEntity {
	private List<CoachDetailsEntity> clist;
	private List<AdImageEntity> alist;
	public List<CoachDetailsEntity> getClist() {
		return clist;
	}
	public void setClist(List<CoachDetailsEntity> clist) {
		this.clist = clist;
	}
	public List<AdImageEntity> getAlist() {
		return alist;
	}
	public void setAlist(List<AdImageEntity> alist) {
		this.alist = alist;
	}
	
	
}
