/*
 * Opens the intercity challenge list as the seeded account in setUp and works through the list and
 * detail screens. It checks the button text each challenge state shows, signing up, and the tab of
 * my challenges. Sign-ups are checked in the join:cityChallenge relation between person 1 and a
 * challenge id.
 */
package com.cydatix.hzty.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cydatix.hzty.activity.IntercityChallengeActivity;
import com.cydatix.hzty.activity.IntercityChallengeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/**
 * Intercity challenges (seeded: 1 open, 2 full, 3 ended, 4 enrolment not open; listed newest
 * first).
 */
@RunWith(RobolectricTestRunner.class)
public class IntercityChallengeTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.signIn("13800000001", "123456");
		host.open(new Intent(host.app, IntercityChallengeActivity.class));
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * The detail's action button also serves as its state label.
	 */
	private String button() {
		return ((TextView) host.view("add_preferen")).getText().toString();
	}

	@Test
	public void signUpInDetailListsItAsMine() {
		// List rows run newest first after position 0, so position p shows challenge 5 - p: 4 is
		// challenge 1, 3 is 2 and 1 is 4.
		host.item("listView1", 4);
		assertTrue(host.top() instanceof IntercityChallengeDetailActivity);
		assertEquals("杭州-上海跑步接力赛", ((TextView) host.view("challenge_title")).getText().toString());
		assertEquals("我要报名", button());
		host.click("add_preferen");
		assertEquals("已报名", button());
		// The join count reads 2 after this sign-up.
		assertEquals("2", ((TextView) host.view("together_joinper_already")).getText().toString());
		assertTrue(host.server.db.has("join:cityChallenge", 1, 1));
		host.back();
		// The relay_layout_end tab lists the challenge just joined and not the others.
		host.click("relay_layout_end");
		String mine = host.screen();
		assertTrue(mine, mine.contains("杭州-上海跑步接力赛") && !mine.contains("宁波-绍兴夜跑赛"));
	}

	@Test
	public void onlyAnOpenChallengeWithRoomTakesSignUps() {
		host.item("listView1", 3); // full
		assertEquals("名额已满", button());
		host.click("add_preferen");
		host.back();
		host.item("listView1", 1); // not open yet
		assertEquals("未开始", button());
		host.click("add_preferen");
		host.back();
		assertFalse(host.server.db.has("join:cityChallenge", 1, 2) || host.server.db.has("join:cityChallenge", 1, 4));

		// Dragging far down brings the open challenge's row into view, so that its own sign-up
		// button can be pressed.
		host.drag("listView1", -1500);
		host.press("我要报名"); // the list's own button, on the open one
		assertTrue(host.server.db.has("join:cityChallenge", 1, 1));
		assertEquals("加入成功!", ShadowToast.getTextOfLatestToast());
	}
}
