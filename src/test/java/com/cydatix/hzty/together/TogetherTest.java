/*
 * Exercises the together activities: creating one through the form, paging the all and same-city
 * tabs, joining and leaving, the member list, comments, shares with praise, and the sport activity
 * list. setUp signs in as 13800000001 and copies the city database from the assets to the app's
 * database path. seedActivity writes an open activity of person 2 into the server's invitation
 * table, and openDetail opens the detail screen with just that id. The server already holds one
 * seeded activity, which several tests count on. Joins and praises are checked as server
 * relations, such as join:invitation between a person and an activity.
 */
package com.cydatix.hzty.together;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.activity.MyTogetherActivity;
import com.cydatix.hzty.activity.SportActivityActivity;
import com.cydatix.hzty.activity.TogetherCreateActivity;
import com.cydatix.hzty.activity.TogetherDetailActivity;
import com.cydatix.hzty.activity.TogetherMemberListActivity;
import com.cydatix.hzty.activity.TogetherShareActivity;
import com.cydatix.hzty.activity.TogetherSportActivity;
import com.cydatix.hzty.activity.WebViewActivity;
import com.cydatix.hzty.entity.response.InvitationEntity;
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
import java.util.Calendar;

import standin.Host;

/** Together activities: create, list (all, my city), join and leave, members, comments, shares. */
@RunWith(RobolectricTestRunner.class)
public class TogetherTest {
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.signIn("13800000001", "123456");
		// the city tables LoadActivity copies on the first start
		File db = host.app.getDatabasePath("city.db");
		db.getParentFile().mkdirs();
		// REPLACE_EXISTING lets the copy overwrite a database file that is already there.
		Files.copy(host.app.getAssets().open("data/city.db"), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** An activity of person 2 in Hangzhou, enrolling now. */
	private JSONObject seedActivity(int max) {
		JSONObject a = new JSONObject();
		a.put("creatorId", 2);
		a.put("title", "周日骑行");
		a.put("cityId", 5);
		a.put("_sport", 2);
		a.put("maxJoinerNum", max);
		// Enrolment opened a day ago and closes a day from now, and the activity ends in two days,
		// so joining is open when a test starts.
		a.put("enrollStartTime", System.currentTimeMillis() - DAY);
		a.put("enrollEndTime", System.currentTimeMillis() + DAY);
		a.put("activeEndTime", System.currentTimeMillis() + 2 * DAY);
		return host.server.db.insert("invitation", a);
	}

	/** The detail as the lists open it: with the tapped activity. */
	private void openDetail(JSONObject a) {
		InvitationEntity entity = new InvitationEntity();
		// Only the id is set, so everything else the screen shows comes from the server row.
		entity.setId(a.getLongValue("id"));
		host.open(new Intent(host.app, TogetherDetailActivity.class).putExtra("InvitationEntity", entity));
	}

	private int count(String listId) {
		return ((AdapterView<?>) host.view(listId)).getAdapter().getCount();
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	private void pickDate(String field) {
		host.click(field);
		// Presses next year in the date picker and confirms, so the chosen date lies after today.
		host.press((Calendar.getInstance().get(Calendar.YEAR) + 1) + "年");
		host.press("确定");
	}

	@Test
	public void createdActivityIsListedUnderAllAndMyCity() throws Exception {
		host.open(new Intent(host.app, TogetherSportActivity.class));
		// The right title button opens the form here. The same button later confirms the chosen
		// type and finally submits.
		host.click("app_title_right_button1");
		host.click("together_type");
		// The first checkbox is running, which is stored as _sport 1.
		host.click("checkbox"); // 跑步
		host.click("app_title_right_button1");
		host.type("together_title", "周末跑步");
		host.type("together_detail", "一起跑西湖");
		host.type("together_people_max", "5");
		host.type("together_people_min", "2");
		pickDate("together_stop_entername");
		pickDate("together_start_time");
		pickDate("together_end_time");
		host.click("together_city");
		host.press("浙江");
		host.press("杭州");
		host.press("西湖区");
		host.press("确定");
		// Reopening the city picker and confirming must keep 杭州西湖区 rather than reset it.
		host.click("together_city"); // reopened and confirmed as it stands
		host.press("确定");
		host.item("add_image_grid", 0);
		host.press("图库");
		// A three-byte file serves as the picked cover, and the stored activity must list one
		// image.
		File picture = File.createTempFile("cover", ".png");
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		host.pick(picture);
		host.click("app_title_right_button1");

		assertTrue(host.screen(), host.top() instanceof TogetherSportActivity);
		JSONObject stored = host.server.db.all("invitation").get(0);
		assertEquals("周末跑步", stored.getString("title"));
		// The address joins city and district, and 杭州 maps to cityId 5.
		assertEquals("杭州西湖区", stored.getString("address"));
		assertEquals(5, stored.getIntValue("cityId"));
		assertEquals(1, stored.getIntValue("_sport"));
		assertEquals(5, stored.getIntValue("maxJoinerNum"));
		assertEquals(1, stored.getJSONArray("_images").size());
		assertTrue(host.screen().contains("周末跑步 | 杭州西湖区"));
		// The same-city tab filters by the located city, 杭州, where the new activity lies.
		host.click("together_layout_city"); // 同城: the located city, 杭州
		assertTrue(host.screen().contains("周末跑步 | 杭州西湖区"));
	}

	@Test
	public void eachTabPagesOnAfterTheOtherIsShown() {
		for (int i = 0; i < 8; i++) {
			// The eight activities added here plus the one already seeded make nine.
			seedActivity(5);
		}
		host.open(new Intent(host.app, TogetherSportActivity.class));
		PullToRefreshGridView grid = (PullToRefreshGridView) host.view("together_gv_new");
		grid.pull(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		host.settle();
		// After the first pull-up the grid shows 8 of the 9.
		assertEquals(8, grid.getRefreshableView().getCount());
		host.click("together_layout_city");
		host.click("together_layout_new_id");
		// Switching to 同城 and back must keep the all tab's page position, so this pull fetches the
		// next page and brings in the ninth.
		grid.pull(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH); // the third page, not the second again
		host.settle();
		assertEquals(9, grid.getRefreshableView().getCount());
	}

	@Test
	public void formRefusesMissingPlaceAndPastDeadline() {
		host.open(new Intent(host.app, TogetherCreateActivity.class));
		host.click("together_type");
		host.click("checkbox");
		host.click("app_title_right_button1");
		host.type("together_title", "周末跑步");
		// Submitting with a title but no place is refused.
		host.click("app_title_right_button1");
		assertEquals("请填入活动地点", ShadowToast.getTextOfLatestToast());

		host.click("together_city");
		host.press("确定");
		host.type("together_detail", "一起跑");
		host.item("add_image_grid", 0);
		host.press("图库");
		// The picked picture file does not exist, and the form still goes on to the deadline
		// check.
		host.pick(new File("/nonexistent.png"));
		host.click("together_stop_entername");
		host.press(Calendar.getInstance().get(Calendar.YEAR) + "年");
		host.press("确定"); // this year's first day offered: not after today
		pickDate("together_start_time");
		pickDate("together_end_time");
		host.click("app_title_right_button1");
		// A deadline that is not after today is refused with a toast, the form stays open, and
		// nothing new is stored.
		assertEquals("报名截止日期不能小于今天", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof TogetherCreateActivity);
		assertEquals(1, host.server.db.all("invitation").size()); // the seeded one only
	}

	@Test
	public void anotherAccountJoinsIsListedAsMemberAndLeaves() throws Exception {
		// the seeded 周日环西湖骑行 of 西湖跑团 (13800000101)
		host.open(new Intent(host.app, MyTogetherActivity.class));
		host.click("go_together");
		// The seeded activity is first in the list, and user 1 has not joined it yet.
		host.item("together_gv_new", 0);
		assertEquals("我要报名", text("together_join_tv"));
		host.click("together_join_tv");
		assertEquals("我要退出", text("together_join_tv"));
		// Joining shows one member and stores the relation between person 1 and activity 1.
		assertEquals("1人", text("together_joinper_already"));
		assertTrue(host.server.db.has("join:invitation", 1, 1));
		host.back();
		host.back();
		// Back on the joined list, the activity is shown.
		assertTrue(host.screen(), host.screen().contains("周日环西湖骑行")); // my joined list

		// Signed in as the organiser, the same button reads 报名信息 and leads to the member list.
		host.signIn("13800000101", "123456"); // the organiser sees the members
		host.item("my_together_gv_new", 0);
		assertEquals("报名信息", text("together_join_tv"));
		host.click("together_join_tv");
		assertTrue(host.top() instanceof TogetherMemberListActivity);
		// Member rows show name and phone.
		assertTrue(host.screen().contains("运动达人 | 13800000001"));
		host.back();
		host.back();

		host.signIn("13800000001", "123456");
		host.item("my_together_gv_new", 0);
		// Back as the member, tapping 我要退出 leaves the activity and removes the relation.
		host.click("together_join_tv");
		assertEquals("我要报名", text("together_join_tv"));
		assertFalse(host.server.db.has("join:invitation", 1, 1));
	}

	@Test
	public void fullOrClosedActivityTakesNoOne() {
		JSONObject full = seedActivity(1);
		// Person 3 already holds the only place.
		host.server.db.relate("join:invitation", 3, full.getLongValue("id"), true);
		openDetail(full);
		host.click("together_join_tv");
		// The full activity refuses with a toast, and the button still offers joining.
		assertEquals("人数已满！", ShadowToast.getTextOfLatestToast());
		assertEquals("我要报名", text("together_join_tv"));
		assertFalse(host.server.db.has("join:invitation", 1, full.getLongValue("id")));
		host.back();

		JSONObject closed = seedActivity(5);
		// Enrolment is set to have ended a second ago, before the detail opens.
		closed.put("enrollEndTime", System.currentTimeMillis() - 1000);
		openDetail(closed);
		// A closed activity shows 报名结束, and a tap does not join.
		assertEquals("报名结束", text("together_join_tv"));
		host.click("together_join_tv");
		assertFalse(host.server.db.has("join:invitation", 1, closed.getLongValue("id")));
	}

	@Test
	public void memberLeavesAfterEnrolmentClosed() {
		JSONObject closed = seedActivity(5);
		closed.put("enrollEndTime", System.currentTimeMillis() - 1000);
		// Person 1 is already a member of this closed activity.
		host.server.db.relate("join:invitation", 1, closed.getLongValue("id"), true);
		openDetail(closed);
		// A member still sees 我要退出 after enrolment closes, and leaving works.
		assertEquals("我要退出", text("together_join_tv"));
		host.click("together_join_tv");
		assertFalse(host.server.db.has("join:invitation", 1, closed.getLongValue("id")));
	}

	@Test
	public void commentsAreSentAndReadPageByPage() {
		JSONObject a = seedActivity(5);
		for (int i = 0; i < 12; i++) {
			JSONObject m = new JSONObject();
			m.put("_kind", "invitation");
			m.put("_target", a.getLongValue("id"));
			m.put("content", "评论" + i);
			m.put("creatorId", 2);
			host.server.db.insert("comment", m);
		}
		host.open(new Intent(host.app, MyTogetherActivity.class));
		host.click("go_together");
		host.item("together_gv_new", 0);
		// Twelve comments exist, but the first load shows only 10.
		assertEquals(10, count("together_detail_comment_list"));
		// Dragging the scroll view up by 3000 twice reaches the end and loads the remaining two.
		host.drag("sv_scrollview", -3000);
		host.drag("sv_scrollview", -3000);
		assertEquals(12, count("together_detail_comment_list"));

		host.click("together_detail_comment");
		host.click("btn_comment");
		// An empty comment is refused with a toast.
		assertEquals("写点内容吧", ShadowToast.getTextOfLatestToast());
		host.type("et_comment", "算我一个");
		host.click("btn_comment");
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(13, count("together_detail_comment_list"));
		// The new comment is expected first in the server's comment table.
		assertEquals("算我一个", host.server.db.all("comment").get(0).getString("content"));
	}

	@Test
	public void sharePostedToActivityIsPraisedAndPraiseListed() {
		seedActivity(5);
		host.open(new Intent(host.app, MyTogetherActivity.class));
		host.click("go_together");
		host.item("together_gv_new", 0);
		// The share page opens from the detail, and add_dynamic leads to the post form.
		host.click("together_comment_tv");
		host.click("add_dynamic");
		host.type("circle_are", "骑到了龙井");
		host.click("app_title_right_button1");
		assertTrue(host.top() instanceof TogetherShareActivity);
		assertEquals("骑到了龙井", host.server.db.all("invitationDynamic").get(0).getString("content"));
		// The new share shows with zero praises.
		assertTrue(host.screen().contains("骑到了龙井 | 0"));

		host.click("ts_priase_icon");
		// Tapping the praise icon stores a praise from person 1 on share 1.
		assertTrue(host.server.db.has("praise:invitationDynamic", 1, 1));
		host.click("ts_priase_person");
		// The praise list is titled 点赞列表 and includes this user.
		assertEquals("点赞列表", text("app_top_title"));
		assertTrue(host.screen().contains("运动达人"));
	}

	@Test
	public void sportActivitiesAreListedAndOpen() {
		host.open(new Intent(host.app, SportActivityActivity.class));
		String screen = host.screen();
		// All three states must appear: ended, ongoing and coming soon.
		assertTrue(screen, screen.contains("已结束") && screen.contains("进行中") && screen.contains("敬请期待"));
		host.press("进行中");
		assertTrue(host.top() instanceof WebViewActivity);
		// The ongoing activity opens the web view with webPath activity/view/2.
		assertEquals("activity/view/2", host.top().getIntent().getStringExtra("webPath"));
	}
}
