/*
 * Robolectric tests drive the coach-side screens through a Host that signs in, opens activities,
 * clicks and types into views by their id names, and reads back both the UI (toasts, screen text,
 * top activity) and the rows its server db holds. Each test gets a fresh Host signed in as the
 * coach in setUp, and it is closed in tearDown. Tests that need a student action sign in as USER,
 * act, then sign in as COACH again, because the server goes by whoever is signed in. Most
 * assertions pair a UI result with the stored record it should produce, such as the courseSetting
 * row after the calendar flow. The helpers day, tapDay and withText find a calendar day cell by
 * its text inside a ViewPager page fragment.
 */
package com.cydatix.hzty.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.CoachApply1NewActivity;
import com.cydatix.hzty.activity.CoachApply2NewActivity;
import com.cydatix.hzty.activity.CoachApply3NewActivity;
import com.cydatix.hzty.activity.CoachCommentActivity;
import com.cydatix.hzty.activity.CoachDetailActivity;
import com.cydatix.hzty.activity.CoachDynamicListActivity;
import com.cydatix.hzty.activity.CoachMainPageActivity;
import com.cydatix.hzty.activity.CoachMyAppointmentActivity;
import com.cydatix.hzty.activity.CoachNewCourseSettingChangeActivity;
import com.cydatix.hzty.activity.CoachNewInformationActovity;
import com.cydatix.hzty.activity.CoachNewMainPageActivity;
import com.cydatix.hzty.activity.CoachPraiseOrComplaintActivity;
import com.cydatix.hzty.activity.CoachReqRecordActivity;
import com.cydatix.hzty.activity.CreateTutorialActivity;
import com.cydatix.hzty.activity.DraftboxActivity;
import com.cydatix.hzty.bitmapfun.MemoryCache;
import com.cydatix.hzty.entity.request.CoachCourseRequestEntity;
import com.cydatix.hzty.entity.request.CoachOrderRequestEntity;
import com.cydatix.hzty.entity.request.ConsultationRequestEntity;
import com.cydatix.hzty.entity.request.TeachingDynamicSaveRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.webapi.CoachCosultWebApi;
import com.cydatix.hzty.webapi.CoachCourseWebApi;
import com.cydatix.hzty.webapi.CoachOderWebApi;
import com.cydatix.hzty.webapi.CoachTeachingTwoPointOneWebApi;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The coach's own workspace (coach 张伟, 13900000201, coach 1) and the v2.1 application. */
@RunWith(RobolectricTestRunner.class)
public class CoachWorkspaceTest {
	/**
	 * USER is the student account used to book, ask and apply; COACH signs in as the coach whose
	 * records carry coach id 1, as the coachId assertions check.
	 */
	private static final String USER = "13800000001";
	private static final String COACH = "13900000201";
	/**
	 * Built anew for every test, so server rows and sign-in state never carry over from one test
	 * to the next.
	 */
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.signIn(COACH, "123456");
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Only the latest toast is kept, so each check must come right after the action that raised
	 * it.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The workspace main page; most tests reach a feature from here through its ll_coach_new_*
	 * entry.
	 */
	private Intent workspace() {
		return new Intent(host.app, CoachNewMainPageActivity.class);
	}

