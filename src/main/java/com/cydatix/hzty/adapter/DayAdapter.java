/*
 * Supplies day-of-month labels to a wheel picker, numbered from 1. The item count comes from a
 * calendar set to this year, or to next year when isTheYearDay is false, and to the month passed
 * as index.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;

import com.cydatix.hzty.R;

import java.util.Calendar;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class DayAdapter<Date>  extends AbstractWheelTextAdapter{
	
	private boolean isTheYearDay = false;
	private int index = -1;
	
	Calendar canl; 

	/**
	 * days constructor
	 * @param isTheYearDay
	 */
	public DayAdapter(Context context,boolean isTheYearDay,int index) {
		super(context, R.layout.country_layout, NO_RESOURCE);
        setItemTextResource(R.id.country_name);
        canl = Calendar.getInstance(); 
        this.isTheYearDay = isTheYearDay;
        // A picker not for this year measures months in next year's calendar, so February has 29
        // items only when that year is a leap year.
        if(!isTheYearDay)
        	canl.add(Calendar.YEAR, 1);
        this.index = index;
	}
	
	@Override
	public int getItemsCount() {
		// Index -1 on this year's adapter counts the current month. Otherwise the day is reset to
		// 1 before the month is set, so a day such as 31 cannot push the calendar past the target
		// month.
		if(isTheYearDay && index == -1){
			return canl.getActualMaximum(Calendar.DAY_OF_MONTH);
		}else{
			canl.set(Calendar.DAY_OF_MONTH, 1);
			// index is a zero-based Calendar.MONTH value: 0 is January and 11 is December.
			canl.set(Calendar.MONTH,index);
			return canl.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
	}

	public int getDay(int currentItem){
		int day = currentItem;
		// Only currentItem -1 on this year's adapter is shifted: on the 15th it returns 15 + (-1)
		// = 14. Every other value is returned unchanged.
		if(isTheYearDay && currentItem == -1){
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+day;
		}
		return day;
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		if(isTheYearDay && index == -1){
			// Same -1 case with 1 added: on the 15th the label reads 15 + 1 - 1 = 15. Other
			// indexes show index + 1, so item 0 reads as day 1.
			return String.valueOf(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+1+ index))+"日";
		}
		return String.valueOf(String.valueOf(index + 1))+"日";
	}

}
