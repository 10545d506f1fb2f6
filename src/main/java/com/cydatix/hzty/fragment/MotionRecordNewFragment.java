/*
 * Shows one day's sport records (walking, running and cycling) inside one scrollable tab of a
 * parallax header pager, with a bottom popup of three wheels for choosing the day. The chosen date
 * lives in the year, mouth and day fields. The wheels, the update broadcast and notifyUpdate write
 * these fields, and runTask turns them into a timestamp for the sport record web call.
 * notifyTaskCompleted renders the response stored in responseEntity, filling the three panels and
 * keeping each matched record so that the panel buttons can open WebViewActivity with its id and
 * figures. onCreate must build mouthStr and daylist before calling initpop, and the receiver it
 * registers is unregistered in onDestroy.
 */
package com.cydatix.hzty.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.desmond.parallaxheaderviewpager.NotifyingScrollView;
import com.desmond.parallaxheaderviewpager.ScrollTabHolderFragment;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.activity.WebViewActivity;
import com.cydatix.hzty.entity.request.SportRecordRequestEntity;
import com.cydatix.hzty.entity.response.RecordEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportRecordEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.webapi.SportRecordWebApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 运动记录页
 */
public class MotionRecordNewFragment extends ScrollTabHolderFragment{
	public static final String TAG = MotionRecordNewFragment.class.getSimpleName();
	/**
	 * Argument key for the tab position, written by newInstance and read back in onCreateView.
	 */
	private static final String ARG_POSITION = "position";
	/**
	 * Horizontal offset passed by adjustScroll, so only the vertical position changes.
	 */
	private static final int NO_SCROLL_X = 0;
	/**
	 * Broadcast action that makes RecordBroadCast reset the date to today and reload.
	 */
	private static final String UPDATERECORD = "updaterecord";

	private NotifyingScrollView mScrollView;
    private int mPosition;

	/**
	 * Anchor view passed to showAtLocation when the date popup opens.
	 */
	private View popLayout;
	private Button selectDateBtn;
	private Button stepBtn;
	private Button bikeDistanceBtn;
	private Button runDistanceBtn;
	private TextView stepDuration;
	private TextView stepDistance;
	private TextView stepCarluri;
	private TextView runDuration;
	private TextView bickDuration;
	private TextView runCarluri;
	private TextView bickCarluri;
	private RecordEntity recordEntity;
	/**
	 * Each holds the entry of its sport type from the last successful load, or null, and supplies
	 * the record id that ButtonClickListener sends.
	 */
	private SportRecordEntity stepsportRecordEntity;
	private SportRecordEntity runsportRecordEntity;
	private SportRecordEntity bicksportRecordEntity;


	private PopupWindow popupWindow;
	private ResponseEntity responseEntity;
	private LinearLayout stepLl;
	private LinearLayout runLl;
	private LinearLayout bickLl;
	private LinearLayout noRecordLv;
	private TextView noRecordTv;
	private TextView tTv;
	/**
	 * Timestamp of the last requested day, set in runTask and formatted again by the click handler
	 * for the "time" extra.
	 */
	private long time;
	private RecordBroadCast broadCast;


	//日期
	private int year,mouth,day;
	/**
	 * Month labels whose index 0 to 11 matches both the month wheel position and Calendar's
	 * 0-based month.
	 */
	private String [] mouthStr;
	private String [] yearStr;
	private String [] dayStr;
	/**
	 * Day labels behind the day wheel; initpop only appends to it, so it must be an empty list
	 * before each initpop call.
	 */
	private List<String> daylist;

	/**
	 * step holds the step count of the last walking record; i is a counter that the handler raises
	 * toward it.
	 */
	private int step,i;//步数

