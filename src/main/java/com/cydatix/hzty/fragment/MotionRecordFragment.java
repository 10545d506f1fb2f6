/*
 * Shows a calendar grid of 42 cells inside a ViewFlipper, marks the days that have sport activity,
 * and lists the records and totals for one selected date. GenData builds the cell list in the
 * field data for the month held in standard_*. Each new grid gets a fresh adapter, which receives
 * its cells through addHeadData in the taskID 1 branch of notifyTaskCompleted. Background tasks
 * call SportRecordWebApi: task 5 tags the days with activity, and task 3 loads the records and
 * totals for nowDate. Swipes, the arrow buttons and taps on tagged cells change standard_* or
 * nowDate, then rebuild the grid or rerun task 3; an ACTION broadcast finishes the host activity.
 */
package com.cydatix.hzty.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.RelayListActivity;
import com.cydatix.hzty.activity.StatisticsActivity;
import com.cydatix.hzty.activity.TaskDetailActivity;
import com.cydatix.hzty.activity.WebViewActivity;
import com.cydatix.hzty.adapter.CalendarGridViewAdapter;
import com.cydatix.hzty.adapter.RecordListAdapter;
import com.cydatix.hzty.entity.request.SportRecordRequestEntity;
import com.cydatix.hzty.entity.response.CalendarsEntity;
import com.cydatix.hzty.entity.response.RecordEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAstDayEntity;
import com.cydatix.hzty.entity.response.SportRecordEntity;
import com.cydatix.hzty.entity.response.TaskEntity;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.view.MyGridView;
import com.cydatix.hzty.view.MyListView;
import com.cydatix.hzty.webapi.SportRecordWebApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own gesture listener, touch listener and click listener, so all swipes and button
 * taps end up in the methods below.
 */
