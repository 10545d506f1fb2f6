/*
 * Drives the user side of the coach feature as USER, switching to the coach account COACH with
 * signIn where the coach has to act, such as seeing fans or answering a question, and back again.
 * Most steps go through the screens. Some build request entities and call the web API classes
 * directly, either to fetch an entity that a screen expects in its intent or to check a rule the
 * screens do not let the user break. Results are read from toasts, screen() dumps and the server's
 * tables, and copyCityDb prepares the city database for the screening screen.
 */
package com.cydatix.hzty.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.CoachApointmentAcitivity;
import com.cydatix.hzty.activity.CoachApplyActivity;
import com.cydatix.hzty.activity.CoachCommentListActivity;
import com.cydatix.hzty.activity.CoachDetailActivity;
import com.cydatix.hzty.activity.CoachHomePageActivity;
import com.cydatix.hzty.activity.CoachScreeningActivity;
import com.cydatix.hzty.activity.ConsultListActivity;
import com.cydatix.hzty.activity.FansListActivity;
import com.cydatix.hzty.activity.MyCoachListNewActivity;
import com.cydatix.hzty.activity.ReqRecordActivity;
import com.cydatix.hzty.activity.SearchCoachActivity;
import com.cydatix.hzty.activity.SearchCoachNewActivity;
import com.cydatix.hzty.adapter.ConsultationListAdapter;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.ConsultationReplyRequestEntity;
import com.cydatix.hzty.entity.response.ChatMsgEntity;
import com.cydatix.hzty.entity.response.CoachDetailsEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.webapi.CoachCosultWebApi;
import com.cydatix.hzty.webapi.CoachTwoPointOneWebApi;
import com.cydatix.hzty.webapi.CoachWebApi;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** A user's coach jobs: search and filter, a coach's page, follow, ask, book, apply (v1). */
@RunWith(RobolectricTestRunner.class)
public class CoachForUsersTest {
	/**
	 * Both seeded accounts log in with the password 123456.
	 */
	private static final String USER = "13800000001";
	private static final String COACH = "13900000201";
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.signIn(USER, "123456");
	}

	@After
	public void tearDown() {
		host.close();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A coach's page as the search list and my-coaches list open it. */
	private Intent coachPage(long coachId, boolean other) {
		return new Intent(host.app, CoachDetailActivity.class).putExtra("theCoachID", coachId).putExtra("isOther", other);
	}

	@Test
	public void searchedCoachOpensWithDataCoursesAndComments() {
		host.open(new Intent(host.app, SearchCoachNewActivity.class));
		// 下拉框、海报两行之后是教练，新的在前：王强、李娜、张伟
		host.item("listview_coach", 4);
		String screen = host.screen();
		assertTrue(screen, host.top() instanceof CoachDetailActivity);
		// The page lists this coach's course and not one of another coach.
		assertTrue(screen, screen.contains("张伟, 32岁 | 杭州市 | 国家二级社会体育指导员"));
		assertTrue(screen, screen.contains("十二周半程马拉松训练计划") && !screen.contains("间歇跑"));

		// 点评（旧版教练主页打开点评页时带 coachId）
		host.open(new Intent(host.app, CoachCommentListActivity.class).putExtra("coachId", 1L));
		host.type("tv_et", "讲解很细致");
		host.click("tv_send");
		// Posting stores a coachComment row tied to coach 1 and shows it in the list.
		assertEquals("评价成功", toast());
		assertTrue(host.screen().contains("讲解很细致"));
		assertEquals(1, host.server.db.all("coachComment").get(0).getLongValue("coachId"));
	}

	/** The city database as the app's first start (LoadActivity) copies it from its assets. */
	static void copyCityDb(Host host) throws Exception {
		File db = host.app.getDatabasePath("city.db");
		db.getParentFile().mkdirs();
		try (InputStream in = host.app.getAssets().open("data/city.db")) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@Test
	public void screeningBySportTypeListsItsCoaches() throws Exception {
		copyCityDb(host);
		host.open(new Intent(host.app, CoachScreeningActivity.class));
		host.click("ll_coachscreening_type");
		// 全部类型，然后按 id 排列的运动类型：18 游泳
		host.item("lv_pop_coach_screening_type", 18);
		String screen = host.screen();
		// Only the coach who teaches swimming remains in the list.
		assertTrue(screen, screen.contains("王强") && !screen.contains("张伟") && !screen.contains("李娜"));
		host.press("王强");
		assertTrue(host.screen(), host.top() instanceof CoachDetailActivity);
	}

	@Test
	public void aSportTypeTappedInTheOldSearchListsItsCoaches() {
		host.open(new Intent(host.app, SearchCoachActivity.class));
		ViewGroup typePages = (ViewGroup) host.view("scrollLayout1");
		// The type pager must keep its page count after the tap, and the coach grid then holds
		// exactly one coach.
		int pages = typePages.getChildCount();
		((GridView) typePages.getChildAt(0)).performItemClick(null, 0, 0); // 跑步
		host.settle();
		assertEquals(pages, typePages.getChildCount());
		assertEquals(1, ((PullToRefreshGridView) host.view("relay_gv_begin")).getRefreshableView().getAdapter().getCount());
		assertTrue(host.screen().contains("张教练")); // 张伟 teaches running
	}

	@Test
	public void consultingRecordsWithoutNetworkShowTheFailure() {
		host.open(new Intent(host.app, ConsultListActivity.class));
		// The server is stopped after the screen has loaded, so only the pull-to-refresh request
		// fails and its toast is checked.
		host.server.stop(); // no network
		host.pull("listView1", true);
		assertEquals("获取我的咨询记录失败", toast());
	}

	@Test
	public void aConsultationRowReusedForTheOtherSpeakerShowsThatSpeakersLine() {
		// Row 0 is the user's question and row 1 the answer. Passing row 0's view as convertView
		// for row 1 checks that a reused row switches from the first speaker's line to the
		// second's.
		ChatMsgEntity asked = new ChatMsgEntity();
		asked.setMsgType(true);
		ChatMsgEntity answered = new ChatMsgEntity();
		ConsultationListAdapter adapter = new ConsultationListAdapter(host.app, Arrays.asList(asked, answered));
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(View.GONE, row.findViewById(R.id.message_line1).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.message_line2).getVisibility());
	}

	@Test
	public void followedCoachIsInMyCoachesAndHisFansUntilUnfollowed() throws Exception {
		// notAttention true opens the page offering the follow button.
		host.open(coachPage(1, true).putExtra("notAttention", true));
		host.click("app_title_right_button1");
		assertEquals("关注成功", toast());
		host.back();

		// As the coach, the order button on his own page opens the fans list, which now includes
		// person 1's nickname.
		host.signIn(COACH, "123456");
		host.open(coachPage(1, false));
		host.click("btn_coachdetail_oder");
		assertTrue(host.top() instanceof FansListActivity);
		assertTrue(host.screen().contains("运动达人"));

		host.signIn(USER, "123456");
		host.open(new Intent(host.app, SearchCoachNewActivity.class));
		host.click("app_title_right_button2");
		assertTrue(host.top() instanceof MyCoachListNewActivity);
		assertTrue(host.screen().contains("张伟"));
		host.item("listView1", 1);
		host.click("app_title_right_button1");
		// After unfollowing from the coach page and going back, the my-coaches list no longer
		// shows that coach, so it is reloaded on return.
		assertEquals("取消关注成功", toast());
		host.back();
		assertTrue(host.top() instanceof MyCoachListNewActivity);
		assertFalse(host.screen().contains("张伟"));
	}

	@Test
	public void coachFromTheSquareOffersFollowUntilFollowed() {
		// Fetches the personal data for id 1 through CoachWebApi and passes it as personEntity,
		// the way the square opens a coach's home page.
		CommonIDRequestEntity request = new CommonIDRequestEntity(host.app);
		request.setId(1);
		PersonEntity coach = new CoachWebApi().personalData(request).getData(PersonEntity.class);
		host.open(new Intent(host.app, CoachHomePageActivity.class).putExtra("personEntity", coach));
		// coach_line shows in the dump while the follow offer is shown; after following, a
		// reopened page leaves it out.
		assertTrue(host.screen().contains("coach_line"));
		host.click("coach_guanzhu");
		assertEquals("关注成功", toast());
		assertTrue(host.screen().contains("取消关注"));
		host.back();
		host.open(new Intent(host.app, CoachHomePageActivity.class).putExtra("personEntity", coach));
		assertFalse(host.screen().contains("coach_line"));
	}

	@Test
	public void askedQuestionIsAnsweredByTheCoachOnly() throws Exception {
		host.open(coachPage(1, true).putExtra("notAttention", true));
		// The request button leads to the records, the first right-button tap opens the question
		// editor, and sending it empty only raises a toast.
		host.click("btn_coachdetail_req");
		host.click("app_title_right_button1");
		host.click("app_title_right_button1");
		assertEquals("写下你的问题吧...", toast());
		host.type("et_reback_content", "跑步膝盖疼怎么办？");
		host.click("app_title_right_button1");
		assertTrue(host.top() instanceof ReqRecordActivity);
		assertTrue(host.screen().contains("跑步膝盖疼怎么办？"));
		JSONObject asked = host.server.db.all("consultation").get(0);
		assertEquals(1, asked.getLongValue("coachId"));
		// 只有被咨询的教练可以回复
		ConsultationReplyRequestEntity notMine = new ConsultationReplyRequestEntity(host.app);
		notMine.setId(asked.getLongValue("id"));
		notMine.setReplyContent("我来答");
		assertEquals("只有被咨询的教练可以回复", new CoachCosultWebApi().reply(notMine).getMsg());

		host.signIn(COACH, "123456");
		host.open(coachPage(1, false));
		host.click("btn_coachdetail_req");
		// 回复 is the reply button on the question's row in the coach's own record list.
		host.press("回复");
		host.type("et_comment", "先停跑一周，冰敷");
		host.click("btn_comment");

		host.signIn(USER, "123456");
		host.open(new Intent(host.app, ReqRecordActivity.class).putExtra("coachid", 1L).putExtra("isOther", true));
		String screen = host.screen();
		// Back as the user, the record shows the question, the coach's name and the answer on one
		// row.
		assertTrue(screen, screen.contains("跑步膝盖疼怎么办？ | 张教练 | 先停跑一周，冰敷"));
	}

	@Test
	public void bookingStoresAnUnpaidOrder() throws Exception {
		// Coach 2's base info is fetched through the API to pass as the coachInfo extra.
		CommonIDRequestEntity request = new CommonIDRequestEntity(host.app);
		request.setId(2);
		CoachDetailsEntity coach = new CoachTwoPointOneWebApi().getCoachBaseInfo(request).getData(CoachDetailsEntity.class);
		host.open(new Intent(host.app, CoachApointmentAcitivity.class).putExtra("coachInfo", coach));
		// The screen shows the price in yuan, while the order below stores it in fen: 150.0 yuan
		// becomes 15000.
		assertTrue(host.screen().contains("￥150.0元"));
		host.type("et_coach_appointment_message", "周六上午上课");
		host.click("btn_coach_appointment_wxpay");

		JSONObject order = host.server.db.all("coachOrder").get(0);
		assertEquals(2, order.getLongValue("coachId"));
		assertEquals(15000, order.getIntValue("price"));
		assertEquals("UNPAID", order.getString("status"));
		assertEquals("周六上午上课", order.getString("message"));
		// Without WeChat installed the order is still stored, unpaid, and the toast says so.
		assertEquals("无法打开微信，订单未支付", toast());

		// 装了微信：支付的回答（替身只答未支付）
		WXAPIFactory.wxAppInstalled = true;
		try {
			host.click("btn_coach_appointment_wxpay");
		} finally {
			WXAPIFactory.wxAppInstalled = false;
		}
		assertEquals("支付未完成，订单未支付", toast());
		assertTrue(host.top() instanceof CoachApointmentAcitivity);
		// Each pay tap stores a new unpaid order, so two taps leave two rows.
		assertEquals(2, host.server.db.where("coachOrder", o -> "UNPAID".equals(o.getString("status"))).size());
	}

	@Test
	public void applicationIsStoredOnceUnderReview() {
		host.open(new Intent(host.app, MyCoachListNewActivity.class));
		host.click("app_title_right_button1");
		assertTrue(host.top() instanceof CoachApplyActivity);
		// An empty form is refused before anything is stored.
		host.click("submit_apply");
		assertEquals("请完善教练信息", toast());
		host.type("coach_name", "赵敏");
		host.type("coach_phone", "13800000001");
		host.type("desc_career", "业余跑团领跑");
		host.click("coach_type");
		host.press("跑步");
		host.press("确定");
		host.click("submit_apply");
		assertEquals("申请成功", toast());

		JSONObject coach = host.server.db.all("coach").get(0);
		assertEquals("赵敏", coach.getString("realName"));
		// The chosen 跑步 is stored as sport id 1 in sportIds.
		assertEquals("[1]", coach.getJSONArray("sportIds").toJSONString());
		assertEquals(2, coach.getIntValue("checkStatus"));

		// A second application from the same account is refused as a duplicate, even though its
		// form leaves the career field empty.
		host.open(new Intent(host.app, CoachApplyActivity.class));
		host.type("coach_name", "赵敏");
		host.type("coach_phone", "13800000001");
		host.click("coach_type");
		host.press("确定");
		host.click("submit_apply");
		assertEquals("请勿重复申请", toast());
	}
}
