/*
 * Runs one exercise session for the sport type passed in the intent. It first creates a session on
 * the server, then seeds its counters from either the server reply or today's local record,
 * whichever has the longer distance. After that it counts seconds, steps and distance as the user
 * starts, pauses and stops. A timer thread bumps `second` every second and posts to `handler`,
 * which redraws distance, calories and the main number from the shared fields; step callbacks and
 * Baidu location fixes feed the same fields. While running, a second thread saves a snapshot
 * locally every five seconds, and stopping chains task 4 into task 6 before leaving.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.SportAssistantDao;
import com.cydatix.hzty.entity.LatLng;
import com.cydatix.hzty.entity.SportAssistantDayRecordEntity;
import com.cydatix.hzty.entity.request.SportAssistantCreateRequestEntity;
import com.cydatix.hzty.entity.request.SportAssistantImageCreateRequestEntity;
import com.cydatix.hzty.entity.request.SportAssistantInfoRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAssistantEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.fragment.AddImageFragment;
import com.cydatix.hzty.pedometer.StepListener;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.view.ShakeNew3Listener;
import com.cydatix.hzty.webapi.SportAssistantWebApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动助手
 */
public class MotionAssistActivity extends BaseActivity implements View.OnClickListener, BDLocationListener, StepListener {

	// 计步方式切换
	private TextView walk_type_chooce;
	// 慢跑
	public static final int SPOTY_TYPE_JOGGING = 1;
	// 自行车
	public static final int SPOTY_TYPE_RIDE = 2;
	// 快乐行走
	public static final int SPOTY_TYPE_WALK = 3;
	/**
	 * Per-kilometre factors used by calculateCalories as weight × km × factor × 2, truncated to
	 * int; e.g. 60 kg jogging 5 km gives (int)(60 × 5 × 1.036 × 2) = (int)621.6 = 621.
	 */
	public static final double CONSUMPTION_PARAMETERS_JOGGING = 1.036;
	public static final double CONSUMPTION_PARAMETERS_RIDE = 0.6142;
	public static final double CONSUMPTION_PARAMETERS_WALK = 0.8214;

	// 后退按钮
	private TextView tvBrek;// 后退
	private LinearLayout layout_bottom;// 背景
	private TextView tvSpotyType_icon;// 运动类型
	/**
	 * Holds km for jogging and riding and steps for walking. Its text watcher parses this text to
	 * pick the colours, and in GPS walk mode the handler reads `step` back from it, so it must
	 * always hold a plain number.
	 */
	private TextView tvSportNum;// 要显示的运动数目{公里或步}
	private TextView tvSportNumType;// 要显示的运动数目类型{公里或步}

	// 运动基本信息
	private LinearLayout layout_meter;
	private TextView tv_consumeNum;// 消耗
	private TextView tv_meterNum;// 公里
	private TextView tv_TimeNum_min;// 分钟
	private TextView tv_TimeNum_sec;// 秒

	// 开始按钮
	private TextView startTv;
	private LinearLayout startLayout;
	// 暂停按钮
	private LinearLayout pastLayout;
	// 结束按钮
	private LinearLayout stopLayout;

	/**
	 * Its background drawable is swapped by the text watchers and the changeOf... methods as the
	 * main number crosses their thresholds.
	 */
	private RelativeLayout sportType_layout;// 用来存放 公里或步的TextView

	// 本次运动产生的经纬度列表
	private List<LatLng> LLlist;
	// 计步器监听回调
	private ShakeNew3Listener listener;

	private PowerManager powerManager;
	/**
	 * Partial wake lock, acquired in onCreate and released in onDestroy, so the CPU keeps running
	 * the timer and saves while the screen is off.
	 */
	private PowerManager.WakeLock lock;
	// 百度定位
	private LocationClient mLocClient = null;
	/**
	 * Fetched again in onRestart to re-check whether the GPS provider was switched on in settings.
	 */
	private LocationManager lm;
	/**
	 * Null until the first start press; the back handlers treat "non-null and not done" as a
	 * session in progress.
	 */
	private SportThread sportThread;

	/**
	 * Taken from the "sportType" extra, defaulting to 0, which matches none of the three type
	 * constants.
	 */
	private int sportType = 0;
	// 本次运动的ID
	private long sportAssistantID;
	// 累计的运动时间
	private long second;
	// 运动步数
	private int step;
	// 运动大卡
	private double calories;
	// 本次路程
	private double meter;
	// 路程(GPS)
	private double LLmeter;

	/**
	 * Last received fix; onReceiveLocation compares it with the tail of LLlist.
	 */
	double latitude;
	double longitude;
	/**
	 * Original margins of the start button, saved before initView widens them to a third of the
	 * screen width; pause restores them so start and stop share the row.
	 */
	private int parsmLeft;
	private int parsmRight;

	/**
	 * Monitor shared by SportThread's wait loop and setSuspend's notify.
	 */
	private Object suspendLock = new Object();
	/**
	 * Makes addStepListener(this) run only on the first start, while listener.start() runs on
	 * every start or resume.
	 */
	private boolean shakeListenerFirst = true;

	// 上传图片的参数
	private AddImageFragment addImageFragment;
	/**
	 * Filled by task 6 with the real URLs returned for each uploaded image, in upload order.
	 */
	String[] imagePaths;
	private SportAssistantEntity sportAssistant;// 本次运动信息实体
	/**
	 * Reply of task 4; task 6's completion passes its share URL to the summary screen.
	 */
	private SportAssistantEntity sportAssistantForOver;// 响应信息实体
	private PersonEntity personEntity;
	private SportAssistantDao sportAssistantDao;
	/**
	 * Today's local record for this user and sport, or null if none exists; after a stale date it
	 * is a fresh empty entity instead.
	 */
	private SportAssistantDayRecordEntity recordEntity;// 本地信息实体
	/**
	 * Set only in onDestroy; the upload thread checks it once per loop, so it exits within one 5 s
	 * sleep.
	 */
	private boolean leaveRunning;// 线程控制开关
	/**
	 * True between a start press and a pause or stop; the upload thread only saves while it is
	 * set.
	 */
	private boolean isRunning;// 记步标志
	/**
	 * Created in onCreate and started only once, on the first press of start while its label still
	 * reads "开始".
	 */
	private UploadNativeThread unThread;// 本地上传线程

