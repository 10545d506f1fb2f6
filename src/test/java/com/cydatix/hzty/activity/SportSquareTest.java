/*
 * Exercises the sport square screens against Host's server tables, with setUp signing in person 1
 * before each test. Posts by person 2 are seeded through dispatch calls, while person 1 posts
 * through the screens. Tests that filter by place write the device's last location into the
 * loaction preferences before opening the newer square, so the same-city and nearby filters have a
 * place to compare against. Checks read shown text, screen() dumps and the square, comment and
 * dynamic tables. One test calls the web API directly to try deleting another person's post.
 */
package com.cydatix.hzty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.webapi.SportsSquareNewWebApi;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The sport square: the square, the newer square with its tabs, my posts, the old plaza, sharing a dynamic. */
@RunWith(RobolectricTestRunner.class)
public class SportSquareTest {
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
	 * Used to read the top row of a list: after each new post the assertions expect the newest
	 * content here.
	 */
	private String shown(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/** A post of person 2 made where that person is. */
	private void postOf2(String content, String city, double latitude, double longitude) {
		JSONObject person = host.server.db.get("person", 2);
		person.put("city", city);
		person.put("latitude", latitude);
		person.put("longitude", longitude);
		host.server.dispatch("squarenew/add", "{\"perId\":2,\"content\":\"" + content + "\"}");
	}

	@Test
	public void squarePostIsListedFirstThenCommentedPraisedAndItsPraisersShown() {
		postOf2("广场早安", "杭州", 30.27, 120.15);
		host.open(new Intent(host.app, MainNew2Activity.class));
		host.click("main_layout_0_new2");
		assertEquals("广场早安", shown("tv_content_new"));

		// The first right-button tap opens the post editor, and the second tap sends the post.
		host.click("app_title_right_button1");
		host.type("circle_are", "一起来跑步");
		host.click("app_title_right_button1");
		assertTrue(host.top() instanceof SportSquareActivity);
		assertEquals("一起来跑步", host.server.db.all("square").get(0).getString("content"));
		assertEquals("一起来跑步", shown("tv_content_new"));

		host.click("btn_dy_comment");
		host.type("et_comment", "同去");
		host.click("btn_comment");
		assertEquals("同去", shown("comment_content_new"));
		host.click("btn_dy_praise");
		assertEquals("1", shown("tv_dy_praise_count"));
		// Tapping the praiser names opens PraiseListActivity, which must list person 1's nickname
		// after the praise above.
		host.click("dynamic_prise_name_new");
		assertTrue(host.top() instanceof PraiseListActivity);
		assertTrue(host.screen().contains("运动达人"));
	}

	@Test
	public void newerSquareFiltersByCityAndDistanceAndDeletesOnlyOwnPostsAndComments() throws Exception {
		postOf2("西湖边", "杭州", 30.27, 120.15);
		postOf2("天安门", "北京", 39.90, 116.40);
		// 设备上次定位的地方
		host.app.getSharedPreferences("loaction", 0).edit().putFloat("latitude", 30.28f)
				.putFloat("longitude", 120.16f).putString("cityName", "杭州").commit();
		host.open(new Intent(host.app, SportSquareNewActivity.class));
		// With no filter the newest post heads the list, and that is the Beijing post even though
		// the device is in Hangzhou.
		assertEquals("天安门", shown("tv_content_new"));
		host.drag("lv_sportsquare", -400); // to the end: no more pages
		// Same city keeps posts whose city matches the stored cityName, and nearby keeps posts
		// close to the stored 30.28/120.16. The Hangzhou post at 30.27/120.15 passes both filters,
		// while the Beijing post at 39.90/116.40 passes neither.
		host.click("rb_square_samecity");
		assertTrue(host.screen().contains("西湖边") && !host.screen().contains("天安门"));
		host.click("rb_square_nearby");
		assertTrue(host.screen().contains("西湖边") && !host.screen().contains("天安门"));
		host.click("rb_square_all"); // its list rebuilt, from the first page
		assertTrue(host.screen().contains("天安门"));

		host.click("btn_square_add");
		host.type("circle_are", "我的一条");
		host.click("app_title_right_button1");
		assertEquals("我的一条", shown("tv_content_new"));
		host.click("btn_dy_comment");
		host.type("et_comment", "补充一句");
		host.click("btn_comment");
		assertEquals("补充一句", shown("comment_content_new"));
		assertEquals("运动达人", shown("comment_nickname_new"));
		// The comment's row is removed from the comment table, not only from the screen.
		host.click("btn_square_comment_del");
		assertTrue(host.server.db.all("comment").isEmpty());
		// Deleting person 1's own post brings the newest remaining post back to the top and leaves
		// person 2's two posts in the table.
		host.click("btn_square_del");
		assertEquals("天安门", shown("tv_content_new"));
		assertEquals(2, host.server.db.all("square").size());

		// Deleting person 2's post through the web API while signed in as person 1 must fail, and
		// both rows stay, so the server itself refuses it.
		CommonIDRequestEntity others = new CommonIDRequestEntity(host.app);
		others.setId(host.server.db.all("square").get(0).getLongValue("id"));
		assertFalse(new SportsSquareNewWebApi().delSquare(others).getSuccess());
		assertEquals(2, host.server.db.all("square").size());
	}

	@Test
	public void ownNewPostTopsTheNearbyAndSameCityLists() {
		postOf2("西湖边", "杭州", 30.27, 120.15);
		host.app.getSharedPreferences("loaction", 0).edit().putFloat("latitude", 30.28f)
				.putFloat("longitude", 120.16f).putString("cityName", "杭州").commit();
		host.open(new Intent(host.app, SportSquareNewActivity.class));
		// The nearby tab is chosen before posting, so the new post must appear first in the list
		// already shown and again after switching to same city.
		host.click("rb_square_nearby");
		host.click("btn_square_add");
		host.type("circle_are", "我的一条");
		host.click("app_title_right_button1");
		assertEquals("我的一条", shown("tv_content_new"));
		host.click("rb_square_samecity");
		assertEquals("我的一条", shown("tv_content_new"));
	}

	@Test
	public void myPostsListOnlyMineAndTheMoreMenuDeletesOne() {
		// Person 1's two posts are separated by one of person 2, so the list must filter by author
		// rather than show the latest rows.
		host.server.dispatch("squarenew/add", "{\"perId\":1,\"content\":\"我的第一条\"}");
		host.server.dispatch("squarenew/add", "{\"perId\":2,\"content\":\"别人的\"}");
		host.server.dispatch("squarenew/add", "{\"perId\":1,\"content\":\"我的第二条\"}");
		host.open(new Intent(host.app, MyPublishDynamicActivity.class));
		assertTrue(host.screen().contains("我的第二条") && !host.screen().contains("别人的"));
		// The more menu on the top row deletes person 1's newest post; the older one moves up and
		// the square table keeps two rows.
		host.click("tv_dyn_more");
		host.click("tv_pop_more_del");
		assertEquals("我的第一条", shown("tv_content_new"));
		assertEquals(2, host.server.db.all("square").size());
	}

	@Test
	public void oldPlazaListsSquarePostsAndItsTalkIsPostedAsADynamic() {
		host.server.dispatch("squarenew/add", "{\"perId\":2,\"content\":\"广场帖\"}");
		host.open(new Intent(host.app, SportsPlazaActivity.class));
		assertTrue(host.screen().contains("广场帖"));

		host.click("add");
		host.click("add_preferen");
		// The empty talk is refused with a toast, so the dynamic row read below can only come from
		// the second send.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		host.type("circle_are", "老广场说说");
		host.click("add_preferen");
		assertTrue(host.top() instanceof SportsPlazaActivity);
		// The old plaza lists square posts, but its own talk is stored in the dynamic table.
		assertEquals("老广场说说", host.server.db.all("dynamic").get(0).getString("content"));
	}

	@Test
	public void oldPlazaTalkWithOnlyAPictureIsPosted() {
		host.open(new Intent(host.app, SportsPlazaActivity.class));
		host.click("add");
		// Taps the first grid cell, chooses the gallery and hands Host a picture from the app's
		// drawables, so the talk has one image and no text.
		host.item("add_image_grid", 0);
		host.press("图库");
		host.pick(new File("src/main/res/drawable/b28.png"));
		host.click("add_preferen");
		assertTrue(host.top() instanceof SportsPlazaActivity);
		// One entry in _images shows that the picture reached the server with the post.
		assertEquals(1, host.server.db.all("dynamic").get(0).getJSONArray("_images").size());
	}

	@Test
	public void ownDynamicSharedToTheSquareIsListedThere() {
		host.server.dispatch("dynamic/add", "{\"perId\":1,\"content\":\"分享我的跑步\"}");
		host.open(new Intent(host.app, UserHomeActivity.class));
		// Tapping the dynamic's date opens a menu whose 分享至运动广场 entry posts the dynamic to the
		// square.
		host.click("dynamic_date");
		host.press("分享至运动广场");
		JSONObject shared = host.server.db.all("square").get(0);
		// The shared square row keeps type 8 and a relative path back to dynamic 1 with
		// showType=1; the newer square then shows the dynamic's content.
		assertEquals(8, shared.getIntValue("type"));
		assertEquals("dynamic/view/1?showType=1", shared.getString("relativePath"));

		host.open(new Intent(host.app, SportSquareActivity.class));
		assertEquals("分享我的跑步", shown("tv_content_new"));
		// 旧广场不列出分享来的动态
		host.open(new Intent(host.app, SportsPlazaActivity.class));
		assertFalse(host.screen().contains("分享我的跑步"));
	}
}
