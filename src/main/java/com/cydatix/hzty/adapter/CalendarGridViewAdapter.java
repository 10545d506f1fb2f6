package com.cydatix.hzty.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.CalendarsEntity;
import com.cydatix.hzty.fragment.MotionRecordFragment;

import java.util.List;

/**
 * 日历gridview中的每一个item显示的textview
 *
 */
public class CalendarGridViewAdapter extends AbsBaseAdapter<CalendarsEntity> {
	LayoutInflater inflater;
	MotionRecordFragment fragment = new MotionRecordFragment();

	public CalendarGridViewAdapter(Context context,List<CalendarsEntity> list) {
		super(context, list,R.layout.list_item_sporttype);
		
	}


	@Override
	protected View newView(View view, CalendarsEntity t,int position) {
		// t must not be null here, because it is logged before any check.
		Log.i("az1", t.toString());
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.like_name);
			view.setTag(holder);
		}
		// The day number is set only when getIsMonth() is "1". Otherwise a recycled view keeps its
		// earlier text.
		if(t.getIsMonth().equals("1")){
			holder.title.setText(t.getDay());
		}
		// Style changes only for tagged entries. isIstype picks the exercised style (white text)
		// or the plain style (black text).
		if(t.isTag()){
			if(t.isIstype()){//运动过标志
				holder.title.setBackgroundResource(R.drawable.boder_ranking_corne);
				holder.title.setTextColor(Color.WHITE);
			}else{//没运动过标志
				holder.title.setBackgroundResource(R.drawable.boder_calendar_corner);
				holder.title.setTextColor(Color.BLACK);
			}
		}
	return view;
	}

	public class ViewHolder {
		private TextView title;
	}
}
