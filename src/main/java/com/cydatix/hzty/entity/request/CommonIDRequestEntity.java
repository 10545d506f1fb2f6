package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 通用请求：按 id 操作一条记录
 */
public class CommonIDRequestEntity extends BaseRequestEntity {

	private long id;
	private String version;
	/** The page of a paged list keyed by the id (the praise lists); left null, it is not sent. */
	private Integer pageNum;

	public CommonIDRequestEntity(Context context) {
		super(context);
	}

	public CommonIDRequestEntity(Context context, long id) {
		super(context);
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
}