	/**
	 * Message 0 raises i by one and reposts itself 200 ms later while i is not above step, so step
	 * = 3 takes i through 1, 2, 3, 4 and then stops; notifyTaskCompleted resets i and restarts the
	 * counter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(i<=step){
					i++;
					sendEmptyMessageDelayed(0, 200);
				}
				break;
			default:
				break;
			}
		}
	};

    /**
     * position is kept in the arguments rather than a field so that it is still available after
     * the fragment is recreated.
     */
    public static Fragment newInstance(int position) {
    	MotionRecordNewFragment f = new MotionRecordNewFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    
    /**
     * Starts with today's date, adding 1 to Calendar.MONTH because it is 0-based, then builds the
     * arrays that initpop reads before calling it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// 初始化为当前日期
    	Calendar c = Calendar.getInstance();
    	year = c.get(Calendar.YEAR);
    	mouth = c.get(Calendar.MONTH)+1;
    	day = c.get(Calendar.DATE);

    	mouthStr = new String[]{"01月","02月","03月","04月","05月","06月","07月","08月","09月","10月","11月","12月"};
    	daylist = new ArrayList<String>();

        initpop();
        //收到广播时刷新
      	broadCast = new RecordBroadCast();
      	IntentFilter filter=new IntentFilter();
      	filter.addAction(UPDATERECORD);
      	// Registered on the activity so that an update broadcast can reload this tab; onDestroy
      	// removes it.
      	getActivity().registerReceiver(broadCast, filter );

    }
    
    /**
     * All four buttons share ButtonClickListener, which dispatches on view id; scroll changes are
     * forwarded to mScrollTabHolder with this tab's position so the pager can move its header.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		View view = inflater.inflate(R.layout.fragment_newmotionrecord, null);

		selectDateBtn = (Button)view.findViewById(R.id.btn_select_date);
		stepDuration = (TextView)view.findViewById(R.id.tv_record_step_duration);
		stepDistance = (TextView)view.findViewById(R.id.tv_record_step_distance);
		stepCarluri = (TextView)view.findViewById(R.id.tv_record_step_carluri);
		runDuration = (TextView)view.findViewById(R.id.tv_record_run_duration);
		runCarluri = (TextView)view.findViewById(R.id.tv_record_run_carluri);
		bickDuration = (TextView)view.findViewById(R.id.tv_record_bike_duration);
		bickCarluri = (TextView)view.findViewById(R.id.tv_record_bike_carluri);
		stepBtn = (Button)view.findViewById(R.id.btn_record_step_step);
		runDistanceBtn = (Button)view.findViewById(R.id.btn_record_run_distance);
		bikeDistanceBtn = (Button)view.findViewById(R.id.btn_record_bike_distance);
		stepLl = (LinearLayout)view.findViewById(R.id.ll_record_step);
		runLl = (LinearLayout)view.findViewById(R.id.ll_record_run);
		bickLl = (LinearLayout)view.findViewById(R.id.ll_record_bick);
		noRecordLv = (LinearLayout)view.findViewById(R.id.ll_record_norecord);
		noRecordTv = (TextView)view.findViewById(R.id.tv_norecord);

		selectDateBtn.setOnClickListener(new ButtonClickListener());
		stepBtn.setOnClickListener(new ButtonClickListener());
		runDistanceBtn.setOnClickListener(new ButtonClickListener());
		bikeDistanceBtn.setOnClickListener(new ButtonClickListener());

        mScrollView = (NotifyingScrollView) view.findViewById(R.id.scrollview_notifying);
        mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (mScrollTabHolder != null)
                mScrollTabHolder.onScrollViewScroll(who, l, t, oldl, oldt, mPosition);
            }
        });

        Bundle args = getArguments();
        mPosition = args.getInt(ARG_POSITION);

    	return view;
	}
    
    /**
     * First load, for the date set in onCreate.
     */
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startTask(1);
	}

    @Override
    public void onResume() {
    	super.onResume();
	}

	/**
	 * Drops pending counter messages and unregisters the receiver from onCreate before the
	 * fragment goes away.
	 */
	@Override
	public void onDestroy() {
		handler.removeMessages(0);
		getActivity().unregisterReceiver(broadCast);
		super.onDestroy();
	}

