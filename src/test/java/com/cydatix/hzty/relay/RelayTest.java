/*
 * Drives relays against the server's relay, relayDetail and relayPraise tables. Relays are started
 * either through the screens or directly with RelayWebApi.create. Tests sign in as 13800000302 to
 * take a leg, and age lastFinishTime to end a relay. Checks go to the stored records and to the
 * adapters behind the grids and lists. grid reads whichever screen is on top, and addPicture
 * attaches the same drawable file through the 图库 choice.
 */
package com.cydatix.hzty.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.activity.MyRelayActivity;
import com.cydatix.hzty.activity.RankingListActivity;
import com.cydatix.hzty.activity.RelayActivity;
import com.cydatix.hzty.activity.RelayCommentActivity;
import com.cydatix.hzty.activity.RelayListActivity;
import com.cydatix.hzty.activity.ShakeActivity;
import com.cydatix.hzty.activity.SportFriendsActivity;
import com.cydatix.hzty.bitmapfun.MemoryCache;
import com.cydatix.hzty.entity.request.RelayCreateRequestEntity;
import com.cydatix.hzty.entity.response.RelayDetailEntity;
import com.cydatix.hzty.entity.response.RelayEntity;
import com.cydatix.hzty.webapi.RelayWebApi;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Relays: started with a picture and a named friend, passed on, finished; comments, praise, shake. */
@RunWith(RobolectricTestRunner.class)
public class RelayTest {
	/**
	 * A path relative to the module directory the tests run from, read as the picked gallery
	 * image.
	 */
	private static final File PICTURE = new File("src/main/res/drawable/b28.png");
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
	 * Reads relay_gv_begin on the top screen. RelayActivity and MyRelayActivity both use that id,
	 * so grid serves both.
	 */
	private Adapter grid() {
		return ((PullToRefreshGridView) host.view("relay_gv_begin")).getRefreshableView().getAdapter();
	}

	/**
	 * add_image opens the chooser, 图库 picks the gallery, and host.pick hands PICTURE back as the
	 * chosen image.
	 */
	private void addPicture() {
		host.click("add_image");
		host.press("图库");
		host.pick(PICTURE);
	}

