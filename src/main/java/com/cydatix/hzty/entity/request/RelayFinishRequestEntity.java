/*
 * Relay finish request: the relay id from the constructor plus a relay number, a distance and an
 * array of image paths. The array is stored by reference, so later changes the caller makes to it
 * show up in the request.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class RelayFinishRequestEntity extends CommonIDRequestEntity {
	public RelayFinishRequestEntity(Context context, long id) {
		super(context, id);
	}

	private int relayNum;

	private double distince;

	private String[] imagePaths;

	public int getRelayNum() {
		return relayNum;
	}

	public void setRelayNum(int relayNum) {
		this.relayNum = relayNum;
	}

	public double getDistince() {
		return distince;
	}

	public void setDistince(double distince) {
		this.distince = distince;
	}

	public String[] getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(String[] imagePaths) {
		this.imagePaths = imagePaths;
	}
}
