package com.cydatix.hzty.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
			holder.defaultBackground = holder.title.getBackground();
			holder.defaultColors = holder.title.getTextColors();
			view.setTag(holder);
		}
		// The day number is set only when getIsMonth() is "1". Otherwise the text is cleared.
		if(t.getIsMonth().equals("1")){
			holder.title.setText(t.getDay());
		}else{
			holder.title.setText("");
		}
		// Tagged entries get a style; untagged entries get the default style back. isIstype picks
		// the exercised style (white text) or the plain style (black text).
		if(t.isTag()){
			if(t.isIstype()){//运动过标志
				holder.title.setBackgroundResource(R.drawable.boder_ranking_corne);
				holder.title.setTextColor(Color.WHITE);
			}else{//没运动过标志
				holder.title.setBackgroundResource(R.drawable.boder_calendar_corner);
				holder.title.setTextColor(Color.BLACK);
			}
		}else{
			holder.title.setBackgroundDrawable(holder.defaultBackground);
			holder.title.setTextColor(holder.defaultColors);
		}
	return view;
	}

	public class ViewHolder {
		private TextView title;
		private Drawable defaultBackground;
		private ColorStateList defaultColors;
	}
}
