// Stand-in for the Umeng share SDK: why a share or sign-in failed, with its error code.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	private final int errorCode;

	public SocializeException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}
}
