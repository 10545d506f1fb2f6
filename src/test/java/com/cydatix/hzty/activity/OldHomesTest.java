/*
 * Exercises four other home screens through Host under Robolectric. It covers UserHomeActivity's
 * sub-tabs, shortcuts and no-network bar, and UserHomeNewActivity's tab pager. It also covers
 * MainActivity's drawer and update download, the sport tab's day sync, and MoreActivity's menu and
 * logout. Each test starts signed in as the first seeded account. network() rewrites Robolectric's
 * shadow ConnectivityManager and broadcasts CONNECTIVITY_ACTION, so receivers in the open screen
 * react before the assertions. Host's server db serves both as seed and as the record to check:
 * tests edit rows before an action and read them after.
 */
package com.cydatix.hzty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.SportAssistantDao;
import com.cydatix.hzty.entity.SportAssistantDayRecordEntity;
import com.cydatix.hzty.fragment.FoundNewFragment;
import com.cydatix.hzty.fragment.MeUserTabFragment;
import com.cydatix.hzty.fragment.SportsCircleFragment;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;


import standin.Host;

/** The earlier homes: UserHomeActivity (after registration or reset), UserHomeNewActivity, MainActivity, MoreActivity. */
@RunWith(RobolectricTestRunner.class)
public class OldHomesTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.signIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		host.close();
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/**
	 * Sets wifi to connected or disconnected and mobile always to disconnected. It then broadcasts
	 * the change and settles, so registered receivers have run before the caller asserts.
	 */
	private void network(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.settle();
	}

	@Test
	public void userHomeShowsFiguresSwitchesSubTabsLeadsOnAndWarnsWithoutNetwork() {
		Activity home = host.open(new Intent(host.app, UserHomeActivity.class));
		host.press("取消"); // the new-version offer
		assertEquals("运动达人", text("user_nickname"));
		assertEquals("320", text("user_jifen"));
		assertEquals("运动健将", text("user_drgee"));
		// These figures come from the seeded person record.
		assertEquals("每天一万步", text("user_sing"));

		// Each sub-tab radio button shows one fragment, found by its tag in the support
		// FragmentManager, and hides the others.
		FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
		host.click("rb_yesterday");
		assertTrue(fm.findFragmentByTag("motionRecordNewFragment").isVisible());
		assertFalse(fm.findFragmentByTag("dynamicMotionFragment").isVisible());
		host.click("rb_today");
		assertTrue(fm.findFragmentByTag("motionAssistantFragment").isVisible());
		host.click("rb_before");
		assertTrue(fm.findFragmentByTag("dynamicMotionFragment").isVisible());

		// Each pair is a shortcut's id name and the exact activity class it must start; back must
		// return to the same home instance.
		Object[][] shortcuts = {{"main_layout_0", MotionAssistWithMapNewActivity.class}, {"main_layout_1", FriendActivity.class},
				{"main_layout_2", UserHomeNewActivity.class}, {"main_layout_3", SportSquareActivity.class},
				{"main_layout_4", MySportPKActivity.class}, {"main_layout_5", SearchCoachNewActivity.class}};
		for (Object[] s : shortcuts) {
			host.click((String) s[0]);
			assertSame((String) s[0], s[1], host.top().getClass());
			host.back();
			assertSame(home, host.top());
		}

		View noNetwork = home.findViewById(R.id.ll_nonetwork);
		assertEquals(View.GONE, noNetwork.getVisibility());
		// With wifi lost and mobile down, the bar must appear.
		network(false);
		assertEquals(View.VISIBLE, noNetwork.getVisibility());
		// screen() is called once before the click and again after it; the second result must name
		// the wireless settings intent, which leaves the app.
		host.screen();
		host.click("ll_nonetwork");
		assertTrue(host.screen().contains("(outside the app: android.settings.WIRELESS_SETTINGS"));
		// Wifi returning hides the bar again.
		network(true);
		assertEquals(View.GONE, noNetwork.getVisibility());
	}

	@Test
	public void userHomeFollowsTheWifiOfAPhoneWithoutMobileRadio() {
		Activity home = host.open(new Intent(host.app, UserHomeActivity.class));
		host.press("取消");
		// Starts from the bar shown, then sets wifi back without any mobile entry.
		network(false);
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry models a phone without a mobile radio; the screen must then judge by
		// wifi alone and hide the bar.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.settle();
		assertEquals(View.GONE, home.findViewById(R.id.ll_nonetwork).getVisibility());
	}

	@Test
	public void userHomeNewTabsHoldTheirFragmentsAndMainActivityOpensItsDrawer() {
		Activity home = host.open(new Intent(host.app, UserHomeNewActivity.class));
		host.pass(60000); // a minute on the sport tab, whose silent clip plays in a loop
		ViewPager pager = (ViewPager) host.view("viewpager_userhomenew");
		FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
		Object[][] tabs = {{"rb_userhomenew_sportCricle", SportsCircleFragment.class}, {"rb_userhomenew_search", FoundNewFragment.class},
				{"rb_userhomenew_myinfo", MeUserTabFragment.class}};
		// Tab i selects page i + 1. The fragment there is found by the tag FragmentPagerAdapter
		// gives its pages: android:switcher, the pager id, then the position.
		for (int i = 0; i < tabs.length; i++) {
			host.click((String) tabs[i][0]);
			assertEquals(i + 1, pager.getCurrentItem());
			assertSame(tabs[i][1], fm.findFragmentByTag("android:switcher:" + R.id.viewpager_userhomenew + ":" + (i + 1)).getClass());
		}

		// MainActivity also raises the version offer on open, hence 取消.
		Activity main = host.open(new Intent(host.app, MainActivity.class));
		host.press("取消");
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		host.click("app_title_right_button");
		for (int frame = 0; frame < 2; frame++) { // the drawer slides in as the screen is drawn
			host.pass(300);
			// Each frame draws the decor view onto a throwaway 320x470 bitmap after 300 ms pass,
			// so the slide can complete by the check.
			main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		}
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		drawer.closeDrawers();
		host.settle();
		// With the drawer closed, the left title button must lead to UserHomeActivity.
		host.click("app_title_left_button");
		assertTrue(host.top() instanceof UserHomeActivity);
	}

	@Test
	public void mainActivityDownloadsTheOfferedUpdateOverHttps() {
		// The offer is left up so 下载 can be pressed on it.
		host.open(new Intent(host.app, MainActivity.class));
		host.press("下载");
		DownloadManager downloads = (DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Reads the first queued download request; only its scheme and file name are checked.
		String apk = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
		assertTrue(apk, apk.startsWith("https://") && apk.endsWith("/download/hzty-1.1.apk"));
	}

	@Test
	public void sportTabOnANewDaySyncsNoneOfYesterdaysTotals() {
		// A day record for user 1 and type 3, dated today, with 500 steps, 350 distance and 250
		// time, is stored before the screen opens so the sport tab loads it.
		SportAssistantDayRecordEntity day = new SportAssistantDayRecordEntity();
		day.setUserId(1);
		day.setType(3);
		day.setDate(TimeUtils.getToday());
		day.setStep(500);
		day.setDistance(350);
		day.setTime(250);
		SportAssistantDao dao = new SportAssistantDao(host.app);
		dao.addDayRecordEntity(day);
		host.open(new Intent(host.app, UserHomeNewActivity.class));
		day.setDate(TimeUtils.toTimes(System.currentTimeMillis() - 24 * 3600 * 1000L)); // the phone slept past midnight
		// Rewrites the stored record for the same user and type with yesterday's date while the
		// home is already open.
		dao.addOrUpdateDayRecordEntity(1, 3, day);
		// Opening DayTargetActivity and going back makes the home resume before the sync is
		// clicked.
		host.open(new Intent(host.app, DayTargetActivity.class));
		host.back();
		host.click("update_to_server");
		// The first sportAssistant row on the server is the one sent; step, distance and
		// durationTime must all be zero.
		JSONObject synced = host.server.db.all("sportAssistant").get(0);
		assertEquals(0, synced.getIntValue("step"));
		assertEquals(0, synced.getIntValue("distance"));
		assertEquals(0, synced.getIntValue("durationTime"));
	}

	@Test
	public void moreMenuEntriesLeadWhereTheyNameAndExitLogsOut() {
		Activity more = host.open(new Intent(host.app, MoreActivity.class));
		// Each pair is a menu entry's id name and the exact activity class it must start.
		Object[][] entries = {{"more_mycoach", CoachHomePageActivity.class}, {"more_task", MyTaskActivity.class},
				{"more_treasure", ExchangeShopActivity.class}, {"more_reserve", MyReserverActivity.class},
				{"more_collection", CollectActivity.class}};
		for (Object[] e : entries) {
			host.click((String) e[0]);
			assertSame((String) e[0], e[1], host.top().getClass());
			host.back();
			assertSame(more, host.top());
		}
		// The update entry raises the version dialog; the about entry raises a 关于软件 dialog closed
		// with 确定.
		host.click("more_update");
		assertEquals("检测到新版本", text("title"));
		host.press("取消");
		host.click("more_relate");
		assertEquals("关于软件", text("title"));
		host.press("确定");

		// After the confirmed exit, LoginActivity is the only activity left and the saved password
		// is blank. The server's person record no longer has a _device key.
		host.click("exit");
		host.press("确认");
		assertTrue(host.top() instanceof LoginActivity);
		assertEquals(1, host.stack.size());
		assertEquals("", AppConfigService.LoadConfig(host.app).getPassword());
		assertFalse(host.server.db.get("person", 1).containsKey("_device"));
	}
}
