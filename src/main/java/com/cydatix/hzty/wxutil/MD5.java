/*
 * Returns the MD5 digest of a byte array as 32 uppercase hex characters, or null if the platform
 * lacks MD5.
 */
package com.cydatix.hzty.wxutil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 微信支付签名用的MD5（大写十六进制）
 */
public class MD5 {

	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// b & 0xff reads the byte as unsigned, so -1 prints as FF rather than a negative
				// value.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
