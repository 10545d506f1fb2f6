/*
 * Request for posting a dynamic inside an invitation activity; it holds the invitation id in its
 * own field instead of using CommonIDRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 在一起活动里发布动态
 */
public class InvitationDynamicCreateRequestEntity extends BaseRequestEntity {

	/**
	 * Defaults to 0 until setInvitationId is called, so it must be set before it can name an
	 * invitation.
	 */
	private long invitationId;
	private String content;
	/**
	 * Image paths are kept as the given array reference and stay null when none are set.
	 */
	private String[] imagePaths;

	public InvitationDynamicCreateRequestEntity(Context context) {
		super(context);
	}

	public long getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(long invitationId) {
		this.invitationId = invitationId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(String[] imagePaths) {
		this.imagePaths = imagePaths;
	}
}
