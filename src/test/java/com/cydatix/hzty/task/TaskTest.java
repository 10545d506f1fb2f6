/*
 * Walks tasks through their life on a signed-in Host: grabbing one from the list, checking in at
 * each stage, and giving one up. It then checks the history, ranking and level detail screens.
 * Check-ins use location fixes set by at. myRun reads the user's perTask row from the server, so
 * each step can be checked by its status field. The signed-in user's id is kept in me for those
 * lookups and for the ranking check.
 */
package com.cydatix.hzty.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.activity.GrabTaskActivity;
import com.cydatix.hzty.activity.MyTaskActivity;
import com.cydatix.hzty.activity.TaskDetailActivity;
import com.cydatix.hzty.activity.TaskRankActivity;
import com.cydatix.hzty.activity.TasklevelDetailActivity;
import com.cydatix.hzty.entity.response.TaskEntity;
import com.cydatix.hzty.entity.response.TaskResultEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Tasks: grab one, check in at its stages in order, give one up; history, ranking, level details. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
	private Host host;
	private long me;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		me = host.signIn("13800000001", "123456").getId();
	}

	@After
	public void tearDown() {
		host.close();
		// Clears the location set by at, so it does not carry into the next test.
		System.clearProperty("standin.location.latitude");
		System.clearProperty("standin.location.longitude");
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	private List<Object> rows(String id) {
		ListAdapter adapter = ((PullToRefreshListView) host.view(id)).getRefreshableView().getAdapter();
		List<Object> rows = new ArrayList<>();
		// Starts at position 1 and leaves out position 0, so rows(...).get(0) is the item that
		// item(..., 1) taps.
		for (int i = 1; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		return rows;
	}

	/** The phone is at the place; the location client reports it within its second. */
	private void at(String latitude, String longitude) {
		System.setProperty("standin.location.latitude", latitude);
		System.setProperty("standin.location.longitude", longitude);
		// 1100 ms gives the location client just over a second to report the new place before a
		// check-in.
		host.pass(1100);
	}

	private JSONObject myRun(long task) {
		// Expects the task to be grabbed already, and uses the first perTask row that matches this
		// user and task.
		return host.server.db.where("perTask", p -> p.getLongValue("creatorId") == me && p.getLongValue("_task") == task).get(0);
	}

	@Test
	public void grabbedTaskIsFinishedStageByStageAndRanked() {
		host.open(new Intent(host.app, GrabTaskActivity.class));
		host.item("grab_task_list", 1);
		assertEquals("奥森环湖骑行", text("task_dateil_title"));
		host.click("task_detail_get");
		// Right after grabbing, the run of task 43 has status 2.
		assertEquals(2, myRun(43).getIntValue("status"));

		host.open(new Intent(host.app, MyTaskActivity.class));
		assertEquals(43, ((TaskEntity) rows("my_task_list").get(0)).getId());
		host.item("my_task_list", 1);
		assertTrue(host.top() instanceof TaskDetailActivity);
		at("40.0030", "116.3920");
		// Each check-in is made at its stage's place, in stage order 0, 1, 2.
		host.click("task_detail_content_item_signarrival", 0);
		at("40.0170", "116.3880");
		host.click("task_detail_content_item_signarrival", 1);
		at("40.0261", "116.3951");
		host.click("task_detail_content_item_signarrival", 2);
		// Checking in at the last of the three stages moves the run to status 4 and shows the
		// result.
		assertEquals(4, myRun(43).getIntValue("status"));
		assertEquals("1", text("task_result_grab"));
		host.press("返回");

		host.open(new Intent(host.app, MyTaskActivity.class));
		// A finished task leaves the current list and appears under history.
		assertTrue(rows("my_task_list").isEmpty());
		host.click("my_task_layout_hist");
		TaskEntity done = (TaskEntity) rows("my_task_list").get(0);
		assertEquals(43, done.getId());
		host.open(new Intent(host.app, TaskRankActivity.class));
		// With this user as the only finisher, the first ranking row is this user.
		assertEquals(me, ((TaskResultEntity) rows("grab_task_list_rank").get(0)).getPerson().getId());
		host.open(new Intent(host.app, TasklevelDetailActivity.class).putExtra("TaskEntity", done));
		assertEquals("奥森环湖骑行", text("task_dateil_title"));
	}

	@Test
	public void stagesAreCheckedInOnTheSpotAndInOrderAndATaskIsGivenUp() {
		host.open(new Intent(host.app, GrabTaskActivity.class));
		host.item("grab_task_list", 3);
		host.click("task_detail_get");
		at("30.2437", "120.2110");
		// Checking in at stage 1 before stage 0 is refused because of the order.
		host.click("task_detail_content_item_signarrival", 1);
		assertEquals("请按照任务顺序打卡~", ShadowToast.getTextOfLatestToast());
		host.click("task_detail_content_item_signarrival", 0);
		// Stage 0 is then refused because the fix is not within 20 m of its place, and the status
		// stays at 2.
		assertEquals("位置信息需在打卡位置20米内~", ShadowToast.getTextOfLatestToast());
		assertEquals(2, myRun(41).getIntValue("status"));

		// Tapping the get button again on a grabbed task gives it up: the button reads 任务结束, the
		// status becomes 5, and the task moves to history.
		host.click("task_detail_get");
		assertEquals("任务结束", text("task_detail_get"));
		assertEquals(5, myRun(41).getIntValue("status"));
		host.open(new Intent(host.app, MyTaskActivity.class));
		assertTrue(rows("my_task_list").isEmpty());
		host.click("my_task_layout_hist");
		assertEquals(41, ((TaskEntity) rows("my_task_list").get(0)).getId());
	}

	@Test
	public void aTaskOfSevenStagesShowsEachStageOnceTaken() {
		JSONArray stages = host.server.db.get("task", 42).getJSONArray("taskStageEntities");
		for (int i = 3; i <= 7; i++) {
			// Appends stages 3 to 7, with ids 4203 to 4207, to task 42's stage list.
			stages.add(JSONObject.parseObject("{\"id\":420" + i + ",\"description\":\"第" + i + "站\"}"));
		}
		TaskEntity task = new TaskEntity();
		task.setId(42);
		task.setRelayStatus(1);
		// The detail opens from an entity that carries only the id and relayStatus.
		host.open(new Intent(host.app, TaskDetailActivity.class).putExtra("TaskEntity", task));
		host.click("task_detail_get");
		assertEquals(2, myRun(42).getIntValue("status"));
		// After grabbing, the screen must list stage 7, so the last appended stage is shown as
		// well.
		assertTrue(host.screen(), host.screen().contains("任务阶段7"));
	}
}
