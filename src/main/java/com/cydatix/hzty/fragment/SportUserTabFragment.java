/*
 * Counts the signed-in user's walking steps for the current day and keeps the derived time,
 * distance and calories in step with a local day record and a server workout record. Steps arrive
 * from a shake-based step listener or, after a map walk screen returns, from a saved GPS step
 * value. Each new total is recomputed on the main-thread handler, which also runs a 20-second poll
 * that saves the day record, zeroes the counts when the date changes and runs an automatic sync at
 * 23:50. A single location fix is reverse-geocoded into province, city and district, which drive a
 * one-time location upload and a weather request on a background thread. Server work goes through
 * numbered tasks: 1 creates or fetches the record, 2 sends the totals and track points, and 3
 * uploads the location. Task 1 starts in onCreate, and its completion loads the counts and starts
 * the first save, which in turn starts the poll.
 */
package com.cydatix.hzty.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.CreateDynamicActivity;
import com.cydatix.hzty.activity.DayTargetActivity;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.activity.MotionAssistWithMapNewActivity;
import com.cydatix.hzty.activity.SportOverActivity;
import com.cydatix.hzty.activity.SportRecordActivity;
import com.cydatix.hzty.awalk.HideService;
import com.cydatix.hzty.db.dao.SportAssistantDao;
import com.cydatix.hzty.entity.LatLng;
import com.cydatix.hzty.entity.SportAssistantDayRecordEntity;
import com.cydatix.hzty.entity.WeatherEntity;
import com.cydatix.hzty.entity.request.LocationUploadRequestEntity;
import com.cydatix.hzty.entity.request.SportAssistantCreateRequestEntity;
import com.cydatix.hzty.entity.request.SportAssistantInfoRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAssistantEntity;
import com.cydatix.hzty.pedometer.StepListener;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.Constants;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.NetworkManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.util.UtilsFile;
import com.cydatix.hzty.util.WeatherUtils;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.view.ShakeNew7Listener;
import com.cydatix.hzty.view.TargetTaskView;
import com.cydatix.hzty.webapi.SportAssistantWebApi;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SdCardPath")
public class SportUserTabFragment extends BaseFragments implements StepListener{
	private LinearLayout allll;
	private ImageView weatheriv, cameraiv, tip1, tip2, sexiv;
	private ShakeNew7Listener listener;
	private CircleImageView headiv;
	private TextView temptv, lhTemptv, gps_switch, update_to_server, targetCounttv, recordtv, userNametv, scoretv;
	private RelativeLayout weatherrl, recordrl, tipsLayout, bg_tab_sport;
	private TargetTaskView targetttv;
	/**
	 * Static, so it is shared by every instance. It is true while today's target sound has not yet
	 * played; message 2 clears it after playing, and a date change or readAlTarget sets it again.
	 */
	public static boolean isAgain = true;
	private SportAssistantEntity overEntity;
	private RelativeLayout recordSteprl;
	private SportAssistantEntity sportAssistantEntity;
	private SportAssistantDao sportAssistantDao;
	private PersonEntity personEntity;
	/**
	 * stepTrack is the stride length per step, so distance = step * stepTrack; times and calorie
	 * are derived from step in handler message 2.
	 */
	private double stepTrack, calorie, distance;
	private long times;
	private int weight;
	protected double latitude;
	protected double longitude;
	/**
	 * The last accepted location point; 0,0 means no point has been accepted yet, so the next
	 * valid fix is taken without a distance check.
	 */
	private double ex_latitude;
	private double ex_longitude;
	private boolean flag = false;
	private SportAssistantDayRecordEntity dayRecordEntity;
	/**
	 * Static today's step total, written by onStep, handler message 2, task 1 completion,
	 * onActivityResult and the date reset.
	 */
	public static int step;
	protected String cityName;
	/**
	 * Track points as "longitude,latitude" strings collected from accepted fixes; task 2 copies
	 * them into its request and then empties the list.
	 */
	private List<String> lonAndLat;
	private Intent intentToService;
	private SportAssistantWebApi webApi;
	private WeatherEntity weatherEntity;
	private boolean isUpdateWeather = false;
	private boolean isFristGetWeather = true;
	private HideService msgService;
	/**
	 * Daily step target from the user's walking setting; a value of 0 or less means no target, so
	 * the target sound never plays.
	 */
	private int max = 0;
	private PopupWindow popupWindow;
	private boolean isRead = false;
	private DateChangeReciver receiver;
	private boolean beenExit;
	private boolean destroyed;
	/**
	 * Step total at the last local save; the poll compares it with step to decide whether another
	 * save is needed.
	 */
	private int lastStep;
	/**
	 * Server record id set by a successful task 1; while it is 0 the camera button refuses to open
	 * the post screen.
	 */
	private long assistantId;
	private boolean autoUpload;
	/**
	 * Lets only the first reverse-geocode result start the location upload and the weather
	 * request.
	 */
	private boolean uploadOnlyOnce;
	/**
	 * Set when the 23:50 automatic sync succeeds, so later polls in that same minute do not sync
	 * again; cleared when the date changes.
	 */
	private boolean todayHasUpload;
	/**
	 * Date that the current counts belong to; each poll compares it with today's date to detect
	 * midnight.
	 */
	private String intoDate;
	private MediaPlayer mp;
	private PowerManager powerManager;
	private PowerManager.WakeLock lock;
	/**
	 * Tells task 1's completion that the create is the first step of a sync, so it chains to task
	 * 2 instead of loading the counts.
	 */
	private boolean createForOver;
	private File walkRecord;
	private boolean isFirstStart = true;
	private TextView autoSteptv;
	/**
	 * theCondition and initStep hold the local step count that was loaded after a failed create,
	 * so that a later successful sync can add the steps walked since then to the server's total.
	 */
	private boolean theCondition;
	private int initStep;
	private DisplayImageOptions options;
	/**
	 * 计步方式(1,计步器计步.2,按GPS距离计步)
	 */
	private int walkType = 1;
	private LocationManager lm;
	private LocationClient mLocClient;
	protected MKSearch mSearch;
	private BDLocationListener bdLocationListener;
	private String district;
	private String province;
	
	
	@Override
	public void onStep(int addNum) {
		step += addNum;
		handler.sendEmptyMessage(2);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		listener = new ShakeNew7Listener(getActivity());
		// The fragment is added as a step listener before counting starts; counting is stopped in
		// onDestroy.
		listener.addStepListener(this);
		if(isFirstStart){
			isFirstStart = false;
			listener.start();
		}
		lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		
		// Both custom actions are registered, but only the exit action changes state (beenExit).
		// That stops the poll's change-driven saves, while the poll itself keeps running.
		receiver = new DateChangeReciver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.cydatix.datechanged");
		mFilter.addAction("com.cydatix.exit");
		getActivity().registerReceiver(receiver, mFilter);
		
		initPop();
		
		uploadOnlyOnce = true;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_default_head_girl)
		.showImageForEmptyUri(R.drawable.icon_default_head_girl)
		.showImageOnFail(R.drawable.icon_default_head_girl)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		intoDate = TimeUtils.getToday();
		sportAssistantDao = new SportAssistantDao(getActivity());
		personEntity = getMyApplication().getUserView();
		weight = personEntity.getWeight();
		// A weight of 0 falls back to 70 when sex is 1 and to 60 otherwise; the calorie formula
		// multiplies by this value.
		if (weight == 0) {
			if (personEntity.getSex() == 1) {
				weight = 70;
			} else {
				weight = 60;
			}
		}
		// The local day record is read before task 1 runs, so its completion can compare the local
		// step count with the server's.
		dayRecordEntity = sportAssistantDao.getDayRecordEntity((int)personEntity.getId(), MotionAssistActivity.SPOTY_TYPE_WALK);
		SharedPreferences sp = getActivity().getSharedPreferences("stepStride", Activity.MODE_PRIVATE);
		// The stride is stored per user under "stride" plus the user id; 0 means it has not been
		// set and falls back to 0.7 when sex is 1 and 0.6 otherwise.
		stepTrack = sp.getFloat("stride" + getMyApplication().getUserView().getId(), (float) 0);

