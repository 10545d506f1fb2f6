/*
 * Paged request that also carries a record id; its paging defaults of page 1 and 10 per page come
 * from CommonPageRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 通用分页请求，附带所属记录的 id
 */
public class CommonIDPageRequestEntity extends CommonPageRequestEntity {

	/**
	 * Declares its own long id because the paged base class has none and this class does not
	 * extend CommonIDRequestEntity.
	 */
	private long id;

	public CommonIDPageRequestEntity(Context context) {
		super(context);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
