/*
 * Serializable holder for an idol with a name, height and weight; it takes no Context and has no
 * base request class.
 */
package com.cydatix.hzty.entity.request;

import java.io.Serializable;

/**
 * 运动偶像
 */
public class IdolEntity implements Serializable {

	/**
	 * Keeping this value fixed lets instances serialized earlier still deserialize after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String nane;
	/**
	 * Height and weight are primitives, so an unset value reads as 0, unlike the nullable Integer
	 * fields of UserIdolRequestEntity.
	 */
	private int height;
	private int weight;

	public IdolEntity(String nane) {
		this.nane = nane;
	}

	public String getNane() {
		return nane;
	}

	public void setNane(String nane) {
		this.nane = nane;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
