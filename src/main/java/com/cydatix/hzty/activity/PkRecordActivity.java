/*
 * Shows a PK circle's history: a summary row followed by a ranked member list, both filled from
 * one server request, with a bottom popup of year, month and day wheels for choosing which date to
 * load. onCreate reads the circle id and type from the intent, builds the adapter and popup, and
 * starts task 0. runTask sends the request in the background and notifyTaskCompleted swaps in the
 * returned ranking. The fields year, mouth and day are shared: the wheel listener writes them as
 * the user scrolls, the summary row displays them, and each request after the first sends them as
 * the query date.
 */
package com.cydatix.hzty.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.PKDetailRequestEntity;
import com.cydatix.hzty.entity.response.PkringRankingEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAssistantRanking2Entity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.NumUtils;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.PKCircleWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PkRecordActivity extends BaseActivity{
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Replaced wholesale by each successful response; the summary row reads member count, distance
	 * and steps from it.
	 */
	private PkringRankingEntity pkringRankingEntity;
	/**
	 * Kept non-null at all times so getCount can add one for the summary row, even before any data
	 * arrives.
	 */
	private List<SportAssistantRanking2Entity> assistantRanking2Entities;
	private long pkCircleId;
	/**
	 * Compared against MotionAssistActivity's sport constants to pick kilometres or steps for
	 * every displayed figure.
	 */
	private int pkCircleType;
	private DisplayImageOptions options;
	private PopupWindow popupWindow;
	private TextView pkRecorddateTv;
	private RelativeLayout selectDateRl;
	private TextView dateTv;
	private View popLayout;
	private int year;
	private int mouth;
	private int day;
	private String yearStr[];
	private String mouthStr[];
	private String dayStr[];
	private List<String> daylist;
	private MyListViewAdapter adapter;
	/**
	 * True only until the first request is built, so the first load asks for date 0 instead of a
	 * chosen date.
	 */
	private boolean isFirst=true;
	/**
	 * Wheel positions at the last confirm; cancel scrolls the wheels back to these.
	 */
	private int confirmedYearItem;
	private int confirmedMouthItem;
	private int confirmedDayItem;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkrecord);
		this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		this.getTitleActionBar().getAppTopTitle().setText("历史记录");
		if (getIntent().hasExtra("pkCircleid")) {
			pkCircleId = getIntent().getLongExtra("pkCircleid", -1);

		}
		if (getIntent().hasExtra("pkCircletype")) {
			pkCircleType = getIntent().getIntExtra("pkCircletype", -1);
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// An empty ranking list is attached here so the summary row and getCount work before the
		// first response.
		pkringRankingEntity = new PkringRankingEntity();
		assistantRanking2Entities = new ArrayList<SportAssistantRanking2Entity>();
		pkringRankingEntity.setRankingList(assistantRanking2Entities);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_pk_record);
		listView = pullToRefreshListView.getRefreshableView();
		adapter = new MyListViewAdapter();
		listView.setAdapter(adapter);
		// Safe to start before the date fields are set, because the first request (isFirst) does
		// not read them.
		this.startTask(0, R.string.loading);
		Calendar c = Calendar.getInstance();     
		//获取当前日期
        year=c.get(Calendar.YEAR);
        mouth=(c.get(Calendar.MONTH)+1);
        day=c.get(Calendar.DATE);
        // mouthStr and daylist must exist before initpop, which builds the month wheel and fills
        // the day list from them.
        mouthStr=new String[]{"01月","02月","03月","04月","05月","06月","07月","08月","09月","10月","11月","12月"};
        daylist=new ArrayList<String>();
        initpop();
	}

	private void initpop() {
		popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View view = this.getLayoutInflater()
				.inflate(R.layout.pop_select_record, null);
		popupWindow.setContentView(view);
		final WheelView yearWv = (WheelView) view.findViewById(R.id.wv_year);
		final WheelView mouthWv = (WheelView) view.findViewById(R.id.wv_mouth);
		final WheelView dayWv = (WheelView) view.findViewById(R.id.wv_day);
		yearWv.setVisibleItems(7);
		mouthWv.setVisibleItems(7);
		dayWv.setVisibleItems(7);
		TextView select = (TextView) view.findViewById(R.id.btn_select_record);
		TextView cancle = (TextView) view.findViewById(R.id.btn_cancle_record);
		dateTv = (TextView) view.findViewById(R.id.tv_pop_date);
		popLayout = view.findViewById(R.id.ll_pop);
		select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.i("date1", year+" "+mouth+" "+day);
				confirmedYearItem=yearWv.getCurrentItem();
				confirmedMouthItem=mouthWv.getCurrentItem();
				confirmedDayItem=dayWv.getCurrentItem();
				adapter.notifyDataSetChanged();
				PkRecordActivity.this.startTask(0, R.string.loading);
				popupWindow.dismiss();
				
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				yearWv.setCurrentItem(confirmedYearItem);
				mouthWv.setCurrentItem(confirmedMouthItem);
				dayWv.setCurrentItem(confirmedDayItem);
				popupWindow.dismiss();
				
			}
		});
		Calendar c = Calendar.getInstance();     
		// 获取当前日期
        year=c.get(Calendar.YEAR);
        mouth=(c.get(Calendar.MONTH)+1);
        day=c.get(Calendar.DATE);
		// Only two years are offered, so year wheel index 0 is the current year and index 1 is the
		// next one.
		yearWv.setViewAdapter(new ArrayWheelAdapter<String>(this,
				new String[]{String.valueOf(year)+"年",String.valueOf(year+1)+"年"}));
		mouthWv.setViewAdapter(new ArrayWheelAdapter<String>(this, mouthStr));
		// The initial day labels cover the current month, e.g. 30 entries in April, and are not
		// zero-padded.
		int days=c.getActualMaximum(Calendar.DATE);
		for (int i = 0; i < days; i++) {
			daylist.add((i+1)+"日");
		}
		dayStr=daylist.toArray(new String[1]);
		dayWv.setViewAdapter(new ArrayWheelAdapter<String>(this, dayStr));
		// All three wheels share one listener class, which keeps the day list matched to the
		// chosen month and updates the date fields.
		yearWv.addChangingListener(new WheelScrollListener(dayWv));
		mouthWv.addChangingListener(new WheelScrollListener(dayWv));
		dayWv.addChangingListener(new WheelScrollListener(dayWv));
		yearWv.setCurrentItem(0);
		// mouth and day are 1-based while wheel indexes are 0-based, hence the minus one.
		mouthWv.setCurrentItem(mouth-1);
		dayWv.setCurrentItem(day-1);
		// Records today's positions as confirmed, so a cancel before any confirm returns the
		// wheels to today.
		confirmedYearItem=yearWv.getCurrentItem();
		confirmedMouthItem=mouthWv.getCurrentItem();
		confirmedDayItem=dayWv.getCurrentItem();
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);

	}
	@Override
	protected ResponseEntity runTask(int taskCode, ResponseEntity resp) {
		PKCircleWebApi api = new PKCircleWebApi();
		switch (taskCode) {
		case 0:
			PKDetailRequestEntity detailRequestEntity = new PKDetailRequestEntity(
					this);
			// After the first load, the date is built as an unpadded "year-month-day" string (e.g.
			// "2024-3-5") and converted by TimeUtils.toTimes.
			if (isFirst) {
				detailRequestEntity.setCurrentDate(0);
				isFirst=false;
			} else {
				Calendar c = Calendar.getInstance();     
				c.set(year, mouth, day);
				detailRequestEntity.setCurrentDate(TimeUtils.toTimes(year+"-"+mouth+"-"+day));
			}
			detailRequestEntity.setId(pkCircleId);
			resp = api.getPKReocrdDetail(detailRequestEntity);
			break;
		}
		// The superclass gets the final response, whether or not this method replaced it.
		return super.runTask(taskCode, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskCode, ResponseEntity resp) {
		// Called with the result of runTask; a null response is ignored without a toast.
		super.notifyTaskCompleted(taskCode, resp);
		switch (taskCode) {
		case 0:
			if (resp != null && resp.getSuccess()) {
				pkringRankingEntity = resp.getData(PkringRankingEntity.class);
				assistantRanking2Entities = pkringRankingEntity.getRankingList();
				// A response without a ranking list becomes an empty list, so the adapter still
				// shows only the summary row.
				if (assistantRanking2Entities==null) {
					assistantRanking2Entities=new ArrayList<SportAssistantRanking2Entity>();
				}
				adapter.notifyDataSetChanged();
			} else if (resp != null) {
				ToastUtil.showToast(this, resp.getMsg());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Position 0 is the summary row and position n shows ranking entry n-1, so the count is always
	 * one more than the list size.
	 */
	private class MyListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return assistantRanking2Entities.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : assistantRanking2Entities.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
				// A new view is inflated on every call and convertView is ignored, so a row built
				// from one layout is never reused for the other.
				ViewHolder holder;
				// 第一项为汇总信息
				if (position == 0) {
					view = LayoutInflater.from(PkRecordActivity.this).inflate(R.layout.listview_fristitem_pkrecord,
									null);
					// The date label is rebuilt from year, mouth and day whenever this row is
					// drawn; that is why confirming a date calls notifyDataSetChanged.
					pkRecorddateTv = (TextView) view.findViewById(R.id.tv_pk_record_date);
					TextView totalnum = (TextView) view.findViewById(R.id.tv_record_totalnum);
					TextView tatal = (TextView) view.findViewById(R.id.tv_record_tatal);
					TextView tatalData = (TextView) view.findViewById(R.id.tv_record_data);
					totalnum.setText(pkringRankingEntity.getMemberCount()+"人");
					if (pkCircleType == MotionAssistActivity.SPOTY_TYPE_JOGGING) {
						tatal.setText("当前距离累计:");
						// Kilometre is divided by 1000 for display: a value of 2500 becomes 2.5
						// before formatDouble, followed by the kilometre suffix.
						tatalData.setText(NumUtils.formatDouble(pkringRankingEntity.getKilometre()/1000.0)
								+"公里");
					} else if (pkCircleType == MotionAssistActivity.SPOTY_TYPE_RIDE) {
						tatal.setText("当前距离累计:");
						tatalData.setText(NumUtils.formatDouble(pkringRankingEntity.getKilometre()/1000.0)
								+"公里");
					} else if (pkCircleType == MotionAssistActivity.SPOTY_TYPE_WALK) {
						tatal.setText("当前步数累计:");
						tatalData.setText(pkringRankingEntity.getStep()+"步");
					}
					pkRecorddateTv.setText(year+"年"+mouth+"月"+day+"日");
					// The date area of the summary row opens the wheel popup.
					selectDateRl=(RelativeLayout) view.findViewById(R.id.rl_pk_record_selectdate);
					selectDateRl.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showDatePop();
							
						}
					});
				} else {
					holder = new ViewHolder();
					view = LayoutInflater.from(PkRecordActivity.this).inflate(R.layout.listview_item_pkrank,
									null);
					holder.itemTv = (TextView) view.findViewById(R.id.tv_rank_item);
					holder.iconIv = (ImageView) view.findViewById(R.id.iv_rank_icon);
					holder.nickTv = (TextView) view.findViewById(R.id.tv_rank_nick);
					holder.numTv = (TextView) view.findViewById(R.id.tv_rank_num);
					holder.itemTv.setText(assistantRanking2Entities.get(position - 1)
							.getRanking() + "");
					holder.nickTv.setText(assistantRanking2Entities.get(position - 1)
							.getNickname());
					// The head path is joined to the server base path; the default head image
					// covers a missing or failed load.
					ImageLoader.getInstance()
							.displayImage(
									FileManager.getAppServerPath()
											+ assistantRanking2Entities
													.get(position - 1).getHeadPath(),
									holder.iconIv, options, null);
					// Each member's figure follows the same unit rule as the summary row: distance
					// divided by 1000, or raw steps for walking.
					if (pkCircleType == MotionAssistActivity.SPOTY_TYPE_JOGGING) {
						holder.numTv.setText(NumUtils.formatDouble(assistantRanking2Entities.get(position - 1).getResultsDistance()/1000.0)  + "公里");
					} else if (pkCircleType == MotionAssistActivity.SPOTY_TYPE_RIDE) {
						holder.numTv.setText(NumUtils.formatDouble(assistantRanking2Entities.get(position - 1).getResultsDistance()/1000.0)  + "公里");
					} else if (pkCircleType == MotionAssistActivity.SPOTY_TYPE_WALK) {
						holder.numTv.setText(assistantRanking2Entities.get(position - 1).getResults()  + "步");
					}
				}
			return view;
		}

		public class ViewHolder {
			public TextView itemTv;
			public ImageView iconIv;
			public TextView nickTv;
			public TextView numTv;
		}

	}

	public void showDatePop() {
		// Anchors the popup to the bottom of the window, using a view from the popup's own layout
		// as the window token source.
		popupWindow.showAtLocation(	popLayout, Gravity.BOTTOM, 0, 0);

	}
	
	//滚轮滑动事件监听
	private class WheelScrollListener implements OnWheelChangedListener  {
		
		/**
		 * The day wheel whose items are rebuilt when the year or month changes.
		 */
		private WheelView dayWheel;
	
		public WheelScrollListener(
				WheelView dayWheelView) {
		this.dayWheel=dayWheelView;
		}
	
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Calendar c = Calendar.getInstance();    
			switch (wheel.getId()) {
			case R.id.wv_year:		
				// Maps the two-item year wheel back to a real year, then recounts the days of the
				// current month in that year.
				if (newValue==0) {
					year=c.get(Calendar.YEAR);
				}else {
					year=c.get(Calendar.YEAR)+1;
				}
				// mouth is 1-based, so it is reduced by one for Calendar; day 1 avoids rolling
				// over into the next month.
				c.set(year, mouth-1, 1);
				int yearDays=c.getActualMaximum(Calendar.DATE);
				daylist.clear();
				for (int i = 0; i < yearDays; i++) {
					// Rebuilt labels are zero-padded below 10, e.g. "05日".
					daylist.add((i+1<10?("0"+(i+1)+"日"):(i+1)+"日"));
				}
				dayStr=daylist.toArray(new String[1]);
				dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(PkRecordActivity.this, dayStr));
				// Clamps a day the new month cannot hold: with day 31 and a 28-day February, the
				// wheel moves to index 27 and day becomes 28.
				if (day>yearDays) {
					dayWheel.setCurrentItem(yearDays-1);
					day=yearDays;
				}
				break;
			case R.id.wv_mouth:
	            // The month wheel's index is already a 0-based Calendar month, so it is used
	            // as-is.
	            c.set(year, newValue, 1);
				int days=c.getActualMaximum(Calendar.DATE);
				daylist.clear();
				for (int i = 0; i < days; i++) {
					daylist.add((i+1<10?("0"+(i+1)+"日"):(i+1)+"日"));
				}
				dayStr=daylist.toArray(new String[1]);
				dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(PkRecordActivity.this, dayStr));
				if (day>days) {
					dayWheel.setCurrentItem(days-1);
					day=days;
				}
				// mouth is updated only after the clamp, which counts days using newValue rather
				// than the old month.
				mouth=newValue+1;
				break;
			case R.id.wv_day:
				day=newValue+1;
				break;
		
			default:
				break;
			}
			// The popup header shows the live selection; nothing is loaded until the select button
			// is pressed.
			dateTv.setText("您当前选择的时间为: "+year+"-"+mouth+"-"+day);
			
		}
	}

}
