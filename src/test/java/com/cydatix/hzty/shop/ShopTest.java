/*
 * Drives the points shop as user 1. The stored person record is kept in me, so tests can change
 * score or _device mid-flow and read the score afterwards. Goods are listed in
 * ExchangeShopActivity, opened by id in ShopMsgActivity and ordered in ShopOrderActivity. Point
 * exchanges land in the exchange table and MyTreasureActivity. Freight payments go through
 * WXAPIFactory, whose static flag and sent-request list tearDown resets.
 */
package com.cydatix.hzty.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.activity.ExchangeShopActivity;
import com.cydatix.hzty.activity.MainNew2Activity;
import com.cydatix.hzty.activity.MyTreasureActivity;
import com.cydatix.hzty.activity.ScroreListActivity;
import com.cydatix.hzty.activity.ShopMsgActivity;
import com.cydatix.hzty.activity.ShopOrderActivity;
import com.cydatix.hzty.activity.TreasureDetailsActivity;
import com.cydatix.hzty.entity.response.CommodityEntity;
import com.cydatix.hzty.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The points shop: browsing goods, exchanging them for points, paying the freight by WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private Host host;
	private JSONObject me;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		// signIn returns the signed-in user, whose id selects the same person record the server
		// updates.
		me = host.server.db.get("person", host.signIn("13800000001", "123456").getId());
	}

	@After
	public void tearDown() {
		host.close();
		// These are static, so they would carry into the next test unless reset here.
		WXAPIFactory.wxAppInstalled = false;
		WXAPIFactory.sentRequests.clear();
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void goodsComePageByPageAndOneOpens() {
		// Eight goods are added to the seeded ones. The first page shows 10, and pulling up adds
		// the remaining 2, making 12.
		for (int i = 0; i < 8; i++) {
			JSONObject g = new JSONObject();
			g.put("name", "护膝" + i);
			g.put("type", "ENTITY_COMMODITY");
			g.put("exchangeScore", 50);
			host.server.db.insert("commodity", g);
		}
		host.open(new Intent(host.app, ExchangeShopActivity.class));
		PullToRefreshGridView grid = (PullToRefreshGridView) host.view("relay_gv_begin");
		GridView goods = grid.getRefreshableView();
		assertEquals(10, goods.getAdapter().getCount());
		grid.pull(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		host.settle();
		assertEquals(12, goods.getAdapter().getCount());
		CommodityEntity last = (CommodityEntity) goods.getAdapter().getItem(11);

		// Position 11 is the last good loaded. Its name becomes the detail screen's title.
		host.item("relay_gv_begin", 11);
		assertTrue(host.top() instanceof ShopMsgActivity);
		assertEquals(last.getName(), text("app_top_title"));
	}

	@Test
	public void exchangedGoodsTakePointsAndShowUnderMyTreasure() {
		// The main screen is opened first, so the three backs at 766 return to it and its header
		// shows the new score.
		host.open(new Intent(host.app, MainNew2Activity.class));
		host.open(new Intent(host.app, ShopMsgActivity.class).putExtra("id", 3L));
		assertEquals("150", text("shop_score"));
		host.click("shop_exchange");
		host.click("shop_score_exchange");

		// The seeded 320 points less the 150 cost leave 170, the figure the main header shows at
		// 767.
		assertEquals(320 - 150, me.getIntValue("score"));
		assertTrue(host.screen(), host.top() instanceof MyTreasureActivity);
		host.item("listView1", 1);
		assertTrue(host.top() instanceof TreasureDetailsActivity);
		assertEquals("运动视频会员月卡", text("shop_name"));
		assertEquals("150", text("shop_score"));
		// The treasure detail shows the order number of the only stored exchange.
		assertEquals(host.server.db.all("exchange").get(0).getString("orderNumber"), text("shop_order_num"));
		host.back();
		host.back();
		host.back(); // the main screen, its header less the points
		assertEquals("170", text("tv_user_score_main_new"));

		host.open(new Intent(host.app, ScroreListActivity.class));
		assertEquals("运动视频会员月卡", text("score_name"));
		// The score list records the exchange as a negative entry under the good's name.
		assertEquals("-150", text("score_score"));
	}

	@Test
	public void tooFewPointsAreRefused() {
		// 本地积分已知不够：不发请求
		host.open(new Intent(host.app, ShopMsgActivity.class).putExtra("id", 1L));
		host.click("shop_exchange");
		// The refusal comes from the locally known score, so no exchange is stored.
		host.click("shop_confirm");
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());

		// 服务器上的积分在此期间变少：照服务器的回答拒绝
		host.open(new Intent(host.app, ShopMsgActivity.class).putExtra("id", 4L));
		host.click("shop_exchange");
		// The server's score is lowered after the order screen has opened, so the local check
		// passes and only the server's answer refuses.
		me.put("score", 50);
		host.click("shop_score_exchange");
		assertEquals("积分不足，还差150积分", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof ShopOrderActivity);
		// The refused order stores no exchange and leaves the lowered score untouched.
		assertTrue(host.server.db.all("exchange").isEmpty());
		assertEquals(50, me.getIntValue("score"));
	}

	@Test
	public void anExchangeAfterALogInElsewhereOffersToTakeOver() {
		host.open(new Intent(host.app, ShopMsgActivity.class).putExtra("id", 3L));
		me.put("_device", "other"); // logged in on another phone since: no profile comes
		host.click("shop_exchange");
		host.press("取消");
		host.click("shop_score_exchange");
		// The missing profile must produce a dialog, not a crash.
		assertTrue(host.crashes.isEmpty());
		assertNotNull(host.screen(), host.dialog());
	}

	@Test
	public void weChatPayOfTheFreightAnswersUnpaid() throws Exception {
		// 城市库已如首次启动 (LoadActivity) 那样拷出
		File db = host.app.getDatabasePath("city.db");
		db.getParentFile().mkdirs();
		// The copy must run before the area picker at 813 reads city.db.
		Files.copy(host.app.getAssets().open("data/city.db"), db.toPath());
		// Makes the WXAPIFactory class report WeChat as installed, so the freight path sends a
		// PayReq.
		WXAPIFactory.wxAppInstalled = true;
		host.open(new Intent(host.app, ShopMsgActivity.class).putExtra("id", 2L));
		host.click("shop_exchange");
		// Two clicks on shop_area and 确定 choose an area before the code and address are typed.
		host.click("shop_area");
		host.click("shop_area");
		host.press("确定");
		host.type("shop_code", "100000");
		host.type("shop_address", "朝阳路1号");
		host.click("shop_confirm");

		JSONObject order = host.server.db.all("exchange").get(0);
		assertEquals("UNPAID", order.getString("orderStatus"));
		assertEquals(800, order.getIntValue("_totalFee"));
		// The last sent request is the PayReq. Its prepayId ends with the stored order number.
		PayReq req = (PayReq) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
		assertTrue(req.prepayId.endsWith(order.getString("orderNumber")));

		// 微信回来：支付没有成功
		host.open(new Intent(host.app, WXPayEntryActivity.class)
				.putExtra("standin.wx.type", 5).putExtra("standin.wx.errCode", BaseResp.ErrCode.ERR_COMM));
		assertTrue(host.top() instanceof ShopOrderActivity);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("UNPAID", order.getString("orderStatus"));
		// Neither answer changes the order or the points.
		assertEquals(320, me.getIntValue("score"));

		// 微信说付成了，但没有账单服务确认：订单仍未支付
		host.open(new Intent(host.app, WXPayEntryActivity.class)
				.putExtra("standin.wx.type", 5).putExtra("standin.wx.errCode", BaseResp.ErrCode.ERR_OK));
		assertEquals("UNPAID", order.getString("orderStatus"));
		assertEquals(320, me.getIntValue("score"));
	}
}
