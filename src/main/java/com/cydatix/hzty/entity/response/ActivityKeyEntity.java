/*
 * Carries one activity key string from a response, through a plain getter and setter.
 */
package com.cydatix.hzty.entity.response;

public class ActivityKeyEntity {
	
	private String activityKey;

	public String getActivityKey() {
		return activityKey;
	}

	public void setActivityKey(String activityKey) {
		this.activityKey = activityKey;
	}

}
