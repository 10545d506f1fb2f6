/*
 * Lets a user build up to three daily time ranges, each a start/end pair kept in the shared list
 * of CoachSettingTimeEntity rows shown by the list view. Tapping a row's start or end text stores
 * the row and side in index and timeType, then shows a bottom popup whose hour and minute wheels
 * keep chooseHour and chooseMinute current. Confirming writes the chosen time into that row and
 * runs checkTime; if the check fails, the previous value is put back, and the adapter is refreshed
 * either way. Text watchers on the last row append a fresh empty row once both its sides are
 * filled, while fewer than three rows exist.
 */
package com.cydatix.hzty.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.entity.CoachSettingTimeEntity;
import com.cydatix.hzty.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddCoachCourseTimeSettingFragment extends BaseFragments {
	/**
	 * Which side of a row the popup is editing; set by the row click listeners and read by the
	 * confirm button.
	 */
	private enum timeTypes {
		START, END
	};
	
	private ListView listView;
	public AddCourseTimeAdapter adapter;
	/**
	 * Shared by every row's watchers: set when the last row's start or end text changes, and both
	 * cleared together once a new empty row is appended.
	 */
	private boolean startTvFilled;
	private boolean endTvFilled;
	private View mainLayout;
	private PopupWindow timePopwindow;	
	private timeTypes timeType; //选择时间时是选择start 还是end
	/**
	 * Row position in list that the open popup writes to.
	 */
	private int index; //增加到第几个上午, 下午 ,晚上
	public List<CoachSettingTimeEntity> list;
	
	/**
	 * Wheel positions map straight onto these entries, so order and length must match the wheel
	 * adapter; every entry is two digits, which parseTime's fixed offsets rely on.
	 */
	private  String[] hourTypes ={"00","01","02","03","04","05","06","07","08","09","10","11",
	                              "12","13","14","15","16","17","18","19","20","21","22","23"};
	/**
	 * Five-minute steps: wheel position 3 gives "15".
	 */
	private  String[] minuteTypes ={"00","05","10","15","20","25","30","35","40","45","50","55"};
	/**
	 * Updated only when a wheel changes, so confirming without moving a wheel reuses the last
	 * chosen value, or "00" at first.
	 */
	private String chooseHour="00";
	private String chooseMinute="00";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coach_add_time_listview,
				container, false);
		listView = (ListView) view.findViewById(R.id.add_course_time_list);
		// Anchor view for showing the popup at the bottom of the screen.
		mainLayout = container.findViewById(R.id.coach_course_setting_main);
		
		list = new ArrayList<CoachSettingTimeEntity>();		
		adapter = new AddCourseTimeAdapter(getActivity(),list);
		
		// Arguments are required; getBoolean is called on b directly.
		Bundle b = getArguments();
		//从修改课程传过来的界面数据进行处理
		if(b.getBoolean("changeCourse")){
			// Morning is always added; afternoon only if given; then night or a blank row.
			// Example: morning and afternoon given, no night, gives morning, afternoon, blank.
			if(b.getBoolean("hasTimeValue")){
				list.add(new CoachSettingTimeEntity(b.getString("morningS"),b.getString("morningE")));
				if(b.getString("afternoonS")!=null){
					list.add(new CoachSettingTimeEntity(b.getString("afternoonS"),b.getString("afternoonE")));
				}
				if(b.getString("nightS")!=null){
					list.add(new CoachSettingTimeEntity(b.getString("nightS"),b.getString("nightE")));
				}else{
					list.add(new CoachSettingTimeEntity());
				}
			}else{
				list.add(new CoachSettingTimeEntity());
			}
		}else{
			list.add(new CoachSettingTimeEntity());
		}
		
		adapter = new AddCourseTimeAdapter(getActivity(),list);
		listView.setAdapter(adapter);
		
		initTimePopupWindow();
		listView.setClickable(false);
		return view;
	}
	
	/**
	 * Built once per view creation; the wheels are not moved to the edited row's current time when
	 * the popup opens.
	 */
	private void initTimePopupWindow(){
		
		timePopwindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View view = getActivity().getLayoutInflater().inflate(R.layout.pop_select_time, null);
		timePopwindow.setContentView(view);	
		WheelView wheelView01 = (WheelView) view.findViewById(R.id.wv_hour_type);
		wheelView01.setVisibleItems(7);
		wheelView01.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),hourTypes));
		   wheelView01.addChangingListener(new CoachTimeHourChangeListener());
		WheelView wheelView02 = (WheelView) view.findViewById(R.id.wv_minute_type);
		wheelView02.setVisibleItems(7);
		wheelView02.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),minuteTypes));
		   wheelView02.addChangingListener(new CoachTimeMinuteChangeListener());
		TextView selBtn = (TextView) view.findViewById(R.id.btn_select_record);
		TextView canBtn = (TextView) view.findViewById(R.id.btn_cancle_record);
		
		selBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new value is written before the check so that a failure can restore the
				// saved last value in place.
				if(timeType == timeTypes.START){//选择的是开始时间
					String last = list.get(index).getStartTime();
					list.get(index).setStartTime(chooseHour+":"+chooseMinute);
					if(!checkTime(index, list,chooseHour+":"+chooseMinute,timeType)){ //检测时间是否可用
						list.get(index).setStartTime(last);
					}
					adapter.updateALLData(list);
					listView.invalidate();
				}else{
					String last = list.get(index).getEndTime();
					list.get(index).setEndTime(chooseHour+":"+chooseMinute);
					if(!checkTime(index, list,chooseHour+":"+chooseMinute,timeType)){ //检测时间是否可用
						list.get(index).setEndTime(last);
					}
					adapter.updateALLData(list);
					listView.invalidate();
				}
					timePopwindow.dismiss();
			}
		});
		
		canBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
				timePopwindow.dismiss();
			}
		});
		// Focusable so the popup takes input; the semi-transparent black drawable is its backdrop.
		timePopwindow.setFocusable(true);
		timePopwindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		timePopwindow.setBackgroundDrawable(dw);
	}

	/*时间检测: 开始时间要在结束时间之前
	//       :时间段不能重复
	// */
	private boolean checkTime(int index,List<CoachSettingTimeEntity> list,String time,timeTypes timeType){	
		//检测时间段
		if(timeType == timeTypes.START){
			// Only the same row's opposite side is compared, and only when set; equal times pass
			// because the test is strict. Example: end "09:00" and start "09:30" give 540 < 570,
			// so the start is rejected.
			String endTime = list.get(index).getEndTime();
			if(!endTime.equals("")){
				if(parseTime(endTime)<parseTime(time)){
					ToastUtil.showToast(getActivity(), "开始时间不能超过结束时间");
					return false;
				}
			}
		}else{
			String startTime = list.get(index).getStartTime();
			if(!startTime.equals("")){
				if(parseTime(startTime)>parseTime(time)){
					ToastUtil.showToast(getActivity(), "结束时间不能在开始时间之前");
				    return false;
				}
			}
		}
		
		//检测时间段是否重复
		for(int i=0;i<list.size();i++){
			// Only other rows with both sides set are compared; half-filled rows never block.
			if(i!=index){
				if(!list.get(i).getEndTime().equals("")&&!list.get(i).getStartTime().equals("")){
					int startTime = parseTime(list.get(i).getStartTime());
					int endTime = parseTime(list.get(i).getEndTime());
					int curTime = parseTime(time);
					String otherSide = timeType == timeTypes.START ? list.get(index).getEndTime() : list.get(index).getStartTime();
					// With the opposite side empty, the edited range shrinks to the single minute
					// curTime.
					int otherTime = otherSide.equals("") ? curTime : parseTime(otherSide);
					// Closed-interval overlap, so ranges that only touch count as repeats.
					// Example: another row 08:00–10:00 is 480–600; editing a start of 10:00 with
					// end 11:00 gives min 600 ≤ 600, so it is rejected.
					if( startTime<=Math.max(curTime, otherTime) && Math.min(curTime, otherTime)<=endTime ){
						ToastUtil.showToast(getActivity(), "时间段重复,请重新设置");
						return false;
					}
				}
			}
		}
	
		return true;
	}
	
	/**
	 * Expects "HH:mm": "09:05" gives 9*60+5 = 545. Callers test for "" first, since parseInt on an
	 * empty substring would throw.
	 */
	private int parseTime(String time){
		int hour = Integer.parseInt(time.substring(0, 2));
		int min = Integer.parseInt(time.substring(3, 5));
		return hour*60+min;
	}
	

	
	/**
	 * Binds each row's start, end and cancel views to the shared list and wires their listeners
	 * back to the fragment's popup state.
	 */
	public class AddCourseTimeAdapter extends
			AbsBaseAdapter<CoachSettingTimeEntity> {
		private class ViewHolder {
			private TextView startTime;
			private TextView endTime;
			private ImageView cancleTime;
			/**
			 * Refreshed on every bind so watchers attached to a recycled view see the row it now
			 * shows, not the one it was made for.
			 */
			private int position;
			private TextWatcher startWatcher;
			private TextWatcher endWatcher;
		}
	
		public AddCourseTimeAdapter(Context context,
				List<CoachSettingTimeEntity> list) {
			super(context,list, R.layout.adapter_add_course_time);
	
		}
		
		@Override
		protected View newView(View convertView, final CoachSettingTimeEntity t,final int position) {
			// The holder rides on the view's tag, so recycled views skip the findViewById lookups.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder == null){
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.startTime = (TextView) convertView.findViewById(R.id.coach_course_time_s);
				holder.endTime = (TextView) convertView.findViewById(R.id.coach_course_time_e);
				holder.cancleTime = (ImageView) convertView.findViewById(R.id.cancle_course_time);
			}
			holder.position = position;
			final ViewHolder rowHolder = holder;
			
			if(!t.getStartTime().equals("")){
				holder.startTime.setText(t.getStartTime());
			}
			
			if(!t.getEndTime().equals("")){
				holder.endTime.setText(t.getEndTime());
			}
			
			// The cancel icon appears as soon as either side has a value, so a blank trailing row
			// cannot be removed.
			if(!t.getStartTime().equals("")||!t.getEndTime().equals("")){
				holder.cancleTime.setVisibility(View.VISIBLE);
			}else{
				holder.cancleTime.setVisibility(View.GONE);
			}
			
			//第一次添加了开始时间后添加布局
			if(holder.startWatcher!=null) holder.startTime.removeTextChangedListener(holder.startWatcher);
			holder.startTime.addTextChangedListener(holder.startWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Only the last row drives growth: its start sets the flag, and if its end was
					// already set while fewer than three rows exist, a blank row is appended.
					if(!s.equals("")&&rowHolder.position ==list.size()-1){
							startTvFilled = true;
						if(endTvFilled&&list.size()<3){
							list.add(new CoachSettingTimeEntity());
							startTvFilled = false;
							endTvFilled = false;
							adapter.updateALLData(list);
							listView.invalidate();
					    }else if(endTvFilled&&list.size()==3){
							ToastUtil.showToast(getActivity(), "一天最多可划分3个时间段");
					    }
					}
					
				}		
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}		
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			//第一次添加了结束时间后添加布局
			if(holder.endWatcher!=null) holder.endTime.removeTextChangedListener(holder.endWatcher);
			// Mirror of the start watcher with the flags' roles swapped.
			holder.endTime.addTextChangedListener(holder.endWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
					if(!s.equals("")&&rowHolder.position==list.size()-1){
							endTvFilled = true;
						if(startTvFilled&&list.size()<3){
							list.add(new CoachSettingTimeEntity());
							startTvFilled = false;
							endTvFilled = false;
							adapter.updateALLData(list);
							listView.invalidate();
					    }else if(startTvFilled&&list.size()==3){
							ToastUtil.showToast(getActivity(), "一天最多可划分3个时间段");
					    }
					}
				}			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {	
				}			
				@Override
				public void afterTextChanged(Editable s) {		
				}
			});
			
			//点击选择开始时间
			holder.startTime.findViewById(R.id.coach_course_time_s).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the one captured at bind time, so the popup edits the row this
					// view showed when last bound.
					index=position;
					timeType=timeTypes.START;
					timePopwindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0,0);
				}
			});	
			
			//点击选择结束时间
			holder.endTime.findViewById(R.id.coach_course_time_e).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					index=position;
					timeType=timeTypes.END;
					timePopwindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0,0);
				}
			});
			
			//取消时间段
			holder.cancleTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// After removal a blank row is re-added when the list is empty or its last row
					// is complete. Example: removing from three complete rows leaves two and
					// appends a blank one.
					list.remove(position);
					if(list.size()==0||(!list.get(list.size()-1).getEndTime().equals("")&&!list.get(list.size()-1).getStartTime().equals(""))){
						 list.add(new CoachSettingTimeEntity());
					}
					 // A new adapter rebuilds every row, so the positions captured by the
					 // listeners match the shortened list.
					 adapter = new AddCourseTimeAdapter(getActivity(),list);
					 listView.setAdapter(adapter);
				}
			});
			
			return convertView;
		}
		
	}

	private class CoachTimeHourChangeListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue indexes hourTypes directly, so the wheel must use that same array.
			chooseHour = hourTypes[newValue];
		}
	}
	
	private class CoachTimeMinuteChangeListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			chooseMinute = minuteTypes[newValue];
		}
	}

}