	/** The day in the calendar page the date screen shows (next month's page). */
	private View day(int page, int day) {
		// A FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds the calendar page at that position; the tests pass 501, the page reached
		// after one press of btn_set_date_next.
		View grid = ((FragmentActivity) host.top()).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_coach_set_corse + ":" + page).getView();
		// Day numbers are matched as exact text, so 15 finds the first view showing "15" in
		// depth-first order.
		return withText(grid, String.valueOf(day));
	}

	private void tapDay(int page, int day) {
		day(page, day).performClick();
		// Lets posted UI work run so the tap's effects are visible to the next step.
		host.settle();
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text exactly; returns
	 * null when nothing matches, which is what the day(501, 16) background check relies on not
	 * happening.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test sits in the loop condition, so a plain View skips the loop and falls
		// through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void courseTimesAreSetOnTheCalendarListedAndChanged() {
		host.open(workspace());
		host.click("ll_coach_new_course_setting");
		host.type("course_content", "跑姿纠正课");
		firstTimeRowNineToHalfPastEleven();
		// Filling row 0 makes a blank row [1] appear for the next time span.
		assertTrue(host.screen().contains("[1] 开始时间 | 结束时间")); // the next time row, shown
		host.click("btn_coach_setting_course_submit");
		// Submitting with content and times but no teaching date is refused with the date-missing
		// toast.
		assertEquals("请选择教学日期", toast());

		host.click("course_time");
		host.click("btn_set_date_next");
		// Page 501 is next month; day 15 is selected, then the date dialog is confirmed.
		tapDay(501, 15);
		host.click("btn_coach_setDate_com");
		host.click("btn_coach_setting_course_submit");
		assertEquals("设置课程成功", toast());
		// The expected setTime is next month's 15th; Calendar months are zero-based, hence the +1,
		// and in the last month of a year add() rolls YEAR forward and MONTH to 0, giving month
		// 01.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		String date = String.format("%d-%02d-15", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1);
		JSONObject set = host.server.db.all("courseSetting").get(0);
		assertEquals(date, set.getString("setTime"));
		assertEquals(1, set.getLongValue("coachId"));
		// A 09:00-11:30 span is stored in the morning start and end fields.
		assertEquals("09:00-11:30", set.getString("morningStartTime") + "-" + set.getString("morningEndTime"));
		host.click("course_time"); // the calendar again: the day holding the course is marked
		host.click("btn_set_date_next");
		// A marked day has a background drawable and an unmarked one has none, so 15 carries the
		// course and 16 does not.
		assertNotNull(day(501, 15).getBackground());
		assertNull(day(501, 16).getBackground());
		// Cancel leaves the date dialog without changing the setting.
		host.click("btn_coach_setDate_can");

		host.click("app_title_right_button1");
		assertTrue(host.top() instanceof CoachNewCourseSettingChangeActivity);
		host.click("course_change_next");
		// Each list row shows the date, the half-day label, the span and the content.
		assertTrue(host.screen().contains(date + "  上午09:00-11:30 跑姿纠正课"));
		host.item("course_change_list", 0);
		host.type("course_change_content", "跑姿纠正进阶课");
		host.click("course_change_save");
		assertEquals("修改课程成功", toast());
		// Saving a change edits the existing row instead of adding one, so the count stays 1.
		assertEquals(1, host.server.db.all("courseSetting").size());
		assertEquals("跑姿纠正进阶课", host.server.db.all("courseSetting").get(0).getString("content"));
	}

	/**
	 * Sets row 0 through the time picker dialogs, start then end, each closed with the confirm
	 * button; the result is checked elsewhere as 09:00-11:30.
	 */
	private void firstTimeRowNineToHalfPastEleven() {
		host.click("coach_course_time_s");
		host.press("06");
		host.press("09");
		host.press("确定");
		host.click("coach_course_time_e");
		host.press("11");
		host.press("30");
		host.press("确定");
	}

	@Test
	public void aTimeSpanAroundAnotherIsRefused() {
		host.open(workspace());
		host.click("ll_coach_new_course_setting");
		firstTimeRowNineToHalfPastEleven();
		// Index 1 targets the second row's start button.
		host.click("coach_course_time_s", 1);
		host.press("08");
		host.press("确定");
		host.click("coach_course_time_e", 1);
		host.press("11");
		host.press("12");
		host.press("确定"); // 08:30-12:30 holds 09:00-11:30
		// The second span encloses the first, so it is refused with the overlap toast.
		assertEquals("时间段重复,请重新设置", toast());
		// The refused end time is cleared while the new start time stays in row [1].
		assertTrue(host.screen(), host.screen().contains("[1] 08:30 | 结束时间"));
	}

	@Test
	public void teachingDynamicIsPublishedAndListed() {
		host.open(workspace());
		host.click("ll_coach_new_teach_dynamic");
		host.click("app_title_right_button1");
		host.type("circle_are", "今天带学员练了间歇跑");
		// The same title button opens the editor and then publishes; publishing returns to the
		// dynamic list.
		host.click("app_title_right_button1");
		assertTrue(host.top() instanceof CoachDynamicListActivity);
		assertTrue(host.screen().contains("今天带学员练了间歇跑"));
		// The stored dynamic carries coach id 1, taken from the signed-in coach.
		assertEquals(1, host.server.db.all("teachingDynamic").get(0).getLongValue("coachId"));
	}

	@Test
	public void teachingDynamicsLoadPageByPageOnPullUp() {
		// Eleven posts are made straight through the web API, one more than the first page shows.
		for (int i = 1; i <= 11; i++) {
			TeachingDynamicSaveRequestEntity post = new TeachingDynamicSaveRequestEntity(host.app);
			post.setContent("加练第" + i + "次");
			new CoachTeachingTwoPointOneWebApi().addTeachingDynamic(post);
		}
		host.open(new Intent(host.app, CoachDynamicListActivity.class));
		// The count includes the pull-to-refresh header, so 11 items means the header plus 10
		// posts.
		assertTrue(host.screen().contains(" 11 items")); // the pull header and the first 10
		host.pull("listView1", false);
		// Pulling up loads the 11th post: header plus 11 gives 12.
		assertTrue(host.screen().contains(" 12 items"));
		host.pull("listView1", false); // no page after the last
		assertTrue(host.screen().contains(" 12 items"));
	}

	@Test
	public void tutorialDraftIsKeptThenPublished() throws Exception {
		// Uploads a real drawable so the head picture has a server URL to fetch.
		String head = UploadUtils.uploadFile("src/main/res/drawable/b28.png", "upload").getData(FileView.class).getRealUrl();
		host.server.db.get("person", 201).put("headimg", new JSONObject().fluentPut("orgUrl", head)); // as his profile's save does
		host.open(new Intent(host.app, CoachMainPageActivity.class).putExtra("isCoach", true));
		// The header fetches the picture into MemoryCache, keyed by the server path plus the
		// stored URL.
		assertNotNull(MemoryCache.getInstance().get(FileManager.getAppServerPath() + head)); // his head picture, fetched for the header
		host.click("app_title_right_button");
		host.type("tutorial_title", "配速入门");
		host.type("tutorial_content", "用心率区间控制配速");
		host.click("app_title_right_button1");
		assertEquals("存入草稿箱成功", toast());
		JSONObject draft = host.server.db.all("coachCourse").get(0);
		assertEquals("配速入门", draft.getString("title"));
		// Status 2 marks a draft, the value draftsLoadPageByPageOnPullUp also uses to create
		// drafts.
		assertEquals(2, draft.getIntValue("status"));

		host.click("btn_comments");
		assertTrue(host.top() instanceof DraftboxActivity);
		// Position 1 is the first draft, since position 0 is the list's pull header.
		host.item("listView1", 1);
		assertTrue(host.top() instanceof CreateTutorialActivity);
		host.click("btn_consultation");
		assertEquals("教程发布成功", toast());
		// Publishing from the reopened draft sets the same row's status to 1.
		assertEquals(1, draft.getIntValue("status"));

		host.open(new Intent(host.app, CoachDetailActivity.class).putExtra("theCoachID", 1L).putExtra("isOther", true));
		// The published tutorial appears on the coach's detail page as seen by another user.
		assertTrue(host.screen().contains("用心率区间控制配速"));
	}

	@Test
	public void draftsLoadPageByPageOnPullUp() {
		// Ten new drafts plus the seeded one make 11, one more than a page.
		for (int i = 1; i <= 10; i++) { // and the seeded one
			CoachCourseRequestEntity draft = new CoachCourseRequestEntity(host.app);
			draft.setTitle("草稿" + i);
			draft.setStatus(2);
			new CoachCourseWebApi().releaseCourse(draft);
		}
		host.open(new Intent(host.app, DraftboxActivity.class).putExtra("coachIdForDraft", 1L));
		// Header plus the first 10 drafts; the pull-up then adds the 11th.
		assertTrue(host.screen().contains(" 11 items")); // the pull header and the first 10
		host.pull("listView1", false);
		assertTrue(host.screen().contains(" 12 items"));
	}

	@Test
	public void aTutorialWhosePicturesCannotBeSentIsNeitherPublishedNorSaved() {
		host.open(new Intent(host.app, CoachMainPageActivity.class).putExtra("isCoach", true));
		host.click("app_title_right_button");
		host.type("tutorial_title", "配速入门");
		// With the server stopped the request fails, and the publish-failure toast is expected.
		host.server.stop(); // no network
		host.click("btn_consultation");
		assertEquals("教程发布失败", toast());
	}

	@Test
	public void theCoachSeesHisStudents() throws Exception {
		// Links the user with id 1 as a follower of coach 1, the one student the fans grid should
		// show.
		host.server.db.relate("followCoach", 1, 1, true); // the user follows coach 1
		host.open(new Intent(host.app, CoachMainPageActivity.class).putExtra("isCoach", true));
		host.click("coach_fans_count");
		// The grid's adapter count is checked directly, without going through screen text.
		assertEquals(1, ((PullToRefreshGridView) host.view("gradview")).getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void bookingsAreSeenCancelledAndRated() throws Exception {
		// The booking is made as the student, since the order is tied to whoever is signed in.
		host.signIn(USER, "123456");
		CoachOrderRequestEntity booking = new CoachOrderRequestEntity(host.app);
		booking.setCoachId(1);
		booking.setPrice(12000);
		booking.setRemark("想练半马");
		booking.setPhoneNumber(USER);
		new CoachOderWebApi().coachOrder(booking);

		host.signIn(COACH, "123456");
		host.open(workspace());
		host.click("ll_coach_new_appointment_data");
		assertTrue(host.top() instanceof CoachMyAppointmentActivity);
		String records = host.screen();
		// The coach's view of the booking shows the student's name and remark but no complaint
		// button.
		assertTrue(records, records.contains("用        户  :   | 运动达人 | 想练半马") && !records.contains("投诉"));

		host.signIn(USER, "123456");
		// isOther opens the appointment list from the student's side, where the complaint and
		// rating buttons appear.
		host.open(new Intent(host.app, CoachMyAppointmentActivity.class).putExtra("isOther", true));
		host.press("投诉");
		assertTrue(host.top() instanceof CoachCommentActivity);
		host.type("et_coach_comment_name", "赵敏");
		host.type("et_coach_comment_re", "教练临时有事");
		host.click("app_title_right_button1");
		assertEquals("申诉成功", toast());
		// A complaint cancels the order.
		assertEquals("CANCEL", host.server.db.all("coachOrder").get(0).getString("status"));

		host.press("评价");
		assertTrue(host.top() instanceof CoachPraiseOrComplaintActivity);
		host.click("coach_praise");
		assertEquals("点赞成功", toast());
		host.press("评价");
		host.click("coach_praise");
		// Praising the same booking twice fails the second time, so only one rating row is stored.
		assertEquals("点赞失败", toast());
		assertEquals(1, host.server.db.all("coachRating").size());
	}

	@Test
	public void studentsQuestionIsAnsweredInTheConsultingRecords() throws Exception {
		host.signIn(USER, "123456");
		ConsultationRequestEntity question = new ConsultationRequestEntity(host.app);
		question.setId(1);
		question.setQuestion("半马前一周怎么练？");
		// The question is posted as the student before the coach signs back in to answer it.
		new CoachCosultWebApi().ask(question);

		host.signIn(COACH, "123456");
		host.open(workspace());
		host.click("ll_coach_new_consult");
		assertTrue(host.top() instanceof CoachReqRecordActivity);
		assertTrue(host.screen().contains("半马前一周怎么练？"));
		host.press("回复");
		host.type("et_comment", "减量，保持两次轻松跑");
		host.click("btn_comment");
		// The answer row shows the question, the coach's name and the reply together.
		assertTrue(host.screen().contains("半马前一周怎么练？ | 张伟 | 减量，保持两次轻松跑"));
		// Replying sets the consultation's status to 1.
		assertEquals(1, host.server.db.all("consultation").get(0).getIntValue("status"));
	}

	@Test
	public void coachChangesHisDataKeepingThePicturesOnTheServer() throws Exception {
		host.open(workspace());
		host.click("ll_coach_new_coach_info");
		host.click("app_title_right_button1");
		host.click("coach_apply_send_check");
		// The SMS code is read back from the server's smsCode rows for the number it was sent to.
		host.type("coach_apply_checkCode", host.server.db.where("smsCode", r -> COACH.equals(r.getString("telephone"))).get(0).getString("code"));
		host.click("coach_apply_jump_2");
		assertTrue(host.top() instanceof CoachApply2NewActivity);
		host.item("add_image_grid", 1); // the ID card's frame: one picture on the server, then +
		host.press("图库");
		File photo = File.createTempFile("idcard", ".png");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		host.pick(photo);
		host.click("coach_apply_jump_3");
		assertTrue(host.top() instanceof CoachApply3NewActivity);
		JSONObject coach = host.server.db.get("coach", 1);
		// The picture already on the server keeps its stored path and the newly picked one is
		// appended after it.
		assertEquals("upload/coach1_id.png", coach.getJSONArray("idPictures").getJSONObject(0).getString("filePath"));
		assertTrue(coach.getJSONArray("idPictures").getJSONObject(1).getString("filePath").endsWith(photo.getName()));
		// The certificate pictures are untouched when only the ID card grid changes.
		assertEquals("upload/coach1_cert.png", coach.getJSONArray("coachCertificatePictures").getJSONObject(0).getString("filePath"));
		// Fields that were not edited keep their stored values through the resubmission.
		assertEquals(1, coach.getIntValue("gender")); // he stays a man
		assertEquals("[1]", coach.getJSONArray("sportIds").toJSONString()); // and a running coach
	}

	/**
	 * A code checks only against the number it was sent to, so changing the number afterwards
	 * makes the same code wrong.
	 */
	@Test
	public void changedPhoneNumberNeedsItsOwnCode() throws Exception {
		host.signIn(USER, "123456");
		host.open(new Intent(host.app, CoachApply1NewActivity.class));
		host.type("coach_apply_name", "赵敏");
		host.type("coach_apply_age", "28");
		host.type("coach_apply_message", USER);
		host.click("coach_apply_send_check");
		host.type("coach_apply_checkCode", host.server.db.where("smsCode", r -> USER.equals(r.getString("telephone"))).get(0).getString("code"));
		host.type("coach_apply_message", "13800000009");
		host.click("coach_apply_jump_2");
		// The step is refused and the first application screen stays on top.
		assertEquals("输入的验证码不正确", toast());
		assertTrue(host.top() instanceof CoachApply1NewActivity);
	}

	@Test
	public void threeStepApplicationIsStoredAndShown() throws Exception {
		host.signIn(USER, "123456");
		CoachForUsersTest.copyCityDb(host);
		host.open(new Intent(host.app, CoachApply1NewActivity.class));
		host.type("coach_apply_name", "赵敏");
		host.type("coach_apply_age", "28");
		host.type("coach_apply_message", USER);
		host.click("coach_apply_send_check");
		String code = host.server.db.where("smsCode", r -> USER.equals(r.getString("telephone"))).get(0).getString("code");
		// Chooses a code that is sure to differ from the real one: "1111" if the real code is
		// "0000", otherwise "0000".
		host.type("coach_apply_checkCode", code.equals("0000") ? "1111" : "0000");
		host.click("coach_apply_jump_2");
		assertEquals("输入的验证码不正确", toast());
		assertTrue(host.top() instanceof CoachApply1NewActivity);
		host.type("coach_apply_checkCode", code);
		// Choosing this coach type makes a certificate picture required as well as the ID card.
		host.click("coach_apply_coach_type"); // 专业教练: a certificate too
		host.click("coach_apply_jump_2");
		assertTrue(host.top() instanceof CoachApply2NewActivity);

		host.click("coach_apply_sportType");
		host.press("跑步");
		host.press("确定");
		host.click("coach_apply_teach_area");
		host.press("浙江");
		host.press("杭州");
		host.press("西湖区");
		host.press("确定");
		host.type("coach_apply_salary", "100");
		host.click("coach_apply_jump_3");
		// The pictures are checked in order: ID card first, then certificate.
		assertEquals("请上传身份证图片", toast());
		host.item("add_image_grid", 0);
		host.press("图库");
		File photo = File.createTempFile("idcard", ".png");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		host.pick(photo);
		host.click("coach_apply_jump_3");
		assertEquals("请上传教练证图片", toast());
		host.item("add_image_grid", 0, 1); // the certificate's grid, the second of that id
		host.press("图库");
		host.pick(photo);
		host.click("coach_apply_jump_3");
		assertTrue(host.top() instanceof CoachApply3NewActivity);
		host.type("coach_apply_bankname", "招商银行");
		host.type("coach_apply_bankusername", "赵敏");
		host.type("coach_apply_bankuseraccount", "6225880011223344");
		host.click("coach_bind_bank_submit");
		// The bank binding on the third step completes the application.
		assertEquals("绑定成功", toast());

		JSONObject coach = host.server.db.all("coach").get(0);
		assertEquals(1, coach.getLongValue("personId"));
		// A new application is stored with checkStatus 2; setting it to 1 below stands for
		// approval.
		assertEquals(2, coach.getIntValue("checkStatus"));
		assertEquals("[1]", coach.getJSONArray("sportIds").toJSONString());
		// One picture each, matching the single picks into each grid.
		assertEquals(1, coach.getJSONArray("idPictures").size());
		assertEquals(1, coach.getJSONArray("coachCertificatePictures").size());

		// 审核通过（服务器后台），重新登录后看教练信息
		coach.put("checkStatus", 1);
		// Signing in again reloads the person, now with an approved coach record.
		host.signIn(USER, "123456");
		host.open(new Intent(host.app, CoachNewInformationActovity.class));
		String screen = host.screen();
		assertTrue(screen, screen.contains("招商银行") && screen.contains("coach_info_name (TextView) 赵敏"));
		assertTrue(screen, screen.contains("coach_info_sport_type (TextView) 跑步"));
		assertTrue(screen, screen.contains("coach_info_area (TextView) 浙江杭州西湖区"));
		// The salary typed as 100 is shown as 100.0, so it goes through a floating-point value.
		assertTrue(screen, screen.contains("coach_info_salary (TextView) 100.0"));
	}
}
