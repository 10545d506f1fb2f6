/*
 * Shows a full-width popup with year, month and day wheels and a label that reports the chosen
 * date. The constructor inflates the layout and installs fresh adapters. The popup registers
 * itself as the change listener of all three wheels, so every scroll runs onChanged. onChanged
 * rebuilds the month and day adapters according to which wheels sit at index 0, then refreshes the
 * label from getDate. getDate reads each wheel's current item through whichever adapters are
 * installed at that moment.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.DayAdapter;
import com.cydatix.hzty.adapter.MonthAdapter;
import com.cydatix.hzty.adapter.YearAdapter;
import com.cydatix.hzty.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 选择时间滚轮的popwindow
 */
public class DateWheelPopWindow extends PopupWindow implements
		OnWheelChangedListener {
	Context mContext;
	LayoutInflater inflater;
	public WheelView year;
	public WheelView month;
	public WheelView day;
	public TextView confirmBtn;
	public TextView cancleBtn;
	MonthAdapter<Date> monthadapter;
	DayAdapter<Date> dayAdapter;
	YearAdapter<Date> yearadata;

	private TextView tTv;

	public DateWheelPopWindow(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		mContext = context;
		init();
	}

	public void init() {
		View view = inflater.inflate(R.layout.date_pop_layout, null);
		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);
		confirmBtn = (TextView) view.findViewById(R.id.tv_confirm1);
		cancleBtn = (TextView) view.findViewById(R.id.tv_cancle1);

		tTv = (TextView) view.findViewById(R.id.tv_pop_adate);
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// These first adapters match what onChanged builds for year index 0 with month index 0, so
		// the popup starts in that state.
		monthadapter = new MonthAdapter<Date>(mContext, true);
		dayAdapter = new DayAdapter<Date>(mContext, true, -1);
		yearadata = new YearAdapter<Date>(mContext);
		year.setViewAdapter(yearadata);
		month.setViewAdapter(monthadapter);
		day.setViewAdapter(dayAdapter);
		this.addChangingListener(this);

	}

	/**
	 * The same listener goes on all three wheels, so it cannot tell scrolls apart except by the
	 * wheel argument.
	 */
	public void addChangingListener(OnWheelChangedListener changingListener) {
		year.addChangingListener(changingListener);
		month.addChangingListener(changingListener);
		day.addChangingListener(changingListener);
	}

	public void setAdapter(AbstractWheelTextAdapter adapters) {
		if (year == null) {
			throw new NullPointerException("ListView is null");
		}
		year.setViewAdapter(adapters);
	}

	/**
	 * The calendar starts from now, so the time of day stays that of the call and only year, month
	 * and day are replaced.
	 */
	public Calendar getDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, yearadata.getDay(year.getCurrentItem()));
		// The month value goes in unchanged, so it is taken as Calendar's zero-based month.
		// DAY_OF_MONTH is one-based, hence the +1 on the day adapter's value.
		c.set(Calendar.MONTH, monthadapter.getMonth(month.getCurrentItem()));
		c.set(Calendar.DAY_OF_MONTH, dayAdapter.getDay(day.getCurrentItem()) + 1);
		return c;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == year) {
			// Year index 0 gets month and day adapters built with true and -1. Any other year gets
			// false and 0.
			if (wheel.getCurrentItem() == 0) {
				monthadapter = new MonthAdapter<Date>(mContext, true);
				dayAdapter = new DayAdapter<Date>(mContext, true, -1);
				month.setViewAdapter(monthadapter);
				day.setViewAdapter(dayAdapter);
			} else {
				monthadapter = new MonthAdapter<Date>(mContext, false);
				dayAdapter = new DayAdapter<Date>(mContext, false, 0);
				month.setViewAdapter(monthadapter);
				day.setViewAdapter(dayAdapter);
			}
		} else if (wheel == month) {
			// With year index 0, the day adapter's third argument is -1 for month index 0.
			// Otherwise it is today's zero-based month plus the month index, so in April (3) with
			// index 2 it is 5. Other years pass the month index as it is.
			if (year.getCurrentItem() == 0) {
				if (month.getCurrentItem() == 0)
					dayAdapter = new DayAdapter<Date>(mContext, true, -1);
				else
					dayAdapter = new DayAdapter<Date>(mContext, true, Calendar
							.getInstance().get(Calendar.MONTH)
							+ month.getCurrentItem());
				day.setViewAdapter(dayAdapter);
			} else {
				dayAdapter = new DayAdapter<Date>(mContext, false, month
						.getCurrentItem());
				day.setViewAdapter(dayAdapter);
			}
		}
		// This runs for every wheel, the day wheel included, so the label always shows what
		// getDate returns at that moment.
		tTv.setText("您当前选择的时间为:"
				+ TimeUtils.getToday年月日(getDate().getTime().getTime()));
	}
}
