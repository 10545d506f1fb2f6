/*
 * Request that adds a real name, a telephone, an int sport type and a description to the
 * BaseRequestEntity built from a Context.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 申请成为教练
 */
public class CoachApplyRequestEntity extends BaseRequestEntity {

	private String realName;
	private String telephone;
	/**
	 * sportType is an int tag. It defaults to 0 when never set, and this class does not check its
	 * range.
	 */
	private int sportType;
	/**
	 * description is stored as given, with no length limit here.
	 */
	private String description;

	public CoachApplyRequestEntity(Context context) {
		super(context);
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