	/**
	 * Today's date at entry, stored with every local save, so saves made after midnight still go
	 * under the entry date.
	 */
	private String intoTime;
	private AlertDialog dialog;
	/**
	 * Set on start and cleared only on stop, so the mode toggle stays locked while paused too.
	 */
	private boolean checkType;// 在记步过程中检查切换状态的变量
	private SportAssistantWebApi webApi;// 网络请求

	/**
	 * 文本框，输入运动描述
	 */
	private EditText assist_msg;
	/**
	 * 初始步数{在用GPS记步中，中用户选择了自由行走时，将会使用该成员变量，来表示之前的总步数}
	 */
	private int initStep_whileGPS;
	/**
	 * Kilometre baseline that the handler adds to LLmeter / 1000 for the shown walking distance in
	 * GPS mode.
	 */
	private double initMeter_whileGPS;
	/**
	 * 判断从哪里进来的标记变量
	 */
	boolean intentStopOver;

	// 计步方式的类型集合
	private enum Type_walk {
		/**
		 * Mode persisted in "type_walk_shared" under key "type" as the string "SHAKE" or "GPS".
		 */
		SHAKE, GPS
	}

	// 默认为 SHAKE类型
	private Type_walk type_walk = Type_walk.SHAKE;

	// 运动模式的变更
	private void changeType() {
		// Flips the mode and its label only; the choice is written to preferences when start is
		// pressed.
		switch (type_walk) {

		case SHAKE:
			this.type_walk = Type_walk.GPS;
			walk_type_chooce.setText("GPS记步");
			ToastUtil.showToast(getApplicationContext(), "切换为GPS模式");
			break;

		case GPS:
			this.type_walk = Type_walk.SHAKE;
			walk_type_chooce.setText("普通记步");
			ToastUtil.showToast(getApplicationContext(), "切换为普通模式");
			break;

		default:
			break;

		}
	}

	// 运动数据刷新
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Zero-padded mm:ss from `second`; e.g. 125 gives "02" and "05". Minutes do not wrap
			// at 60, so 3700 s shows "61".
			tv_TimeNum_sec.setText(second % 60 < 10 ? "0" + second % 60 : second % 60 + "");
			tv_TimeNum_min.setText(second / 60 < 10 ? "0" + second / 60 : second / 60 + "");

			// Shake walking with no GPS distance: metres come from the step count at a stride of
			// 0.7 m for sex 1 and 0.6 m otherwise, truncated to whole metres; e.g. 1234 steps and
			// sex 1 give 863 m, shown as "0.86". If LLmeter is zero and no steps have been counted
			// yet, the distance text is left unchanged.
			if (LLmeter == 0 && step != 0 && type_walk.equals(Type_walk.SHAKE)) {
				if (step > 0) {
					if (getMyApplication().getUserView().getSex() == 1) {
						meter = ((int) (step * 0.7));
					} else {
						meter = ((int) (step * 0.6));
					}
				}
				double jog_meter = meter / (double) 1000;
				tv_meterNum.setText(decimalFormat(jog_meter));
			} else if (LLmeter != 0) {
				double ride_meter = LLmeter / (double) 1000;
				tv_meterNum.setText(decimalFormat(initMeter_whileGPS + ride_meter));
			}

			// calculateCalories parses tv_meterNum, so it has to run after the distance text above
			// is updated.
			calculateCalories();

			// calories holds an int-truncated value in a double, so this shows e.g. "621.0".
			tv_consumeNum.setText(calories + "");

			// Sport-type codes come from the timer, the step callback and location fixes, and all
			// of them redraw; 100 and 101 pause and resume the timer, and 2333 comes from task 4.
			switch (msg.what) {
			case SPOTY_TYPE_JOGGING:
				// Jogging and riding show LLmeter alone in km with two decimals, since it already
				// includes the seeded distance.
				double jogmeter = LLmeter / (double) 1000;
				tvSportNum.setText(decimalFormat(jogmeter));
				break;
			case SPOTY_TYPE_RIDE:
				double ridemeter = LLmeter / (double) 1000;
				tvSportNum.setText(decimalFormat(ridemeter));
				break;
			case SPOTY_TYPE_WALK:
				if (type_walk.equals(Type_walk.SHAKE)) {
					tvSportNum.setText(String.valueOf(step));
				} else {
					// GPS的计步方式，将使用路程距离 转换的Step
					// 初始化的步数
					if (getMyApplication().getUserView().getSex() == 1) {
						// GPS walking turns distance back into steps with the same stride and adds
						// the baseline; e.g. LLmeter 140, sex 1 and baseline 100 give 200 + 100 =
						// 300.
						tvSportNum.setText((int) (LLmeter / 0.70) + initStep_whileGPS + "");
					} else {
						tvSportNum.setText((int) (LLmeter / 0.60) + initStep_whileGPS + "");
					}
					// In GPS mode `step` is rebuilt from the shown text on every redraw, so it
					// follows the distance.
					step = Integer.parseInt(tvSportNum.getText().toString());
				}
				break;
			case 100:
				// Run on the handler's thread; suspending only takes effect at the timer's next
				// tick.
				sportThread.setSuspend(true);
				break;
			case 101:
				sportThread.setSuspend(false);
				break;
			case 2333: // 描述中含有表情
				// Sent by task 4 when the description contains emoji; in that case no finish
				// request is made and `resp` comes back unchanged.
				ToastUtil.showToast(getApplicationContext(), "暂时不支持表情功能o(╯□╰)o");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motion_assist);
		sportType = getIntent().getIntExtra("sportType", 0);

