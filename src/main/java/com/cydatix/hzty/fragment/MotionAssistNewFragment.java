/*
 * Counts one sport session and shows it live. step, meter, second and calories are shared by four
 * writers: the one-second tick, the step listener, the location listener and the task-1 result.
 * Every writer calls showMotion, which also recomputes calories. The host drives the session
 * through startMotion, pauseMotion and stopMotion. startTask(1) in onCreateView must succeed
 * first, because it supplies assistantId. stopMotion pauses, then task 4 sends the totals. On
 * success, saveLocal runs and SportOverActivity is opened.
 */
package com.cydatix.hzty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.activity.SportOverActivity;
import com.cydatix.hzty.db.dao.SportAssistantDao;
import com.cydatix.hzty.entity.LatLng;
import com.cydatix.hzty.entity.SportAssistantDayRecordEntity;
import com.cydatix.hzty.entity.request.SportAssistantCreateRequestEntity;
import com.cydatix.hzty.entity.request.SportAssistantInfoRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAssistantEntity;
import com.cydatix.hzty.pedometer.StepListener;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.view.ShakeNew3Listener;
import com.cydatix.hzty.webapi.SportAssistantWebApi;

import java.text.DecimalFormat;

/**
 * Screen for a new motion entry: the sport of the host's "sportType" extra (walk when none),
 * counted as the sport assistant counts it. Walking counts steps from the accelerometer (distance
 * = steps x stride), jogging and riding add the distance between positions (fixes more than 800 m
 * from the last one are dropped). The totals go on from today's record on the server; stop saves
 * them there and locally and shows the over screen.
 */
public class MotionAssistNewFragment extends BaseFragments implements BDLocationListener, StepListener {
	
	private ImageView motion_type_image;
	private TextView motion_back,motion_type_text,motion_km,motion_time_min,motion_time_sec,motion_calorie;
	private EditText motion_description;

	private int sportType;
	private ShakeNew3Listener listener;
	private LocationClient mLocClient;
	private LatLng lastPoint;
	/**
	 * True only between startMotion and the next pause; pauseMotion reads it to decide whether to
	 * pause or resume.
	 */
	private boolean running;
	/**
	 * Stays 0 until task 1 succeeds; task 4 and saveLocal send whatever value it holds.
	 */
	private long assistantId;
	private int step;
	// 路程(米)
	private double meter;
	private long second;
	private int calories;
	private final Handler clock = new Handler();
	/**
	 * Each run adds one second, refreshes the display and reposts itself after 1000 ms. The chain
	 * continues until removeCallbacks(tick) is called.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			second++;
			showMotion();
			clock.postDelayed(this, 1000);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_motion, container, false);
		
		motion_back = (TextView) view.findViewById(R.id.motion_assist_new_back);
		motion_type_text = (TextView) view.findViewById(R.id.motion_assist_new_sport_type_text);
		motion_type_image = (ImageView) view.findViewById(R.id.motion_assist_new_sport_type_image);
		motion_km = (TextView) view.findViewById(R.id.motion_assist_new_km);
		motion_time_min = (TextView) view.findViewById(R.id.motion_assist_new_time_min);
		motion_time_sec = (TextView) view.findViewById(R.id.motion_assist_new_time_sec);
		motion_calorie = (TextView) view.findViewById(R.id.motion_assist_new_calorie);
		motion_description = (EditText) view.findViewById(R.id.motion_assist_new_description);

		motion_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// Without a "sportType" extra, the session is a walk.
		sportType = getActivity().getIntent().getIntExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK);
		motion_type_image.setImageResource(sportType == MotionAssistActivity.SPOTY_TYPE_JOGGING ? R.drawable.icon_jogging
				: sportType == MotionAssistActivity.SPOTY_TYPE_RIDE ? R.drawable.icon_ride : R.drawable.icon_wallk);
		listener = new ShakeNew3Listener(getActivity());
		listener.addStepListener(this);
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Requests a fix every 10 seconds, with GPS enabled and coordinates in the bd09ll system.
		option.setScanSpan(10 * 1000);
		mLocClient.setLocOption(option);
		// Shows the zeroed totals at once; today's server totals are added when task 1 completes.
		showMotion();
		// 取今天已有的运动记录(本次运动的ID和累计数据)
		startTask(1);
		return view;
	}

	@Override
	public void onDestroy() {
		// Stops the clock, the step listener and the location client, so none of them updates the
		// views after the fragment is gone.
		clock.removeCallbacks(tick);
		listener.stop();
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		SportAssistantWebApi webApi = new SportAssistantWebApi();
		if (taskId == 1) {
			SportAssistantCreateRequestEntity request = new SportAssistantCreateRequestEntity(getActivity());
			request.setSportId(sportType);
			resp = webApi.create(request);
		} else if (taskId == 4) {
			SportAssistantInfoRequestEntity request = new SportAssistantInfoRequestEntity(getActivity(), assistantId);
			request.setStep(step);
			// Distance and duration are truncated to whole metres and seconds, so 1234.9 m is sent
			// as 1234.
			request.setMeter((int) meter);
			request.setDuration((int) second);
			request.setCalories(calories);
			request.setDescription(motion_description.getText().toString());
			resp = webApi.over(request);
		}
		return resp;
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// Nothing is done if the fragment is detached or there is no response.
		if (getActivity() == null || resp == null) {
			return;
		}
		if (!resp.getSuccess()) {
			// Task 1 failing shows "获取网络信息失败"; any other failing task shows "上传失败".
			ToastUtil.showToast(getActivity(), taskId == 1 ? "获取网络信息失败" : "上传失败");
		} else if (taskId == 1) {
			SportAssistantEntity today = resp.getData(SportAssistantEntity.class);
			assistantId = today.getId();
			// The server's totals are added to whatever has been counted locally in the meantime.
			// Calories are not taken from the server: showMotion recomputes them from meter.
			step += today.getStep();
			meter += today.getDistance();
			second += today.getDurationTime();
			showMotion();
		} else if (taskId == 4) {
			SportAssistantEntity over = resp.getData(SportAssistantEntity.class);
			// The local record is written before the over screen opens. The activity then
			// finishes, so going back does not return to this screen.
			saveLocal();
			Intent intent = new Intent(getActivity(), SportOverActivity.class);
			intent.putExtra("sportType", sportType);
			intent.putExtra("assistantID", assistantId);
			intent.putExtra("shareURL", over.getShareUrl());
			startActivity(intent);
			getActivity().finish();
		}
	}

	/** 本地记录今天的运动数据 */
	private void saveLocal() {
		// The user id is narrowed to int for the local record.
		int userId = (int) getMyApplication().getUserView().getId();
		SportAssistantDayRecordEntity record = new SportAssistantDayRecordEntity();
		record.setUserId(userId);
		record.setType(sportType);
		record.setAssistantId(assistantId);
		record.setDate(TimeUtils.getToday());
		record.setStep(step);
		// The local record stores kilometres, so 2500 m is stored as 2.5.
		record.setDistance(meter / 1000);
		record.setTime((int) second);
		record.setCalure(calories);
		new SportAssistantDao(getActivity()).addOrUpdateDayRecordEntity(userId, sportType, record);
	}