		if (stepTrack == 0) {
			if (personEntity.getSex() == 1) {
				stepTrack = 0.7;
			} else {
				stepTrack = 0.6;
			}
		}
		// Task 1 runs right away; its completion fills the counts and starts the first
		// UploadNativeThread, which posts the first poll message.
		startTask(1);
		powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		// A partial wake lock held from here until onDestroy keeps the CPU running while the
		// screen is off.
		lock = powerManager.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, "");;
		if (lock != null) {
			lock.acquire();
		}
		
		mSearch = new MKSearch();
		
		// Handles location fixes. A valid fix updates latitude and longitude, may append a track
		// point, starts a reverse geocode and then stops the client.
		bdLocationListener = new BDLocationListener() {

            @Override
            public void onReceivePoi(BDLocation arg0) {
            }

            @Override
            public void onReceiveLocation(BDLocation location) {
            	
                if (location != null) {
                	/**
                     * 在list中保存
                     */
                	if (location.getLatitude() == Double.MIN_VALUE 
                			|| location.getLongitude() == Double.MIN_VALUE) {
						handler.sendEmptyMessage(491324);
						return;
					}
                	latitude = location.getLatitude();
                	longitude = location.getLongitude();
                	if (ex_latitude == 0 && ex_longitude == 0) {
                		ex_latitude = latitude; 
                		ex_longitude = longitude;
                		lonAndLat.add(longitude + "," + latitude);
					} else {
						LatLng latLng_0 = new LatLng(ex_latitude, ex_longitude);
						LatLng latLng_1 = new LatLng(latitude, longitude);
						double juli = Utils.getDistance(latLng_0, latLng_1);
						// A later fix is accepted only if it is more than 10 and less than 150
						// from the last accepted point, so small jitter and large jumps are both
						// dropped; for example 40 is accepted, while 5 and 200 are not.
						if (juli > 10 && juli < 150) {
                    		ex_latitude = latitude; 
                    		ex_longitude = longitude;
                    		lonAndLat.add(longitude + "," + latitude);
                    		// In walk type 2, the accepted distance is sent to message 2, which
                    		// adds juli / stepTrack steps; for example 42 / 0.7 adds 60.
                    		if (walkType == 2) {
	                    		Message msg = new Message();
	                    		msg.what = 2;
	                    		msg.obj = juli;
	                    		handler.sendMessage(msg);
							}
            			} else {
            				Log.v("ll", "same");
            			}
                	}
                	Log.i("loaction", latitude + "  " + longitude);
                	// GeoPoint takes integer microdegrees, so a latitude of 30.25 becomes
                	// 30250000. Going through Float first limits the precision to about seven
                	// significant digits.
                	GeoPoint ptCenter = new GeoPoint((int) (Float.valueOf(latitude+"")*1e6),
                			(int) (Float.valueOf(longitude+"")*1e6));
                    // The result arrives in MySearchListener.onGetAddrResult, which sets the city
                    // fields.
                    mSearch.reverseGeocode(ptCenter);
                    
                    // The client stops after each valid fix. Only the walk-type item in the popup
                    // starts it again, so fixes do not keep arriving on their own.
                    mLocClient.stop();
    				mLocClient.unRegisterLocationListener(bdLocationListener);
                    
                }
            }
        };
        getLocation();
        File sdcard = Environment.getExternalStorageDirectory();
        // walkRecord stays null when the external storage directory does not exist;
        // UploadNativeThread appends its log lines to this file.
        if (sdcard.exists()) {
            walkRecord = new File(sdcard, "walkRecord.txt");
            try {
				walkRecord.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userhomenew_sport, null);
		weatheriv = (ImageView) view.findViewById(R.id.iv_tab_sport_weather);
		temptv = (TextView) view.findViewById(R.id.tv_tab_sport_temp);
		lhTemptv = (TextView) view.findViewById(R.id.tv_tab_sport_lh_temp);
		cameraiv = (ImageView) view.findViewById(R.id.iv_tab_sport_cameare);
		gps_switch = (TextView) view.findViewById(R.id.gps_switch);
		update_to_server = (TextView) view.findViewById(R.id.update_to_server);
		bg_tab_sport = (RelativeLayout) view.findViewById(R.id.bg_tab_sport);
		targetCounttv = (TextView) view.findViewById(R.id.tv_tab_sport_target);
		tip1 = (ImageView) view.findViewById(R.id.tip1);
		tip2 = (ImageView) view.findViewById(R.id.tip2);
		recordtv = (TextView) view.findViewById(R.id.tv_tab_sport_record);
		autoSteptv = (TextView) view.findViewById(R.id.tv_tab_sport_recordstep);
		targetttv = (TargetTaskView) view.findViewById(R.id.ttv_tab_sport);
		recordrl = (RelativeLayout) view.findViewById(R.id.rl_tab_record);
		recordSteprl = (RelativeLayout) view.findViewById(R.id.rl_tab_record_step);
		headiv = (CircleImageView) view.findViewById(R.id.iv_tab_sport_head);
		sexiv = (ImageView) view.findViewById(R.id.iv_tab_sport_sex);
		userNametv = (TextView) view.findViewById(R.id.tv_tab_sport_nick);
		scoretv = (TextView) view.findViewById(R.id.tv_tab_sport_score);
		tipsLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_sport_tips);
		weatherrl = (RelativeLayout) view.findViewById(R.id.rl_tab_sport_weather);
		cameraiv.setOnClickListener(new ButtonClickListener());
		gps_switch.setOnClickListener(new ButtonClickListener());
		update_to_server.setOnClickListener(new ButtonClickListener());
		targetCounttv.setOnClickListener(new ButtonClickListener());		
		recordrl.setOnClickListener(new ButtonClickListener());
		recordSteprl.setOnClickListener(new ButtonClickListener());
		weatherrl.setOnClickListener(new ButtonClickListener());
		// First launch only: tip1 is shown and the first-launch flag is saved as false, so later
		// launches hide the tips. Tapping the tips layout moves from tip1 to tip2 and then hides
		// the layout.
		if (AppConfigService.LoadConfig(getActivity()).isFirst()) {
			tip1.setVisibility(View.VISIBLE);
			tip2.setVisibility(View.GONE);
			AppConfigView appConfigView  = AppConfigService.LoadConfig(getActivity());
			appConfigView.setFirst(false);
			AppConfigService.SaveConfig(getActivity(), appConfigView);
		} else {
			tipsLayout.setVisibility(View.GONE);
			tip1.setVisibility(View.GONE);
			tip2.setVisibility(View.GONE);
		}
		tipsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (tip1.getVisibility() == View.VISIBLE) {
					tip2.setVisibility(View.VISIBLE);
					tip1.setVisibility(View.GONE);
				} else if (tip2.getVisibility() == View.VISIBLE){
					tipsLayout.setVisibility(View.GONE);
					tip2.setVisibility(View.GONE);
				}
			}
		});
		GPSIsOn();
		// The track-point list is created here; task 2 reads it and location fixes append to it.
		lonAndLat = new ArrayList<String>();
		cycleMusic();
		return view;
	}
	
	/**
	 * Starts the raw nosound clip and, when it first completes, restarts it with looping on, so
	 * the player runs until onDestroy releases it.
	 */
	private void cycleMusic() {
		mp = MediaPlayer.create(getActivity(), R.raw.nosound);
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);
			}
		});
	}
	
	/**
	 * Built on the main thread, so every case runs there. Case 1 starts the weather fetch once a
	 * city is known, 0 draws the weather, 2 recomputes the derived values from step, and 5 is the
	 * poll.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (cityName != null) {
					getWeatherByBaidu();
				} else {
					ToastUtil.showToast(getActivity(), "地址获取错误");
				}
				break;
			case 0:
				updateWeatherUI();
				break;
			case 2:
				if (walkType == 2) {
					double dis = (Double) msg.obj;
					ToastUtil.showToast(getActivity(), dis + "");
					// In walk type 2 the distance is turned into steps with truncation, so 42 at a
					// stride of 0.7 adds 60 steps.
					step += (int) (dis / stepTrack);
				}
				// times uses integer division (1001 steps gives 500). For 1000 steps, a stride of
				// 0.7 and a weight of 60, distance is 700 and calorie is 60 * 700 * 0.8214 * 2 /
				// 1000, which is about 69.0.
				times = step / 2;
				distance = step * stepTrack;
				calorie = weight * distance * 0.8214 * 2 / 1000;	
				// The target sound plays once per reset of isAgain: the first time step reaches a
				// positive max. For example, with max 8000, step 8000 triggers it.
				if(isAgain){
					if(step >= max && max > 0){
						playTarget();
						Log.i("isRead1", "isRead");
						isRead = true;
						isAgain = false;
					}
					
				}
				targetttv.setProgressAndMax(step, max);
				
				break;
			case 5:
				if (destroyed) {
					break;
				}
				// Message 5 is a 20 s poll. Each branch either starts UploadNativeThread, which
				// posts 5 again, or posts 5 itself, except the 23:50 branch, which hands off to
				// task 1; the over task (2) then posts 5 again.
				if (!intoDate.equals(TimeUtils.getToday())) {
					step = 0;
					lastStep = 0;
					times = 0;
					distance = 0;
					calorie = 0;
					isAgain = true;
					todayHasUpload = false;
					sportAssistantDao.clearAll();
					intoDate = TimeUtils.getToday();
					targetttv.setProgressAndMax(step, max);
					new UploadNativeThread().start();
				} else if(TimeUtils.getTodayTimeHourAndMin().equals("23:50") && !todayHasUpload) {
					createForOver = true;
					autoUpload = true;
					startTask(1, R.string.loading);
				} else if (!beenExit && (lastStep != step)) {
					new UploadNativeThread().start();
				} else {
					handler.sendEmptyMessageDelayed(5, 20000);
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Picks the weather image through reflection: a drawable named "a" plus the weather tag
	 * between sunrise and sunset, and "b" plus the tag otherwise. A missing drawable throws, and
	 * the catch shows the failure toast. When no weather has arrived yet, nothing changes.
	 */
	public void updateWeatherUI() {
		WeatherEntity weatherEntity = this.weatherEntity;
		Field field;
		try {
			if (weatherEntity != null) {
				long curTime = Calendar.getInstance().getTimeInMillis();
				if (curTime >= this.weatherEntity.getSunrise() && curTime <= this.weatherEntity.getSunset()) {
					field = R.drawable.class.getDeclaredField("a"+(WeatherUtils.getTagByString(this.weatherEntity.getWeather())));
				} else {
					field = R.drawable.class.getDeclaredField("b"+(WeatherUtils.getTagByString(this.weatherEntity.getWeather())));
				}
				// The static field holds an int resource id, which is read with get(null) and
				// parsed back from its string form.
				int bgid = Integer.parseInt(field.get(null).toString());
				weatheriv.setBackgroundResource(bgid);
				temptv.setText(this.weatherEntity.getWeather());
				lhTemptv.setText(this.weatherEntity.getL_tmp() + " ~ " + this.weatherEntity.getH_tmp() + "℃");
				// The success toast shows only after the user tapped the weather area, which sets
				// isUpdateWeather.
				if (isUpdateWeather) {
					ToastUtil.showToast(getActivity(), "更新天气成功");
					isUpdateWeather = false;
				}
			}
		} catch (Exception e) {
			ToastUtil.showToast(getActivity(), "获取天气信息失败，请重试");
			e.printStackTrace();
		}
		
	}
	/**
	 * The left button opens the system location settings with request 100; when that screen
	 * returns, onActivityResult refreshes the GPS label.
	 */
	private void openGPS() {
		DialogUtils.showMenuDialog(getActivity(), true, "提示", 
				"为了正常记录您的运动数据,请您打开GPS功能" , "去打开", "取消", new DialogUtils.OnClickLeftListener() {
			
			@Override
			public void onClick() {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 100);
			}
		}, new DialogUtils.OnClickRightListener() {
			
			@Override
			public void onClick() {
			}
		});
	}
	
	/**
	 * Builds the 130 dp popup behind the step-record area. Its jogging and ride items need GPS and
	 * open the map workout screen. The walk-type item either opens the map walk screen or returns
	 * to walk type 1.
	 */
	private void initPop() {
		popupWindow = new PopupWindow(DpUtil.dip2px(getActivity(), 130), ViewGroup.LayoutParams.WRAP_CONTENT);	
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.pop_aotostep_layout, null);
		allll = (LinearLayout) view.findViewById(R.id.ll_pop_all);
		LinearLayout aboutLl = (LinearLayout) view.findViewById(R.id.ll_reback_about);
		LinearLayout reBackLl = (LinearLayout) view.findViewById(R.id.ll_reback_reback);
		LinearLayout walkTypeLl = (LinearLayout) view.findViewById(R.id.ll_switch_walktype);
		final TextView walkTypeTv = (TextView) view.findViewById(R.id.switch_walk_type);
		aboutLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){//gps没有打开
					 openGPS();
					 return;
				}else {
					// Stopping the fragment's client here means no track points are added to
					// lonAndLat while the map screen is open.
					if (mLocClient.isStarted()) {
						mLocClient.stop();
						mLocClient.unRegisterLocationListener(bdLocationListener);
					}
					Intent intent = new Intent();
					intent.setClass(getActivity(), MotionAssistWithMapNewActivity.class);
					intent.putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_JOGGING);
					startActivityForResult(intent, 101);
					popupWindow.dismiss();
				}
				
			}
		});
		reBackLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){//gps没有打开
					 openGPS();
					 return;
				}else {
					if (mLocClient.isStarted()) {
						mLocClient.stop();
						mLocClient.unRegisterLocationListener(bdLocationListener);
					}
					Intent intent = new Intent();
					intent.setClass(getActivity(), MotionAssistWithMapNewActivity.class);
					intent.putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_RIDE);
					startActivityForResult(intent, 101);
					popupWindow.dismiss();
				}
				
			}
		});
		walkTypeLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (walkType == 1) {
					if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){//gps没有打开
						 openGPS();
						 return;
					}else {
						// For the map walk screen, the fragment's client is started if it is
						// stopped. The screen receives the current step, stride and weight, and
						// its result (request 103) replaces step through onActivityResult.
						if (!mLocClient.isStarted()) {
							mLocClient.registerLocationListener(bdLocationListener);	// 注册监听函数
							mLocClient.start();
						}
						Intent intent = new Intent();
						intent.setClass(getActivity(), MotionAssistWithMapNewActivity.class);
						intent.putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK);
						intent.putExtra("currentStep", step);
						intent.putExtra("stepTrack", stepTrack);
						intent.putExtra("weight", weight);
						startActivityForResult(intent, 103);
						popupWindow.dismiss();
					}
					
				} else {
					if (mLocClient.isStarted()) {
						mLocClient.stop();
						mLocClient.unRegisterLocationListener(bdLocationListener);
					}
					// Going back to walk type 1 stops location updates and restarts the step
					// listener.
					listener.start();
					walkType = 1;
					walkTypeTv.setText("GPS计步");
					popupWindow.dismiss();
				}
				
				
			}
		});
		popupWindow.setContentView(view);
		// 设置弹出窗体可获得焦点
		popupWindow.setFocusable(true);
		// 设置弹出窗体动画效果
		popupWindow.setAnimationStyle(R.style.AnimScal);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		
		
	}
	
	private void playTarget() {
		// A new player is created for each play and released when the clip completes, so repeated
		// targets do not share one player.
		MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.target);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mediaPlayer.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("onacitvity", "onactivity");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("onacitvity", "onattach");
	}
	
	@Override
	public void onResume() {

		// The user is reloaded on each resume, so a target changed on the target screen shows up
		// here.
		personEntity = getMyApplication().getUserView();
		dayRecordEntity = sportAssistantDao.getDayRecordEntity((int)personEntity.getId(), MotionAssistActivity.SPOTY_TYPE_WALK);
		// A stored record from an earlier date triggers the same reset as the poll's date branch,
		// so returning after midnight starts from zero at once.
		if (dayRecordEntity != null && dayRecordEntity.getDate() != null) {// 记录不是今天的则清空
			if (!dayRecordEntity.getDate().equals(TimeUtils.getToday())) {
				step = 0;
				lastStep = 0;
				times = 0;
				distance = 0;
				calorie = 0;
				isAgain = true;
				todayHasUpload = false;
				sportAssistantDao.clearAll();
				intoDate = TimeUtils.getToday();
			}
		}
		max = personEntity.getWalking();
		if (max <= 0) {
			targetCounttv.setText("目标未设置");	
		} else {
			targetCounttv.setText("目标" + max + "步");
		}
		targetttv.setProgressAndMax(step, max);
		updateWeatherUI();
		updateUserUI();
		super.onResume();
		
	}
	
	/**
	 * With max 8000, a step count of 5000 or 8000 keeps isAgain true so the sound can still play,
	 * while 9000 clears it. A max of 0 or less also clears it.
	 */
	private void readAlTarget(){
		if((step <= max) && max > 0){
			isRead = false;
			isAgain = true;
		}else{
			isRead = true;
			isAgain = false;
		}
		
	}
	
	private void updateUserUI() {

		// Accounts of type WECHAT_ACCOUNT_TYPE load the head image from its URL; other accounts
		// use the first file path joined to the app server path. When either is null or empty, a
		// default head is shown, chosen by sex.
		if (personEntity.getAccountType().equals("WECHAT_ACCOUNT_TYPE")) {// 微信属性登录的
			if (personEntity.getWechatHeadImg() != null
					&& !personEntity.getWechatHeadImg().equals("")) {
				ImageLoader.getInstance().displayImage(
						personEntity.getWechatHeadImg(), headiv, options);
			} else {
				if (personEntity.getSex() == 1) {
					headiv.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					headiv.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
		} else {// 平台属性登录

			if (personEntity.getFiles() != null
					&& !personEntity.getFiles().isEmpty()
					&& personEntity.getFiles().get(0).getFilePath() != null
					&& !personEntity.getFiles().get(0).getFilePath().equals("")) {
				ImageLoader
						.getInstance()
						.displayImage(
								FileManager.getAppServerPath()
										+ personEntity.getFiles().get(0)
												.getFilePath(), headiv, options);
			} else {
				if (personEntity.getSex() == 1) {
					headiv.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					headiv.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
		}
		if (personEntity.getSex() == 1) {
			sexiv.setBackgroundResource(R.drawable.icon_btn_boy);
		} else {
			sexiv.setBackgroundResource(R.drawable.icon_btn_girl);
		}
		userNametv.setText(personEntity.getNickname());
		scoretv.setText(personEntity.getScore() + "");
		
		SharedPreferences sp_bgImage = getActivity().getSharedPreferences("imagesUrl", Activity.MODE_PRIVATE);
		String bgUrl = sp_bgImage.getString("bgUrl", null);
		// A null or empty saved background path uses the built-in background; otherwise the file
		// at that path is decoded with a sample size of 10.
		if (bgUrl == null || bgUrl.equals("")) {
			bg_tab_sport.setBackgroundResource(R.drawable.bg_tab_sport);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inSampleSize = 10;//设置缩小的比例  1/10
		    options.inJustDecodeBounds = false;//解码完整的Bitmap内容
		    options.inBitmap = null;
		    Bitmap bg = BitmapFactory.decodeFile(bgUrl, options);
		    bg_tab_sport.setBackground(new BitmapDrawable(bg));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			GPSIsOn();
		} else if (requestCode == 103) {
			// The map walk screen leaves its step total in the "GPSStep" preferences. The current
			// step is the default, and message 2 recomputes the other values from the new total.
			step = getActivity().getSharedPreferences("GPSStep", Activity.MODE_PRIVATE).getInt("GPSstep", step);
			handler.sendEmptyMessage(2);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void GPSIsOn() {
		lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){//gps没有打开
			 gps_switch.setText("关闭");
			 gps_switch.setBackgroundResource(R.drawable.icon_gps_off);
			 return;
		}else {
			gps_switch.setText("开启");
			gps_switch.setBackgroundResource(R.drawable.icon_gps_on);
		}
	}

	@Override
	public void onDestroy() {
		// The looping player and the wake lock are released first.
		if (mp != null) {
			mp.release();
		}
		if (lock != null) {
			lock.release();
			lock = null;
		}
		
		// beenExit is set here and the poll is stopped; destroyed ends a poll that a running save
		// or task posts after this.
		mLocClient.unRegisterLocationListener(bdLocationListener);
		beenExit = true;
		destroyed = true;
		// Clearing every pending message stops the poll; destroyed then ends any poll that a
		// running save or task posts later.
		handler.removeCallbacksAndMessages(null);
		getActivity().unregisterReceiver(receiver);
		listener.stop();
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * 获取最新天气情况
	 */
	private void getWeatherByBaidu() {
		new Thread(new WeatherServiceThread()).start();

	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		// Task 1 creates or fetches the server's walk record. Task 2 sends the totals, truncated
		// to int, together with the pending track points. Task 3 uploads the position, a
		// "province/city/district" string and a push registration id when one is stored.
		webApi = new SportAssistantWebApi();
		
		if (taskId == 1) {
			SportAssistantCreateRequestEntity sportAssistantCreateRequestEntity = new SportAssistantCreateRequestEntity(getActivity());
			sportAssistantCreateRequestEntity.setSportId(MotionAssistActivity.SPOTY_TYPE_WALK);
			resp = webApi.create(sportAssistantCreateRequestEntity);
		} else if (taskId == 2) {
			SportAssistantInfoRequestEntity sportassistanInfo = new SportAssistantInfoRequestEntity(getActivity(), assistantId);
			sportassistanInfo.setCalories((int)calorie);
			sportassistanInfo.setMeter((int)distance);
			sportassistanInfo.setDuration((int)times);
			sportassistanInfo.setStep(step);
			// The points are copied and then cleared, so each task 2 sends only the points
			// gathered since the previous send.
			if (lonAndLat.size() > 0) {
				String [] longAndLats = new String[lonAndLat.size()];
				for (int i = 0; i < longAndLats.length; i++) {
					longAndLats[i] = lonAndLat.get(i);
				}
				sportassistanInfo.setLongAndLats(longAndLats);
				lonAndLat.clear();
			}
			resp = webApi.over(sportassistanInfo);
		} else if (taskId == 3){
			LocationUploadRequestEntity le = new LocationUploadRequestEntity(getActivity());
			UserWebAPi api = new UserWebAPi();
			le.setLatitude(latitude);
			le.setLongitude(longitude);
			// The three parts come from the reverse geocode with their suffixes removed; a part
			// that has not arrived yet appears as "null".
			String s = province + "/" + cityName + "/" + district;
			Log.e("city", s);
			le.setCity(s);
			String jpushid = getActivity().getSharedPreferences("jpush", Activity.MODE_PRIVATE).getString("registration_id", null);
			if (jpushid != null) {
				le.setPushdevicelabel(jpushid);
			}
			resp = api.afterLoginUpdate(le);
			
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		if (taskId == 1) {
			if (resp.getSuccess()) {
				sportAssistantEntity = resp.getData(SportAssistantEntity.class);
				assistantId = sportAssistantEntity.getId();
				// Outside a sync, the larger of the server and local step counts for today wins;
				// for example, local 3200 against server 3000 keeps 3200 and the local time,
				// distance and calories.
				if (!createForOver) {
					if (dayRecordEntity != null && dayRecordEntity.getDate() != null
							&& dayRecordEntity.getDate().equals(TimeUtils.getToday())) {
						if (sportAssistantEntity.getStep() < dayRecordEntity.getStep()) {
							step = dayRecordEntity.getStep();
							lastStep = step;
							times = dayRecordEntity.getTime();
							distance = dayRecordEntity.getDistance();
							calorie = dayRecordEntity.getCalure();
						} else {
							calorie = sportAssistantEntity.getConsumptionKaluri();
							times = sportAssistantEntity.getDurationTime();
							distance = sportAssistantEntity.getDistance();
							step = sportAssistantEntity.getStep();
							lastStep = step;
						}
					} else {
						calorie = sportAssistantEntity.getConsumptionKaluri();
						times = sportAssistantEntity.getDurationTime();
						distance = sportAssistantEntity.getDistance();
						step = sportAssistantEntity.getStep();
						lastStep = step;
					}
					targetttv.setProgressAndMax(step, max);
					// readAlTarget runs only while the target sound has not played, so a total
					// already past the target will not play the sound again.
					if (isAgain) {
						readAlTarget();
						isRead = false;
					} else {
						isRead = true;
					}
					new UploadNativeThread().start();
				    
				} else {
					// After a failed create, steps are counted from the local value initStep. If
					// the server later reports more, step becomes server + (step - initStep); for
					// example, with initStep 500, step 800 and server 1200, step becomes 1500.
					if (theCondition) {
						if (initStep < sportAssistantEntity.getStep()) {
							theCondition = false;
							step = sportAssistantEntity.getStep() + step - initStep;
							times = step / 2;
							distance = step * stepTrack;
							calorie = weight * distance * 0.8214 * 2 / 1000;
							initStep = step;
							lastStep = step;
						}
					}
					// A sync always goes on to task 2 after a successful create; task 2's
					// completion then reports the result.
					startTask(2, R.string.loading);
				}
			} else {
				// Return code 2 shows the activity's forced dialog and 998 asks the user to log in
				// again. Any other failure falls back to the local record and still starts the
				// save and the poll.
				if (resp.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				} else {
					
					if (dayRecordEntity != null) {
						initStep = dayRecordEntity.getStep();
						theCondition = true;
						step = dayRecordEntity.getStep();
						lastStep = step;
						times = dayRecordEntity.getTime();
						distance = dayRecordEntity.getDistance();
						calorie = dayRecordEntity.getCalure();
					}
					
					targetttv.setProgressAndMax(step, max);
					new UploadNativeThread().start();
				}
				
			}
		} else if (taskId == 2) {
			// Only the 23:50 branch left the poll without a pending message, so only an automatic
			// sync posts it again here.
			if (autoUpload) {
				handler.sendEmptyMessageDelayed(5, 20000);
			}
			if (resp.getSuccess()) {
				// An automatic success only marks the day as synced. A manual success opens the
				// summary screen with the share data from the response.
				if(autoUpload){
					todayHasUpload = true;
					ToastUtil.showToast(getActivity(), "自动同步成功");
				} else {
					ToastUtil.showToast(getActivity(), "同步成功");
					Intent intent = new Intent();
					intent.setClass(getActivity(), SportOverActivity.class);
					overEntity = resp.getData(SportAssistantEntity.class);
					intent.putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK);
					intent.putExtra("shareURL", overEntity.getShareUrl());
					intent.putExtra("shareId", overEntity.getShareId());
					intent.putExtra("relativePath", overEntity.getRelativePath());
					intent.putExtra("assistantID", assistantId);
					intent.putExtra("walkNoRebuild", true);
					startActivity(intent);
				}
			} else {
				if (resp.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				} else if(resp.getReturnCode() == 5001) {
					ToastUtil.showToast(getActivity(), "数据已失效,请退出重新进入");
				} else {
					ToastUtil.showToast(getActivity(), "同步失败,可尝试退出重试");
				}
			}
		} else if (taskId == 3) {
			if(!resp.getSuccess()){
				if (resp.getReturnCode() == 2) {
					((BaseActivity) getActivity()).showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					((BaseActivity) getActivity()).reLogin();
				} 
			}
			
		} 
		super.notifyTaskCompleted(taskId, resp);
	}

	
	private void getLocation() {
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		mLocClient.registerLocationListener( bdLocationListener );	// 注册 监听函数
		
		LocationClientOption option = new LocationClientOption();
		// The client requests GPS, bd09ll coordinates and a 20000 ms scan interval; the search is
		// set up with the shared map manager and MySearchListener.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(20000);
		mLocClient.setLocOption(option);
        
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
		
		mSearch.init(getMyApplication().getBMapManager(), new MySearchListener());
        
	}
	
	
	
	
	/**
	 * Runs off the main thread. It sends a GET request with the URL-encoded city, reads the body
	 * line by line and parses it as JSON. When errMsg is "success", it builds a WeatherEntity and
	 * posts message 0; any exception is only logged.
	 */
	private class WeatherServiceThread implements Runnable {

		@Override
		public void run() {
			String httpArg = "cityname=";
			String cityName = SportUserTabFragment.this.cityName;
			StringBuffer sbf = new StringBuffer();
			// A null city leaves the cityname parameter empty.
			if (cityName != null) {
				try {
					httpArg = httpArg +URLEncoder.encode(cityName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			String httpUrl = Constants.httpUrl + "?" + httpArg;
			BufferedReader reader = null;
	        String strRead = null;
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection)new URL(httpUrl).openConnection();
				connection.setRequestMethod("GET");
	            // 填入apikey到HTTP header
				connection.setRequestProperty("apikey", "YOUR_API_KEY");
	            connection.connect();
	            InputStream is = connection.getInputStream();
	            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	            while ((strRead = reader.readLine()) != null) {
	                sbf.append(strRead);
	                sbf.append("\r\n");
	            }
	            reader.close();
	            String result = sbf.toString();
	            JSONObject jsonObject = new JSONObject(result);
	            
	            if (jsonObject.getString("errMsg").equals("success")) {
	            	WeatherEntity weatherEntity = new WeatherEntity();
	            	JSONObject dataobj = jsonObject.getJSONObject("retData");
	            	String city = dataobj.getString("city");
	            	String date = dataobj.getString("date");
	            	String time = dataobj.getString("time");
	            	String weather = dataobj.getString("weather");
	            	String temp = dataobj.getString("temp");
	            	String l_tmp = dataobj.getString("l_tmp");
	            	String h_tmp = dataobj.getString("h_tmp");
	            	String ws = dataobj.getString("WS");
	            	String sunrise = dataobj.getString("sunrise");
	            	String sunset = dataobj.getString("sunset");
	            	Calendar calendar = Calendar.getInstance();
	            	int year = calendar.get(Calendar.YEAR);
	            	int mouth = calendar.get(Calendar.MONTH) + 1;
	            	int day = calendar.get(Calendar.DAY_OF_MONTH);
	            	// Sunrise and sunset are joined to today's year, 1-based month and day without
	            	// zero padding, then converted to milliseconds that updateWeatherUI compares
	            	// with the current time.
	            	long sunriseLong = TimeUtils.getMillinFromString(year+"-"+mouth+"-"+day+" "+sunrise);
	            	long sunsetLong = TimeUtils.getMillinFromString(year+"-"+mouth+"-"+day+" "+sunset);
	            	weatherEntity.setCity(city);
	            	weatherEntity.setDate(date);
	            	weatherEntity.setTime(time);
	            	weatherEntity.setWeather(weather);
	            	weatherEntity.setTemp(temp);
	            	weatherEntity.setL_tmp(l_tmp);
	            	weatherEntity.setH_tmp(h_tmp);
	            	weatherEntity.setWs(ws);
	            	weatherEntity.setSunrise(sunriseLong);
	            	weatherEntity.setSunset(sunsetLong);
	            	SportUserTabFragment.this.weatherEntity = weatherEntity;
	            	handler.sendEmptyMessage(0);
	            }
	            
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				UtilsFile.closeQuietly(reader);
				if (connection != null) {
					connection.disconnect();
				}
			} 
		
		}
		
	}
	
	
	/**
	 * One listener class serves all the buttons, choosing the action by view id.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gps_switch:
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 100);
				break;
			case R.id.update_to_server:
				if (!NetworkManager.isNetworkConnected(getActivity())) {
					ToastUtil.showToast(getActivity(), "快去打开网络，边走边拍");
				} else {
					// A manual sync sets createForOver so task 1 chains to task 2, and clears
					// autoUpload so a success opens the summary instead of marking the day synced.
					createForOver = true;
					autoUpload = false;
					startTask(1, R.string.loading);
				}
				break;
			case R.id.rl_tab_sport_weather:
				isUpdateWeather = true;
				getWeatherByBaidu();
				break;
			case R.id.iv_tab_sport_cameare:
				if (!NetworkManager.isNetworkConnected(getActivity())) {
					ToastUtil.showToast(getActivity(), "快去打开网络，边走边拍");
				}else if (assistantId == 0) {
					ToastUtil.showToast(getActivity(), "当前数据异常,可以尝试退出重试");
				} else {
					Intent addIntent = new Intent();
					addIntent.setClass(getActivity(), CreateDynamicActivity.class);
					addIntent.putExtra("motionNewWalk", assistantId);
					addIntent.putExtra("calorie", calorie);
					addIntent.putExtra("times", times);
					addIntent.putExtra("distance", distance);
					addIntent.putExtra("step", step);
					startActivity(addIntent);
				}
				
				break;
			case R.id.rl_tab_record:
				Intent recordIntent = new Intent(getActivity(), SportRecordActivity.class);
				startActivity(recordIntent);
				break;
			case R.id.rl_tab_record_step:
				// Shows the popup below the record area, shifted 35 dp left and 5 dp down.
				popupWindow.showAsDropDown(v,DpUtil.dip2px(getActivity(), -35),DpUtil.dip2px(getActivity(), 5));
				break;
			case R.id.tv_tab_sport_target:
				Intent intent_target = new Intent();
				intent_target.setClass(getActivity(), DayTargetActivity.class);
				startActivity(intent_target);
				break;
			default:
				break;
			}
		}
	}
	
	private class DateChangeReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the exit action changes state.
			if (intent.getAction().equals("com.cydatix.exit")) {
				beenExit = true;
			}
		}
	}
	
	/**
	 * Saves the current counts as the day record for this user and the walk type, then schedules
	 * the next poll and appends a log line. It reads fields that the main thread is also writing.
	 */
	private class UploadNativeThread extends Thread {

		@Override
		public void run() {
			SportAssistantDayRecordEntity entity = new SportAssistantDayRecordEntity();
			entity.setAssistantId(assistantId);
			entity.setCalure(calorie);
			entity.setDistance(distance);
			entity.setStep(step);
			entity.setTime((int)times);
			entity.setType(MotionAssistActivity.SPOTY_TYPE_WALK);
			entity.setDate(intoDate);
			entity.setUserId(personEntity.getId());
			sportAssistantDao.addOrUpdateDayRecordEntity((int)personEntity.getId(), MotionAssistActivity.SPOTY_TYPE_WALK, entity);
			lastStep = step;
			// Any pending poll is removed before the new one is posted, so at most one poll stays
			// queued even when a save starts while a poll is waiting.
			handler.removeMessages(5);
			handler.sendEmptyMessageDelayed(5, 20000);
			
			// Log line format: "\n" followed by the user id, a colon, the current date and time,
			// ">>>>" and the step total.
			String msg = "\n"+personEntity.getId() + ":" + TimeUtils.getTodayAndTime()+ ">>>>" + step;
			FileOutputStream fos = null;
			
			try {
				fos = new FileOutputStream(walkRecord, true);
				OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF-8");
				osw.write(msg);
				osw.flush();
				osw.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				UtilsFile.closeQuietly(fos);
			}
			super.run();
		}
		
	}
	
	/**
	 * Only reverse-geocode results matter here; every other search callback is empty.
	 */
	class MySearchListener implements MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			// A nonzero error or a result type other than 1 is ignored, so the city fields keep
			// their old values.
			if (error != 0  ||  result.type !=  1 ) {   	            
                return ; 
            } 
			cityName = result.addressComponents.city;
			province = result.addressComponents.province;
			district = result.addressComponents.district;
			// replaceAll removes every occurrence of each suffix character from its part, not only
			// a trailing one.
			province = province.replaceAll("省", "");
			cityName = cityName.replaceAll("市", "");
			district = district.replaceAll("区", "");
			Log.i("loaction1", cityName);
			if (uploadOnlyOnce) {
				// Unless the activity was started with awayNet set to true, the first result
				// starts task 3, saves the position and names to the "loaction" preferences, and
				// posts message 1 to fetch the weather.
				if (!getActivity().getIntent().hasExtra("awayNet") || !getActivity().getIntent().getBooleanExtra("awayNet", false)) {
					startTask(3);
					uploadOnlyOnce = false;
					SharedPreferences preferences = getActivity().getSharedPreferences("loaction", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putFloat("latitude", (float) latitude);
					editor.putFloat("longitude", (float) longitude);
					editor.putString("cityName", cityName);
					editor.putString("province", province);
					editor.commit();
					
					handler.sendEmptyMessage(1);	
				}
				
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
			
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
			
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
			
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
			
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
			
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
			
		}
		
	}


	
	
	
}
