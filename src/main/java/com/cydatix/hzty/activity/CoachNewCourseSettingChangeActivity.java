/*
 * Lists, month by month, the days on which the signed-in coach has courses, and lets one day be
 * edited or cleared. Each load (task 1) refills two parallel lists: courses holds the raw JSON for
 * each day and rows holds the text the adapter shows, so a tapped position indexes both. Tapping a
 * row stores it in selected and rebuilds the time-slot fragment from its times. Save (task 2) and
 * clear (task 3) both act on selected and then reload the month. Month paging changes the shared
 * Calendar, which task 1 reads to build its year-month request.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.CoachSettingTimeEntity;
import com.cydatix.hzty.entity.request.CoachCourseListEntity;
import com.cydatix.hzty.entity.request.CoachCourseTwopointoneRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.AddCoachCourseTimeSettingFragment;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachCourseTwoPointOneWebApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程：按月列出教练已设置课程的日子（coursetwopointone/curriculumSchedule）。
 * 点一天可修改当天的教程内容和授课时间段（SettingCourse 重新设置这一天），或清除当天的课程。
 */
public class CoachNewCourseSettingChangeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Key prefixes for the slot fields in each course object, for example "morning" + "StartTime".
	 * The index matches SLOT_NAMES, which gives the label shown in a row.
	 */
	private static final String[] SLOTS = { "morning", "afternoon", "night" };
	private static final String[] SLOT_NAMES = { "上午", "下午", "晚上" };

	private TextView monthTv;
	private ListView listView;
	private View editLayout;
	private TextView dateTv;
	private EditText contentEt;
	private AddCoachCourseTimeSettingFragment timeFragment;
	private PersonEntity person;
	/** 当前显示的月份 */
	private Calendar month = Calendar.getInstance();
	/**
	 * Kept in step with rows: entry i of both lists describes the same day, because onItemClick
	 * looks up courses by list position.
	 */
	private List<JSONObject> courses = new ArrayList<JSONObject>();
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/** 正在修改的那一天的课程 */
	private JSONObject selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_course_change);
		getTitleActionBar().getAppTopTitle().setText("我的课程");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		person = getMyApplication().getUserView();
		monthTv = (TextView) findViewById(R.id.course_change_month);
		listView = (ListView) findViewById(R.id.course_change_list);
		editLayout = findViewById(R.id.course_change_edit);
		dateTv = (TextView) findViewById(R.id.course_change_date);
		contentEt = (EditText) findViewById(R.id.course_change_content);
		findViewById(R.id.course_change_pre).setOnClickListener(this);
		findViewById(R.id.course_change_next).setOnClickListener(this);
		findViewById(R.id.course_change_save).setOnClickListener(this);
		findViewById(R.id.course_change_clear).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, R.layout.list_item_course_change, R.id.course_change_item, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				edit(courses.get(position));
			}
		});
		// The first month shown is the current one, because month starts as
		// Calendar.getInstance().
		loadMonth();
	}

	private void loadMonth() {
		// MONTH is zero-based, so one is added before display: a MONTH of 0 shows as 1月.
		monthTv.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		// The edit area is hidden on every reload because selected may still point at an object
		// from the previous list.
		editLayout.setVisibility(View.GONE);
		startTask(1, R.string.loading);
	}

	/** 打开某一天的修改：内容和已设的时间段带入时间段设置 */
	private void edit(JSONObject course) {
		// Save and clear later read the date and the id from this object, so it must be set before
		// either button is used.
		selected = course;
		dateTv.setText(course.optString("setTime"));
		contentEt.setText(course.optString("content"));
		Bundle b = new Bundle();
		b.putBoolean("changeCourse", true);
		// hasTimeValue checks only the morning start time. Afternoon and night times are added to
		// the arguments only when their start time is non-empty.
		b.putBoolean("hasTimeValue", !TextUtils.isEmpty(course.optString("morningStartTime")));
		b.putString("morningS", course.optString("morningStartTime"));
		b.putString("morningE", course.optString("morningEndTime"));
		if (!TextUtils.isEmpty(course.optString("afternoonStartTime"))) {
			b.putString("afternoonS", course.optString("afternoonStartTime"));
			b.putString("afternoonE", course.optString("afternoonEndTime"));
		}
		if (!TextUtils.isEmpty(course.optString("nightStartTime"))) {
			b.putString("nightS", course.optString("nightStartTime"));
			b.putString("nightE", course.optString("nightEndTime"));
		}
		timeFragment = new AddCoachCourseTimeSettingFragment();
		timeFragment.setArguments(b);
		// A new fragment replaces the previous one each time, so the slots shown always come from
		// the day that was tapped.
		getSupportFragmentManager().beginTransaction().replace(R.id.course_change_time, timeFragment).commit();
		editLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_change_pre:
			// Calendar.add rolls the year as needed, so going back from January gives December of
			// the previous year.
			month.add(Calendar.MONTH, -1);
			loadMonth();
			break;
		case R.id.course_change_next:
			month.add(Calendar.MONTH, 1);
			loadMonth();
			break;
		case R.id.course_change_save:
			if (TextUtils.isEmpty(contentEt.getText().toString())) {
				ToastUtil.showToast(getApplicationContext(), "请输入教程内容");
				break;
			}
			// Each slot must have both a start and an end, or neither; filled records whether at
			// least one complete slot exists. Example: a slot with only a start time stops the
			// save at once with the incomplete-time toast.
			boolean filled = false;
			for (CoachSettingTimeEntity t : timeFragment.list) {
				if (TextUtils.isEmpty(t.getStartTime()) != TextUtils.isEmpty(t.getEndTime())) {
					ToastUtil.showToast(getApplicationContext(), "请输入完整的教学时间");
					return;
				}
				if (!TextUtils.isEmpty(t.getStartTime())) {
					filled = true;
				}
			}
			if (!filled) {
				ToastUtil.showToast(getApplicationContext(), "请至少输入一个完整的教学时间");
				break;
			}
			startTask(2, R.string.loading);
			break;
		case R.id.course_change_clear:
			// Clearing asks for no confirmation and sends only the selected day's id.
			startTask(3, R.string.loading);
			break;
		}
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CoachCourseTwoPointOneWebApi courseApi = new CoachCourseTwoPointOneWebApi();
		if (taskId == 1) {
			CoachCourseListEntity requestEntity = new CoachCourseListEntity(this);
			requestEntity.setCoachId(person.getCoachID());
			// The month is sent as the year, a dash and a two-digit month, so a MONTH of 2 becomes
			// "03" after the year.
			requestEntity.setSetTime(String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
			resp = courseApi.getScheduleDayCourse(requestEntity);
		} else if (taskId == 2) {
			CoachCourseTwopointoneRequestEntity requestEntity = new CoachCourseTwopointoneRequestEntity(this);
			requestEntity.setCoachId(person.getCoachID());
			requestEntity.setContent(contentEt.getText().toString());
			// Only the selected day is sent, as a one-element array, so the new settings apply to
			// that single date.
			requestEntity.setSetTime(new String[] { selected.optString("setTime") });
			// 填好的时间段依次作为上午、下午、晚上
			int slot = 0;
			for (CoachSettingTimeEntity t : timeFragment.list) {
				// Empty slots are skipped without using up a position, and once three filled slots
				// are assigned any further ones are ignored. Example: if only fragment slots 1 and
				// 3 are filled, they become morning and afternoon, and night stays unset.
				if (TextUtils.isEmpty(t.getStartTime()) || slot == 3) {
					continue;
				}
				if (slot == 0) {
					requestEntity.setMorningStartTime(t.getStartTime());
					requestEntity.setMorningEndTime(t.getEndTime());
				} else if (slot == 1) {
					requestEntity.setAfternoonStartTime(t.getStartTime());
					requestEntity.setAfternoonEndTime(t.getEndTime());
				} else {
					requestEntity.setNightStartTime(t.getStartTime());
					requestEntity.setNightEndTime(t.getEndTime());
				}
				slot++;
			}
			resp = courseApi.settingCourse(requestEntity);
		} else if (taskId == 3) {
			CommonIDRequestEntity requestEntity = new CommonIDRequestEntity(this);
			requestEntity.setId(selected.optLong("id"));
			resp = courseApi.clearSettingCourse(requestEntity);
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// A null response shows nothing here. Return code 2 opens the forced dialog with the
		// response data, and any other failure shows the server message.
		if (resp == null || !resp.getSuccess()) {
			if (resp != null && resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp != null) {
				ToastUtil.showToast(getApplicationContext(), resp.getMsg());
			}
			return;
		}
		if (taskId == 1) {
			courses.clear();
			rows.clear();
			try {
				// A malformed payload is only logged. Rows added before the error stay, and the
				// adapter is still refreshed below.
				JSONArray array = new JSONArray(resp.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject course = array.getJSONObject(i);
					courses.add(course);
					// Row example: a course with morning 08:00-10:00 and night times reads as
					// setTime, two spaces, 上午08:00-10:00, two spaces, the night label with its
					// times, and then the content on a new line.
					StringBuilder row = new StringBuilder(course.optString("setTime"));
					for (int s = 0; s < SLOTS.length; s++) {
						if (!TextUtils.isEmpty(course.optString(SLOTS[s] + "StartTime"))) {
							row.append("  ").append(SLOT_NAMES[s]).append(course.optString(SLOTS[s] + "StartTime"))
									.append("-").append(course.optString(SLOTS[s] + "EndTime"));
						}
					}
					rows.add(row.append("\n").append(course.optString("content")).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			if (courses.isEmpty()) {
				ToastUtil.showToast(getApplicationContext(), "本月还没有设置课程");
			}
		} else if (taskId == 2) {
			ToastUtil.showToast(getApplicationContext(), "修改课程成功");
			// Reloading refreshes the list and also hides the edit area.
			loadMonth();
		} else if (taskId == 3) {
			ToastUtil.showToast(getApplicationContext(), "已清除当天课程");
			loadMonth();
		}
	}
}
