/*
 * Holds a type's id, name and int status. It is Serializable because PersonEntity keeps a list of
 * these in likesports.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 运动类型
 */
public class SportsTypeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private int status;

	/**
	 * Needed for new SportsTypeEntity() to compile, since declaring the id constructor removes
	 * Java's implicit no-argument one.
	 */
	public SportsTypeEntity() {
	}

	/**
	 * Sets only id; name stays null and status stays 0.
	 */
	public SportsTypeEntity(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
