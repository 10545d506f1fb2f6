/*
 * Carries a name together with a list of SportAssistantRanking2Entity members. The getter returns
 * the stored list itself, so a caller's changes to it show up here.
 */
package com.cydatix.hzty.entity.response;

import java.util.List;

/**
 * PK 圈及其全部成员
 */
public class PkringAndAllFriendEntity {

	private String name;
	private List<SportAssistantRanking2Entity> pkringFriendList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SportAssistantRanking2Entity> getPkringFriendList() {
		return pkringFriendList;
	}

	public void setPkringFriendList(List<SportAssistantRanking2Entity> pkringFriendList) {
		this.pkringFriendList = pkringFriendList;
	}
}
