/*
 * Request for creating a PK ring with a name, an int sport id and an array of member strings.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 创建 PK 圈
 */
public class CreatePkringRequestEntity extends BaseRequestEntity {

	private String name;
	private int sportsId;
	/**
	 * members is stored by reference, not copied, so changes the caller makes to the array after
	 * setMembers show up in this request.
	 */
	private String[] members;

	public CreatePkringRequestEntity(Context context) {
		super(context);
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

	public String[] getMembers() {
		return members;
	}

	public void setMembers(String[] members) {
		this.members = members;
	}
}
