package com.cydatix.hzty.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按文件类型打开文件的Intent
 */
public class UtilsIntent {

	private static Intent viewIntent(String param, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(param)), type);
		return intent;
	}

	public static Intent getAllIntent(String param) {
		return viewIntent(param, "*/*");
	}

	public static Intent getApkFileIntent(String param) {
		return viewIntent(param, "application/vnd.android.package-archive");
	}

	public static Intent getAudioFileIntent(String param) {
		Intent intent = viewIntent(param, "audio/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		return intent;
	}

	public static Intent getImageFileIntent(String param) {
		return viewIntent(param, "image/*");
	}

	public static Intent getPptFileIntent(String param) {
		return viewIntent(param, "application/vnd.ms-powerpoint");
	}

	public static Intent getExcelFileIntent(String param) {
		return viewIntent(param, "application/vnd.ms-excel");
	}

	public static Intent getWordFileIntent(String param) {
		return viewIntent(param, "application/msword");
	}

	public static Intent getChmFileIntent(String param) {
		return viewIntent(param, "application/x-chm");
	}

	public static Intent getPdfFileIntent(String param) {
		return viewIntent(param, "application/pdf");
	}

	/**
	 * paramBoolean为true时param是网址，否则是本地文件路径
	 */
	public static Intent getTextFileIntent(String param, boolean paramBoolean) {
		if (paramBoolean) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse(param), "text/plain");
			return intent;
		}
		return viewIntent(param, "text/plain");
	}
}
