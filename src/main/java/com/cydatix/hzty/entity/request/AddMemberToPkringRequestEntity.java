/*
 * Request that adds a String array of members to the id carried by CommonIDRequestEntity. The
 * setter stores the caller's array reference and the getter returns it, so later changes to that
 * array show up in the request.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 向 PK 圈（id）添加成员
 */
public class AddMemberToPkringRequestEntity extends CommonIDRequestEntity {

	private String[] members;

	public AddMemberToPkringRequestEntity(Context context) {
		super(context);
	}

	public String[] getMembers() {
		return members;
	}

	public void setMembers(String[] members) {
		this.members = members;
	}
}
