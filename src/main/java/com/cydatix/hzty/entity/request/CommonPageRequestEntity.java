/*
 * Base for paged list requests: pageNum and numPerPage start at 1 and 10, so a subclass that never
 * calls the setters asks for the first page of ten.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 通用分页请求：第 pageNum 页，每页 numPerPage 条
 */
public class CommonPageRequestEntity extends BaseRequestEntity {

	/**
	 * The defaults apply once per instance. Reusing an instance for the next page means calling
	 * setPageNum again, for example with 2 after the first load.
	 */
	private int pageNum = 1;
	private int numPerPage = 10;
	private String version;

	public CommonPageRequestEntity(Context context) {
		super(context);
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getNumPerPage() {
		return numPerPage;
	}

	public void setNumPerPage(int numPerPage) {
		this.numPerPage = numPerPage;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
