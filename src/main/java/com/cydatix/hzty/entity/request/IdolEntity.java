package com.cydatix.hzty.entity.request;

import java.io.Serializable;

/**
 * 运动偶像
 */
public class IdolEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nane;
	private Integer height;
	private Integer weight;

	public IdolEntity(String nane) {
		this.nane = nane;
	}

	public String getNane() {
		return nane;
	}

	public void setNane(String nane) {
		this.nane = nane;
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
