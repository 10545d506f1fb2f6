/*
 * Drives the sport assistant screens end to end through a signed-in Host and checks what each
 * screen shows against the server's stored rows and the local SportAssistantDao day records. Each
 * test starts from a fresh Host signed in as 13800000001 and closes it afterwards. The jog tests
 * take their location fixes from two system properties, which they set with move and which
 * tearDown clears. The walk tests check counted steps on the over screen, in the saved record and
 * in the rankings, while the jog tests check the distance built from the fixes. The last test
 * checks that today's larger unsent local totals win over the server's.
 */
package com.cydatix.hzty.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.activity.FriendRankListActivity;
import com.cydatix.hzty.activity.FriendRankListForWeekAndMonthActivity;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.activity.MotionAssistWithMapNewActivity;
import com.cydatix.hzty.activity.SportOverActivity;
import com.cydatix.hzty.db.dao.SportAssistantDao;
import com.cydatix.hzty.entity.SportAssistantDayRecordEntity;
import com.cydatix.hzty.util.TimeUtils;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import standin.Host;

/** The sport assistant (main tab 2): walk, jog and ride, the over screen and the friends' ranking. */
@RunWith(RobolectricTestRunner.class)
public class SportAssistantTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.signIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		// Both location properties are cleared before the Host closes, so a position set by move
		// does not carry into the next test.
		System.clearProperty("standin.location.latitude");
		System.clearProperty("standin.location.longitude");
		host.close();
	}

	/**
	 * Casts the named view to TextView, so it only suits text views.
	 */
	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void walkCountsStepsSavesThemAndRanksThem() {
		// The sportType extra selects walking, and counting begins only after the start button.
		host.open(new Intent(host.app, MotionAssistActivity.class).putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK));
		host.click("motion_assist_layout_start");
		host.walk(10);
		// Ten walked steps must show at least 8 counted ones, which leaves room for missed steps.
		// The exact count shown is then followed to the over screen, the server and the DAO.
		int steps = Integer.parseInt(text("motion_assist_tv_num"));
		assertTrue(host.screen(), steps >= 8);
		host.click("motion_assist_layout_stop");

		assertTrue(host.screen(), host.top() instanceof SportOverActivity);
		assertEquals(String.valueOf(steps), text("tv_sportover_step"));
		JSONObject saved = host.server.db.all("sportAssistant").get(0);
		assertEquals(steps, saved.getIntValue("step"));
		// A walk is stored with sportId 3, and the DAO lookup asks for user 1 with the same type
		// 3.
		assertEquals(3, saved.getIntValue("sportId"));
		assertEquals(steps, new SportAssistantDao(host.app).getDayRecordEntity(1, 3).getStep());

		host.click("rank_layout");
		assertTrue(host.top() instanceof FriendRankListActivity);
		// Ranking rows read "[position] rank | name | value", and on the day list this user ranks
		// first with today's steps.
		assertTrue(host.screen(), host.screen().contains("[0] 1 | 运动达人 | " + steps + "\n"));
		host.click("btn_rank_week");
		assertTrue(host.top() instanceof FriendRankListForWeekAndMonthActivity);
		String screen = host.screen(); // with the friend's seeded walk of yesterday
		// On the week list the friend's seeded 6000 steps rank first and this walk second.
		assertTrue(screen, screen.contains("[0] 1 | 夜跑阿杰 | 6000\n") && screen.contains("[1] 2 | 运动达人 | " + steps + "\n"));
	}

	/**
	 * Sets the position that the next location fix reports, which the screen reads while host.pass
	 * lets time run.
	 */
	private static void move(String latitude, String longitude) {
		System.setProperty("standin.location.latitude", latitude);
		System.setProperty("standin.location.longitude", longitude);
	}

	@Test
	public void jogMeasuresThePathDroppingJumpsAndPauses() {
		move("30.2741", "120.1551");
		host.open(new Intent(host.app, MotionAssistActivity.class).putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_JOGGING));
		host.click("motion_assist_layout_start");
		// 0.0027° of latitude is about 0.0027 × 111 km, or 300 m, shown as 0.30 km.
		move("30.2768", "120.1551"); // 300 m north
		host.pass(10000);
		assertEquals("0.30", text("motion_assist_tv_num"));
		// From 30.2768 to 30.2900 is 0.0132°, about 1.47 km within ten seconds, so the fix must be
		// dropped and the total stays at 0.30.
		move("30.2900", "120.1551"); // a jump of 1.5 km: a bad fix
		host.pass(10000);
		assertEquals("0.30", text("motion_assist_tv_num"));
		// While the jog is paused, the move to 30.2795 must not change the display.
		host.click("motion_assist_layout_past");
		move("30.2795", "120.1551");
		host.pass(20000);
		assertEquals("0.30", text("motion_assist_tv_num"));
		host.click("motion_assist_layout_start");
		// The expected 0.60 is the last accepted fix at 30.2768 plus the 300 m to 30.2795, counted
		// once the jog resumes.
		assertEquals("0.60", text("motion_assist_tv_num"));
		host.click("motion_assist_layout_stop");

		assertTrue(host.screen(), host.top() instanceof SportOverActivity);
		// The over screen shows the jog in km with one decimal, while the server stores it in
		// metres, so 0.60 km becomes 600.
		assertEquals("0.6", text("tv_sportover_step"));
		assertEquals(600, host.server.db.all("sportAssistant").get(0).getIntValue("distance"));
		host.click("rank_layout");
		assertTrue(host.screen(), host.screen().contains("[0] 1 | 运动达人 | 0.60\n"));
		host.click("btn_rank_month"); // with the seeded jogs of earlier days
		String screen = host.screen();
		// The month list adds this jog's 0.60 to the seeded jogs of earlier days, giving 3.60
		// behind the friend's 5.20.
		assertTrue(screen, screen.contains("[0] 1 | 夜跑阿杰 | 5.20\n") && screen.contains("[1] 2 | 运动达人 | 3.60\n"));
	}

	@Test
	public void jogOpenedWithGpsOffIsMeasuredOnceGpsIsTurnedOn() {
		move("30.2741", "120.1551");
		ShadowLocationManager locations = shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE));
		// GPS is off when the screen opens and is turned on before start, and the jog must still
		// get fixes and measure the 300 m.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		host.open(new Intent(host.app, MotionAssistActivity.class).putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_JOGGING));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true); // in the phone's settings
		host.click("motion_assist_layout_start");
		move("30.2768", "120.1551"); // 300 m north
		host.pass(10000);
		assertEquals("0.30", text("motion_assist_tv_num"));
		// Stopping also ends the jog's clock, so no timer keeps running after the test.
		host.click("motion_assist_layout_stop"); // the jog ends, and its clock with it
	}

	@Test
	public void stoppingAPausedWalkEndsItsClock() {
		// Threads that already exist before this screen opens are set aside, so only a thread
		// started by this walk can fail the check.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet(); // other tests' screens left running
		host.open(new Intent(host.app, MotionAssistActivity.class).putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK));
		host.click("motion_assist_layout_start");
		host.click("motion_assist_layout_past");
		host.click("motion_assist_layout_stop");
		assertTrue(host.screen(), host.top() instanceof SportOverActivity);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// After a paused walk is stopped, no new thread whose class name ends in $SportThread
			// may still be alive.
			assertFalse(!earlier.contains(t) && t.getClass().getName().endsWith("$SportThread"));
		}
	}

	@Test
	public void mapVariantCountsPausesAndSavesTheWalk() {
		// The map variant counts as soon as it opens, with no start click before walking.
		host.open(new Intent(host.app, MotionAssistWithMapNewActivity.class).putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK));
		host.walk(10);
		String counted = text("motion_assist_new_sport_type_text");
		assertTrue(counted, counted.matches("健走 \\d+步") && !counted.equals("健走 0步"));
		((ViewPager) host.view("push_pause")).setCurrentItem(0); // swiped to pause / stop
		// settle lets the pager finish moving to page 0, which holds the pause and stop buttons,
		// before they are clicked.
		host.settle();
		host.click("motion_pause");
		host.walk(5);
		// Steps walked while paused must leave the shown count unchanged.
		assertEquals(counted, text("motion_assist_new_sport_type_text"));
		host.click("motion_stop");

		assertTrue(host.screen(), host.top() instanceof SportOverActivity);
		// Strips every non-digit, so "健走 123步" yields "123" for the comparisons below.
		String steps = counted.replaceAll("\\D", "");
		assertEquals(steps, text("tv_sportover_step"));
		assertEquals(steps, host.server.db.all("sportAssistant").get(0).getString("step"));
		assertEquals(steps, String.valueOf(new SportAssistantDao(host.app).getDayRecordEntity(1, 3).getStep()));
	}

	@Test
	public void todaysUnsentLocalTotalsGoOnWhenLargerThanTheServers() {
		SportAssistantDayRecordEntity unsent = new SportAssistantDayRecordEntity();
		unsent.setUserId(1);
		unsent.setType(3);
		// Today's local record for user 1 with type 3 holds 500 steps, 0.35 km and 300 s that the
		// server does not have.
		unsent.setDate(TimeUtils.getToday());
		unsent.setStep(500);
		unsent.setDistance(0.35);
		unsent.setTime(300);
		new SportAssistantDao(host.app).addDayRecordEntity(unsent);

		host.open(new Intent(host.app, MotionAssistActivity.class).putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK));
		// The screen shows the local totals, and 300 s appears as "05" minutes.
		assertEquals("500", text("motion_assist_tv_num"));
		assertEquals("0.35", text("motion_assist_info_meter_num"));
		assertEquals("05", text("motion_assist_info_meter_min"));
	}
}