	/**
	 * Creates a new popup on every call and seeds its wheels with today: the year wheel offers
	 * only this year and next year, the month index is mouth - 1 and the day index is day - 1.
	 */
	public void initpop(){
		popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	View view = getActivity().getLayoutInflater().inflate(R.layout.pop_select_record,null);
    	popupWindow.setContentView(view);
    	WheelView yearWheelView = (WheelView)view.findViewById(R.id.wv_year);
    	WheelView mouthWheelView = (WheelView)view.findViewById(R.id.wv_mouth);
    	WheelView dayWheelView = (WheelView)view.findViewById(R.id.wv_day);
    	tTv = (TextView)view.findViewById(R.id.tv_pop_date);
    	yearWheelView.setVisibleItems(7);
    	mouthWheelView.setVisibleItems(7);
    	dayWheelView.setVisibleItems(7);

    	TextView selectBtn = (TextView)view.findViewById(R.id.btn_select_record);
    	TextView cancleBtn = (TextView)view.findViewById(R.id.btn_cancle_record);
    	popLayout = view.findViewById(R.id.ll_pop);

    	// Confirm loads records for the date the wheels have written, updates the date button and
    	// closes the popup.
    	selectBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("date1",String.valueOf(year)+" "+mouth+" "+day+"");

				startTask(1,R.string.loading);
				setText();
				popupWindow.dismiss();
			}
		});
    	cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

    	Calendar c = Calendar.getInstance();
    	year = c.get(Calendar.YEAR);
    	mouth = c.get(Calendar.MONTH)+1;
    	day = c.get(Calendar.DATE);
    	yearWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), new String[]{year+"年",(year+1)+"年"}));
    	mouthWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mouthStr));
        // The initial day count comes from the current month, and its labels are unpadded, such as
        // "1日".
        int maxDay = c.getActualMaximum(Calendar.DATE);
        for(int i=0;i<maxDay;i++){
			daylist.add((i+1)+"日");
		}
        dayStr = daylist.toArray(new String [1]);
        dayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), dayStr));
        yearWheelView.addChangingListener(new WheelScrollListener(dayWheelView));
        mouthWheelView.addChangingListener(new WheelScrollListener(dayWheelView));
        dayWheelView.addChangingListener(new WheelScrollListener(dayWheelView));

        yearWheelView.setCurrentItem(0);
        mouthWheelView.setCurrentItem(mouth-1);
        dayWheelView.setCurrentItem(day-1);
        tTv.setText("您当前选择的时间为:"+year+"年"+mouth+"月"+day+"日");
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// Dark backdrop with alpha 0xB0 behind the popup content.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * Resets to today and reloads, but keeps the existing popup, so its wheels stay where they
	 * were.
	 */
	public void notifyUpdate(){
		Calendar c = Calendar.getInstance();
    	year = c.get(Calendar.YEAR);
    	mouth = c.get(Calendar.MONTH)+1;
    	day = c.get(Calendar.DATE);
    	selectDateBtn.setText("今天");
		noRecordTv.setText("今天还没运动哦~~");
		startTask(1);
	}

	/**
	 * On the update action it rebuilds the month labels, a fresh day list and a new popup so that
	 * the wheels return to today, then refreshes the labels and reloads.
	 */
	private class RecordBroadCast extends BroadcastReceiver {
      	@Override
      	public void onReceive(Context context, Intent intent) {
      		if(intent.getAction().equals(UPDATERECORD)){
      			Calendar c = Calendar.getInstance();
		    	year = c.get(Calendar.YEAR);
		    	mouth = c.get(Calendar.MONTH)+1;
		    	day = c.get(Calendar.DATE);
				mouthStr = new String[]{"01月","02月","03月","04月","05月","06月","07月","08月","09月","10月","11月","12月"};
		    	daylist = new ArrayList<String>();
		        initpop();
		        setText();
		        startTask(1);
      		}
      	}
    }
	
	public void showDatePop(){
		popupWindow.showAtLocation(popLayout, Gravity.BOTTOM, 0, 0);
	}
	
	//设置页面日期
	protected void setText(){
		// Any date other than today is shown unpadded, so 5 March 2024 becomes "2024-3-5".
		Calendar c = Calendar.getInstance();
		if(c.get(Calendar.YEAR)==year&&(c.get(Calendar.MONTH)+1)==mouth&&c.get(Calendar.DATE)==day){
			selectDateBtn.setText("今天");
			noRecordTv.setText("今天还没有运动哦~~");
		}else{
			selectDateBtn.setText(year+"-"+mouth+"-"+day);
			noRecordTv.setText("快乐运动，健康同行");
		}
	}
	
	/**
	 * Task 1 builds the request from the unpadded "year-mouth-day" string, such as "2024-3-5",
	 * stores its timestamp in time, and leaves the response in responseEntity for
	 * notifyTaskCompleted; super still runs for every id.
	 */
	@Override
	protected int runTask(int taskId) {
		if(taskId==1){
			SportRecordWebApi sportRecordWebApi = new SportRecordWebApi();
			SportRecordRequestEntity entity = new SportRecordRequestEntity(getActivity());
			
			time = TimeUtils.toTimes(year+"-"+mouth+"-"+day);
			Log.i("recordentity", year+"-"+mouth+"-"+day);
			entity.setTime(time);
			responseEntity = sportRecordWebApi.getSportRecords(entity);
		}
		return super.runTask(taskId);
	}
	
	/**
	 * Renders task 1 from responseEntity: on success it fills the panels, and on failure it only
	 * reacts to return codes 2 and 998.
	 */
	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if(taskId == 1){

			if(responseEntity!=null&&responseEntity.getSuccess()){

				recordEntity = responseEntity.getData(RecordEntity.class);
				// Starts from the no-record state so that panels and entries from the previously
				// shown day never remain.
				noRecordLv.setVisibility(View.VISIBLE);
				stepLl.setVisibility(View.GONE);
				runLl.setVisibility(View.GONE);
				bickLl.setVisibility(View.GONE);
				stepsportRecordEntity = null;
				runsportRecordEntity = null;
				bicksportRecordEntity = null;
				if(recordEntity!=null&&recordEntity.getSportAsts()!=null){
					if(recordEntity.getSportAsts().size()>0){
						boolean isHaveRecord = false;
						// Entries are matched by sport type name; a second entry of the same type
						// overwrites the first panel and its stored entry.
						for(int i=0;i<recordEntity.getSportAsts().size();i++){

							if(recordEntity.getSportAsts().get(i).getSportsType().getName().equals("健走")){
								isHaveRecord = true;
								stepLl.setVisibility(View.VISIBLE);
								noRecordLv.setVisibility(View.GONE);
								// Duration is divided by 60 and printed with two decimals, so 90
								// becomes "1.50".
								stepDuration.setText(String.format("%.2f",recordEntity.getSportAsts().get(i).getDurationTime()/60.0f));
								// Distance is divided by 1000.0, so 2500 becomes "2.5".
								stepDistance.setText(recordEntity.getSportAsts().get(i).getDistince()/1000.0+"");
								stepCarluri.setText(recordEntity.getSportAsts().get(i).getConsumptionKaluri()+"");
								step = recordEntity.getSportAsts().get(i).getStep();
								String stepString = "健步\n"+recordEntity.getSportAsts().get(i).getStep()+"\n步";
								SpannableString spanString = new SpannableString(	stepString);
								AbsoluteSizeSpan span = new AbsoluteSizeSpan(DpUtil.dip2px(getActivity(), 30)); 
								// The span covers only the middle line: for "健步\n1234\n步" it runs
								// from index 3 to index 7, enlarging "1234" to 30 dp converted to
								// pixels.
								spanString.setSpan(span, stepString.indexOf("\n")+1, stepString.lastIndexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								stepBtn.setText(spanString);
								stepsportRecordEntity = recordEntity.getSportAsts().get(i);
								// Restarts the counter from zero for the new step value.
								handler.removeMessages(0);
								this.i = 0;
								handler.sendEmptyMessage(0);
							}else if(recordEntity.getSportAsts().get(i).getSportsType().getName().equals("跑步")){
								isHaveRecord = true;
								runLl.setVisibility(View.VISIBLE);
								noRecordLv.setVisibility(View.GONE);
								runDuration.setText(String.format("%.2f",recordEntity.getSportAsts().get(i).getDurationTime()/60.0f));
								runCarluri.setText(recordEntity.getSportAsts().get(i).getConsumptionKaluri()+"");
								String runString = "跑步\n"+recordEntity.getSportAsts().get(i).getDistince()/1000.0+"\n公里";
								SpannableString spanString = new SpannableString(	runString);
								AbsoluteSizeSpan span = new AbsoluteSizeSpan(DpUtil.dip2px(getActivity(), 30)); 
								spanString.setSpan(span, runString.indexOf("\n")+1, runString.lastIndexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								runDistanceBtn.setText(spanString);
								runsportRecordEntity = recordEntity.getSportAsts().get(i);
								
							}else if(recordEntity.getSportAsts().get(i).getSportsType().getName().equals("骑行")){
								isHaveRecord = true;
								bickLl.setVisibility(View.VISIBLE);
								noRecordLv.setVisibility(View.GONE);
								bickDuration.setText(String.format("%.2f",recordEntity.getSportAsts().get(i).getDurationTime()/60.0f));
								bickCarluri.setText(recordEntity.getSportAsts().get(i).getConsumptionKaluri()+"");
								String bickString = "骑行\n"+recordEntity.getSportAsts().get(i).getDistince()/1000.0+"\n公里";
								SpannableString spanString = new SpannableString(	bickString);
								AbsoluteSizeSpan span = new AbsoluteSizeSpan(DpUtil.dip2px(getActivity(), 30)); 
								spanString.setSpan(span, bickString.indexOf("\n")+1, bickString.lastIndexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								bikeDistanceBtn.setText(spanString);
								bicksportRecordEntity = recordEntity.getSportAsts().get(i);
								
							}
						}
						// Entries existed but none matched the three names, so the no-record state
						// is set again.
						if(!isHaveRecord){
							noRecordLv.setVisibility(View.VISIBLE);
							stepLl.setVisibility(View.GONE);
							runLl.setVisibility(View.GONE);
							bickLl.setVisibility(View.GONE);
							stepsportRecordEntity = null;
							runsportRecordEntity = null;
							bicksportRecordEntity = null;
						}
					}else{
						noRecordLv.setVisibility(View.VISIBLE);
						stepLl.setVisibility(View.GONE);
						runLl.setVisibility(View.GONE);
						bickLl.setVisibility(View.GONE);
						stepsportRecordEntity = null;
						runsportRecordEntity = null;
						bicksportRecordEntity = null;
					}
				}
			}else if(responseEntity!=null){
				// Code 2 shows a dialog built from the response data, and code 998 asks the
				// activity to log in again; any other failure leaves the screen as it was.
				if(responseEntity.getReturnCode()==2){
					((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
				}else if(responseEntity.getReturnCode()==998){
					((BaseActivity)getActivity()).reLogin();
				}
			}
		}
	}
	
	/**
	 * 滚轮切换监听
	 */
	private class WheelScrollListener implements OnWheelChangedListener{
		/**
		 * Day wheel whose adapter is replaced whenever the month changes.
		 */
		private WheelView dayWheel;
		public WheelScrollListener(WheelView dayWheelView) {
			dayWheel = dayWheelView;
		}
		/**
		 * Updates the date field of the wheel that moved and rewrites the summary line. For the
		 * month wheel, newValue is a 0-based Calendar month, so newValue = 1 in 2024 gives
		 * February with maxDay 29.
		 */
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Calendar mycalendar = Calendar.getInstance();
			switch (wheel.getId()) {
			case R.id.wv_year:
				if(newValue==0){
					year = mycalendar.get(Calendar.YEAR);
				}else{
					year = mycalendar.get(Calendar.YEAR)+1;
				}
				break;
			case R.id.wv_mouth:
				mycalendar.set(year, newValue, 1);
		        int maxDay = mycalendar.getActualMaximum(Calendar.DATE);
		        daylist.clear();
		        for(int i=0;i<maxDay;i++){
		        	// Labels built here are zero-padded, such as "05日", unlike those built in
		        	// initpop.
		        	daylist.add(i+1<10?"0"+(i+1)+"日":((i+1)+"日"));
		        }
		        dayStr = daylist.toArray(new String [1]);
		        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), dayStr));
		        // Clamps a day that the new month lacks, so day 31 becomes 29 for February 2024
		        // and the wheel moves to index 28.
		        if(day>maxDay){
		        	dayWheel.setCurrentItem(maxDay-1);
		        	day = maxDay;
		        }
				// mouth is updated only after maxDay is computed, and that computation uses the
				// current year field.
				mouth = newValue+1;
				break;
			case R.id.wv_day:
				day = newValue+1;
				break;
			}
			tTv.setText("您当前选择的时间为:"+year+"年"+mouth+"月"+day+"日");                
		}
	}
	
	private class ButtonClickListener implements OnClickListener{

		/**
		 * The date button opens the popup; each panel button opens WebViewActivity with tag 3, its
		 * figure, the formatted date, self = true and the record id.
		 */
		@Override
		public void onClick(View v) {
			// Stays 0 when no entry of that type was loaded.
			long recoredid = 0;
			switch (v.getId()) {
			case R.id.btn_select_date:
				showDatePop();
				break;
			case R.id.btn_record_step_step:
				Intent intent = new Intent();
				if(stepsportRecordEntity != null){
					recoredid = stepsportRecordEntity.getId();
				}
				intent.setClass(getActivity(), WebViewActivity.class);
				intent.putExtra("tag", 3);
				// The walking entry is found by name; if none matches, srentity remains a newly
				// constructed entity and its step value is sent.
				List<SportRecordEntity> list = recordEntity.getSportAsts();
				SportRecordEntity srentity = new SportRecordEntity();
				for(int i=0;i<list.size();i++){
					if(list.get(i).getSportsType().getName().equals("健走")){
						srentity = list.get(i);
						break;
					}
				}
				intent.putExtra(WebViewActivity.WALK, srentity.getStep());//步数
				intent.putExtra("time", TimeUtils.getToday年月日(time));//时间
				intent.putExtra("self", true);//是否自己
				intent.putExtra("id", recoredid);//记录id
				startActivity(intent);
				
				break;
			case R.id.btn_record_run_distance:
				Intent runIntent = new Intent();
				if(runsportRecordEntity != null){
					recoredid = runsportRecordEntity.getId();
				}
				runIntent.setClass(getActivity(), WebViewActivity.class);
				runIntent.putExtra("tag", 3);
				// The running entry is matched by type id rather than by name, and the distance
				// extra is left out when no entry matches.
				for(int i=0;i<recordEntity.getSportAsts().size();i++){
					if(recordEntity.getSportAsts().get(i).getSportsType().getId()==MotionAssistActivity.SPOTY_TYPE_JOGGING){
						runIntent.putExtra(WebViewActivity.JOGGING, recordEntity.getSportAsts().get(i).getDistince());//里程
						break;
					}
				}
				runIntent.putExtra("time", TimeUtils.getToday年月日(time));//时间
				runIntent.putExtra("self", true);//是否自己
				runIntent.putExtra("id", recoredid);//记录id
				startActivity(runIntent);
				
				break;
			case R.id.btn_record_bike_distance:
				Intent bikeIntent = new Intent();
				if(bicksportRecordEntity != null){
					recoredid = bicksportRecordEntity.getId();
				}
				bikeIntent.setClass(getActivity(), WebViewActivity.class);
				bikeIntent.putExtra("tag", 3);
				for(int i=0;i<recordEntity.getSportAsts().size();i++){
					// Same lookup for cycling, using the ride type id.
					if(recordEntity.getSportAsts().get(i).getSportsType().getId()==MotionAssistActivity.SPOTY_TYPE_RIDE){
						bikeIntent.putExtra(WebViewActivity.RIDE, recordEntity.getSportAsts().get(i).getDistince());//里程
						break;
					}
				}
				bikeIntent.putExtra("time", TimeUtils.getToday年月日(time));//时间
				bikeIntent.putExtra("self", true);//是否自己
				bikeIntent.putExtra("id", recoredid);//记录id
				startActivity(bikeIntent);
				
				break;
			}
		}
		
	}

	/**
	 * Called by the pager host to line this tab up with the header: it scrolls to y = headerHeight
	 * - scrollHeight, so a header of 600 with a scroll of 200 gives y = 400.
	 */
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mScrollView != null) {
            mScrollView.scrollTo(NO_SCROLL_X, headerHeight - scrollHeight);
        }
		
	}

}
