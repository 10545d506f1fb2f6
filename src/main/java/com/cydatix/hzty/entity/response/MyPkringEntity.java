/*
 * Holds one PK circle entry: id, name, sports id, member count, step count, distance and a status
 * string.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 我的 PK 圈
 */
public class MyPkringEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	/**
	 * An int, while the entry's own id is a long.
	 */
	private int sportsId;
	private int memberCount;
	private int step;
	/**
	 * A double, so a value such as 1.1 is kept as a binary approximation.
	 */
	private double kilometre;
	/**
	 * A String, unlike the int status codes in other entities, and no allowed values are checked.
	 */
	private String status;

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

	public int getSportsId() {
		return sportsId;
	}

	public void setSportsId(int sportsId) {
		this.sportsId = sportsId;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public double getKilometre() {
		return kilometre;
	}

	public void setKilometre(double kilometre) {
		this.kilometre = kilometre;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
