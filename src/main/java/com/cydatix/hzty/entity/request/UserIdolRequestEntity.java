/*
 * Request for setting an idol with a name and an optional height and weight.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 设置运动偶像
 */
public class UserIdolRequestEntity extends BaseRequestEntity {

	private String name;
	/**
	 * Height and weight are boxed Integers, so leaving them unset keeps null rather than 0.
	 * Unboxing a null getter result into an int throws a NullPointerException.
	 */
	private Integer height;
	private Integer weight;

	public UserIdolRequestEntity(Context context) {
		super(context);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}
}