		LLlist = new ArrayList<LatLng>();
		webApi = new SportAssistantWebApi();
		sportAssistant = new SportAssistantEntity();
		// Preset so calculateCalories can read the sport type before task 1's reply replaces this
		// entity.
		sportAssistant.setSportType(new SportsTypeEntity(sportType));
		personEntity = getMyApplication().getUserView();
		initView();

		sportAssistantDao = new SportAssistantDao(this);

		// Loads the local record for this user and this sport type only.
		recordEntity = sportAssistantDao.getDayRecordEntity((int) personEntity.getId(), sportType);

		// 初始化清除非当天的记录
		if (recordEntity != null && !recordEntity.getDate().equals(TimeUtils.getToday())) {
			sportAssistantDao.clearAll();
			recordEntity = new SportAssistantDayRecordEntity();
		}

		intoTime = TimeUtils.getToday();

		// Task 1 creates the server session; its completion in notifyTaskCompleted seeds the
		// counters.
		startTask(1, R.string.loading);

		// 电源唤醒
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");

		if (lock != null) {
			lock.acquire();
		}

		// A Thread can be started only once, which is why the start handler checks for State.NEW
		// before starting it.
		unThread = new UploadNativeThread();
		unThread.setName("upload");

		SharedPreferences preference = this.getSharedPreferences("type_walk_shared", MODE_PRIVATE);
		// Restores the mode last used at start; any stored value other than "SHAKE" selects GPS.
		String type = preference.getString("type", "SHAKE");
		if (type.equals("SHAKE")) {
			type_walk = Type_walk.SHAKE;
			walk_type_chooce.setText("普通记步");

		} else {
			type_walk = Type_walk.GPS;
			walk_type_chooce.setText("GPS记步");
		}