	@Test
	public void relayIsStartedPassedOnAndFinishes() throws Exception {
		host.open(new Intent(host.app, RelayActivity.class));
		host.click("start_solitaire");
		addPicture();
		host.click("roll_call");
		assertTrue(host.top() instanceof SportFriendsActivity);
		host.press("选择");
		host.click("settlement");
		// The first relay is the only stored one at this point.
		JSONObject relay = host.server.db.all("relay").get(0);
		// _named holds 302, the friend chosen with 选择 on SportFriendsActivity.
		assertEquals(302, relay.getLongValue("_named"));
		assertTrue(host.top() instanceof RelayActivity);
		assertEquals(1, ((RelayEntity) grid().getItem(0)).getRelayCount());
		MemoryCache.getInstance().clear(); // as after a restart: the leg's picture loads again
		host.open(new Intent(host.app, RelayListActivity.class).putExtra("id", relay.getLongValue("id")));
		// With the memory cache cleared, the 24-pixel width shows the picture was decoded again
		// from the stored leg.
		assertEquals(24, ((BitmapDrawable) ((ImageView) host.view("relay_bg")).getDrawable()).getBitmap().getWidth());
		host.back();

		// 被点名的好友接力，跑完第二棒
		host.signIn("13800000302", "123456");
		host.open(new Intent(host.app, RelayActivity.class));
		// The first relay_btn press takes the relay on, setting relayStatus to 2 on the same
		// record read at 556. The second press opens the leg form.
		host.click("relay_btn");
		assertEquals(2, relay.getIntValue("relayStatus"));
		host.click("relay_btn");
		addPicture();
		host.click("wait_somebody");
		assertEquals(4.0, relay.getDoubleValue("relayDistince"), 0);
		// After two legs, each stored leg must hold exactly one picture.
		for (JSONObject leg : host.server.db.where("relayDetail", d -> d.getLongValue("_relay") == relay.getLongValue("id"))) {
			assertEquals(1, leg.getJSONArray("imageList").size());
		}
		assertTrue(host.top() instanceof RelayActivity);
		assertEquals(2, ((RelayEntity) grid().getItem(0)).getRelayCount());

		// 一天过去没人接力：接力结束，我的和全部都从进行中移到已结束
		relay.put("lastFinishTime", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		host.open(new Intent(host.app, MyRelayActivity.class));
		// With the relay aged two days, the ongoing grid of my relays is empty.
		assertEquals(0, grid().getCount());
		host.click("relay_layout_end"); // and the seeded relay, finished days ago, with a leg of mine
		assertEquals(3, ((RelayEntity) grid().getItem(0)).getStatus());
		assertEquals("夜跑阿杰", ((RelayEntity) grid().getItem(1)).getRelayCreator().getNickname());
		host.open(new Intent(host.app, RelayActivity.class));
		assertEquals(0, grid().getCount());
		host.click("relay_layout_end");
		// The ended tab holds two relays: the one just finished and the seeded one.
		assertEquals(2, grid().getCount());

		host.click("ranking_list");
		assertTrue(host.top() instanceof RankingListActivity);
		assertEquals("5.5km", ((TextView) host.view("ranking_dis")).getText().toString()); // the seeded relay
		assertEquals("运动达人的接力", ((RelayEntity) ((android.widget.ListView) host.view("ranking")).getAdapter().getItem(1))
				.getRelayCreator().getNickname() + "的接力");
	}

	@Test
	public void deletedPictureIsNotSent() {
		host.open(new Intent(host.app, RelayActivity.class));
		host.click("start_solitaire");
		addPicture();
		host.click("imageDel");
		host.click("roll_call");
		assertEquals("~~~~(>_<)~~~~  还没有输入成绩！", ShadowToast.getTextOfLatestToast());
		assertFalse(host.top() instanceof SportFriendsActivity);
	}

	@Test
	public void takingTheRelayOnShowsTheNewLegInTheList() throws Exception {
		// User 1 creates the relay without the screens. 302 then signs in, so settlement takes it
		// on as a new leg.
		RelayEntity relay = new RelayWebApi().create(new RelayCreateRequestEntity(host.app)).getData(RelayEntity.class);
		host.signIn("13800000302", "123456");
		host.open(new Intent(host.app, RelayListActivity.class).putExtra("id", relay.getId()));
		// Records the row count first, so the check holds whatever rows the list adds besides
		// legs.
		int rows = ((PullToRefreshListView) host.view("listView1")).getRefreshableView().getAdapter().getCount();
		host.click("settlement");
		assertEquals(rows + 1, ((PullToRefreshListView) host.view("listView1")).getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void pullUpAddsTheNextPageOfRelays() {
		// 21 relays are dispatched straight to the server. The first page shows 20, and pulling up
		// adds the 21st.
		for (int i = 0; i < 21; i++) {
			host.server.dispatch("relay/create", "{\"perId\":2,\"imagePaths\":[]}");
		}
		host.open(new Intent(host.app, RelayActivity.class));
		assertEquals(20, grid().getCount());
		host.pull("relay_gv_begin", false);
		assertEquals(21, grid().getCount());
	}

	@Test
	public void legIsPraisedOnceAndCommented() throws Exception {
		RelayEntity relay = new RelayWebApi().create(new RelayCreateRequestEntity(host.app)).getData(RelayEntity.class);
		host.open(new Intent(host.app, RelayListActivity.class).putExtra("id", relay.getId()));
		// A second praise is refused, and only one relayPraise record is owned by the relay's last
		// leg.
		host.click("dynamic_prise");
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		host.click("dynamic_prise");
		assertEquals("已经点赞", ShadowToast.getTextOfLatestToast());
		assertEquals(1, host.server.db.owners("relayPraise", relay.getLastDetailEntity().getId()).size());

		host.click("dynamic_comment");
		assertTrue(host.top() instanceof RelayCommentActivity);
		// An empty comment is refused with that toast.
		host.click("tv_send");
		assertEquals("表调戏我~~~", ShadowToast.getTextOfLatestToast());
		host.type("tv_et", "加油");
		host.click("tv_send");
		// One row of the adapter is not a comment, so the count minus one is the number of
		// comments.
		assertEquals(1, ((PullToRefreshListView) host.view("listView1")).getRefreshableView().getAdapter().getCount() - 1);
		host.back();
		// Back on the list, row 1 is the leg, whose comment count now includes the comment just
		// sent.
		RelayDetailEntity leg = (RelayDetailEntity) ((PullToRefreshListView) host.view("listView1")).getRefreshableView()
				.getAdapter().getItem(1);
		assertEquals(1, leg.getCommentCount());
	}

	@Test
	public void shakeOpensARelayUnderWay() throws Exception {
		RelayEntity relay = new RelayWebApi().create(new RelayCreateRequestEntity(host.app)).getData(RelayEntity.class);
		host.open(new Intent(host.app, ShakeActivity.class));
		// After the shake, 2000 ms pass so the delayed opening takes place. It opens the relay
		// under way by its id.
		host.shake();
		host.pass(2000);
		assertTrue(host.screen(), host.top() instanceof RelayListActivity);
		assertEquals(relay.getId(), host.top().getIntent().getLongExtra("id", 0));
	}
}
