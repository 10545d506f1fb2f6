/*
 * Holds the two URLs, realUrl and originalUrl, as independent strings; nothing here links one to
 * the other.
 */
package com.cydatix.hzty.entity.response;

/**
 * 上传文件后返回的地址
 */
public class FileView {

	private String realUrl;
	private String originalUrl;

	public String getRealUrl() {
		return realUrl;
	}

	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}
}
