/*
 * Score query request that adds a creation-time value to the paging fields; it stays 0 until
 * setCreateTime is called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 功能：积分功能请求实体类
 */
public class ScoreRequestEntity extends CommonPageRequestEntity  {

	/**年月日转换为long时间戳*/
	private long createTime;

	public ScoreRequestEntity(Context context) {
		super(context);
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
