/*
 * Lists saved coach course drafts, one row each, showing the draft title and its creation time
 * formatted by TimeUtils. A holder stored in the row's tag keeps both text views, so reused rows
 * skip the lookups.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.CoachCourseEntity;
import com.cydatix.hzty.util.TimeUtils;

import java.util.List;

public class DraftboxAdapter extends AbsBaseAdapter<CoachCourseEntity> {

	public DraftboxAdapter(Context context, List<CoachCourseEntity> list) {
		super(context, list, R.layout.adapter_draftbox);
	}

	@Override
	protected View newView(View convertView, CoachCourseEntity t,int position) {
		
		// A null tag marks a freshly inflated row that still needs its holder.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.date = (TextView) convertView.findViewById(R.id.draf_date);
			viewHolder.title = (TextView) convertView.findViewById(R.id.draf_title);
			convertView.setTag(viewHolder);
		}
		
		viewHolder.title.setText(t.getTitle());
		// Title and date are both set on every call, so a reused row never keeps the previous
		// draft's text.
		viewHolder.date.setText(TimeUtils.toTimes(t.getCreateTime()));
		return convertView;
	}
	
	public class ViewHolder{
		private TextView title;
		private TextView date;
	}

}
