/*
 * Checks where finished sport assistant records turn up: the day view on main tab 1, the calendar
 * fragment with its list and total, and the statistics chart. The record helper writes rows
 * straight into the server's sportAssistant table, and the tests then open the screens and read
 * them. Opening a record leads to WebViewActivity at a URL ending in that record's id. The last
 * test pages the weekly statistics of a 28-day month with flings.
 */
package com.cydatix.hzty.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.MainNew2Activity;
import com.cydatix.hzty.activity.StatisticsActivity;
import com.cydatix.hzty.activity.WebViewActivity;
import com.cydatix.hzty.entity.response.SportAstDayEntity;
import com.cydatix.hzty.fragment.MotionRecordFragment;
import com.cydatix.hzty.view.LinearRecordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;
import standin.Host;

/** Sport records: a day's records (main tab 1), the calendar and the statistics. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordTest {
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

	/** A finished sport assistant record of person 1 on the given day. */
	private JSONObject record(Calendar day, int sportId, int step, int metres) {
		// The day is cloned and set to midnight, so the caller's Calendar is left untouched.
		// finishTime is eight hours later, 8 × 3600 × 1000 = 28,800,000 ms.
		Calendar start = (Calendar) day.clone();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		JSONObject r = new JSONObject();
		r.put("creatorId", 1);
		r.put("sportId", sportId);
		r.put("day", start.getTimeInMillis());
		r.put("finishTime", start.getTimeInMillis() + 8 * 3600 * 1000L);
		r.put("step", step);
		r.put("distance", metres);
		r.put("consumptionKaluri", 200);
		r.put("durationTime", 1800);
		// Returns the stored row, whose id the tests use in the expected URL.
		return host.server.db.insert("sportAssistant", r);
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void pickedDayShowsItsRecordsAndOpensOneInTheWebView() {
		Calendar day = Calendar.getInstance();
		// Picks the 1st of this month, or the 2nd when today is the 1st, so the record falls in
		// this month but never on today.
		day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
		long id = record(day, 3, 4321, 3000).getLongValue("id");
		host.open(new Intent(host.app, MainNew2Activity.class));
		host.press("运动记录");
		// Today has no record, so the step record block starts hidden.
		assertEquals(View.GONE, host.view("scrollview_notifying").findViewById(R.id.ll_record_step).getVisibility());

		host.click("btn_select_date");
		((WheelView) host.view("wv_day")).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		// Wheel items start at day 1, so day N was item N − 1, and confirming loads that day's
		// records.
		host.click("btn_select_record");
		assertEquals("健步\n4321\n步", text("btn_record_step_step"));
		// The stored 3000 m is shown as 3.0 km.
		assertEquals("3.0", text("tv_record_step_distance"));

		host.click("btn_record_step_step");
		assertTrue(host.top() instanceof WebViewActivity);
		String url = shadowOf((WebView) host.view("web")).getLastLoadedUrl();
		// The loaded URL must carry the id of the server row that record returned.
		assertTrue(url, url.endsWith("/sportassistant/view/" + id + "?showType=0"));
	}

	@Test
	public void calendarAndStatisticsShowTheStoredRecords() throws Exception {
		long id = record(Calendar.getInstance(), 1, 0, 3000).getLongValue("id");
		// MotionRecordFragment is hosted in a bare BaseActivity, and settle lets its first load
		// finish.
		host.open(new Intent(host.app, BaseActivity.class));
		((FragmentActivity) host.top()).getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new MotionRecordFragment()).commit();
		host.settle();
		// A record with sportId 1 is listed as a 3.0 km run, while the sport_dis total stays in
		// metres.
		assertTrue(host.screen(), host.screen().contains("[0] 使用运动助手跑步3.0公里\n"));
		assertEquals("3000.0", text("sport_dis"));
		host.item("listview", 0);
		assertTrue(host.top() instanceof WebViewActivity);
		assertTrue(shadowOf((WebView) host.view("web")).getLastLoadedUrl().endsWith("/sportassistant/view/" + id + "?showType=0"));
		host.back();

		host.click("layout_sport_dis");
		assertTrue(host.top() instanceof StatisticsActivity);
		host.click("relay_layout_end");
		// The chart is the first child of scrollview_linearlayout, and its day list is read
		// through the private mItem field.
		LinearRecordView chart = (LinearRecordView) ((android.view.ViewGroup) host.view("line_fragment")
				.findViewById(R.id.scrollview_linearlayout)).getChildAt(0);
		Field items = LinearRecordView.class.getDeclaredField("mItem");
		items.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<SportAstDayEntity> days = (List<SportAstDayEntity>) items.get(chart);
		// The list holds one entry per day of the month, so today's entry sits at day-of-month − 1
		// and carries 3.0 km.
		assertEquals(3.0, days.get(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1).getDistance(), 1e-9);
	}

	@Test
	public void statisticsPagesOnlyThroughTheWeeksOfTheMonth() {
		// February 2023 has 28 days, so the month splits into exactly four weeks.
		StatisticsActivity stats = (StatisticsActivity) host.open(new Intent(host.app, StatisticsActivity.class)
				.putExtra("statistics", 1).putExtra("statistics_nowdate", "2023-02-10")); // 28 days: four weeks
		for (int i = 0; i < 5; i++) {
			// Five identical flings, one more than the month has weeks, must leave the strip at
			// week 4 rather than running past it.
			stats.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
					MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), -1000, 0);
		}
		TextView week = (TextView) stats.findViewById(R.id.strip_fragment).findViewById(R.id.date_tv);
		assertEquals("2023-02第 4 周", week.getText().toString());
	}
}
