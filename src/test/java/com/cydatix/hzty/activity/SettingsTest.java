/*
 * Drives the settings screen through Host, which signs in a seeded account, opens activities,
 * clicks views by their id names and exposes the server's tables for checks. Each test gets a new
 * Host in setUp and closes it in tearDown. The first test walks through about, feedback, invite
 * and password change in one flow and then repeats settings for a WeChat account. The second stops
 * the password change at an unregistered number. The third logs out from the main screen and
 * relaunches the app.
 */
package com.cydatix.hzty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.R;
import com.cydatix.hzty.data.DBConfig;
import com.cydatix.hzty.util.AppVerifyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Host;

/** Settings: about, feedback, invite friends, the way to change the password; and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Reads the text of the view found by its id name; a view that is not a TextView fails with
	 * ClassCastException.
	 */
	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void settingsShowTheVersionStoreFeedbackInviteAndLeadToThePasswordChange() throws Exception {
		host.signIn("13800000001", "123456");
		Activity settings = host.open(new Intent(host.app, SettingsActivity.class));
		host.click("ll_settings_about");
		assertEquals("当前版本：v1.0.1", text("about_version"));
		host.back();

		host.click("ll_settings_reback1");
		// Sending while the feedback box is still empty must only raise a toast and store nothing;
		// the later check for exactly one feedback row depends on this.
		host.click("app_title_right_button1");
		assertEquals("写点宝贵意见吧~", ShadowToast.getTextOfLatestToast());
		host.type("et_reback_content", "希望增加游泳记录");
		host.click("app_title_right_button1");
		List<JSONObject> feedback = host.server.db.all("feedback");
		assertEquals(1, feedback.size());
		assertEquals("希望增加游泳记录", feedback.get(0).getString("content"));
		// creatorId 1 is the account signed in above, so the row is tied to whoever sent it.
		assertEquals(1, feedback.get(0).getLongValue("creatorId"));
		// A successful send closes the feedback screen, which leaves this same settings instance
		// on top again.
		assertTrue(host.top() == settings);

		host.click("ll_settings_invitefriend");
		assertEquals("QYD0001", text("invitation_code"));
		// screen() is called once before the SMS button is pressed and once after; only the second
		// result is checked for the SENDTO intent that leaves the app.
		host.screen();
		host.click("sms_invite");
		assertTrue(host.screen().contains("(outside the app: android.intent.action.SENDTO smsto:"));
		host.back();

		host.click("ll_settings_change_password");
		assertTrue(host.top() instanceof RetrieveUserActivity);
		// Settings opens RetrieveUserActivity with flag 1 for a password change; a missing extra
		// would read as the default 0 and fail here.
		assertEquals(1, host.top().getIntent().getIntExtra("flag", 0));

		// a WeChat account has no password here to change
		JSONObject wx = new JSONObject();
		wx.put("account", "wx-union-8");
		wx.put("password", AppVerifyUtils.getMD5("123456"));
		wx.put("accountType", "WECHAT_ACCOUNT_TYPE");
		// The WeChat person row goes straight into the server table with an MD5 password, so that
		// signIn can find it.
		host.server.db.insert("person", wx);
		// This signIn replaces the first session, and the settings opened next reads the WeChat
		// account type and hides the password row.
		host.signIn("wx-union-8", "123456");
		Activity wxSettings = host.open(new Intent(host.app, SettingsActivity.class));
		assertEquals(View.GONE, wxSettings.findViewById(R.id.ll_settings_change_password).getVisibility());
	}

	@Test
	public void passwordChangeStopsAtANumberThatIsNotRegistered() throws Exception {
		host.signIn("13800000001", "123456");
		host.open(new Intent(host.app, SettingsActivity.class));
		host.click("ll_settings_change_password");
		host.type("tel_num", "17712345678"); // a 17x number
		host.click("bt_registration");
		// An unknown number keeps RetrieveUserActivity on top with a toast instead of moving on.
		assertTrue(host.top() instanceof RetrieveUserActivity);
		assertEquals("此用户还未注册...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggingOutReturnsToLoginAndTheNextStartDoesNotLogInByItself() throws Exception {
		host.signIn("13800000001", "123456");
		DBConfig.saveInputDB(host.app); // the app has run before: city data in, guide seen
		host.app.getSharedPreferences("guide_first", 0).edit().putBoolean("is_first", false).commit();
		host.open(new Intent(host.app, MainNew2Activity.class));
		// Dismisses the dialog that the main screen shows when opened, so that the click on the
		// head reaches the page.
		host.press("取消");
		host.click("user_head_main_new");
		host.click("btn_userinfo_new_loginout");
		assertTrue(host.top() instanceof LoginActivity);
		// A stack of size 1 means logging out closed every screen behind login.
		assertEquals(1, host.stack.size());
		// Logging out also removes the _device marker from person 1 on the server.
		assertFalse(host.server.db.get("person", 1).containsKey("_device"));

		// Finishing login and settling empties the stack, so launch() below is a fresh start; with
		// the session ended it must stop at login.
		host.top().finish();
		host.settle();
		host.launch();
		assertTrue(host.top() instanceof LoginActivity);
	}
}
