/*
 * Carries a list of liked type ids as Long values.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;
import java.util.List;

/**
 * 设置喜欢的运动类型
 */
public class UserLikeTypeRequestEntity extends BaseRequestEntity {

	/**
	 * The list is stored by reference, so later changes the caller makes to it show in the
	 * request; it is null until setTypes is called.
	 */
	private List<Long> types;

	public UserLikeTypeRequestEntity(Context context) {
		super(context);
	}

	public List<Long> getTypes() {
		return types;
	}

	public void setTypes(List<Long> types) {
		this.types = types;
	}
}
