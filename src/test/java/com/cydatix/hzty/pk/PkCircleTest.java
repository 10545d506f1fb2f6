/*
 * Exercises PK circles against the server's pkring and sportAssistant tables. The seedRing and
 * seedResult helpers write circles and daily results directly, then each test drives the screens
 * and checks the rows shown and the stored member lists. ring and members look a circle up by
 * name. fragment and list reach into the fragment-based screens for their pull-to-refresh lists.
 * Every test starts from a new Host signed in as user 1.
 */
package com.cydatix.hzty.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.CreatePKActivity;
import com.cydatix.hzty.activity.MyPKCricleNewActivity;
import com.cydatix.hzty.activity.MySportPKActivity;
import com.cydatix.hzty.activity.PKCricleNewActivity;
import com.cydatix.hzty.activity.PKRankNewActivity;
import com.cydatix.hzty.activity.PkRankActivity;
import com.cydatix.hzty.activity.PkRecordActivity;
import com.cydatix.hzty.activity.SearchPKActivity;
import com.cydatix.hzty.fragment.PkRankWalkAllFragment;
import com.cydatix.hzty.fragment.PkRankWalkFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.Host;

/** PK circles: create, open (ranking, history), add a member, quit; the square's ranking tabs; the newer circle screens. */
@RunWith(RobolectricTestRunner.class)
public class PkCircleTest {
	/**
	 * A long, so daysAgo * DAY is computed in long arithmetic and cannot overflow int.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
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
	 * Takes the first pkring with that name and throws if there is none. Where two circles share a
	 * name, as after 352, the first is returned.
	 */
	private JSONObject ring(String name) {
		return host.server.db.where("pkring", r -> name.equals(r.getString("name"))).get(0);
	}

	/**
	 * Returns the members in stored order. The tests compare whole lists, so order matters:
	 * creator first, then members as they were added.
	 */
	private List<Long> members(String name) {
		return ring(name).getJSONArray("members").toJavaList(Long.class);
	}

	/**
	 * The first member becomes creatorId, so at least one member must be passed or members[0]
	 * throws. The ArrayList copy gives a list that can grow and shrink when members are added or
	 * quit, which the fixed-size list from Arrays.asList cannot.
	 */
	private void seedRing(String name, int sportsId, Long... members) {
		JSONObject ring = new JSONObject();
		ring.put("name", name);
		ring.put("sportsId", sportsId);
		ring.put("creatorId", members[0]);
		ring.put("members", new JSONArray(new ArrayList<Object>(Arrays.asList(members))));
		host.server.db.insert("pkring", ring);
	}

	/** A stored sport assistant result of the person, the given days before today. */
	private void seedResult(long perId, int sportId, int daysAgo, int step, int metres) {
		// Midnight today in local time, minus daysAgo days. daysAgo 1 gives yesterday's midnight,
		// and -1 gives tomorrow's, which 362 relies on.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		JSONObject r = new JSONObject();
		r.put("creatorId", perId);
		r.put("sportId", sportId);
		r.put("day", day.getTimeInMillis() - daysAgo * DAY);
		r.put("step", step);
		r.put("distance", metres);
		host.server.db.insert("sportAssistant", r);
	}

	/**
	 * The pull-to-refresh wrapper holds the real ListView. getRefreshableView returns it, so its
	 * children and item clicks can be used directly.
	 */
	private ListView list(Fragment f) {
		return ((PullToRefreshListView) f.getView().findViewById(R.id.listView1)).getRefreshableView();
	}

