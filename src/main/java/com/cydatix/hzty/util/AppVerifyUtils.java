/*
 * generate fills three static fields that the getters return, so callers must call generate before
 * reading them. Every caller then shares the same values until the next generate.
 */
package com.cydatix.hzty.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 请求校验：密码摘要，以及登录请求的时间戳、随机串和签名
 */
public class AppVerifyUtils {
	private static String timestamp;
	private static String nonce;
	private static String signature;

	/**
	 * 32 位小写十六进制 MD5
	 */
	public static String getMD5(String text) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// getBytes() here uses the platform default charset.
		byte[] bytes = digest.digest(text.getBytes());
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Masking makes a negative byte positive and %02x pads to two digits: byte -1 gives
			// "ff" and byte 10 gives "0a", so 16 bytes always give 32 characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * 生成新的时间戳、随机串，签名为二者连接后的 MD5
	 */
	public static void generate() {
		// Whole seconds since the epoch.
		timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		// A random UUID with its four hyphens removed leaves 32 hex characters.
		nonce = UUID.randomUUID().toString().replace("-", "");
		try {
			signature = getMD5(timestamp + nonce);
		} catch (NoSuchAlgorithmException e) {
			signature = null;
		}
	}

	public static String getNonce() {
		return nonce;
	}

	public static String getSignature() {
		return signature;
	}

	public static String getTimestamp() {
		return timestamp;
	}
}
