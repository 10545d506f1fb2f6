// Stand-in for the WeChat SDK, a sign-in, share and billing service. No WeChat is installed unless a
// test sets wxAppInstalled. Every request is kept in sentRequests. With WeChat installed, a sign-in
// or share request is answered, as WeChat does, by starting the app's wxapi.WXEntryActivity, whose
// handleIntent then gets a response with answerErrCode (a plain failure unless a test changes it).
// With WeChat installed, a payment is answered by starting the app's wxapi.WXPayEntryActivity with
// payErrCode: unpaid (ERR_COMM) unless a test sets ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

	public static boolean wxAppInstalled = false;
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
	public static int answerErrCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
	public static int payErrCode = BaseResp.ErrCode.ERR_COMM;
	private static final int TYPE_PAY = 5;

	private static final String EXTRA_TYPE = "standin.wx.type";
	private static final String EXTRA_ERR_CODE = "standin.wx.errCode";
	private static final String EXTRA_CODE = "standin.wx.code";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wxAppInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentRequests.add(req);
				if (!wxAppInstalled) {
					return false;
				}
				if (req instanceof PayReq) {
					String pkg = context.getPackageName();
					context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
							.putExtra(EXTRA_TYPE, TYPE_PAY).putExtra(EXTRA_ERR_CODE, payErrCode)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					return true;
				}
				if (req instanceof SendAuth.Req || req instanceof SendMessageToWX.Req) {
					String pkg = context.getPackageName();
					context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
							.putExtra(EXTRA_TYPE, req instanceof SendAuth.Req ? 1 : 2)
							.putExtra(EXTRA_ERR_CODE, answerErrCode)
							.putExtra(EXTRA_CODE, "standin-auth-code")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				BaseResp resp;
				if (intent.getIntExtra(EXTRA_TYPE, 0) == 1) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
					if (auth.errCode == BaseResp.ErrCode.ERR_OK) {
						auth.code = intent.getStringExtra(EXTRA_CODE);
					}
					resp = auth;
				} else if (intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_PAY) {
					resp = new BaseResp() {
						@Override
						public int getType() {
							return TYPE_PAY;
						}
					};
					resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				} else {
					resp = new SendMessageToWX.Resp();
					resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				}
				handler.onResp(resp);
				return true;
			}
		};
	}
}