public class MotionRecordFragment extends BaseFragments implements
		GestureDetector.OnGestureListener, View.OnTouchListener, android.view.View.OnClickListener {
	/**
	 * When true, the next cell GenData creates gets isHoliday "1" and the flag is cleared, so each
	 * time it is set it marks at most one cell; being static, it is shared by every instance.
	 */
	public static boolean isRed = false;
	private ViewFlipper flipper1 = null;
	private CalendarGridViewAdapter calendarGridViewAdapter;
	private MyGridView gridView = null;
	private GestureDetector gestureDetector = null;
	private String curDate = "";// 日历 gridView中的日期
	private String nowDate = "";// 选中日期
	/**
	 * Written by calLeapYear and read by the February branches of GenData right after, so each
	 * read follows a calLeapYear call for the same year.
	 */
	private boolean isLeap = false;
	/**
	 * Real current year and 1-based month, parsed in onCreate; they are the forward limit, so no
	 * month after the current one can be shown.
	 */
	private int year_c = 0;
	private int month_c = 0;
	/**
	 * Today's year, month and day, set only on a first GenData call; to_day also starts the run of
	 * appended days in every later build.
	 */
	private int to_year = 0;
	private int to_month = 0;
	private int to_day = 0;
	private String today = "";
	/**
	 * Working cursor inside GenData: it steps to the previous month, back again and on to the next
	 * month while the cells are built.
	 */
	private int temp_year = 0;
	private int temp_month = 0;
	private int temp_day = 0;
	/**
	 * Month shown in the grid and the title; navigation changes year and month, while standard_day
	 * keeps today's day.
	 */
	private int standard_year = 0;
	private int standard_month = 0;
	private int standard_day = 0;
	/**
	 * The cells of the shown grid, six rows of seven, replaced by a new list on each GenData call;
	 * tasks and click handlers read this field, so they see the latest grid.
	 */
	private List<CalendarsEntity> data;
	private MyListView listView;
	private RecordListAdapter recordListAdapter;
	private ImageView left, right;
	private TextView tvDate, noRecoudContent;
	private LinearLayout contentlayout;
	private LinearLayout noRecoudLl;

	/**
	 * Last web response: tasks 1, 3 and 5 overwrite it and notifyTaskCompleted reads it, so a
	 * completion handler sees whichever request wrote it last.
	 */
	private ResponseEntity responseEntity;
	private TextView sport_dis, sport_kalilu, sport_timer;
	private double totalDistince;
	private double totalConsumptionKaluri;
	private long totalDurationTime;
	private List<SportRecordEntity> sportList;
	private LinearLayout layout_sport_dis, layout_sport_kalilu,
			layout_sport_timer, layout_sport_account;
	private UpdateRecord updateRecord;
	public static String ACTION = "FINISH_ACTIVITY";
	/**
	 * Per-instance guard so the taskID 1 completion starts task 3 only once.
	 */
	boolean isfirst=true;
	/**
	 * Index in data of the highlighted cell, or -1 when none; reset to -1 on every month change
	 * because indexes of the old grid do not apply to the new one.
	 */
	protected int curpostion=-1;
	/**
	 * Static, so it outlives this instance; when true, the next task 3 result highlights today's
	 * cell. onDestroy sets it back to true.
	 */
	public static boolean isfirst2=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is the listener, so flings on any grid reach onFling.
		gestureDetector = new GestureDetector(this);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		curDate = sdf.format(new Date());// 当期日期
		nowDate = sdf.format(new Date());// 当期日期
		// nowDate is "yyyy-MM-dd" here, e.g. "2024-05-17" gives year_c 2024 and month_c 5.
		year_c = Integer.parseInt(nowDate.split("-")[0]);
		month_c = Integer.parseInt(nowDate.split("-")[1]);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment.
		registerBroadcast();
	}
	/**
	 * Returns the index of the first cell whose isToday is "1", or -1 when the shown grid has
	 * none; GenData sets that flag only on a cell whose padded date equals today.
	 */
	private int getTodayPostion(){
		int postion=-1;
		for (int i = 0; i < data.size(); i++) {
			
			if (data.get(i).getIsToday().equals("1")) {
				postion= i;
				break;
			}
		}
		return postion;
		
	}

	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION);
		updateRecord = new UpdateRecord();
		getActivity().registerReceiver(updateRecord, intentFilter);
	}

	@Override
	public void onDestroy() {
		// Matches the registration made in onCreate through the same activity.
		getActivity().unregisterReceiver(updateRecord);
		// The static flag is reset so that the next instance highlights today again.
		isfirst2=true;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_motion_record,
				container, false);
		flipper1 = (ViewFlipper) rootView.findViewById(R.id.flipper1);
		contentlayout = (LinearLayout) rootView
				.findViewById(R.id.home_tabcontent_layout);
		left = (ImageView) rootView.findViewById(R.id.btn_left);
		right = (ImageView) rootView.findViewById(R.id.btn_right);
		tvDate = (TextView) rootView.findViewById(R.id.tv_date);
		listView = (MyListView) rootView.findViewById(R.id.listview);
		sport_dis = (TextView) rootView.findViewById(R.id.sport_dis);
		sport_timer = (TextView) rootView.findViewById(R.id.sport_timer);
		sport_kalilu = (TextView) rootView.findViewById(R.id.sport_kalilu);
		layout_sport_account = (LinearLayout) rootView
				.findViewById(R.id.layout_sport_account);
		layout_sport_dis = (LinearLayout) rootView
				.findViewById(R.id.layout_sport_dis);
		layout_sport_timer = (LinearLayout) rootView
				.findViewById(R.id.layout_sport_timer);
		layout_sport_kalilu = (LinearLayout) rootView
				.findViewById(R.id.layout_sport_kalilu);
		noRecoudLl = (LinearLayout) rootView.findViewById(R.id.ll_no_recoud);
		noRecoudContent = (TextView) rootView
				.findViewById(R.id.tv_record_no_content);
		layout_sport_dis.setOnClickListener(this);
		layout_sport_timer.setOnClickListener(this);
		layout_sport_kalilu.setOnClickListener(this);
		// standard_year and standard_month are still 0 at this point; GenData below writes the
		// real title.
		tvDate.setText(standard_year + "年" + standard_month + "月");
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		// tvDate must already be found because GenData calls tvDate.setText, and gridView must
		// exist before the adapter is set and the grid is added to the flipper.
		addGridView();
		GenData(true, curDate);// 生成日历数据
		// The adapter starts with null data; cells are handed over later by addHeadData(data).
		calendarGridViewAdapter = new CalendarGridViewAdapter(getActivity(),
				null);
		gridView.setAdapter(calendarGridViewAdapter);
		flipper1.addView(gridView, 0);
		recordListAdapter = new RecordListAdapter(getActivity(), null);
		listView.setAdapter(recordListAdapter);
		RelativeLayout.LayoutParams contentparams = (RelativeLayout.LayoutParams) contentlayout
				.getLayoutParams();
		// The content area is forced to the full screen height reported by SystemManager.
		contentparams.height = SystemManager.getInstance(getActivity())
				.getScreenHeight();
		contentlayout.setLayoutParams(contentparams);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SportRecordEntity entity = recordListAdapter
						.getItem(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The record type chooses the screen: 1 opens WebViewActivity with tag 3, self and
				// the id as extras; 2 opens TaskDetailActivity with a TaskEntity carrying the id
				// and relay status 2; 3 opens RelayListActivity with the id in the bundle.
				if (entity.getType() == 1) {
					intent.setClass(getActivity(), WebViewActivity.class);
					intent.putExtra("tag", 3);
					intent.putExtra("self", true);
					intent.putExtra("id", entity.getId());

				} else if (entity.getType() == 2) {
					TaskEntity taskEntity = new TaskEntity();
					taskEntity.setPerTaskId(entity.getId());
					taskEntity.setRelayStatus(2);
					intent.putExtra("TaskEntity", taskEntity);
					intent.setClass(getActivity(), TaskDetailActivity.class);

				} else if (entity.getType() == 3) {
					bundle.putLong("id", entity.getId());
					intent.setClass(getActivity(), RelayListActivity.class);
				}
				// The bundle is filled only for type 3; for the other types an empty bundle is
				// added.
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load: task 5 tags the days of the current month that have activity.
		startTask(5, R.string.loading);
	}

	@Override
	protected int runTask(int taskID) {
		if (taskID == 1) {
			SportRecordWebApi sportRecordWebApi = new SportRecordWebApi();
			SportRecordRequestEntity entity = new SportRecordRequestEntity(
					getActivity());
			// The request covers the date in nowDate, as converted by TimeUtils.toTimes.
			long time = TimeUtils.toTimes(nowDate);
			entity.setTime(time);
			responseEntity = sportRecordWebApi.getSportRecords(entity);
			if (responseEntity.getSuccess()) {
				RecordEntity entity2 = responseEntity.getData(RecordEntity.class);
				totalDistince = entity2.getTotalDistince();
				totalConsumptionKaluri = entity2.getTotalConsumptionKaluri();
				totalDurationTime = entity2.getTotalDurationTime();
				if (entity2 != null && entity2.getSportAsts() != null
						&& data != null) {
					// The nested scan tags each cell whose date equals the converted finish time
					// of any returned record; tagged cells are the ones the grid lets the user
					// tap.
					for (int i = 0; i < data.size(); i++) {
						for (int j = 0; j < entity2.getSportAsts().size(); j++) {
							if (data.get(i).getTime()
									.equals(TimeUtils.toTimes(entity2.getSportAsts().get(j).getFinishTime()))) {
								data.get(i).setTag(true);
							}

						}
					}
				}
			}

			return 1;
		} else if (taskID == 2) {
			// Reuses the response stored by an earlier request and keeps only the records whose
			// finish date equals nowDate.
			RecordEntity entity2 = responseEntity.getData(RecordEntity.class);
			if (entity2 != null && entity2.getSportAsts() != null) {
				sportList = new ArrayList<SportRecordEntity>();
				for (int i = 0; i < entity2.getSportAsts().size(); i++) {
					if (nowDate
							.equals(TimeUtils.toTimes(entity2.getSportAsts().get(i).getFinishTime()))) {

						sportList.add(entity2.getSportAsts().get(i));
					}
				}
			}
			return 2;
		} else if (taskID == 3) {
			SportRecordWebApi sportRecordWebApi = new SportRecordWebApi();
			SportRecordRequestEntity entity = new SportRecordRequestEntity(
					getActivity());
			long time = TimeUtils.toTimes(nowDate);
			entity.setTime(time);
			// Only fetches here; the totals, tags and list are applied in notifyTaskCompleted.
			responseEntity = sportRecordWebApi.getSportRecords(entity);
			return 3;
		} else if (taskID == 5) {
			SportRecordWebApi sportRecordWebApi = new SportRecordWebApi();
			SportRecordRequestEntity entity = new SportRecordRequestEntity(
					getActivity());
			long time = TimeUtils.toTimes(nowDate);
			entity.setTime(time);
			// Month summary request, answered with SportAstDayEntity items that each carry a date
			// plus distance, calories and duration values.
			responseEntity = sportRecordWebApi.getSportRecordList(entity);
			if (responseEntity.getSuccess()) {
				List<SportAstDayEntity> sportAstDayEntities = responseEntity.getArrayData(SportAstDayEntity.class);
				List<SportAstDayEntity> sportAstDayEntities2 = new ArrayList<>();
				for (SportAstDayEntity sportAstDayEntity : sportAstDayEntities) {
					// Items whose three values are all zero or less are dropped, so their days get
					// no tag and cannot be tapped.
					if (sportAstDayEntity.getConsumptionKaluri() > 0 || sportAstDayEntity.getDistance() > 0|| sportAstDayEntity.getDurationTime()>0) {
						sportAstDayEntities2.add(sportAstDayEntity);
					}
				}
				// Example: a kept item whose converted date equals the cell time "2024-05-03" tags
				// that cell.
				for (int i = 0; data!=null&&i < data.size(); i++) {
					for (int j = 0; sportAstDayEntities2!=null&&j < sportAstDayEntities2.size(); j++) {
						if (data.get(i).getTime()
								.equals(TimeUtils.toTimes(sportAstDayEntities2.get(j).getDate()))) {
							data.get(i).setTag(true);

						}
					}
				}
				sportAstDayEntities.size();
				
			}

			// Returns 1, the same value task 1 returns; notifyTaskCompleted has branches for 1, 2
			// and 3 only.
			return 1;
		}
		return super.runTask(taskID);
	}

	@Override
	protected void notifyTaskCompleted(int taskID) {
		super.notifyTaskCompleted(taskID);
		if (taskID == 1) {
			if (responseEntity.getSuccess()) {
				// Hands the current cells to the grid adapter.
				calendarGridViewAdapter.addHeadData(data);
				// 跳转到今天
				if (isfirst && isfirst2) {
					// On this instance's first success, while isfirst2 still holds, task 3 loads
					// the records for nowDate.
					isfirst=false;
					startTask(3);
				}else {
					// Later calls drop the flipper's first child; after navigation the children
					// are the old grid at 0 and the new one at 1, so the old grid goes.
					flipper1.removeViewAt(0);
				}

				layout_sport_dis.setVisibility(View.VISIBLE);
				layout_sport_timer.setVisibility(View.VISIBLE);
				layout_sport_kalilu.setVisibility(View.VISIBLE);
				// Totals are shown as raw number strings, with no unit or rounding.
				sport_dis.setText("" + totalDistince);
				sport_kalilu.setText("" + totalConsumptionKaluri);
				sport_timer.setText("" + totalDurationTime);
			} else if (responseEntity.getReturnCode() == 2) {
				((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				((BaseActivity) getActivity()).reLogin();
			}
		} else if (taskID == 2) {
			// Shows the list only when there are records; otherwise the no-record panel is left as
			// it is.
			if (sportList != null && sportList.size() > 0) {
				noRecoudLl.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			recordListAdapter.updateALLData(sportList);
		} else if (taskID == 3) {
			if (responseEntity.getSuccess()) {
				RecordEntity entity2 = responseEntity.getData(
						RecordEntity.class);
				totalDistince = entity2.getTotalDistince();
				totalConsumptionKaluri = entity2.getTotalConsumptionKaluri();
				totalDurationTime = entity2.getTotalDurationTime();
				// The three totals are refreshed for the current nowDate.
				sport_dis.setText("" + totalDistince);
				sport_kalilu.setText("" + totalConsumptionKaluri);
				sport_timer.setText("" + totalDurationTime);
				Log.i("entity1", entity2.toString());
				Log.i("entity2", data.toString());
				if (entity2 != null && entity2.getSportAsts() != null
						&& data != null) {
					// Same tagging as task 1, applied again on the UI side.
					for (int i = 0; i < data.size(); i++) {
						for (int j = 0; j < entity2.getSportAsts().size(); j++) {
							if (data.get(i)
									.getTime()
									.equals(TimeUtils
											.toTimes(entity2.getSportAsts().get(j).getFinishTime()))) {
								data.get(i).setTag(true);
							}

						}
					}
					// Rebuilds the list of records finishing on nowDate, e.g. nowDate "2024-05-03"
					// keeps only the records whose finish time converts to that string.
					sportList = new ArrayList<SportRecordEntity>();
					for (int i = 0; i < entity2.getSportAsts().size(); i++) {
						if (nowDate
								.equals(TimeUtils.toTimes(entity2.getSportAsts().get(i).getFinishTime()))) {

							sportList.add(entity2.getSportAsts().get(i));
						}
					}
					// With records, the list replaces the no-record panel; without, the panel is
					// shown and the list hidden.
					if (data != null && sportList != null && sportList.size()>0) {
						noRecoudLl.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Only after opening the fragment or returning to the current month is
						// today's cell highlighted and remembered as the selection.
						if(isfirst2){
							data.get(getTodayPostion()).setIstype(true);
							curpostion = getTodayPostion();
						}
					}else{
						noRecoudLl.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					// Cleared so that later task 3 results, started by taps, keep the highlight
					// the tap set.
					isfirst2=false;
					// The redraw picks up the new tags and the highlight.
					calendarGridViewAdapter.notifyDataSetChanged();
					recordListAdapter.updateALLData(sportList);
				}

			} else if (responseEntity.getReturnCode() == 2) {
				((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				((BaseActivity) getActivity()).reLogin();
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// gvFlag is 1 whenever it is used, so the new grid goes after the flipper's current child.
		int gvFlag = 0;
		isfirst2=false;
		// A horizontal drag of more than 80 pixels counts; vertical distance and both velocities
		// are ignored.
		if (e1.getX() - e2.getX() > 80) {
			// Stops moving past the real current month: with year_c 2024 and month_c 5, showing
			// 2024-05 or any later month returns here, while 2024-04 or 2023-12 may advance.
			if ((standard_year > year_c || (standard_year <= year_c && standard_month >= month_c)) && (year_c - standard_year < 1)) {
				return false;
			}
			// 向左滑,显示下个月
			addGridView(); // 添加一个gridView
			// December rolls over to January of the next year.
			if (standard_month == 12) {
				standard_month = 1;
				standard_year = standard_year + 1;
			} else {
				standard_month = standard_month + 1;
			}
			gvFlag++;
			// Rebuilds data for the new standard month before anything reads it.
			GenData(false, curDate);
			Calendar calendar = Calendar.getInstance();
			int mYear = calendar.get(Calendar.YEAR);
			int mMonth = calendar.get(Calendar.MONTH);
			// Calendar.MONTH is zero-based, hence the + 1; arriving at the current month loads
			// today's records and turns the today highlight back on.
			if (mYear == standard_year && mMonth + 1 == standard_month) {
				isfirst2=true;
				startTask(3, R.string.loading);
			}
			// Each month change gets a new grid and a new adapter, whose cells arrive later
			// through addHeadData.
			calendarGridViewAdapter = new CalendarGridViewAdapter(getActivity(),
					null);
			gridView.setAdapter(calendarGridViewAdapter);
			flipper1.addView(gridView, gvFlag);
			tvDate.setText(standard_year + "年" + standard_month + "月");
			// Outside the current month nowDate takes the form year-month-1 without zero padding,
			// e.g. month 3 gives "...-3-1"; in the current month it is today's date.
			nowDate=isfirst2 ? curDate : standard_year+"-"+standard_month+"-"+1;
			
			// Tags the active days of the new month.
			startTask(5, R.string.loading);
			flipper1.setInAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.push_left_in));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.push_left_out));
			curpostion=-1;
		} else if (e1.getX() - e2.getX() < -80) {// 向右滑，显示上个月
			addGridView(); // 添加一个gridView
			// January rolls back to December of the previous year; there is no lower limit.
			if (standard_month == 1) {
				standard_month = 12;
				standard_year = standard_year - 1;
			} else {
				standard_month = standard_month - 1;
			}
			gvFlag++;
			GenData(false, curDate);
			calendarGridViewAdapter = new CalendarGridViewAdapter(getActivity(),
					null);
			gridView.setAdapter(calendarGridViewAdapter);
			flipper1.addView(gridView, gvFlag);
			tvDate.setText(standard_year + "年" + standard_month + "月");
			nowDate=standard_year+"-"+standard_month+"-"+1;
			startTask(5, R.string.loading);
			flipper1.setInAnimation(AnimationUtils
					.loadAnimation(getActivity(), R.anim.push_left_in));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.push_left_out));
			// Earlier months start with the list hidden until a tagged day is tapped.
			showNoRecord();
			curpostion=-1;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// The arrow buttons change the month as a swipe does; the three total panels open
		// StatisticsActivity.
		switch (v.getId()) {
		case R.id.btn_left:
			// 选择了上个月
			isfirst2=false;
			// Same steps as a right swipe: previous month, no lower limit, list hidden.
			addGridView();
			if (standard_month == 1) {
				standard_month = 12;
				standard_year = standard_year - 1;
			} else {
				standard_month = standard_month - 1;
			}
			GenData(false, curDate);
			calendarGridViewAdapter = new CalendarGridViewAdapter(getActivity(),
					null);
			gridView.setAdapter(calendarGridViewAdapter);
			flipper1.addView(gridView, 1);
			tvDate.setText(standard_year + "年" + standard_month + "月");
			nowDate=standard_year+"-"+standard_month+"-"+1;
			startTask(5, R.string.loading);
			flipper1.setInAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.push_left_in));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.push_left_out));
			showNoRecord();
			curpostion=-1;
			break;
		case R.id.btn_right:
			// 选择了下个月
			isfirst2=false;
			// Same current-month limit as a left swipe.
			if ((standard_year > year_c || (standard_year <= year_c && standard_month >= month_c)) && (year_c - standard_year < 1)) {
				return;
			}
			addGridView(); // 添加一个gridView
			if (standard_month == 12) {
				standard_month = 1;
				standard_year = standard_year + 1;
			} else {
				standard_month = standard_month + 1;
			}
			GenData(false, curDate);
			Calendar calendar = Calendar.getInstance();
			int mYear = calendar.get(Calendar.YEAR);
			int mMonth = calendar.get(Calendar.MONTH);
			if (mYear == standard_year) {
			}
			calendarGridViewAdapter = new CalendarGridViewAdapter(getActivity(),
					null);
			gridView.setAdapter(calendarGridViewAdapter);
			flipper1.addView(gridView, 1);
			tvDate.setText(standard_year + "年" + standard_month + "月");
			// Here nowDate becomes the first of the shown month in every case.
			nowDate=standard_year+"-"+standard_month+"-"+1;
			startTask(5, R.string.loading);
			flipper1.setInAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.push_left_in));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.push_left_out));
			curpostion=-1;
			break;
		case R.id.layout_sport_dis:
			// The statistics value selects the view: 1 for the distance panel, 2 for the time
			// panel, 3 for the calories panel; nowDate is passed as the reference date.
			Intent intent = new Intent(getActivity(), StatisticsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("statistics", 1);
			bundle.putString("statistics_nowdate", nowDate);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.layout_sport_timer:
			intent = new Intent(getActivity(), StatisticsActivity.class);
			bundle = new Bundle();
			bundle.putInt("statistics", 2);
			bundle.putString("statistics_nowdate", nowDate);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.layout_sport_kalilu:
			intent = new Intent(getActivity(), StatisticsActivity.class);
			bundle = new Bundle();
			bundle.putInt("statistics", 3);
			bundle.putString("statistics_nowdate", nowDate);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Hides the record list and shows the no-record panel with a fixed message.
	 */
	private void showNoRecord() {
		listView.setVisibility(View.GONE);
		noRecoudLl.setVisibility(View.VISIBLE);
		noRecoudContent.setText("快乐运动，健康同行！");
	}

	/**
	 * Builds a fresh seven-column grid and stores it in gridView; callers then set its adapter and
	 * add it to the flipper. Its touches go to gestureDetector, so swipes on the grid call
	 * onFling.
	 */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView = new MyGridView(getActivity());
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a tagged cell other than the current selection reacts; tapping the
				// highlighted cell again or an untagged day does nothing.
				if(data.get(position).isTag()&&position!=curpostion){
				isfirst2=false;
				// The tapped cell's date becomes nowDate, then the highlight moves from curpostion
				// to this cell before task 3 reloads the records.
				nowDate=data.get(position).getTime();
					if(data.get(position).isTag())
						data.get(position).setIstype(true);
					
					if(curpostion!=-1)
						data.get(curpostion).setIstype(false);
					curpostion=position;
					calendarGridViewAdapter.notifyDataSetChanged();
				startTask(3, R.string.loading);
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * Fills data with 42 cells for the month in standard_*, or for today when isfirst is true:
	 * leading days of the previous month, then the shown month, then days of the next month.
	 * date_str is read only when isfirst is true and must then be "yyyy-MM-dd". Example for
	 * 2024-01-15: one cell for 31 December, January 1 to 31, then February 1 to 10.
	 */
	public List<CalendarsEntity> GenData(boolean isfirst, String date_str) {
		// First call with a date: today is parsed from date_str and becomes both the real date and
		// the shown month.
		if (!date_str.equals("") && isfirst) {
			data = new ArrayList<CalendarsEntity>();
			to_year = Integer.parseInt(date_str.split("-")[0].toString());
			to_month = Integer.parseInt(date_str.split("-")[1].toString());
			to_day = Integer.parseInt(date_str.split("-")[2].toString());
			temp_day = to_day;
			temp_month = to_month;
			temp_year = to_year;
			standard_day = to_day;
			standard_month = to_month;
			standard_year = to_year;
			today = date_str;
			tvDate.setText(standard_year + "年" + standard_month + "月");
		} else if (isfirst) {
			data = new ArrayList<CalendarsEntity>();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			to_year = c.get(Calendar.YEAR);
			to_month = c.get(Calendar.MONTH);
			to_day = c.get(Calendar.DATE);
			to_month = to_month + 1;
			temp_day = to_day;
			temp_month = to_month;
			temp_year = to_year;
			standard_day = to_day;
			standard_month = to_month;
			standard_year = to_year;
			// today is zero-padded, e.g. year 2024, month 5, day 7 becomes "2024-05-07", so it
			// compares with the padded cell dates.
			today = to_year
					+ "-"
					+ (to_month > 9 ? to_month + "" : "0" + to_month)
					+ "-"
					+ (to_day > 9 ? to_day + "" : "0" + to_day);
			tvDate.setText(standard_year + "年" + standard_month + "月");
		} else {
			// Navigation path: the shown month comes from standard_*, and the day stays at
			// standard_day, capped at the shown month's last day.
			data = new ArrayList<CalendarsEntity>();
			Calendar shown = Calendar.getInstance();
			shown.set(standard_year, standard_month - 1, 1);
			temp_day = Math.min(standard_day, shown.getActualMaximum(Calendar.DAY_OF_MONTH));
			temp_month = standard_month;
			temp_year = standard_year;
		}
		// Anchor cell at temp_day; it is flagged as today only when its padded date equals today.
		CalendarsEntity dataEntity = new CalendarsEntity();
		dataEntity.setDay(temp_day + "");
		dataEntity.setIsMonth("1");
		String tempStrT = temp_year
				+ "-"
				+ (temp_month > 9 ? temp_month + "" : "0" + temp_month)
				+ "-"
				+ (temp_day > 9 ? temp_day + "" : "0" + temp_day);
		if (today.equals(tempStrT)) {
			dataEntity.setIsToday("1");
			dataEntity.setTime(today);
		} else {
			dataEntity.setIsToday("0");
			dataEntity.setTime(tempStrT);

		}
		// A pending isRed is consumed by this cell and cleared; every loop below does the same.
		if (isRed == true) {
			dataEntity.setIsHoliday("1");
			isRed = false;
		} else {
			dataEntity.setIsHoliday("0");
		}
		data.add(dataEntity);
		// Days temp_day - 1 down to 1 are inserted at the front, so the list runs from 1 to
		// temp_day in order.
		for (int x = temp_day - 1; x > 0; x--) {
			String tempStr = temp_year
					+ "-"
					+ (temp_month > 9 ? temp_month + "" : "0" + temp_month)
					+ "-" + (x > 9 ? x + "" : "0" + x);
			CalendarsEntity dataEntity1 = new CalendarsEntity();
			dataEntity1.setDay(x + "");
			dataEntity1.setTime(tempStr);
			dataEntity1.setIsToday("0");
			dataEntity1.setIsMonth("1");
			if (isRed == true) {
				dataEntity1.setIsHoliday("1");
				isRed = false;
			} else {
				dataEntity1.setIsHoliday("0");
			}
			data.add(0, dataEntity1);
		}

		// calWeek gives 0 for Sunday through 6 for Saturday, which equals the number of
		// previous-month cells before the 1st in a week that starts on Sunday.
		int te_week = calWeek(temp_year, temp_month, 1);// 得到上个月中需要补的天数
		// temp_* steps back one month, across the year boundary in January, to learn the previous
		// month's length.
		if (temp_month == 1) {
			temp_year = temp_year - 1;
			temp_month = 12;
		} else {
			temp_month = temp_month - 1;
		}
		calLeapYear(temp_year);// 判断是否为潤年
		if (temp_month == 4 || temp_month == 6 || temp_month == 9
				|| temp_month == 11) {
			// Example: te_week 3 after a 30-day month inserts days 30, 29 and 28 at the front,
			// each with isMonth "0".
			for (int x = 30; x > (30 - te_week); x--) {
				String tempStr = temp_year
						+ "-"
						+ (temp_month > 9 ? temp_month + "" : "0" + temp_month)
						+ "-" + (x > 9 ? x + "" : "0" + x);
				CalendarsEntity dataEntity1 = new CalendarsEntity();
				dataEntity1.setDay(x + "");
				dataEntity1.setTime(tempStr);
				dataEntity1.setIsToday("0");
				dataEntity1.setIsMonth("0");
				if (isRed == true) {
					dataEntity1.setIsHoliday("1");
					isRed = false;
				} else {
					dataEntity1.setIsHoliday("0");
				}
				data.add(0, dataEntity1);
			}
		} else if (temp_month == 2) {
			// February's length follows isLeap, just set for temp_year.
			if (isLeap == true) {
				for (int x = 29; x > (29 - te_week); x--) {
					String tempStr = temp_year
							+ "-"
							+ (temp_month > 9 ? temp_month + ""
									: "0" + temp_month) + "-"
							+ (x > 9 ? x + "" : "0" + x);
					CalendarsEntity dataEntity1 = new CalendarsEntity();
					dataEntity1.setDay(x + "");
					dataEntity1.setTime(tempStr);
					dataEntity1.setIsToday("0");
					dataEntity1.setIsMonth("0");
					if (isRed == true) {
						dataEntity1.setIsHoliday("1");
						isRed = false;
					} else {
						dataEntity1.setIsHoliday("0");
					}
					data.add(0, dataEntity1);
				}
			} else {
				for (int x = 28; x > (28 - te_week); x--) {
					String tempStr = temp_year
							+ "-"
							+ (temp_month > 9 ? temp_month + ""
									: "0" + temp_month) + "-"
							+ (x > 9 ? x + "" : "0" + x);
					CalendarsEntity dataEntity1 = new CalendarsEntity();
					dataEntity1.setDay(x + "");
					dataEntity1.setTime(tempStr);
					dataEntity1.setIsToday("0");
					dataEntity1.setIsMonth("0");
					if (isRed == true) {
						dataEntity1.setIsHoliday("1");
						isRed = false;
					} else {
						dataEntity1.setIsHoliday("0");
					}
					data.add(0, dataEntity1);
				}
			}
		} else {
			for (int x = 31; x > (31 - te_week); x--) {
				String tempStr = temp_year
						+ "-"
						+ (temp_month > 9 ? temp_month + "" : "0" + temp_month)
						+ "-" + (x > 9 ? x + "" : "0" + x);
				CalendarsEntity dataEntity1 = new CalendarsEntity();
				dataEntity1.setDay(x + "");
				dataEntity1.setTime(tempStr);
				dataEntity1.setIsToday("0");
				dataEntity1.setIsMonth("0");
				if (isRed == true) {
					dataEntity1.setIsHoliday("1");
					isRed = false;
				} else {
					dataEntity1.setIsHoliday("0");
				}
				data.add(0, dataEntity1);
			}
		}
		// *********************************************************//
		if (temp_month == 12) {
			temp_year = temp_year + 1;
			temp_month = 1;
		} else {
			temp_month = temp_month + 1;
		}
		calLeapYear(temp_year);// 判断是否为潤年
		if (temp_month == 4 || temp_month == 6 || temp_month == 9
				|| temp_month == 11) {
			// Appends the days after to_day; standard_day is only ever set equal to to_day, so
			// this continues right after the anchor cell, or appends nothing when the anchor was
			// capped at the month's end.
			for (int x = to_day + 1; x <= 30; x++) {
				String tempStr = temp_year
						+ "-"
						+ (temp_month > 9 ? temp_month + "" : "0" + temp_month)
						+ "-" + (x > 9 ? x + "" : "0" + x);
				CalendarsEntity dataEntity1 = new CalendarsEntity();
				dataEntity1.setDay(x + "");
				dataEntity1.setTime(tempStr);
				dataEntity1.setIsToday("0");
				dataEntity1.setIsMonth("1");
				if (isRed == true) {
					dataEntity1.setIsHoliday("1");
					isRed = false;
				} else {
					dataEntity1.setIsHoliday("0");
				}
				data.add(dataEntity1);
			}
		} else if (temp_month == 2) {
			if (isLeap == true) {
				for (int x = to_day + 1; x <= 29; x++) {
					String tempStr = temp_year
							+ "-"
							+ (temp_month > 9 ? temp_month + ""
									: "0" + temp_month) + "-"
							+ (x > 9 ? x + "" : "0" + x);
					CalendarsEntity dataEntity1 = new CalendarsEntity();
					dataEntity1.setDay(x + "");
					dataEntity1.setTime(tempStr);
					dataEntity1.setIsToday("0");
					dataEntity1.setIsMonth("1");
					if (isRed == true) {
						dataEntity1.setIsHoliday("1");
						isRed = false;
					} else {
						dataEntity1.setIsHoliday("0");
					}
					data.add(dataEntity1);
				}
			} else {
				for (int x = to_day + 1; x <= 28; x++) {
					String tempStr = temp_year
							+ "-"
							+ (temp_month > 9 ? temp_month + ""
									: "0" + temp_month) + "-"
							+ (x > 9 ? x + "" : "0" + x);
					CalendarsEntity dataEntity1 = new CalendarsEntity();
					dataEntity1.setDay(x + "");
					dataEntity1.setTime(tempStr);
					dataEntity1.setIsToday("0");
					dataEntity1.setIsMonth("1");
					if (isRed == true) {
						dataEntity1.setIsHoliday("1");
						isRed = false;
					} else {
						dataEntity1.setIsHoliday("0");
					}
					data.add(dataEntity1);
				}
			}
		} else {
			for (int x = to_day + 1; x <= 31; x++) {
				String tempStr = temp_year
						+ "-"
						+ (temp_month > 9 ? temp_month + "" : "0" + temp_month)
						+ "-" + (x > 9 ? x + "" : "0" + x);
				CalendarsEntity dataEntity1 = new CalendarsEntity();
				dataEntity1.setDay(x + "");
				dataEntity1.setTime(tempStr);
				dataEntity1.setIsToday("0");
				dataEntity1.setIsMonth("1");
				if (isRed == true) {
					dataEntity1.setIsHoliday("1");
					isRed = false;
				} else {
					dataEntity1.setIsHoliday("0");
				}
				data.add(dataEntity1);
			}
		}
		// ************************************************************//
		if (temp_month >= 12) {
			temp_year = temp_year + 1;
			temp_month = 1;
		} else {
			temp_month = temp_month + 1;
		}
		int dataSum = data.size();
		// Pads to 42 cells, six rows of seven; with at most 6 leading and 31 month cells, at least
		// 5 trailing days are added.
		int temp = 42 - dataSum;
		for (int x = 1; x <= temp; x++) {
			String tempStr = temp_year
					+ "-"
					+ (temp_month > 9 ? temp_month + "" : "0" + temp_month)
					+ "-" + (x > 9 ? x + "" : "0" + x);
			CalendarsEntity dataEntity1 = new CalendarsEntity();
			dataEntity1.setDay(x + "");
			dataEntity1.setTime(tempStr);
			dataEntity1.setIsToday("0");
			dataEntity1.setIsMonth("0");
			if (isRed == true) {
				dataEntity1.setIsHoliday("1");
				isRed = false;
			} else {
				dataEntity1.setIsHoliday("0");
			}
			data.add(dataEntity1);
		}

		return data;
	}

	/**
	 * 计算某天是星期几
	 */
	private int calWeek(int year, int month, int day) {
		// January and February count as months 13 and 14 of the previous year, as the formula
		// below requires.
		if (month == 1 || month == 2) {
			month = month + 12;
			year = year - 1;
		}
		// The sum mod 7 gives 0 for Monday to 6 for Sunday; adding 1 and mapping 7 to 0 gives 0
		// for Sunday to 6 for Saturday. Example: 2024-01-01 becomes month 13 of 2023, the sum is
		// 2548, 2548 % 7 = 0, so the result is 1, Monday.
		int h = (month * 2 + day + (month + 1) * 3 / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;
		if (h == 7) {
			h = 0;
		}
		return h;
	}

	/**
	 * 判断是否为闰年
	 */
	public void calLeapYear(int year) {
		// Gregorian rule: a century year must divide by 400 (2000 is leap, 1900 is not), any other
		// year by 4 (2024 is leap).
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		} else {
			if ((year % 4) == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Forwards to the same detector, so the fragment can serve as a touch listener too.
		return gestureDetector.onTouchEvent(event);
	}

	/** 结束页面的广播接收者 */
	private class UpdateRecord extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the ACTION broadcast finishes the host activity.
			if (intent.getAction().equals(ACTION)) {
				getActivity().finish();
			}
		}

	}
}
