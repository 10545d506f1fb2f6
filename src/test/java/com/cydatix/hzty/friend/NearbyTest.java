package com.cydatix.hzty.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.cydatix.hzty.activity.SurroundingPersonActivity;
import com.cydatix.hzty.entity.response.PersonEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Nearby people: the people near where the location setting puts me; hiding and showing my location. */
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
		host.server.stop();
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

		System.setProperty("standin.location.latitude", "30.2741");
		System.setProperty("standin.location.longitude", "120.1551"); // Hangzhou
		map = nearbyOf("13800000001");
		assertTrue(map, map.contains("健走老张 健走新手") && map.contains("夜跑阿杰 跑步达人") && !map.contains("骑行小美"));
		assertEquals(30.2741, host.server.db.get("person", 1).getDoubleValue("latitude"), 1e-6); // my location is shared
		host.press("健走老张 健走新手"); // the marker, as the screen prints it; its popup opens the person
		ViewGroup popup = (ViewGroup) ((ViewGroup) host.view("bmapView_surrounding")).getChildAt(1);
		popup.getChildAt(0).performClick();
		host.settle();
		assertEquals("健走老张", ((PersonEntity) host.top().getIntent().getSerializableExtra("personEntity")).getNickname());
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
