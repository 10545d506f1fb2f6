/*
 * Tests creating, joining, leaving and posting in sports circles as person 1, with membership and
 * praise checked in Host's member:circle and praise:topic relations. pickPicture attaches a
 * temporary file through the image grid, and detail builds the circle detail intent from a circle
 * id. Some tests set relations directly with db.relate to reach a state such as membership or many
 * praisers before driving the screens.
 */
package com.cydatix.hzty.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.activity.AddSportCircleActivity;
import com.cydatix.hzty.activity.CreateCircleActivity;
import com.cydatix.hzty.activity.CreateToppicActivity;
import com.cydatix.hzty.activity.PraiseListActivity;
import com.cydatix.hzty.activity.SportCircleDetailActivity;
import com.cydatix.hzty.activity.SportCircleListActivity;
import com.cydatix.hzty.activity.SportsCircleMainActivity;
import com.cydatix.hzty.entity.response.SportsCircleEntity;
import com.cydatix.hzty.util.TimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

import standin.Host;

/** Sports circles (seeded: 1 西湖晨跑圈 of 101 and 102, 2 城西羽毛球 of 102) and their topics. */
@RunWith(RobolectricTestRunner.class)
public class SportsCircleTest {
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

	/**
	 * Each call writes three bytes to its own temporary file and picks it from the gallery through
	 * the first grid cell.
	 */
	private void pickPicture() throws Exception {
		host.item("add_image_grid", 0);
		host.press("图库");
		File picture = File.createTempFile("pic", ".png");
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		host.pick(picture);
	}

	/**
	 * sportid carries the circle id as a long; the title is fixed text.
	 */
	private Intent detail(long circle) {
		return new Intent(host.app, SportCircleDetailActivity.class).putExtra("sportid", circle).putExtra("title", "圈");
	}

