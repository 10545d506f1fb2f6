// Stand-in for the Baidu location SDK's background service (its class is named f); it does nothing.
package com.baidu.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class f extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
