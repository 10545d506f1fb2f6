// Stand-in for the JPush SDK, a push service: nothing is ever pushed; starting, stopping and
// pausing do nothing, and setAlias keeps the alias and answers its callback with success (0).
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

	static String alias;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		callback.gotResult(0, newAlias, null);
	}
}
