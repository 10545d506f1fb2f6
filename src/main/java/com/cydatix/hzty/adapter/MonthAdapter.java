/*
 * Supplies month labels for a wheel picker, either all twelve months or only the current month
 * through December. The item count, index mapping and labels all read Calendar.MONTH, which is
 * zero-based.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;

import com.cydatix.hzty.R;

import java.util.Calendar;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class MonthAdapter<Date> extends AbstractWheelTextAdapter {
	/**
	 * The inline comment (Chinese) says this marks whether the current month is included.
	 */
	private boolean isTheMonth;// 判断是否有当月

	public MonthAdapter(Context context, boolean istheMonth) {
		super(context, R.layout.country_layout, NO_RESOURCE);
		setItemTextResource(R.id.country_name);
		isTheMonth = istheMonth;
	}

	@Override
	public int getItemsCount() {
		// In March, MONTH is 2, so the wheel holds 12 - 2 = 10 items, March through December.
		return isTheMonth ? 12 - Calendar.getInstance().get(Calendar.MONTH) : 12;
	}

	public int getMonth(int checkedNum) {
		// Turns a wheel index into a zero-based month: index 0 in March gives 2, index 1 gives 3.
		return isTheMonth ? checkedNum + Calendar.getInstance().get(Calendar.MONTH) : checkedNum;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// In March, index 0 gives 2 + 1 + 0 = 3, shown as "3月".
		return isTheMonth ? (Calendar.getInstance().get(Calendar.MONTH) + 1 + index) + "月" : (index + 1) + "月";
	}

}
