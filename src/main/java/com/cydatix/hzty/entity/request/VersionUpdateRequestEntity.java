/*
 * Version update request carrying the app's version code with the session fields; the code is set
 * only in the constructor and has no accessor here.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class VersionUpdateRequestEntity extends BaseRequestEntity {

	private int versionCode;

	public VersionUpdateRequestEntity(Context context, int versionCode) {
		super(context);
		this.versionCode = versionCode;
	}
}
