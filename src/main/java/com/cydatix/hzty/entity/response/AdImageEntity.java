/*
 * Carries an ad's title, one image address and a list of ImageEntity items; the list getter
 * returns the stored reference, so a caller's edits to it change this object.
 */
package com.cydatix.hzty.entity.response;

import java.util.List;

/**
 * 广告图
 */
public class AdImageEntity {

	private String title;
	private String imgurl;
	private List<ImageEntity> adimage;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public List<ImageEntity> getAdimage() {
		return adimage;
	}

	public void setAdimage(List<ImageEntity> adimage) {
		this.adimage = adimage;
	}
}
