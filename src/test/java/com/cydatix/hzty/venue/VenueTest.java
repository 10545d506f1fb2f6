/*
 * Drives the venue screens end to end under Robolectric through a Host, which signs in a seeded
 * account before each test and is closed after it. Each test opens an activity by Intent and acts
 * on views by their id names or visible text. It then checks both what the screens show and the
 * rows Host's server database holds. Tests also write server rows directly to reach states the
 * screens alone do not reach, such as an order detail marked paid or a slot booked by someone
 * else. The helpers below read a TextView's text and the items of a pull-to-refresh list.
 */
package com.cydatix.hzty.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.activity.CollectActivity;
import com.cydatix.hzty.activity.MyReserverActivity;
import com.cydatix.hzty.activity.OnlinePayActivity;
import com.cydatix.hzty.activity.OrderVenuesActivity;
import com.cydatix.hzty.activity.OrdersDetailsActivity;
import com.cydatix.hzty.activity.OrdersDetailsCheckActivity;
import com.cydatix.hzty.activity.ReserverDetailsActivity;
import com.cydatix.hzty.activity.TopDetailActivity;
import com.cydatix.hzty.activity.VenueDetailsActivity;
import com.cydatix.hzty.activity.VenueMapActivity;
import com.cydatix.hzty.activity.VenueRoundActivity;
import com.cydatix.hzty.entity.response.CollectEntity;
import com.cydatix.hzty.entity.response.SportsPlacesEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Venues: searching and opening them, reserving a slot, favourites, a collected topic. */
@RunWith(RobolectricTestRunner.class)
public class VenueTest {
	private Host host;
	/**
	 * Id of the signed-in person, used to check the stored praise record.
	 */
	private long me;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		me = host.signIn("13800000001", "123456").getId();
	}

	@After
	public void tearDown() {
		host.close();
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/** The rows of a pull-to-refresh list (its header row left out). */
	private List<Object> rows(String id) {
		// The inner ListView's adapter counts the header row at position 0, so the loop starts at
		// 1: an adapter count of 3 yields two rows.
		ListAdapter adapter = ((PullToRefreshListView) host.view(id)).getRefreshableView().getAdapter();
		List<Object> rows = new ArrayList<>();
		for (int i = 1; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		return rows;
	}

	private List<String> venues() {
		List<String> names = new ArrayList<>();
		for (Object v : rows("listView1")) {
			// Rows are venue entities; only their names are compared, in list order.
			names.add(((SportsPlacesEntity) v).getFieldName());
		}
		return names;
	}

	@Test
	public void venuesAreFoundByCitySportAndNameAndOneOpens() throws Exception {
		// The bundled city database is copied to the app's database folder before the screen
		// opens; Files.copy fails if that file already exists.
		File db = host.app.getDatabasePath("city.db");
		db.getParentFile().mkdirs();
		Files.copy(host.app.getAssets().open("data/city.db"), db.toPath());
		host.open(new Intent(host.app, OrderVenuesActivity.class).putExtra("isExist", false));
		assertEquals(List.of("西湖湖畔篮球馆", "滨江飞羽羽毛球馆"), venues()); // near the device, in Hangzhou
		// After the city is changed and the sport filter opened, the list shows the other city's
		// two venues; picking a sport then narrows it to one.
		host.click("tv_city_name");
		host.click("tv_city_name");
		host.press("确定");
		host.click("ll_venue_type");
		assertEquals(List.of("朝阳星光羽毛球馆", "海淀蓝天游泳馆"), venues());
		host.press("羽毛球");
		assertEquals(List.of("朝阳星光羽毛球馆"), venues());
		// The name search finds the swimming venue even though badminton was picked, so the search
		// does not keep the sport filter.
		host.type("et_search_content", "游泳");
		host.click("iv_search_venues");
		assertEquals(List.of("海淀蓝天游泳馆"), venues());

		// host.item counts positions with the header at 0, so 1 is the first venue.
		host.item("listView1", 1);
		assertTrue(host.top() instanceof VenueDetailsActivity);
		assertEquals("海淀蓝天游泳馆", text("tv_venue_name"));
		// The detail screen reuses the id listView1 for comments; their count must equal the
		// server's placeComment rows whose _target is venue 2.
		assertEquals(host.server.db.where("placeComment", m -> m.getLongValue("_target") == 2).size(), rows("listView1").size());
		host.click("btn_round_venue");
		assertTrue(host.top() instanceof VenueRoundActivity);
		// get(1) is the second row once the header is dropped.
		assertEquals("朝阳星光羽毛球馆", ((SportsPlacesEntity) rows("listView1").get(1)).getFieldName());
		host.back();
		host.click("tv_venue_map");
		assertTrue(host.top() instanceof VenueMapActivity);
	}

	@Test
	public void reservedSlotIsListedUnderMyReservationsAndStaysUnpaid() {
		host.open(new Intent(host.app, VenueDetailsActivity.class).putExtra("id", 1L));
		host.click("btn_reserver");
		// Today's slot count is the figure the grids for the next two days must match.
		int today = ((GridView) host.view("gv_today1")).getCount();
		host.press("明天");
		assertEquals(today, ((GridView) host.view("gv_today2")).getCount());
		host.press("后天");
		assertEquals(today, ((GridView) host.view("gv_today3")).getCount());
		host.press("今天");
		host.item("gv_today1", 2);
		// Choosing the cell at position 2 gives a total of 60.0.
		assertEquals("60.0", text("tv_total_money"));
		host.click("btn_confirm");
		assertTrue(host.top() instanceof OrdersDetailsActivity);
		host.click("tv_pay");
		host.click("online_pay_wechat");
		assertTrue(host.top() instanceof OnlinePayActivity);
		// The pay screen reports unpaid, yet the order already exists on the server with status 1
		// and the same 60.0 total.
		assertEquals("未支付：无法打开微信", text("online_pay_status"));
		JSONObject order = host.server.db.all("placeOrder").get(0);
		assertEquals(1, order.getIntValue("status"));
		assertEquals(60.0, order.getDoubleValue("totalPrice"), 0);

		host.open(new Intent(host.app, MyReserverActivity.class));
		assertEquals(1, rows("listView1").size());
		host.item("listView1", 1);
		assertTrue(host.top() instanceof OrdersDetailsCheckActivity);
		assertEquals("朝阳星光羽毛球馆2号场 18:00-20:00", text("tv_venue_name"));
		// The unpaid order's detail screen must not show the text 去支付.
		assertFalse(host.screen().contains("去支付"));
		// 付款后（只有测试能付）可看订单号
		host.server.db.all("placeOrderDetail").get(0).put("status", 2);
		// The row is opened again after the change, and btn_venue_use then leads to the
		// reservation details showing the order's number.
		host.back();
		host.item("listView1", 1);
		host.click("btn_venue_use");
		assertTrue(host.top() instanceof ReserverDetailsActivity);
		assertEquals(order.getString("orderNumber"), text("tv_order_num"));
	}

	@Test
	public void reservationsAreRefusedWhenNothingIsChosenOrTheSlotIsGone() {
		host.open(new Intent(host.app, VenueDetailsActivity.class).putExtra("id", 1L));
		host.click("btn_reserver");
		// Confirming with no slot chosen only shows a toast.
		host.click("btn_confirm");
		assertEquals("没有预定场馆", ShadowToast.getTextOfLatestToast());

		host.item("gv_today1", 2);
		host.click("btn_confirm");
		host.click("tv_pay");
		// 别人先订走了这个场次的最后一个位置
		JSONObject taken = new JSONObject();
		// An extra placeOrderDetail row with nums 1 for the first placeReserve uses up the slot
		// between choosing and paying.
		taken.put("_reserve", host.server.db.all("placeReserve").get(0).getLongValue("id"));
		taken.put("nums", 1);
		host.server.db.insert("placeOrderDetail", taken);
		host.click("online_pay_wechat");
		assertEquals("该场次不可预订", ShadowToast.getTextOfLatestToast());
		// A refused payment leaves no placeOrder row behind.
		assertTrue(host.server.db.all("placeOrder").isEmpty());
	}

	@Test
	public void collectedVenueAndTopicAreFavouritesUntilRemoved() {
		// insert returns the stored row with its id, which the topic Intent below needs.
		JSONObject topic = host.server.db.insert("topic", JSONObject.parseObject(
				"{\"creatorId\":101,\"_circle\":1,\"title\":\"晨跑\",\"content\":\"明早六点断桥集合\"}"));
		host.open(new Intent(host.app, VenueDetailsActivity.class).putExtra("id", 2L));
		host.click("app_title_right_button");
		// Collecting venue 2 raises its collect count to 1.
		assertEquals("1", text("tv_venue_collect_num"));
		host.open(new Intent(host.app, TopDetailActivity.class).putExtra("sportid", topic.getLongValue("id")));
		host.click("dynamic_date");
		host.press("收藏");

		host.open(new Intent(host.app, CollectActivity.class));
		// Favourites list the topic first and the venue second, the reverse of the order they were
		// collected in.
		List<Object> favourites = rows("listView1");
		assertEquals(2, favourites.size());
		assertEquals("明早六点断桥集合", ((CollectEntity) favourites.get(0)).getTopics().getContent());
		assertEquals("海淀蓝天游泳馆", ((CollectEntity) favourites.get(1)).getSportsPlace().getFieldName());
		// Position 2, with the header at 0, opens the venue, whose count is still 1.
		host.item("listView1", 2);
		assertEquals("1", text("tv_venue_collect_num"));
		host.back();

		host.item("listView1", 1);
		assertTrue(host.top() instanceof TopDetailActivity);
		host.click("dynamic_date");
		host.press("取消收藏");
		host.back();
		// The list is reloaded so the removed topic drops out, leaving one favourite.
		host.pull("listView1", true);
		assertEquals(1, rows("listView1").size());
		assertTrue(host.top() instanceof CollectActivity);
	}

	@Test
	public void collectedTopicIsPraisedAndCommented() {
		JSONObject topic = host.server.db.insert("topic", JSONObject.parseObject(
				"{\"creatorId\":101,\"_circle\":1,\"title\":\"晨跑\",\"content\":\"明早六点断桥集合\"}"));
		host.open(new Intent(host.app, TopDetailActivity.class).putExtra("sportid", topic.getLongValue("id")));
		assertEquals("明早六点断桥集合", text("dynamic_title"));
		host.click("dynamic_prise");
		assertEquals("1", text("dynamic_prise"));
		// The praise is stored on the server under praise:topic for this person and this topic.
		assertTrue(host.server.db.has("praise:topic", me, topic.getLongValue("id")));

		host.click("dynamic_comment");
		host.click("tv_send");
		// Sending an empty comment only shows a toast.
		assertEquals("表调戏我~~~", ShadowToast.getTextOfLatestToast());
		host.type("tv_et", "我也去");
		host.click("tv_send");
		assertEquals("1", text("dynamic_comment"));
		// A comment shows as nickname, space, colon, space, text; the nickname is the seeded
		// account's.
		assertEquals("运动达人 : 我也去", text("comment_content"));
	}
}