		// Recolours as the main number changes. Walking uses steps (15000 and 30000), riding uses
		// km (3 and 6), and every other type, jogging included, uses km (8 and 16). Each parses
		// the text as a number.
		if (sportType == SPOTY_TYPE_WALK) {

			// 监听运动步数
			tvSportNum.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (Integer.parseInt(s.toString()) < 15000) {
						layout_bottom.setBackgroundColor(Color.rgb(592, 152, 52));
						sportType_layout.setBackgroundResource(R.drawable.activity_motion_walk_bg);
					} else if (Integer.parseInt(s.toString()) >= 15000 && Integer.parseInt(s.toString()) < 30000) {
						layout_bottom.setBackgroundColor(Color.rgb(255, 165, 0));
						sportType_layout.setBackgroundResource(R.drawable.activity_motion_jogging_bg);
					} else if (Integer.parseInt(s.toString()) >= 30000) {
						layout_bottom.setBackgroundColor(Color.rgb(250, 98, 34));
						sportType_layout.setBackgroundResource(R.drawable.activity_motion_ride_bg);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} else if (sportType == SPOTY_TYPE_RIDE) {

			tvSportNum.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (Double.parseDouble(s.toString()) < 3) {
						layout_bottom.setBackgroundColor(Color.rgb(592, 152, 52));
						sportType_layout.setBackgroundResource(R.drawable.activity_motion_walk_bg);
					} else if (Double.parseDouble(s.toString()) >= 3 && Double.parseDouble(s.toString()) < 6) {
						layout_bottom.setBackgroundColor(Color.rgb(255, 165, 0));
						sportType_layout.setBackgroundResource(R.drawable.activity_motion_jogging_bg);
					} else if (Double.parseDouble(s.toString()) >= 6) {
						layout_bottom.setBackgroundColor(Color.rgb(250, 98, 34));
						sportType_layout.setBackgroundResource(R.drawable.activity_motion_ride_bg);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} else {

			tvSportNum.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (Double.parseDouble(s.toString()) < 8) {
						layout_bottom.setBackgroundColor(Color.rgb(592, 152, 52));
						sportType_layout.setBackgroundResource(R.drawable.activity_motion_walk_bg);
					} else if (Double.parseDouble(s.toString()) >= 8 && Double.parseDouble(s.toString()) < 16) {
						layout_bottom.setBackgroundColor(Color.rgb(255, 165, 0));
						sportType_layout.setBackgroundResource(R.drawable.activity_motion_jogging_bg);
					} else if (Double.parseDouble(s.toString()) >= 16) {
						layout_bottom.setBackgroundColor(Color.rgb(250, 98, 34));
						sportType_layout.setBackgroundResource(R.drawable.activity_motion_ride_bg);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}

	}
	
	@Override
	protected void onResume() {
		// The GPS dialog is not cancelable, so it gets its own back-key handler that closes it and
		// finishes the activity; returning false leaves the key unconsumed.
		if (dialog != null) {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						// 按返回键关闭对话框并退出
						dialog.dismiss();
						finish();
					}
					return false;
				}
			});
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Ends the upload loop; the timer thread is left to its own done flag.
		this.leaveRunning = true;
		// 电源资源回收
		if (lock != null) {
			lock.release();
			lock = null;
		}
		super.onDestroy();
	}

	/** UI初始化 */
	private void initView() {
		addImageFragment = new AddImageFragment();
		Bundle b = new Bundle();
		// Caps the image picker fragment at three images.
		b.putInt("max_number", 3);
		addImageFragment.setArguments(b);

		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.motion_ass_image, addImageFragment);
		ft.commit();

		tvBrek = (TextView) this.findViewById(R.id.motion_assist_tv_brek);
		// 运动描述输入框
		assist_msg = (EditText) this.findViewById(R.id.assist_msg);

		sportType_layout = (RelativeLayout) this.findViewById(R.id.motion_assist_tv_sport_top_layout);

		layout_bottom = (LinearLayout) this.findViewById(R.id.motion_assist_layout_bottom);
		tvSpotyType_icon = (TextView) this.findViewById(R.id.motion_assist_tv_sport_type);
		tvSportNum = (TextView) this.findViewById(R.id.motion_assist_tv_num);
		tvSportNumType = (TextView) this.findViewById(R.id.motion_assist_tv_num_type);

		layout_meter = (LinearLayout) this.findViewById(R.id.motion_assist_info_meter_layout);
		tv_consumeNum = (TextView) this.findViewById(R.id.motion_assist_info_consume_num);
		tv_meterNum = (TextView) this.findViewById(R.id.motion_assist_info_meter_num);
		tv_TimeNum_min = (TextView) this.findViewById(R.id.motion_assist_info_meter_min);
		tv_TimeNum_sec = (TextView) this.findViewById(R.id.motion_assist_info_meter_sec);

		startTv = (TextView) this.findViewById(R.id.motion_assist_tv_start);
		startLayout = (LinearLayout) this.findViewById(R.id.motion_assist_layout_start);
		pastLayout = (LinearLayout) this.findViewById(R.id.motion_assist_layout_past);
		stopLayout = (LinearLayout) this.findViewById(R.id.motion_assist_layout_stop);

		walk_type_chooce = ((TextView) this.findViewById(R.id.type_walk));

		startLayout.setOnClickListener(this);
		pastLayout.setOnClickListener(this);
		stopLayout.setOnClickListener(this);
		tvBrek.setOnClickListener(this);

		// Jogging and riding hide the info row, since the main number already shows km. Only
		// walking shows the mode toggle and creates the shake listener, so `listener` is null for
		// the other types, and every use of it is guarded by sportType.
		switch (sportType) {
		case SPOTY_TYPE_JOGGING:
			tvSportNumType.setText("公里");
			layout_meter.setVisibility(View.GONE);
			tvSpotyType_icon.setBackgroundResource(R.drawable.icon_jogging);
			break;
		case SPOTY_TYPE_RIDE:
			tvSportNumType.setText("公里");
			layout_meter.setVisibility(View.GONE);
			tvSpotyType_icon.setBackgroundResource(R.drawable.icon_ride);
			break;
		case SPOTY_TYPE_WALK:
			tvSpotyType_icon.setVisibility(View.GONE);
			walk_type_chooce.setVisibility(View.VISIBLE);
			walk_type_chooce.setOnClickListener(this);
			tvSportNumType.setText("步");
			// 计步监听
			listener = new ShakeNew3Listener(this);
			tvSpotyType_icon.setBackgroundResource(R.drawable.icon_wallk);
			break;

		default:
			break;
		}
		// Saves the original margins, then centres the start button with a third of the screen
		// width on each side.
		final LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) startLayout.getLayoutParams();
		parsmLeft = param.leftMargin;
		parsmRight = param.rightMargin;
		param.leftMargin = SystemManager.getInstance(this).getScreenWidth() / 3;
		param.rightMargin = param.leftMargin;
		startLayout.setLayoutParams(param);

		pastLayout.setVisibility(View.GONE);
		stopLayout.setVisibility(View.GONE);

		// 百度定位
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		// 判断GPS模块是否开启，如果没有则提示开启
		if (!lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			showPicDialog(new String[] { "打开GPS定位" });
		}
		// Fixes use bd09ll coordinates and arrive every 10 s, also once GPS is turned on later.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(10 * 1000);
		mLocClient.setLocOption(option);

	}

	/** 显示消息提醒dialog */
	private void showPicDialog(final String[] item) {
		// Builds the menu; only item 0 is handled, and the dialog cannot be cancelled.
		ArrayList<String> operate = new ArrayList<String>();
		for (int i = 0; i < item.length; i++) {
			operate.add(item[i]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(operate.toArray(new String[operate.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0 :
					// A device whose provider list lacks GPS cannot continue, so the activity
					// finishes; otherwise it opens the location settings.
					if (!hasGPSDevice(getApplicationContext())) {
						ToastUtil.showToast(getApplicationContext(), "该机型不支持GPS功能!");
						finish();
					} else {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});
		builder.setCancelable(false);
		// Kept so onResume can attach the back-key handler; each call replaces the reference.
		dialog = builder.show();
	}

	/** 返回页面时，判断GPS是否打开 */
	@Override
	protected void onRestart() {
		super.onRestart();
		lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if (!lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			showPicDialog(new String[] { "打开GPS定位" });
		}
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		// Each task id builds a request and sets `resp` from the web call; the ids match the cases
		// in notifyTaskCompleted.
		switch (taskId) {
		// 运动助手-创建
			case 1 :
				SportAssistantCreateRequestEntity sportAssistantCreateRequestEntity = new SportAssistantCreateRequestEntity(
						this);
				// The session is created for the sport type preset in onCreate.
				sportAssistantCreateRequestEntity.setSportId(sportAssistant.getSportType().getId());
				resp = webApi.create(sportAssistantCreateRequestEntity);
				break;
			// 运动助手-结束
			case 4 :
				SportAssistantInfoRequestEntity sportassistanInfo = new SportAssistantInfoRequestEntity(this,
						sportAssistantID);
				if (sportassistanInfo != null) {
					sportassistanInfo.setCalories((int) calories);
					// Metres are read back from the shown km text and truncated; e.g. "2.35"
					// becomes 2350.
					sportassistanInfo.setMeter((int) (Double.parseDouble(tv_meterNum.getText().toString()) * 1000l));
					sportassistanInfo.setDuration((int) second);
					sportassistanInfo.setStep(step);
					// Only a description without emoji is sent; otherwise message 2333 shows a
					// toast and no finish call is made.
					if (!Utils.isContainEmoji(assist_msg.getText().toString())) {
						sportassistanInfo.setDescription(assist_msg.getText().toString());
						resp = webApi.over(sportassistanInfo);
					} else {
						handler.sendEmptyMessage(2333);
					}

				}
				break;
			// 运动图片上传
			case 6 :
				try {
					// Uploads the picked images, then registers their URLs on this session; any
					// exception is printed and the incoming `resp` is returned.
					List<ResponseEntity> lists = UploadUtils.uploadFile(addImageFragment.getImagesPath(), "upload");
					imagePaths = new String[lists.size()];
					for (int i = 0; i < lists.size(); i++) {
						FileView fileview = lists.get(i).getData(FileView.class);
						imagePaths[i] = fileview.getRealUrl();
					}
					SportAssistantImageCreateRequestEntity sportAssistantImageCreateRequestEntity = new SportAssistantImageCreateRequestEntity(
							this);
					sportAssistantImageCreateRequestEntity.setImagePaths(imagePaths);
					sportAssistantImageCreateRequestEntity.setId(sportAssistantID);
					resp = webApi.releaseImg(sportAssistantImageCreateRequestEntity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default :
				break;
		}
		return resp;
	}

	/**
	 * 网络数据初始化显示
	 */
	public void addResponseMsg() {
		// Shows the server totals, dividing the distance by 1000 to turn metres into km.
		tv_consumeNum.setText(sportAssistant.getConsumptionKaluri() + "");
		tv_meterNum.setText(sportAssistant.getDistance() / 1000 + "");
		tv_TimeNum_sec.setText(
				sportAssistant.getDurationTime() % 60 < 10 ? "0" + sportAssistant.getDurationTime() % 60
						: sportAssistant.getDurationTime() % 60 + "");
		tv_TimeNum_min.setText(
				sportAssistant.getDurationTime() / 60 < 10 ? "0" + sportAssistant.getDurationTime() / 60
						: sportAssistant.getDurationTime() / 60 + "");
		// The counters take over the server totals, so the session continues from them.
		second = sportAssistant.getDurationTime();
		step = sportAssistant.getStep();
		calories = sportAssistant.getConsumptionKaluri();
		if (sportType == SPOTY_TYPE_WALK) {
			// 显示步数
			tvSportNum.setText(sportAssistant.getStep() + "");
			meter = sportAssistant.getDistance();
			// Baselines for GPS walking, so steps and km derived from new fixes add on top of the
			// earlier total.
			initStep_whileGPS = sportAssistant.getStep();
			initMeter_whileGPS = sportAssistant.getDistance() / 1000;

			changeOfWalk();

		} else if (sportType == SPOTY_TYPE_JOGGING || sportType == SPOTY_TYPE_RIDE) {
			tvSportNum.setText(sportAssistant.getDistance() / 1000 + "");
			// LLmeter is seeded in metres so each new fix adds to the earlier distance.
			LLmeter = sportAssistant.getDistance();
			if (sportType == SPOTY_TYPE_JOGGING) {

				changeOfJogging();

			} else if (sportType == SPOTY_TYPE_RIDE) {

				changeOfRide();

			}
		}
	}

	/**
	 * Initial colouring by step count, using the same 15000 and 30000 bounds as the walking
	 * watcher.
	 */
	private void changeOfWalk() {
		if (step < 15000) {
			layout_bottom.setBackgroundColor(Color.rgb(592, 152, 52));
			sportType_layout.setBackgroundResource(R.drawable.activity_motion_walk_bg);
		} else if (step >= 15000 && step < 30000) {
			layout_bottom.setBackgroundColor(Color.rgb(255, 165, 0));
			sportType_layout.setBackgroundResource(R.drawable.activity_motion_jogging_bg);
		} else if (step >= 30000) {
			layout_bottom.setBackgroundColor(Color.rgb(250, 98, 34));
			sportType_layout.setBackgroundResource(R.drawable.activity_motion_ride_bg);
		}
	}

	private void changeOfJogging() {
		// Initial colouring for jogging by metres, with bounds at 3000 and 6000.
		if (LLmeter < 3000) {
			layout_bottom.setBackgroundColor(Color.rgb(592, 152, 52));
			sportType_layout.setBackgroundResource(R.drawable.activity_motion_walk_bg);
		} else if (LLmeter >= 3000 && LLmeter < 6000) {
			layout_bottom.setBackgroundColor(Color.rgb(255, 165, 0));
			sportType_layout.setBackgroundResource(R.drawable.activity_motion_jogging_bg);
		} else if (LLmeter >= 6000) {
			layout_bottom.setBackgroundColor(Color.rgb(250, 98, 34));
			sportType_layout.setBackgroundResource(R.drawable.activity_motion_ride_bg);
		}
	}

	private void changeOfRide() {
		// Initial colouring for riding by metres, with bounds at 8000 and 16000.
		if (LLmeter < 8000) {
			layout_bottom.setBackgroundColor(Color.rgb(592, 152, 52));
			sportType_layout.setBackgroundResource(R.drawable.activity_motion_walk_bg);
		} else if (LLmeter >= 8000 && LLmeter < 16000) {
			layout_bottom.setBackgroundColor(Color.rgb(255, 165, 0));
			sportType_layout.setBackgroundResource(R.drawable.activity_motion_jogging_bg);
		} else if (LLmeter >= 16000) {
			layout_bottom.setBackgroundColor(Color.rgb(250, 98, 34));
			sportType_layout.setBackgroundResource(R.drawable.activity_motion_ride_bg);
		}
	}

	/** 本地数据的初始化显示 */
	public void addNativeMsg() {
		// The local record keeps its distance in km, unlike the server's metres.
		tv_consumeNum.setText(recordEntity.getCalure() + "");
		tv_meterNum.setText(recordEntity.getDistance() + "");
		tv_TimeNum_sec.setText(
				recordEntity.getTime() % 60 < 10 ? "0" + recordEntity.getTime() % 60 : recordEntity.getTime() % 60 + "");
		tv_TimeNum_min.setText(
				recordEntity.getTime() / 60 < 10 ? "0" + recordEntity.getTime() / 60 : recordEntity.getTime() / 60 + "");
		second = recordEntity.getTime();
		step = recordEntity.getStep();
		calories = recordEntity.getCalure();
		if (sportType == SPOTY_TYPE_WALK) {
			// 显示步数
			tvSportNum.setText(recordEntity.getStep() + "");
			// Converted to metres for `meter`, while initMeter_whileGPS keeps km.
			meter = recordEntity.getDistance() * 1000;
			initStep_whileGPS = recordEntity.getStep();
			initMeter_whileGPS = recordEntity.getDistance();

			changeOfWalk();

		} else if (sportType == SPOTY_TYPE_JOGGING || sportType == SPOTY_TYPE_RIDE) {
			tvSportNum.setText(recordEntity.getDistance() + "");
			// Seeds LLmeter in metres, so the displayed km rebuilt from it matches the record.
			LLmeter = recordEntity.getDistance() * 1000;
			if (sportType == SPOTY_TYPE_JOGGING) {

				changeOfJogging();

			} else if (sportType == SPOTY_TYPE_RIDE) {

				changeOfRide();

			}
		}
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		// Task 1 seeds from local data only when its distance in metres is strictly greater than
		// the server's; e.g. server 1500 m against local 2.0 km (2000 m) picks local, and ties
		// pick the server.
		switch (taskId) {
		// 运动助手-创建
		case 1:
			if (resp.getSuccess()) {
				sportAssistant = resp.getData(SportAssistantEntity.class);
				sportAssistantID = sportAssistant.getId();

				// 有尚未上传的本地数据
				if (recordEntity != null) {

					// 本地路程更大，使用本地日志数据
					if (sportAssistant.getDistance() < recordEntity.getDistance() * 1000) {
						addNativeMsg();

					}
					// 网络数据为最新数据
					else {
						addResponseMsg();

					}
				}
				// 没有可更新的本地缓存数据
				else {
					addResponseMsg();
				}

			} else {

				// Return code 2 calls showDialogsForCompel and 998 calls reLogin; any other
				// failure falls back to local data when there is any.
				if (resp.getReturnCode() == 2) {

					showDialogsForCompel(resp.getData());

				} else if (resp.getReturnCode() == 998) {

					reLogin();

				} else {
					if (recordEntity != null) {
						ToastUtil.showToast(getApplicationContext(), "获取网络信息失败,调用本地数据");

						addNativeMsg();

					} else {
						ToastUtil.showToast(getApplicationContext(), "获取网络信息失败");
					}
				}
			}
			break;
		// 运动助手-结束(用来获取 朋友圈分享地址，本次运动ID用的再上一次请求中已经获取到了)
		case 4:
			// Task 4 checks the error return codes before success; on success it stores the reply
			// and chains task 6.
			if (resp.getReturnCode() == 999) {
				ToastUtil.showToast(getApplicationContext(), "Token过期,请重新登录");
			} else if (resp.getReturnCode() == 300) {
				ToastUtil.showToast(getApplicationContext(), "数据异常!请返回重试");
			} else if (resp.getReturnCode() == -1) {
				ToastUtil.showToast(getApplicationContext(), "系统异常!");
			} else if (resp.getReturnCode() == 501) {
				ToastUtil.showToast(getApplicationContext(), "网络不给力,无法上传!");
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			} else if (resp.getSuccess()) {
				// 获取运动总信息的（完成，分享url等参数）
				sportAssistantForOver = resp.getData(SportAssistantEntity.class);

				// 然后上传图片
				startTask(6, R.string.loading);
			}
			break;
		// 运动图片上传
		case 6:
			// intentStopOver is set when stop was reached through the exit confirmation, so the
			// summary is skipped and the activity just finishes.
			if (resp.getSuccess()) {
				if (!intentStopOver) {
					Intent intent = new Intent(MotionAssistActivity.this, SportOverActivity.class);
					intent.putExtra("sportType", sportType);
					intent.putExtra("assistantID", sportAssistantID);
					intent.putExtra("shareURL", sportAssistantForOver.getShareUrl());
					startActivity(intent);
				}

				finish();
			} else {
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					reLogin();
				}
			}
			break;

		}
	}

	/**
	 * 本地缓存{日志}的数据处理
	 */
	public void uploadToNative() {
		// Snapshot of the live counters, with the distance parsed from the shown km text. It is
		// written by the upload thread and by the stop button, keyed by user and sport type.
		SportAssistantDayRecordEntity sadre = new SportAssistantDayRecordEntity();
		sadre.setUserId((int) personEntity.getId());
		sadre.setDate(intoTime);
		sadre.setCalure((int) calories);
		String s = tv_meterNum.getText().toString();
		sadre.setDistance(Double.parseDouble(s));
		sadre.setStep(step);
		sadre.setType(sportType);
		sadre.setTime((int) second);
		// 存储到数据库中
		sportAssistantDao.addOrUpdateDayRecordEntity((int) personEntity.getId(), sportType, sadre);
	}

	/**
	 * 方法: 点击事件
	 * 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.motion_assist_tv_brek:
			// A live, not-done timer means a session is running; confirming routes through the
			// stop button's path with intentStopOver set.
			if (sportThread != null && !sportThread.isDone()) {
				DialogUtils.showMenuDialog(this, "提示", "是否保存并退出本次运动？", "是", "不，点错了", new DialogUtils.OnClickLeftListener() {
					@Override
					public void onClick() {
						isRunning = false;
						intentStopOver = true;
						stopLayout.performClick();
					}
				}, new DialogUtils.OnClickRightListener() {
					@Override
					public void onClick() {
					}
				});
			} else {
				finish();
			}
			break;
		case R.id.type_walk:
			// Switching is allowed only until start is first pressed, or after a stop.
			if (!checkType) {
				changeType();
			} else {
				// 记步过程中，不可触发该切换
				ToastUtil.showToast(getApplicationContext(), "记步过程中不可切换");
			}
			break;
		case R.id.motion_assist_layout_start:
			// 存储计步方式以保证下次计步方式一致
			if (sportType == SPOTY_TYPE_WALK) {
				SharedPreferences preference = this.getSharedPreferences("type_walk_shared", MODE_PRIVATE);
				SharedPreferences.Editor editor = preference.edit();
				if (type_walk.equals(Type_walk.SHAKE)) {
					editor.putString("type", "SHAKE");
				} else {
					editor.putString("type", "GPS");
				}
				editor.commit();
			}

			isRunning = true;
			// 在记步过程中，不可触发切换
			checkType = true;
			// 当为开始的时候（上传线程只能启动一次）
			if (startTv.getText().toString().equals("开始") && unThread.getState() == Thread.State.NEW) {
				unThread.start();
			}
			startLayout.setVisibility(View.GONE);
			pastLayout.setVisibility(View.VISIBLE);
			stopLayout.setVisibility(View.VISIBLE);
			// The first press creates the timer. Later presses resume it through message 101, and
			// a new timer is built if the previous one ended after a stop.
			if (sportThread == null) {
				sportThread = new SportThread();
				sportThread.start();
			} else {
				if (sportThread.getState().equals(Thread.State.TERMINATED)) {
					sportThread = new SportThread();
					sportThread.start();
				}
				handler.sendEmptyMessage(101);
			}
			// 根据运动类型区分是否开始监听传感器/GPS
			if (sportType == SPOTY_TYPE_WALK && type_walk.equals(Type_walk.SHAKE)) {
				// Registers this activity as step listener only once, but restarts the listener
				// each time.
				if (shakeListenerFirst) {
					shakeListenerFirst = false;
					listener.addStepListener(this);
				}
				listener.start();
			} else if (sportType == SPOTY_TYPE_JOGGING || sportType == SPOTY_TYPE_RIDE
					|| (sportType == SPOTY_TYPE_WALK && type_walk.equals(Type_walk.GPS))) {
				// GPS-based modes start Baidu location, which delivers fixes to onReceiveLocation.
				mLocClient.start();
			}
			break;
		case R.id.motion_assist_layout_past:
			// 在线程中判断是否该执行的标记
			if (startLayout.getVisibility() == View.VISIBLE) {
				isRunning = true;
			} else {
				isRunning = false;
			}
			startTv.setText("继续");
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) startLayout.getLayoutParams();
			param.leftMargin = parsmLeft;
			param.rightMargin = parsmRight;
			startLayout.setLayoutParams(param);
			startLayout.setVisibility(View.VISIBLE);
			pastLayout.setVisibility(View.GONE);
			// Message 100 suspends the timer; the thread finishes its current sleep and then waits
			// on suspendLock.
			handler.sendEmptyMessage(100);
			// 根据运动类型区分是否停止监听传感器/GPS
			if (sportType == SPOTY_TYPE_WALK && type_walk.equals(Type_walk.SHAKE)) {
				listener.stop();
			} else if (sportType == SPOTY_TYPE_JOGGING || sportType == SPOTY_TYPE_RIDE
					|| (sportType == SPOTY_TYPE_WALK && type_walk.equals(Type_walk.GPS))) {
				mLocClient.stop();
			}
			break;
		case R.id.motion_assist_layout_stop:
			// 在记步过程的锁闭开关
			isRunning = false;
			checkType = false;
			uploadToNative();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) startLayout.getLayoutParams();
			params.leftMargin = SystemManager.getInstance(this).getScreenWidth() / 3;
			params.rightMargin = params.leftMargin;
			startLayout.setLayoutParams(params);
			startLayout.setVisibility(View.VISIBLE);
			pastLayout.setVisibility(View.GONE);
			stopLayout.setVisibility(View.GONE);
			sportThread.setDone(true);
			// 暂停中的计时线程停在 wait 上，打断它才能结束
			sportThread.interrupt();

			startTask(4);
			// 根据运动类型区分是否停止监听传感器/GPS
			if (sportType == SPOTY_TYPE_WALK && type_walk.equals(Type_walk.SHAKE)) {
				listener.stop();
			} else if (sportType == SPOTY_TYPE_JOGGING || sportType == SPOTY_TYPE_RIDE
					|| (sportType == SPOTY_TYPE_WALK && type_walk.equals(Type_walk.GPS))) {
				mLocClient.stop();
			}
			break;

		}
	}

	/**
	 * 方法: GPS 接收数据
	 * 
	 * @param location
	 * @see com.baidu.location.BDLocationListener#onReceiveLocation(com.baidu.location.BDLocation)
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// The first fix only becomes the start point. For jogging and riding, a fix within 800 m
		// of the last point adds its distance and is appended; a farther one is dropped, so the
		// next fix is still measured from the old point.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();

			if (LLlist.size() > 0) {
				int size = LLlist.size();
				if (sportType != SPOTY_TYPE_WALK) {
					if (Utils.getDistance(new LatLng(LLlist.get(size - 1).getLatitude(), LLlist.get(size - 1).getLongitude()),
							new LatLng(latitude, longitude)) <= 800) {
						LLmeter += Utils.getDistance(
								new LatLng(LLlist.get(size - 1).getLatitude(), LLlist.get(size - 1).getLongitude()),
								new LatLng(latitude, longitude));
						LLlist.add(new LatLng(latitude, longitude));
						handler.sendEmptyMessage(sportType);
					}
				} else if (sportType == SPOTY_TYPE_WALK) {

					// Walking: a fix within 50 m adds its distance; a farther one is appended
					// without adding, so the jump is not counted but becomes the new reference.
					// E.g. a fix 30 m away adds 30 m.
					if (Utils.getDistance(new LatLng(LLlist.get(size - 1).getLatitude(), LLlist.get(size - 1).getLongitude()),
							new LatLng(latitude, longitude)) <= 50) {
						LLmeter += Utils.getDistance(
								new LatLng(LLlist.get(size - 1).getLatitude(), LLlist.get(size - 1).getLongitude()),
								new LatLng(latitude, longitude));
						LLlist.add(new LatLng(latitude, longitude));
						handler.sendEmptyMessage(sportType);
					} else if (Utils.getDistance(new LatLng(LLlist.get(size - 1).getLatitude(), LLlist.get(size - 1).getLongitude()),
							new LatLng(latitude, longitude)) > 50) {
						LLlist.add(new LatLng(latitude, longitude));
					}

				}
			} else {
				// LLlist is never cleared, so after a pause the first new fix is measured from the
				// last point recorded before it.
				LLlist.add(new LatLng(latitude, longitude));
			}

		}
	}

	/**
	 * 方法: 接收POI数据
	 * 
	 * @param poiLocation
	 * @see com.baidu.location.BDLocationListener#onReceivePoi(com.baidu.location.BDLocation)
	 */
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	/**
	 * 方法: 监听Listener步数回调
	 * 
	 * @param steps
	 */
	@Override
	public void onStep(int steps) {
		// Adds the reported step delta and triggers a redraw through the handler.
		step += steps;
		handler.sendEmptyMessage(sportType);
	}

	@Override
	public void passValue() {
	}

	/**
	 * 路程计算消耗大卡数目
	 */
	private void calculateCalories() {
		// 从个人信息界面，调出体重(默认体重，或和用户性别挂钩)
		int weight = getMyApplication().getUserView().getWeight();
		// A weight of 0 falls back to 60 for sex 1, 50 for sex 2 and 60 otherwise.
		if (weight == 0) {
			if (1 == getMyApplication().getUserView().getSex()) {
				weight = 60;
			} else if (2 == getMyApplication().getUserView().getSex()) {
				weight = 50;
			} else {
				weight = 60;
			}
		}

		// 如果运动为走路
		if ((int) sportAssistant.getSportType().getId() == SPOTY_TYPE_WALK) {
			// Sport type is read from sportAssistant (the server reply after task 1), and km from
			// the shown text; e.g. 60 kg walking 2.00 km gives (int)(60 × 2 × 0.8214 × 2) = 197.
			calories = (int) ((double) weight * Double.parseDouble(tv_meterNum.getText().toString())
					* CONSUMPTION_PARAMETERS_WALK * 2);
		} else if ((int) sportAssistant.getSportType().getId() == SPOTY_TYPE_JOGGING) {
			calories = (int) ((double) weight * Double.parseDouble(tv_meterNum.getText().toString())
					* CONSUMPTION_PARAMETERS_JOGGING * 2);
		} else if ((int) sportAssistant.getSportType().getId() == SPOTY_TYPE_RIDE) {
			calories = (int) ((double) weight * Double.parseDouble(tv_meterNum.getText().toString())
					* CONSUMPTION_PARAMETERS_RIDE * 2);
		}
	}

	/**
	 * Timer loop that runs until its done flag is set. Each pass waits while suspended, increments
	 * `second` under suspendLock, posts a redraw, then sleeps one second. The interrupt sent on
	 * stop breaks a wait or a sleep; the exception is printed and the loop then rechecks isDone.
	 */
	class SportThread extends Thread {
		private boolean isDone = false;
		private boolean suspend = false;

		public void run() {
			while (!isDone) {
				try {
					synchronized (suspendLock) {
						// A while loop rather than an if, so the flag is checked again after every
						// wake-up.
						while (suspend) {
							suspendLock.wait();
						}
						second++;
						handler.sendEmptyMessage(sportType);
					}
					// The sleep sits outside the lock, so setSuspend can take suspendLock to notify
					// without waiting out a full second.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public boolean isDone() {
			return isDone;
		}

		public void setDone(boolean isDone) {
			this.isDone = isDone;
		}

		public boolean isSuspend() {
			return suspend;
		}

		/**
		 * Only resuming notifies; a suspend is picked up at the thread's next pass through the
		 * lock.
		 */
		public void setSuspend(boolean suspend) {
			this.suspend = suspend;
			if (!suspend) {
				synchronized (suspendLock) {
					suspendLock.notify();
				}
			}
		}

	}

	/**
	 * Saves a local snapshot every 5 s while a session is running and idles otherwise, until
	 * leaveRunning is set.
	 */
	class UploadNativeThread extends Thread {
		public void run() {
			while (!leaveRunning) {
				if (isRunning) {
					uploadToNative();
					try {
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					try {
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during a live session asks for confirmation and consumes the key; otherwise it
		// finishes and still passes the key on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sportThread != null && !sportThread.isDone()) {
				DialogUtils.showMenuDialog(this, "提示", "是否保存并退出本次运动？", "是", "不，点错了", new DialogUtils.OnClickLeftListener() {
					@Override
					public void onClick() {
						isRunning = false;
						intentStopOver = true;
						stopLayout.performClick();
					}
				}, new DialogUtils.OnClickRightListener() {
					@Override
					public void onClick() {
					}
				});
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 方法: double数值转化为小数点两位的 数值
	 * 
	 * @param num
	 * @return
	 */
	public String decimalFormat(double num) {
		// At least one integer digit and exactly two decimals, with DecimalFormat's default
		// half-even rounding; e.g. 0.863 gives "0.86" and 3 gives "3.00".
		DecimalFormat df = new DecimalFormat("######0.00");
		return df.format(num);
	}

	/**
	 * 方法: 检查设备是都支持GPS
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public boolean hasGPSDevice(Context context) {
		// True only when GPS appears among all providers, whether or not it is enabled; a null
		// manager or a null provider list gives false.
		final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null)
			return false;
		final List<String> providers = mgr.getAllProviders();
		if (providers == null)
			return false;
		return providers.contains(LocationManager.GPS_PROVIDER);
	}
}