	@Test
	public void createdCircleIsAmongMyCircles() throws Exception {
		// The region picker reads the city database, which the app otherwise copies only at first
		// start, so the test copies it from the assets itself.
		File db = host.app.getDatabasePath("city.db");
		db.getParentFile().mkdirs();
		Files.copy(host.app.getAssets().open("data/city.db"), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		host.open(new Intent(host.app, CreateCircleActivity.class));
		host.type("circle_name", "滨江夜跑");
		host.click("add_preferen");
		// A name alone is refused with a toast asking for the sport type.
		assertEquals("请写运动类型", ShadowToast.getTextOfLatestToast());
		host.click("circle_type");
		host.item("listView", 0); // 跑步
		host.click("circle_are");
		// Choosing a province and then a district fills circle_are with province, city and
		// district joined without separators.
		host.press("浙江");
		host.press("滨江区");
		host.back();
		assertEquals("浙江杭州滨江区", ((TextView) host.view("circle_are")).getText().toString());
		pickPicture();
		host.click("add_preferen");

		// The stored circle records sport 1 and cityId 5 from the chosen district, and its creator
		// becomes a member.
		JSONObject circle = host.server.db.all("circle").get(0);
		assertEquals("滨江夜跑", circle.getString("title"));
		assertEquals(1, circle.getIntValue("_sport"));
		assertEquals(5, circle.getIntValue("cityId"));
		assertTrue(host.server.db.has("member:circle", 1, circle.getLongValue("id")));
		host.open(new Intent(host.app, SportsCircleMainActivity.class));
		assertTrue(host.screen(), host.screen().contains("[1] 滨江夜跑"));
	}

	@Test
	public void joinedCircleListsMembersAndIsLeft() {
		host.open(new Intent(host.app, AddSportCircleActivity.class));
		host.press("城西羽毛球");
		// Pressing a circle's name opens its detail with sportid 2.
		assertEquals(SportCircleDetailActivity.class, host.top().getClass());
		assertEquals(2, host.top().getIntent().getLongExtra("sportid", 0));
		host.back();
		host.click("circle_add"); // 城西羽毛球, first of the circles not joined
		assertTrue(host.server.db.has("member:circle", 1, 2));
		// Once joined, the circle drops out of the list of circles not joined.
		assertFalse(host.screen().contains("城西羽毛球"));

		host.open(new Intent(host.app, SportsCircleMainActivity.class));
		host.press("城西羽毛球");
		host.click("app_title_right_button");
		assertEquals("圈友列表", ((TextView) host.view("app_top_title")).getText().toString());
		String members = host.screen();
		assertTrue(members, members.contains("羽球小王") && members.contains("运动达人"));
		// Leaving removes the relation and returns to the main circle list.
		host.click("btn_exit_circle");
		assertFalse(host.server.db.has("member:circle", 1, 2));
		assertTrue(host.top() instanceof SportsCircleMainActivity);

		SportsCircleEntity circle = new SportsCircleEntity();
		circle.setId(1);
		host.open(new Intent(host.app, SportCircleListActivity.class).putExtra("sportTypeView", circle));
		// Clears any membership of person 1 in circle 1 after the list opens, so the title button
		// is read from the not-joined state.
		host.server.db.relate("member:circle", 1, 1, false);
		assertEquals("加入", ((TextView) host.view("app_title_right_button1")).getText().toString());
		// The same title button toggles: 加入 joins and relabels itself 退出, and pressing 退出 leaves
		// again.
		host.click("app_title_right_button1");
		assertTrue(host.server.db.has("member:circle", 1, 1));
		assertEquals("退出", ((TextView) host.view("app_title_right_button1")).getText().toString());
		host.click("app_title_right_button1");
		assertFalse(host.server.db.has("member:circle", 1, 1));
	}

	@Test
	public void topicIsPostedListedPraisedAndCommented() throws Exception {
		// Person 1 is made a member of circle 2 first, since the last test shows that a
		// non-member's topic is refused.
		host.server.db.relate("member:circle", 1, 2, true);
		host.open(detail(2));
		host.click("add_dongtai");
		host.click("add_preferen");
		assertEquals("请写话题的内容", ShadowToast.getTextOfLatestToast());
		host.type("toppic_detail", "周六晚上约球");
		pickPicture();
		host.click("add_preferen");
		assertTrue(host.top() instanceof SportCircleDetailActivity);
		JSONObject topic = host.server.db.all("topic").get(0);
		assertEquals("周六晚上约球", topic.getString("content"));
		assertTrue(host.screen().contains("周六晚上约球 | 0 | 0"));

		host.click("dynamic_prise");
		assertTrue(host.server.db.has("praise:topic", 1, topic.getLongValue("id")));
		// Together with person 1's own praise these make 11 praisers.
		for (long p : new long[] {2, 101, 102, 201, 202, 203, 204, 301, 302, 303}) { // two pages of praisers
			host.server.db.relate("praise:topic", p, topic.getLongValue("id"), true);
		}
		host.click("dynamic_list");
		assertTrue(host.top() instanceof PraiseListActivity);
		assertTrue(host.screen().contains("运动达人"));
		PullToRefreshGridView grid = (PullToRefreshGridView) host.view("gradview");
		GridView praisers = grid.getRefreshableView();
		// The first page holds 10 of the 11 praisers, and pulling up loads the 11th.
		assertEquals(10, praisers.getCount());
		grid.pull(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		host.settle();
		assertEquals(11, praisers.getCount());
		host.back();

		host.click("dynamic_comment");
		host.type("et_comment", "我带球拍");
		host.click("btn_comment");
		JSONObject comment = host.server.db.all("comment").get(0);
		assertEquals("topic", comment.getString("_kind"));
		assertEquals("我带球拍", comment.getString("content"));
		assertTrue(host.screen().contains("运动达人 : 我带球拍"));

		SportsCircleEntity circle = new SportsCircleEntity();
		circle.setId(2);
		circle.setJoined(true);
		// Moving createTime back a day makes the list show a date, which is compared with
		// TimeUtils.toTime of the same value rather than a fixed string.
		topic.put("createTime", topic.getLongValue("createTime") - 86400000L); // posted yesterday
		host.open(new Intent(host.app, SportCircleListActivity.class).putExtra("sportTypeView", circle));
		assertTrue(host.screen().contains("周六晚上约球"));
		assertEquals(TimeUtils.toTime(new Date(topic.getLongValue("createTime"))),
				((TextView) host.view("circle_date")).getText().toString());
		assertTrue(host.server.db.has("member:circle", 1, 2)); // opening it leaves no circle
	}

	@Test
	public void onlyMembersPostTopics() throws Exception {
		// Person 1 is not a member of circle 1, so the post is refused: the editor stays on top
		// and no topic row is stored.
		host.open(new Intent(host.app, CreateToppicActivity.class).putExtra("sportid", 1L));
		host.type("toppic_detail", "我也想跑");
		pickPicture();
		host.click("add_preferen");
		assertTrue(host.top() instanceof CreateToppicActivity);
		assertTrue(host.server.db.all("topic").isEmpty());
	}
}
