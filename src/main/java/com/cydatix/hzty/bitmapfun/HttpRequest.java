/*
 * Opens the response stream for an image URL. It allows 15 seconds each to connect and to read,
 * follows redirects, and turns any status other than 200 into an IOException.
 */
package com.cydatix.hzty.bitmapfun;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片
 */
public class HttpRequest {

	/**
	 * The value is in milliseconds, because setConnectTimeout and setReadTimeout take
	 * milliseconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 打开url的内容流；返回码不是200时抛出IOException
	 */
	public static InputStream openUrl(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		con.setInstanceFollowRedirects(true);
		// getResponseCode sends the request, and any non-200 code is rejected. For example, 304 or
		// 206 throws even though it is not an error code.
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			con.disconnect();
			throw new IOException("HTTP " + con.getResponseCode() + " " + url);
		}
		// The caller owns the returned stream and must close it. The connection is not
		// disconnected on this success path.
		return con.getInputStream();
	}
}
