package com.cydatix.hzty.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.entity.UserEntity;
import com.cydatix.hzty.entity.response.CoachCourseEntity;
import com.cydatix.hzty.entity.response.CoachOrderEntity;
import com.cydatix.hzty.entity.response.InvitationEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.SportRecordEntity;
import com.cydatix.hzty.entity.response.SportsCircleEntity;
import com.cydatix.hzty.entity.response.SportsPlaceReserveEntity;
import com.cydatix.hzty.entity.response.SportsPlacesEntity;
import com.cydatix.hzty.entity.response.TaskEntity;
import com.cydatix.hzty.parse.JsonTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Host;

/** Every activity of the manifest opens, as a signed-in user, from an intent like its starter's. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {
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

	/** The first thing the server answers to the call (the page's first row), as the app's entity. */
	private <T> T served(String action, String json, Class<T> type) {
		Object data = host.server.dispatch(action, "{\"perId\":1," + json + "}").get("data");
		if (data instanceof JSONObject && ((JSONObject) data).containsKey("result")) {
			data = ((JSONObject) data).getJSONArray("result").get(0);
		} else if (data instanceof List) {
			data = ((List<?>) data).get(0);
		}
		return JsonTools.getBean(JSON.toJSONString(data), type);
	}

	/**
	 * The intent with the extras the screen's starter passes (named in the comment; screens no
	 * other screen starts get what they read). Screens not named here need none.
	 */
	private Intent intentFor(String name) {
		Intent intent = new Intent().setComponent(new ComponentName(host.app, name));
		switch (name.substring(name.lastIndexOf('.') + 1)) {
		case "CoachApply2NewActivity": // CoachApply1NewActivity: the first step's form
			return intent.putExtra("sex", 1).putExtra("coachType", "PROFESSION").putExtra("coachName", "张伟")
					.putExtra("coachAge", 30).putExtra("coachPhone", "13800000001");
		case "CoachCommentActivity": // CoachMyAppointmentActivity: the booking
			return intent.putExtra("coachOrderEntity", JsonTools.getBean("{\"id\":1,\"orderNumber\":\"20160101001\"}", CoachOrderEntity.class));
		case "CoachInfoActivity": // CoachHomePageActivity: the coach's person
			return intent.putExtra("coachInfo", served("coach/personalData", "\"id\":1", PersonEntity.class));
		case "CoachTutorialDetailActivity": // CoachMainPageActivity: a tutorial of the list
			return intent.putExtra("content", served("course/myCourse", "\"id\":1,\"status\":1", CoachCourseEntity.class));
		case "ConsultationListForCoachActivity": // CoachMainPageActivity: the coach
			return intent.putExtra("coachId", 1L);
		case "MotionRecordMapTrackActivity": // SportRecordActivity: the day's walk and its track
			return intent.putExtra("message", "运动达人使用趣运动健步3000步，分享运动轨迹。").putExtra("motionTrack", JsonTools.getBean(
					"{\"step\":3000,\"positionList\":[{\"latitude\":\"30.27\",\"longitude\":\"120.15\"},"
							+ "{\"latitude\":\"30.28\",\"longitude\":\"120.16\"}]}", SportRecordEntity.class));
		case "OrdersDetailsActivity": // ReserverVenueActivity: the slots picked
			return intent.putExtra("Exist", false).putParcelableArrayListExtra("orders", new ArrayList<>(Arrays.asList(
					served("place/getReserve", "\"id\":1,\"time\":" + System.currentTimeMillis(), SportsPlaceReserveEntity.class))));
		case "OtherPageHomeActivity": // FriendActivity, SearchNumActivity ...: the person tapped
		case "OtherUserHomePageNewActivity": // NearByFragment ...
			return intent.putExtra("personEntity", served("personfriend/getDetailByFriendId", "\"id\":302", PersonEntity.class));
		case "RegistrationCodeActivity": // RegistrationUserActivity: number and nickname
		case "RegistrationPassActivity": // RegistrationCodeActivity
			return intent.putExtra("user", new UserEntity("13800000009", "新朋友"));
		case "ReserverVenueActivity": // VenueDetailsActivity: the venue
		case "VenueMapActivity":
			return intent.putExtra("SportsPlacesEntity", served("place/view", "\"id\":1", SportsPlacesEntity.class));
		case "SelectLoveSportActivity": // UserInfoNewActivity: the liked sports
			return intent.putIntegerArrayListExtra("loadSports", new ArrayList<>(Arrays.asList(1, 3)));
		case "SportCircleListActivity": // (none) the circle
			return intent.putExtra("sportTypeView", served("sportsCircle/getIcList", "", SportsCircleEntity.class));
		case "SportLevelActivity": // MainNew2Activity: the level shown (none yet)
			return intent.putExtra("degree", "");
		case "SportRecordMapActivity": // (none) a finished walk
			return intent.putExtra("sportType", "健走").putExtra("step", 3000).putExtra("distance", 2000.0)
					.putExtra("time", 1800L).putExtra("calorie", 120.0).putExtra("shareId", 1L);
		case "StatisticsActivity": // MotionRecordFragment: the kind and the day
			return intent.putExtra("statistics", 1).putExtra("statistics_nowdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		case "TaskDetailActivity": // MyTaskActivity: the task
		case "TasklevelDetailActivity":
			return intent.putExtra("TaskEntity", served("task/taskView", "\"id\":41", TaskEntity.class));
		case "TogetherDetailActivity": // MyTogetherActivity: the activity
			return intent.putExtra("InvitationEntity", served("activity/createActivity", "\"title\":\"周末约跑\",\"sportTypeId\":1", InvitationEntity.class));
		case "TreasureDetailsActivity": // MyTreasureActivity: the thing exchanged
			return intent.putExtra("treasureType", "VIRTUAL_COMMODITY").putExtra("id", 3L);
		default:
			return intent;
		}
	}

	/** Screens with no layout of their own: the WeChat callbacks and the empty stride check. */
	private static final List<String> WITHOUT_LAYOUT = Arrays.asList("StrideCheckActivity", "WXEntryActivity", "WXPayEntryActivity");

	@Test
	public void everyActivityOpensWithItsLayout() throws Exception {
		final Map<String, Activity> created = new HashMap<>();
		host.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { created.putIfAbsent(a.getClass().getName(), a); }
			public void onActivityStarted(Activity a) { }
			public void onActivityResumed(Activity a) { }
			public void onActivityPaused(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			public void onActivityDestroyed(Activity a) { }
		});
		List<String> faults = new ArrayList<>();
		ActivityInfo[] activities = host.app.getPackageManager()
				.getPackageInfo(host.app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			created.clear();
			host.open(intentFor(info.name).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
			for (String crash : host.crashes) {
				faults.add(info.name + ": " + crash);
			}
			host.crashes.clear();
			Activity opened = created.get(info.name);
			boolean shown = opened != null && ((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0;
			if (!shown && !WITHOUT_LAYOUT.contains(info.name.substring(info.name.lastIndexOf('.') + 1))) {
				faults.add(info.name + ": no layout");
			}
		}
		assertEquals(String.join("\n", faults), 0, faults.size());
	}
}
