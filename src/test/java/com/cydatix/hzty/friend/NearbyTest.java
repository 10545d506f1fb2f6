package com.cydatix.hzty.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cydatix.hzty.activity.SurroundingPersonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Nearby people: the people near where the location setting puts me, their home pages; hiding and showing my location. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		System.clearProperty("standin.location.latitude");
		System.clearProperty("standin.location.longitude");
		host.close();
	}

	/** The map of nearby people as the account sees it. */
	private String nearbyOf(String account) throws Exception {
		host.signIn(account, "123456");
		host.open(new Intent(host.app, SurroundingPersonActivity.class));
		return host.screen();
	}

	@Test
	public void nearbyPeopleAreThoseNearMyLocationUnlessTheyHideIt() throws Exception {
		System.setProperty("standin.location.latitude", "31.2300");
		System.setProperty("standin.location.longitude", "121.4700"); // Shanghai
		String map = nearbyOf("13800000001");
		assertTrue(map, map.contains("骑行小美 骑行达人") && !map.contains("夜跑阿杰"));
		host.press("骑行小美 骑行达人"); // a stranger's page: only 加入好友, nothing to refuse
		host.click("icon");
		String page = host.screen();
		assertTrue(page, page.contains("骑行小美 | 骑行达人 | 环湖骑行 | 150 | 加入好友\n"));
		host.back();

		System.setProperty("standin.location.latitude", "30.2741");
		System.setProperty("standin.location.longitude", "120.1551"); // Hangzhou
		map = nearbyOf("13800000001");
		assertTrue(map, map.contains("健走老张 健走新手") && map.contains("夜跑阿杰 跑步达人") && !map.contains("骑行小美"));
		assertEquals(30.2741, host.server.db.get("person", 1).getDoubleValue("latitude"), 1e-6); // my location is shared
		host.press("健走老张 健走新手"); // his marker, then its popup: his home page, under his name
		host.click("icon");
		page = host.screen();
		assertTrue(page, page.contains("app_top_title (TextView) 健走老张的主页") && page.contains("| 同意加好友 | 拒绝加好友\n")); // he asked me
		host.back();

		host.click("app_title_right_button1"); // 设置
		host.click("tv_pop_clear_postition");
		assertTrue(host.screen().contains("(toast) 清除位置成功"));
		assertFalse(nearbyOf("13800000302").contains("运动达人"));

		nearbyOf("13800000001");
		host.click("app_title_right_button1");
		host.click("tv_pop_reback_postition");
		assertTrue(host.screen().contains("(toast) 恢复位置成功"));
		assertTrue(nearbyOf("13800000302").contains("运动达人"));
	}
}
