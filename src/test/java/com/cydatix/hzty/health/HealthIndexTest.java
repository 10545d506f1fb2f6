/*
 * Drives the health-index screen as the seeded user. Each test first checks the index stored on
 * the server's person record when the screen opens, then changes height, weight and liked sports
 * by clicks and checks the recomputed index and its text. A second click on the same button then
 * leads to a tips web page.
 */
package com.cydatix.hzty.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cydatix.hzty.activity.HealthIndexActivity;
import com.cydatix.hzty.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The health index of the seeded user (man, 175 cm, 68 kg, no sport years or hours given). */
@RunWith(RobolectricTestRunner.class)
public class HealthIndexTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		// Each test builds its own Host and signs in before anything opens, because
		// HealthIndexActivity reads the signed-in person.
		host = new Host();
		host.signIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void indexFollowsHeightWeightAndLikedSports() {
		host.open(new Intent(host.app, HealthIndexActivity.class));
		// 68 kg against 175 - 105 = 70: weight 60, 6 hours 15, 5 years 3
		assertEquals(78, host.server.db.get("person", 1).getIntValue("healthIndex"));
		// Opening user_hight and pressing add3 twice raises the height by two, from 175 to the 177
		// counted below.
		host.click("user_hight");
		host.click("add3");
		host.click("add3");
		host.click("user_weight");
		// One press of reduce4 takes the weight from 68 to 67.
		host.click("reduce4");
		host.click("tv_tosport");
		host.click("checkbox"); // 跑步
		host.click("app_title_right_button1");
		assertTrue(host.screen().contains("跑步"));
		// The first click saves and recomputes the index. The second click at 133 on the same view
		// opens the tips page.
		host.click("settlementline");
		// 67 kg against 177 - 105 = 72 is 7% off: weight 55, one liked sport 11, 15, 3
		assertEquals(84, host.server.db.get("person", 1).getIntValue("healthIndex"));
		assertEquals("健康指数84分，身体状况良好。", ((TextView) host.view("title_content")).getText().toString());
		host.click("settlementline");
		assertTrue(host.top() instanceof WebViewActivity);
		// Only the prefix of webPath is checked, since the page chosen under healthtips/ depends
		// on the score.
		assertTrue(host.top().getIntent().getStringExtra("webPath").startsWith("healthtips/"));
	}
}
