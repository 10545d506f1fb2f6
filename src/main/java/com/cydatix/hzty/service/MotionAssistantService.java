/*
 * Declares an Android service that allows no binding: onBind always returns null.
 */
package com.cydatix.hzty.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 运动辅助服务
 * 
 */
public class MotionAssistantService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
