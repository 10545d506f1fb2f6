// Stand-in for the WeChat SDK: WeChat's answer to a request; getType() is 1 for sign-in, 2 for a
// shared message, 5 for a payment.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public abstract int getType();
}
