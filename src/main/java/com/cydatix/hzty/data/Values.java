/*
 * String labels for file kinds. Only FILEMIME_APP is a real MIME type, the Android package-archive
 * type; the rest are bare uppercase tags.
 */
package com.cydatix.hzty.data;

public class Values {
	// 文件MIME
	public static final String FILEMIME_IMAGE = "IMAGE";
	public static final String FILEMIME_TXT = "TXT";
	public static final String FILEMIME_WORD = "WORD";
	public static final String FILEMIME_PPT = "PPT";
	public static final String FILEMIME_EXCEL = "EXCEL";
	public static final String FILEMIME_AUDIO = "AUDIO";
	public static final String FILEMIME_VIDEO = "VIDEO";
	public static final String FILEMIME_APK = "APK";
	public static final String FILEMIME_APP = "application/vnd.android.package-archive";
	public static final String FILEMIME_TIF = "TIF";
}
