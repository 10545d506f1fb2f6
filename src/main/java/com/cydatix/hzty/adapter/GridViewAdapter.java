package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the user's favourite sports: each cell is the sporttype_&lt;id&gt; icon with the name
 * under it.
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shown items; callers may change the list directly and then call notifyDataSetChanged.
	 */
	public List<SportsTypeEntity> sportsType = new ArrayList<SportsTypeEntity>();

	public GridViewAdapter(Context context, List<SportsTypeEntity> list) {
		this.context = context;
		setList(list);
	}

	/**
	 * Replaces the items with a copy of list; null clears them.
	 */
	public void setList(List<SportsTypeEntity> list) {
		sportsType.clear();
		if (list != null) {
			sportsType.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return sportsType.size();
	}

	@Override
	public SportsTypeEntity getItem(int position) {
		return sportsType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return SportTypeAdapter.bindSportType(context, (TextView) convertView, getItem(position));
	}
}