	/**
	 * Searches only the top activity, which must be a FragmentActivity. When no fragment matches,
	 * the failure carries the screen dump to show what was open.
	 */
	private Fragment fragment(Class<?> type) {
		for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + "\n" + host.screen());
	}

	@Test
	public void circleCreatedWithAPickedFriendIsListedUnderMyPk() {
		host.open(new Intent(host.app, MySportPKActivity.class));
		host.click("app_title_right_button1"); // 新建
		host.type("pk_name", "晨跑小队");
		host.click("pk_type");
		host.press("跑步");
		host.click("add_pk_member"); // the friends, to pick from
		host.click("checkbox"); // 夜跑阿杰
		host.click("app_title_right_button1"); // 确定: the pick goes back to the new circle
		assertTrue(host.screen().contains("[1] 夜跑阿杰"));
		host.click("app_title_right_button1"); // 确定: create

		assertTrue(host.top() instanceof MySportPKActivity);
		// 跑步, picked at 323, is stored as sportsId 1, the same id the running results in the other
		// tests use.
		assertEquals(1, ring("晨跑小队").getIntValue("sportsId"));
		// The creator comes first, then the friend picked from the checkbox list.
		assertEquals(Arrays.asList(1L, 302L), members("晨跑小队"));
		String screen = host.screen();
		assertTrue(screen, screen.contains("[1] 晨跑小队 | 圈成员数:2 | 今日距离累计:0.00公里"));
	}

	@Test
	public void aCircleNeedsANameAndAnotherNameThanTheSportsOtherCircle() {
		// With the createPK extra the create form opens directly, so the empty-name check can be
		// reached with one click.
		host.open(new Intent(host.app, CreatePKActivity.class).putExtra("createPK", true));
		host.click("app_title_right_button1");
		assertTrue(host.screen().contains("(toast) 请输入圈名"));

		host.type("pk_name", "西湖健步团"); // the seeded walking circle, and walking is the default sport
		host.click("app_title_right_button1");
		assertTrue(host.screen().contains("(toast) 此PK圈已经存在"));
		assertTrue(host.top() instanceof CreatePKActivity);
		// The duplicate in the same sport is not stored, so only the seeded circle has that name.
		assertEquals(1, host.server.db.where("pkring", r -> "西湖健步团".equals(r.getString("name"))).size());

		host.click("pk_type");
		host.press("骑行");
		host.click("app_title_right_button1");
		assertTrue(host.screen().contains("(toast) 创建成功"));
		// The same name is accepted once the sport differs.
		assertEquals(2, host.server.db.where("pkring", r -> "西湖健步团".equals(r.getString("name"))).size());
	}

	@Test
	public void openedCircleRanksItsMembersByTheDaysStoredResults() {
		seedRing("晨跑小队", 1, 1L, 302L, 303L);
		// Today's running: 302 covered 5200 m and user 1 covered 3000 m, so the header total is
		// 5.20 + 3.00 = 8.20 km. 303's results, on another day or another sport, are not counted
		// today.
		seedResult(1, 1, 0, 4000, 3000);
		seedResult(302, 1, 0, 7000, 5200);
		// another day of this month: yesterday, or tomorrow on the 1st
		int other = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? -1 : 1;
		seedResult(303, 1, other, 9000, 9000);
		seedResult(303, 2, 0, 0, 20000); // another sport
		host.open(new Intent(host.app, MySportPKActivity.class));
		// Row 1 is the only circle of mine, the one just seeded.
		host.item("lv_mypk", 1);

		assertTrue(host.top() instanceof PkRankActivity);
		String screen = host.screen();
		assertTrue(screen, screen.contains("5 items\n      [0] \n      [1] 3人 | 当前距离累计: | 8.20公里\n"));
		assertTrue(screen, screen.contains("[2] 1 | 夜跑阿杰 | 5.20公里\n"));
		assertTrue(screen, screen.contains("[3] 2 | 运动达人 | 3.00公里\n"));

		host.click("btn_rank_record"); // PK记录: today's at first
		assertTrue(host.top() instanceof PkRecordActivity);
		screen = host.screen();
		assertTrue(screen, screen.contains("3人 | 当前距离累计: | 8.20公里"));
		assertTrue(screen, screen.contains("[2] 1 | 夜跑阿杰 | 5.20公里\n"));
		host.click("rl_pk_record_selectdate"); // 选择日期
		Calendar day = Calendar.getInstance();
		// Subtracting other picks the same day seedResult stored for 303: other 1 gives yesterday,
		// other -1 gives tomorrow.
		day.add(Calendar.DAY_OF_MONTH, -other);
		host.press(day.get(Calendar.DAY_OF_MONTH) + "日");
		host.click("btn_select_record");
		screen = host.screen();
		// yesterday also holds 夜跑阿杰's seeded 5.20 km
		assertTrue(screen, screen.contains("3人 | 当前距离累计: | " + (other == 1 ? "14.20" : "9.00") + "公里")
				&& screen.contains("[2] 1 | 骑行小美 | 9.00公里\n"));
	}

	@Test
	public void memberAddsAFriendToTheCircleAndQuitsIt() {
		// A circle with user 1 as its only member, so the pick below gives two members.
		seedRing("晨跑小队", 1, 1L);
		host.open(new Intent(host.app, MySportPKActivity.class));
		host.item("lv_mypk", 1);
		host.click("btn_rank_mypkfriend"); // 我的圈友
		host.click("add_pk_member");
		host.click("checkbox"); // 夜跑阿杰
		host.click("app_title_right_button1");

		String screen = host.screen();
		assertTrue(screen, screen.contains("(toast) 添加圈友成功"));
		assertTrue(screen, screen.contains("[1] 运动达人\n") && screen.contains("[2] 夜跑阿杰\n"));
		assertEquals(Arrays.asList(1L, 302L), members("晨跑小队"));

		// In the circle screen the title button is 退出圈. 确认 confirms in the dialog, and the ranking
		// closes with it.
		host.click("app_title_right_button1"); // 退出圈
		host.press("确认");
		assertTrue(host.top() instanceof MySportPKActivity); // the circle's ranking closes too
		// Quitting removes only user 1, so 302 is left even though the creator has gone.
		assertEquals(Arrays.asList(302L), members("晨跑小队"));
		screen = host.screen();
		assertTrue(screen, screen.contains("(toast) 退出成功") && screen.contains("1 items"));
	}

	@Test
	public void squareRankingTabsRankTheSportsCirclesByYesterdaysTotals() {
		// A walking circle (sport 3) with one member, 301.
		seedRing("湖滨健走队", 3, 301L);
		// 301's 12000 steps yesterday rank this circle above 西湖健步团's 10000.
		seedResult(301, 3, 1, 12000, 8000);
		seedResult(302, 3, 0, 50000, 30000); // today's don't count yet; yesterday's are the server's seed
		host.open(new Intent(host.app, PKRankNewActivity.class));

		String screen = host.screen();
		assertTrue(screen, screen.contains("[1] 1 | 湖滨健走队 | 1人 | 12000步"));
		assertTrue(screen, screen.contains("[2] 2 | 西湖健步团 | 2人 | 10000步"));
		host.click("rb_pk_run"); // the jogging tab
		screen = host.screen();
		assertTrue(screen, screen.contains("[1] 1 | 钱塘夜跑圈 | 1人 | 5.20公里"));
		host.click("rb_pk_rank1_list_walk1");
		// The walking list lives in a fragment, so the item click goes to its ListView. Child 2 is
		// the second-ranked circle, 西湖健步团. settle lets the opening finish before the checks.
		ListView walk = list(fragment(PkRankWalkFragment.class));
		walk.performItemClick(walk.getChildAt(2), 2, 2);
		host.settle();

		assertTrue(host.top() instanceof PkRankActivity);
		// Opened from the square, the circle's ranking hides its bottom bar, ll_pkrank_bottom.
		assertFalse(host.top().findViewById(R.id.ll_pkrank_bottom).isShown());
		screen = host.screen();
		// The members are ranked by yesterday's steps.
		assertTrue(screen, screen.contains("[2] 1 | 夜跑阿杰 | 6000步\n") && screen.contains("[3] 2 | 骑行小美 | 4000步\n"));
	}

	@Test
	public void rideRankingAfterALogInElsewhereOffersToTakeOver() {
		host.open(new Intent(host.app, PKRankNewActivity.class));
		host.server.db.get("person", 1).put("_device", "other"); // logged in on another phone since
		host.click("rb_pk_rank_bike"); // the ride tab loads now
		// Instead of ranking rows, the screen shows a dialog.
		assertNotNull(host.screen(), host.dialog());
	}

	@Test
	public void newerCircleScreensJoinSearchOpenAndListMyCircles() {
		host.open(new Intent(host.app, PKCricleNewActivity.class));
		// tv_pk_in on the all-circles fragment joins the first listed circle. It must be shown for
		// the click to stand for a real tap.
		View join = fragment(PkRankWalkAllFragment.class).getView().findViewById(R.id.tv_pk_in);
		assertTrue(join.isShown());
		join.performClick(); // 西湖健步团
		host.settle();
		assertTrue(host.screen().contains("(toast) 加入成功"));
		// Joining adds user 1 at the end of the member list.
		assertEquals(Arrays.asList(302L, 303L, 1L), members("西湖健步团"));

		host.click("rb_pkcricle_me");
		host.click("app_title_right_button2"); // a new circle
		host.type("pk_name", "午间健走");
		// Only a name is typed; walking, the default sport, is used, and the screen returns to
		// PKCricleNewActivity.
		host.click("app_title_right_button1");
		assertTrue(host.top() instanceof PKCricleNewActivity);
		String screen = host.screen();
		assertTrue(screen, screen.contains("[1] 午间健走 | 圈成员数:1") && screen.contains("[2] 西湖健步团 | 圈成员数:3"));

		host.click("app_title_right_button"); // search
		assertTrue(host.top() instanceof SearchPKActivity);
		host.type("search_pk_index", "夜跑");
		host.click("btn_pk_search");
		screen = host.screen();
		// The search for 夜跑 lists 钱塘夜跑圈 with one member.
		assertTrue(screen, screen.contains("2 items") && screen.contains("[1] 1 | 钱塘夜跑圈 | 1人"));
		host.item("pk_search_list", 1);
		assertTrue(host.top() instanceof PkRankActivity);
		// A circle opened from search ranks its member at 0.00 km when no result is stored.
		assertTrue(host.screen().contains("[2] 1 | 夜跑阿杰 | 0.00公里"));

		host.open(new Intent(host.app, MyPKCricleNewActivity.class));
		// MyPKCricleNewActivity starts with the my-circles fragment hidden. The tab click at 475
		// shows it and hides the all-circles one.
		assertFalse(host.top().findViewById(R.id.fragment_pkCricle_my).isShown());
		host.click("rb_square_nearby"); // 我的
		screen = host.screen();
		assertTrue(screen, screen.contains("[1] 午间健走") && !host.top().findViewById(R.id.fragment_pkCricle_all).isShown());
	}
}
