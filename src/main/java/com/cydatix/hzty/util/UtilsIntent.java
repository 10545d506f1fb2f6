/*
 * Builds ACTION_VIEW intents that ask the system to open a file, or for text also a web address,
 * with an app that handles a given MIME type. Each getter passes its path and one fixed type to
 * viewIntent, which turns the path into a file URI. The audio getter then adds extra flags and
 * extras, and the text getter parses the path as an address when isUrl is true. The caller still
 * has to start the returned intent.
 */
package com.cydatix.hzty.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按文件类型打开文件的Intent
 */
public class UtilsIntent {

	/**
	 * NEW_TASK lets the intent be started from a context that is not an activity. Uri.fromFile
	 * builds a file URI from the path as given, without checking that the file exists.
	 */
	private static Intent viewIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}

	public static Intent getAllIntent(String path) {
		// The wildcard type leaves the choice among all viewing apps to the system or the user.
		return viewIntent(path, "*/*");
	}

	public static Intent getApkFileIntent(String path) {
		return viewIntent(path, "application/vnd.android.package-archive");
	}

	public static Intent getAudioFileIntent(String path) {
		Intent intent = viewIntent(path, "audio/*");
		// CLEAR_TOP closes activities above the target when the target is already in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		return intent;
	}

	public static Intent getVideoFileIntent(String path) {
		return viewIntent(path, "video/*");
	}

	public static Intent getImageFileIntent(String path) {
		return viewIntent(path, "image/*");
	}

	public static Intent getPptFileIntent(String path) {
		return viewIntent(path, "application/vnd.ms-powerpoint");
	}

	public static Intent getExcelFileIntent(String path) {
		return viewIntent(path, "application/vnd.ms-excel");
	}

	public static Intent getWordFileIntent(String path) {
		return viewIntent(path, "application/msword");
	}

	public static Intent getChmFileIntent(String path) {
		return viewIntent(path, "application/x-chm");
	}

	public static Intent getPdfFileIntent(String path) {
		return viewIntent(path, "application/pdf");
	}

	/**
	 * isUrl为true时path是网址，否则是本地文件路径
	 */
	public static Intent getTextFileIntent(String path, boolean isUrl) {
		// Uri.parse keeps the address's own scheme, such as http, where Uri.fromFile would treat
		// the whole string as a local path.
		if (isUrl) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse(path), "text/plain");
			return intent;
		}
		return viewIntent(path, "text/plain");
	}
}
