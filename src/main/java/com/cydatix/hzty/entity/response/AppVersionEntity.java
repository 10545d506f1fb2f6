/*
 * Describes an available update: a download address, a change log and a must flag.
 */
package com.cydatix.hzty.entity.response;

/**
 * 新版本信息
 */
public class AppVersionEntity {

	private String downloadUrl;
	private String updateLog;
	/**
	 * Defaults to false until setMust is called; it is read through isMust.
	 */
	private boolean must;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public boolean isMust() {
		return must;
	}

	public void setMust(boolean must) {
		this.must = must;
	}
}
