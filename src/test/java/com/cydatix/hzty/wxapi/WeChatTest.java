/*
 * Checks WeChat log-in and invitation sharing by driving the screens while setting WXAPIFactory's
 * static switches: whether WeChat counts as installed and which error code it answers with.
 * sentRequests records each request the app hands to the API, so a test can read its scope, scene
 * and shared link. These statics outlive a single test, so setUp and tearDown both reset them to
 * not installed and auth denied.
 */
package com.cydatix.hzty.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cydatix.hzty.activity.InvitateFriendForGetPointActivity;
import com.cydatix.hzty.activity.LoginActivity;
import com.cydatix.hzty.util.FileManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Log-in and share through WeChat (the SDK's stand-in): without WeChat, and WeChat's answers. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		WXAPIFactory.wxAppInstalled = false; // no WeChat; nothing sent yet
		WXAPIFactory.answerErrCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		WXAPIFactory.sentRequests.clear();
	}

	@After
	public void tearDown() {
		WXAPIFactory.wxAppInstalled = false;
		WXAPIFactory.answerErrCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		host.close();
	}

	@Test
	public void logInWithoutWeChatIsRefusedAndADeniedOrCancelledAnswerEndsOnTheLogin() {
		// The person count is kept to show that no failed log-in adds an account.
		int people = host.server.db.all("person").size();
		host.open(new Intent(host.app, LoginActivity.class));
		host.click("btn_wxlogin");
		assertEquals("请安装微信手机客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(WXAPIFactory.sentRequests.isEmpty());

		WXAPIFactory.wxAppInstalled = true;
		host.click("btn_wxlogin");
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.sentRequests.get(0)).scope);
		assertEquals("拒绝授权", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof LoginActivity);

		WXAPIFactory.answerErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// A cancelled log-in shows no toast, so the toast count must not change.
		int toasts = ShadowToast.shownToastCount();
		host.click("btn_wxlogin");
		assertTrue(host.top() instanceof LoginActivity);
		// Only the login screen is left on Host's stack, so nothing was opened on top of it.
		assertEquals(1, host.stack.size());
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(people, host.server.db.all("person").size());
	}

	@Test
	public void theInvitationIsSharedToAChatOnceWeChatIsThere() throws Exception {
		host.signIn("13800000001", "123456");
		host.open(new Intent(host.app, InvitateFriendForGetPointActivity.class));
		host.click("wechat_invite");
		// Sharing without WeChat gives a different message from the log-in screen.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

		WXAPIFactory.wxAppInstalled = true;
		WXAPIFactory.answerErrCode = BaseResp.ErrCode.ERR_OK;
		host.click("wechat_invite");
		assertEquals("亲，分享成功了", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof InvitateFriendForGetPointActivity);
		SendMessageToWX.Req shared = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
		// WXSceneSession sends to a single chat rather than to the timeline; the link must point
		// at the app download path on the server.
		assertEquals(SendMessageToWX.Req.WXSceneSession, shared.scene);
		assertEquals(FileManager.getAppServerPath() + "download/dlapp", shared.message.mediaObject.webpageUrl);
		assertTrue(shared.message.title.contains("QYD0001"));
	}
}
