/*
 * Walks the forgotten-password flow from LoginActivity through Host. The user gives a number and
 * an SMS code taken from the server's smsCode rows, then the new password twice. The flow must end
 * on UserHomeActivity as the only activity, with the MD5 of the new password stored for person 2.
 * A fresh LoginActivity then logs in with that password.
 */
package com.cydatix.hzty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cydatix.hzty.util.AppVerifyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** A forgotten password is reset through the SMS code, then logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		// No sign-in here: the flow starts logged out.
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void aForgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		host.open(new Intent(host.app, LoginActivity.class));
		host.click("tv_forgetpass");
		host.type("tel_num", "13800000002");
		// bt_registration is the next button on each step, so it is clicked three times with
		// different fields filled.
		host.click("bt_registration");
		host.click("bt_get_code");
		// Takes the code from the first smsCode row for that number, the one bt_get_code made the
		// server record.
		host.type("et_code", host.server.db.where("smsCode", r -> "13800000002".equals(r.getString("telephone"))).get(0).getString("code"));
		host.click("bt_registration");
		host.type("reset_pass", "654321");
		host.type("reset_sure", "654321");
		host.click("bt_registration");
		assertTrue(host.top() instanceof UserHomeActivity);
		assertEquals(1, host.stack.size());
		assertEquals(AppVerifyUtils.getMD5("654321"), host.server.db.get("person", 2).getString("password"));

		// Logging in with the new password must reach MainNew2Activity.
		host.open(new Intent(host.app, LoginActivity.class));
		host.type("login_user", "13800000002");
		host.type("login_pass", "654321");
		host.click("btn_login");
		assertTrue(host.top() instanceof MainNew2Activity);
	}
}
