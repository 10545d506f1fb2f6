/*
 * sendJson posts the JSON text as a UTF-8 body to the server root plus the given relative path and
 * reads the reply through read. Any exception, timeouts included, is printed and becomes null, and
 * an opened connection is disconnected in every case.
 */
package com.cydatix.hzty.http;

import com.cydatix.hzty.util.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求：以 JSON 为请求体 POST 到服务器地址 + 模块/动作/
 */
public class HttpHelper {
	/**
	 * Used for both connecting and reading, in milliseconds: 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * @return 服务器返回的文本；网络出错时返回 null
	 */
	public static String sendJson(String url, String json) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(FileManager.getAppServerPath() + url).openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// getInputStream throws for error statuses such as 404 or 500, so those also end in
			// null.
			return read(con.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				body.write(buffer, 0, length);
			}
		} finally {
			in.close();
		}
		// Decoding happens once on the collected bytes, so a multi-byte character split across two
		// 4096-byte reads stays intact.
		return body.toString("UTF-8");
	}
}
