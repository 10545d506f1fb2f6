/*
 * Supplies a two-item year wheel, the current year and the next one, each labelled with "年" in the
 * country_name text view of country_layout.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;

import com.cydatix.hzty.R;

import java.util.Calendar;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 年的适配器
 * 
 * @param <Date>
 */
public class YearAdapter<Date> extends AbstractWheelTextAdapter {

	public YearAdapter(Context context) {
		// NO_RESOURCE is passed for the text view id, and the next line sets it.
		super(context, R.layout.country_layout, NO_RESOURCE);
		setItemTextResource(R.id.country_name);
	}

	@Override
	public int getItemsCount() {
		// Index 0 maps to the current year and index 1 to the next.
		return 2;
	}

	public int getDay(int index) {
		// The year is read fresh on each call, so the labels follow the device clock.
		return Calendar.getInstance().get(Calendar.YEAR) + index;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return getDay(index) + "年";
	}

}
