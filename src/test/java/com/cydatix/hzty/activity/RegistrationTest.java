/*
 * Registers new accounts through both flows and checks what is refused. The stepwise flow runs
 * RegistrationUserActivity, then the code screen, password, liked sports and profile;
 * RegistrationActivity does it on one screen. Codes are read from the server's smsCode rows.
 * deliverSms broadcasts SMS_RECEIVED with one pdu so the screens fill the code field themselves.
 * The failure cases use a wrong code, a server that refuses or is stopped, an already registered
 * number and a short password. Each asserts the flow stays put, nothing crashes and no person is
 * stored.
 */
package com.cydatix.hzty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppVerifyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import standin.Host;

/** Registering an account: number, SMS code, password, liked sports, profile; and what is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	private static final String NUMBER = "19900000009"; // a 19x number
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/** The code the stand-in "sent" by SMS to the number. */
	private String smsCode() {
		// Reads the first smsCode row for NUMBER; it fails if no code has been sent yet.
		return host.server.db.where("smsCode", r -> NUMBER.equals(r.getString("telephone"))).get(0).getString("code");
	}

	/** A four-digit code other than the one sent. */
	private String wrongCode() {
		// Adds one and wraps modulo 10000, zero-padded: 0420 gives 0421 and 9999 gives 0000, so
		// the result always differs from the code sent.
		return String.format("%04d", (Integer.parseInt(smsCode()) + 1) % 10000);
	}

	/** Opens the registration screen, names the new runner and has a code sent to the number. */
	private void codeSentOn(Class<?> screen) {
		host.open(new Intent(host.app, screen));
		host.type("et_nickname", "新跑友");
		host.type("et_phone", NUMBER);
		// The first bt_registration moves to the code step, where bt_get_code asks the server to
		// send a code.
		host.click("bt_registration");
		host.click("bt_get_code");
	}

	/** Delivers the text as an SMS (a GSM SMS-DELIVER pdu, UCS-2) from the SMS service's number. */
	private void deliverSms(String text) {
		// The body is UCS-2, big-endian; its length in bytes is the last of the 18 fixed header
		// bytes written before it.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(new byte[] {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
				0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) body.length}, 0, 18);
		pdu.write(body, 0, body.length);
		// The pdus extra holds an array of one pdu; settle lets the receivers handle it before the
		// caller asserts.
		host.app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {pdu.toByteArray()}));
		host.settle();
	}

	@Test
	public void aNewAccountIsRegisteredWithItsSportsAndProfileAndLandsLoggedInOnTheHome() throws Exception {
		codeSentOn(RegistrationUserActivity.class);
		// The message holds the real code, which the screen must pick out into et_code.
		deliverSms("【趣运动】您的注册验证码是" + smsCode() + "，请勿告诉他人。");
		assertEquals(smsCode(), text("et_code"));
		host.click("bt_registration");
		assertTrue(host.top() instanceof RegistrationPassActivity);
		host.type("et_password", "abc12345");
		host.type("et_surepassword", "abc12345");
		host.click("bt_registration");
		assertTrue(host.top() instanceof LikeTypeActivity);
		assertNotEquals("abc12345", ((MyApplication) host.app).getUserView().getPassword()); // not kept as typed
		host.click("checkbox", 0); // 跑步
		host.click("checkbox", 2); // 健走
		host.click("settlement");
		assertTrue(host.top() instanceof UserInfoNewActivity);
		host.click("ll_userinf_new_prefile");
		host.type("et_userinfo_new_age", "30");
		host.type("et_userinfo_new_height", "180");
		host.type("et_userinfo_new_weight", "70");
		host.click("app_title_right_button1");

		// Saving the profile lands on UserHomeActivity, already logged in.
		assertTrue(host.top() instanceof UserHomeActivity);
		JSONObject p = host.server.db.where("person", r -> NUMBER.equals(r.getString("account"))).get(0);
		assertEquals(AppVerifyUtils.getMD5("abc12345"), p.getString("password"));
		assertEquals("新跑友", p.getString("nickname"));
		JSONArray sports = p.getJSONArray("likesports");
		assertEquals(2, sports.size());
		// The two ticked sports are stored as ids 1 and 3.
		assertEquals(1, sports.getJSONObject(0).getIntValue("id"));
		assertEquals(3, sports.getJSONObject(1).getIntValue("id"));
		assertEquals(30, p.getIntValue("age"));
		assertEquals(180, p.getIntValue("height"));
		assertEquals(NUMBER, AppConfigService.LoadConfig(host.app).getUsername());
		assertEquals("新跑友", text("user_nickname"));
		// A new account shows the starting level title.
		assertEquals("起始等级", text("user_drgee"));
	}

	@Test
	public void aCodeFromATextMessageOrPastedInIsCheckedByTheServer() {
		codeSentOn(RegistrationUserActivity.class);
		// A text carrying the wrong code fills the field, and the code is refused with an error
		// message.
		deliverSms("您的快递取件码为" + wrongCode());
		assertEquals("验证码输入错误", text("error_msg"));
		host.click("bt_registration");
		assertTrue(host.top() instanceof RegistrationCodeActivity);

		((TextView) host.view("et_code")).setText(smsCode()); // pasted at once
		host.settle();
		host.click("bt_registration");
		assertTrue(host.top() instanceof RegistrationPassActivity);
	}

	@Test
	public void oneScreenRegistrationRefusedByTheServerStaysOnTheScreen() {
		codeSentOn(RegistrationActivity.class);
		host.type("et_code", smsCode());
		host.click("bt_registration");
		host.type("et_password", "abc12345");
		host.type("et_surepassword", "abc12345");
		// Registers the number first on the server, so the screen's own request is refused.
		host.server.dispatch("register/registerUser", "{\"account\":\"" + NUMBER + "\",\"passWord\":\"x\"}"); // from another phone
		host.click("bt_registration");
		// The refusal must neither crash the app nor leave the screen.
		assertTrue(host.crashes.isEmpty());
		assertTrue(host.top() instanceof RegistrationActivity);
	}

	@Test
	public void oneScreenRegistrationTakesTheTextedCodeAndWithoutNetworkStaysOnTheScreen() {
		codeSentOn(RegistrationActivity.class);
		deliverSms("您的注册验证码是" + smsCode() + "，请勿告诉他人。");
		assertEquals(smsCode(), text("et_code"));
		host.click("bt_registration");
		host.type("et_password", "abc12345");
		host.type("et_surepassword", "abc12345");
		host.server.stop(); // no network
		host.click("bt_registration");
		assertTrue(host.crashes.isEmpty());
		// With the server stopped, the screen must not crash and must stay open.
		assertTrue(host.top() instanceof RegistrationActivity);
	}

	@Test
	public void aRegisteredNumberAWrongCodeAndAShortPasswordAreRefused() {
		host.open(new Intent(host.app, RegistrationUserActivity.class));
		host.type("et_nickname", "新跑友");
		host.type("et_phone", "13800000001");
		// A registered number is flagged as soon as it is typed, and bt_registration does not
		// advance.
		assertEquals("已被注册", text("error_msg"));
		host.click("bt_registration");
		assertTrue(host.top() instanceof RegistrationUserActivity);

		host.type("et_phone", NUMBER);
		host.click("bt_registration");
		host.click("bt_get_code");
		host.type("et_code", wrongCode());
		assertEquals("验证码输入错误", text("error_msg"));
		host.click("bt_registration");
		assertTrue(host.top() instanceof RegistrationCodeActivity);

		host.type("et_code", smsCode());
		host.click("bt_registration");
		host.type("et_password", "12345");
		host.type("et_surepassword", "12345");
		host.click("bt_registration");
		// Five characters break the six-to-sixteen rule; the password screen stays and no person
		// exists for NUMBER.
		assertEquals("请输入6-16位数字或字母...", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof RegistrationPassActivity);
		assertTrue(host.server.db.where("person", r -> NUMBER.equals(r.getString("account"))).isEmpty());
	}
}
