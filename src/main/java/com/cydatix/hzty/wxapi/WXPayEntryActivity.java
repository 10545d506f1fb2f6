/*
 * Hands each incoming intent to the WeChat IWXAPI, which calls back onResp with the payment
 * result. onResp rebroadcasts the result and closes the screen. onNewIntent feeds later intents
 * through the same path while the activity is still open.
 */
package com.cydatix.hzty.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydatix.hzty.wxutil.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：微信支付完成后由微信启动。
 * 把结果以 "payresult" 广播发出（errorCode：0 成功，-1 失败，-2 用户取消），由发起支付的页面处理，随后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Constants.APP_ID 由发起支付的页面按服务器返回的 appId 设好
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// 不是微信发来的（没有结果可处理）就直接关闭
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent();
		intent.setAction("payresult");
		// The SDK's errCode is passed on unchanged as an int extra.
		intent.putExtra("errorCode", resp.errCode);
		sendBroadcast(intent);
		// Closes after each response, so the screen never stays on top of the paying page.
		finish();
	}
}
