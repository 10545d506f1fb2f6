/*
 * Covers the way from launch to the main screen. The splash copies the city database and hands
 * over to the guide, and the guide hands over to login. Login is tried with right, wrong and empty
 * input, and a saved account logs in by itself unless the phone id is unreadable. An account
 * already logged in on another device is taken over after a dialog. launch() starts the app as
 * from the launcher and returns the activity that ends up on top; a session saved by signIn,
 * together with the copied city database, lets it skip login.
 */
package com.cydatix.hzty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.data.DBConfig;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppVerifyUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The start (splash, guide), logging in, the automatic login and the forced login. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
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
	 * Opens a new LoginActivity, fills both fields and returns the activity on top after the login
	 * click, so callers test with instanceof where the login led.
	 */
	private Activity login(String account, String password) {
		host.open(new Intent(host.app, LoginActivity.class));
		host.type("login_user", account);
		host.type("login_pass", password);
		return host.click("btn_login");
	}

	@Test
	public void firstStartCopiesCitiesAndGuidesToLoginNextStartGoesStraightToLogin() {
		// launch() returns the guide, not the splash, so a lifecycle callback stores the
		// LoadActivity when it is created; the one-element array lets the anonymous class write
		// it.
		final Activity[] splash = new Activity[1];
		host.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { if (a instanceof LoadActivity) splash[0] = a; }
			public void onActivityStarted(Activity a) { }
			public void onActivityResumed(Activity a) { }
			public void onActivityPaused(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			public void onActivityDestroyed(Activity a) { }
		});

		assertTrue(host.screen(), host.launch() instanceof GuideActivity);
		assertEquals("v1.0.1", ((TextView) splash[0].findViewById(R.id.ver_code)).getText().toString());
		// Flag 0 opens the database read/write; it must already hold province rows, which shows
		// that the splash copied it.
		SQLiteDatabase cities = SQLiteDatabase.openDatabase(host.app.getDatabasePath("city.db").getPath(), null, 0);
		assertTrue(cities.rawQuery("select * from fch_province", null).getCount() > 0);
		cities.close();

		assertTrue(host.screen(), host.click("guide_start") instanceof LoginActivity);
		// The default of true would be returned if nothing had been written, so reading false
		// shows that the guide stored the flag.
		assertFalse(host.app.getSharedPreferences("guide_first", 0).getBoolean("is_first", true));

		// Back leaves login; the second launch, with is_first now false, goes straight to login
		// without the guide.
		host.back();
		assertTrue(host.screen(), host.launch() instanceof LoginActivity);
	}

	@Test
	public void seededAccountLogsInToTheMainScreenWithItsFigures() {
		// System.err is captured during login and restored in finally even if the assertion
		// throws. A JSONException printed while the response is handled then fails the test even
		// though the screen changed.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try {
			assertTrue(host.screen(), login("13800000001", "123456") instanceof MainNew2Activity);
		} finally {
			System.setErr(err);
		}
		assertFalse(printed.toString(), printed.toString().contains("JSONException"));

		assertEquals("运动达人", ((TextView) host.view("user_nickname_main_new")).getText().toString());
		assertEquals("320", ((TextView) host.view("tv_user_score_main_new")).getText().toString());
		assertEquals(1, ((MyApplication) host.app).getUserView().getId());
		// Login stores the plain password, not its MD5, in the app config.
		assertEquals("123456", AppConfigService.LoadConfig(host.app).getPassword());
	}

	@Test
	public void loginRefusesWrongPasswordWithServersMessageAndEmptyFieldsWithItsOwn() {
		// A wrong password keeps LoginActivity on top and shows the server's message as the toast.
		assertTrue(login("13800000001", "654321") instanceof LoginActivity);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		host.type("login_pass", "");
		host.click("btn_login");
		assertEquals("请输入密码...", ShadowToast.getTextOfLatestToast());
		// The password is still empty here, yet the toast names the phone, so with both fields
		// empty the phone is checked first.
		host.type("login_user", "");
		host.click("btn_login");
		assertEquals("请输入手机号...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedAccountLogsInByItselfAtTheNextStart() throws Exception {
		DBConfig.saveInputDB(host.app);
		host.signIn("13800000001", "123456");

		assertTrue(host.screen(), host.launch() instanceof MainNew2Activity);
		assertEquals("运动达人", ((TextView) host.view("user_nickname_main_new")).getText().toString());
	}

	@Test
	public void savedAccountGoesToLoginWhenThePhoneIdCannotBeRead() throws Exception {
		DBConfig.saveInputDB(host.app);
		host.signIn("13800000001", "123456");
		// Without READ_PHONE_STATE the device id cannot be read, and the saved account then lands
		// on login instead of logging in.
		shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

		assertTrue(host.screen(), host.launch() instanceof LoginActivity);
	}

	@Test
	public void accountLoggedInElsewhereIsTakenOverAfterAsking() throws Exception {
		// Logging the account in on the server with device id other marks it as logged in
		// elsewhere, so the app's login below meets that conflict.
		host.server.dispatch("user/login", "{\"account\":\"13800000001\",\"pwssWord\":\""
				+ AppVerifyUtils.getMD5("123456") + "\",\"currentLoginDeviceId\":\"other\"}");

		// The app stays on login and shows a dialog; pressing 强行登录 takes over the session, reaches
		// the main screen and saves the password as a normal login does.
		assertTrue(login("13800000001", "123456") instanceof LoginActivity);
		assertNotNull(host.screen(), host.dialog());
		host.press("强行登录");

		assertTrue(host.screen(), host.top() instanceof MainNew2Activity);
		assertEquals("123456", AppConfigService.LoadConfig(host.app).getPassword());
	}
}
