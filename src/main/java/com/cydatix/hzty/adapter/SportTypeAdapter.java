package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * One page of the sport type picker in a ScrollLayout: page n shows items n*PAGE_SIZE to
 * (n+1)*PAGE_SIZE-1 of the whole list, each as its sporttype_&lt;id&gt; icon with the name.
 */
public class SportTypeAdapter extends BaseAdapter {

	/** Items per page; the screens page the list by the same count (APP_PAGE_SIZE). */
	public static final int PAGE_SIZE = 4;

	private Context context;
	private List<SportsTypeEntity> list;
	private int start;

	public SportTypeAdapter(Context context, List<SportsTypeEntity> list, int page) {
		this.context = context;
		this.list = list;
		this.start = page * PAGE_SIZE;
	}

	@Override
	public int getCount() {
		return Math.max(0, Math.min(PAGE_SIZE, list.size() - start));
	}

	@Override
	public SportsTypeEntity getItem(int position) {
		return list.get(start + position);
	}

	@Override
	public long getItemId(int position) {
		return start + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindSportType(context, (TextView) convertView, getItem(position));
	}

	/**
	 * A cell with the icon above the name; reuses view when given.
	 */
	static TextView bindSportType(Context context, TextView view, SportsTypeEntity type) {
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
		}
		int icon = 0;
		try {
			Field field = R.drawable.class.getDeclaredField("sporttype_" + type.getId());
			icon = field.getInt(null);
		} catch (Exception e) {
			// no icon for this id
		}
		view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		view.setText(type.getName());
		return view;
	}
}
