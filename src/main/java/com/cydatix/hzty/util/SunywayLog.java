/*
 * Each call appends one timestamped line to the current day's file and creates the directory if
 * needed. With no card, a failed mkdirs or a write error, the line is lost without notice.
 */
package com.cydatix.hzty.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把日志追加写到存储卡上的按天分开的文件：&lt;sd&gt;/xmpp/txt/log_yyyy-MM-dd.txt。
 * 没有存储卡时不写。
 */
public class SunywayLog {

	/**
	 * Synchronized, so calls from several threads append one at a time.
	 */
	public static synchronized void writeLogFile(String tag, String msg) {
		String root = UtilsFile.getSdcardPath();
		if (root == null) {
			return;
		}
		Date now = new Date();
		File dir = new File(root + UtilsFile.xmppDir + UtilsFile.txt);
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		// The file name and the line's time both come from one Date, so a line always lands in the
		// file for its own day.
		File file = new File(dir, "log_" + new SimpleDateFormat("yyyy-MM-dd").format(now) + ".txt");
		FileWriter writer = null;
		try {
			// true opens the file in append mode and keeps earlier lines.
			writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + tag + " " + msg + "\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