	/** 距离、时间、消耗 */
	private void showMotion() {
		PersonEntity person = getMyApplication().getUserView();
		// Weight comes from the intent's "weight" extra, then from the profile. A 0 becomes 50
		// when sex is 2, otherwise 60.
		int weight = getActivity().getIntent().getIntExtra("weight", person.getWeight());
		if (weight == 0) {
			weight = person.getSex() == 2 ? 50 : 60;
		}
		double factor = sportType == MotionAssistActivity.SPOTY_TYPE_JOGGING ? MotionAssistActivity.CONSUMPTION_PARAMETERS_JOGGING
				: sportType == MotionAssistActivity.SPOTY_TYPE_RIDE ? MotionAssistActivity.CONSUMPTION_PARAMETERS_RIDE
						: MotionAssistActivity.CONSUMPTION_PARAMETERS_WALK;
		// Calories are weight × km × factor × 2, truncated. For example, 60 kg over 3000 m gives
		// 60 × 3 × factor × 2 = 360 × factor.
		calories = (int) (weight * meter / 1000 * factor * 2);
		String name = sportType == MotionAssistActivity.SPOTY_TYPE_JOGGING ? "跑步"
				: sportType == MotionAssistActivity.SPOTY_TYPE_RIDE ? "骑行" : "健走";
		// Only walking shows the step count beside the sport name.
		motion_type_text.setText(sportType == MotionAssistActivity.SPOTY_TYPE_WALK ? name + " " + step + "步" : name);
		motion_km.setText(new DecimalFormat("######0.00").format(meter / 1000) + "公里");
		// Minutes and seconds are zero-padded below 10: 125 s shows "02" and "05". Minutes are not
		// capped, so 3725 s shows "62".
		motion_time_min.setText(second / 60 < 10 ? "0" + second / 60 : second / 60 + "");
		motion_time_sec.setText(second % 60 < 10 ? "0" + second % 60 : second % 60 + "");
		motion_calorie.setText(calories + "千卡");
	}

	/**
	 * 暂停; pressed again while paused, it goes on (继续).
	 */
	public void pauseMotion(){
		// While paused or not yet started, the same call starts the session instead.
		if (!running) {
			startMotion();
			return;
		}
		running = false;
		clock.removeCallbacks(tick);
		listener.stop();
		mLocClient.stop();
	}
	
	/**
	 * 开始
	 */
	public void startMotion(){
		running = true;
		// The first tick lands one second after starting.
		clock.postDelayed(tick, 1000);
		// Walking uses only the step listener; jogging and riding use only location fixes.
		if (sportType == MotionAssistActivity.SPOTY_TYPE_WALK) {
			listener.start();
		} else {
			mLocClient.start();
		}
	}
	
	/**
	 * 结束
	 */
	public void stopMotion(){
		// Pausing first freezes the counters before task 4 reads them, with the loading text
		// shown.
		if (running) {
			pauseMotion();
		}
		startTask(4, R.string.loading);
	}

	@Override
	public void onStep(int steps) {
		step += steps;
		// 步幅: the host's "stepTrack" extra, or 0.7 m for men and 0.6 m otherwise
		meter = step * getActivity().getIntent().getDoubleExtra("stepTrack",
				getMyApplication().getUserView().getSex() == 1 ? 0.7 : 0.6);
		showMotion();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		// The first fix only sets the reference point, so no distance is added for it.
		if (lastPoint == null) {
			lastPoint = point;
			return;
		}
		double distance = Utils.getDistance(lastPoint, point);
		// A jump over 800 m leaves lastPoint unchanged, so the next fix is measured from the same
		// older point. Example: a fix 900 m from A is skipped, and a later fix 100 m from A adds
		// 100 m.
		if (distance <= 800) {
			meter += distance;
			lastPoint = point;
			showMotion();
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
