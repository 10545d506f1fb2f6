/*
 * Binds consultation records into adapter_consult_record rows. Each row shows the question, the
 * answering person's nickname, the formatted ask time and a callback marker whose visibility
 * follows the record's status.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CoachConsultationEntity;
import com.cydatix.hzty.util.TimeUtils;

import java.util.List;

public class CoachConsultAdapter extends AbsBaseAdapter<CoachConsultationEntity> {

	ImageFetcher mImageFetcher;

	public CoachConsultAdapter(Context context,List<CoachConsultationEntity> list) {
		super(context, list, R.layout.adapter_consult_record);
	}

	public class ViewHolder {
		private ImageView coach_head;
		private TextView coach_title;
		private TextView coach_name;
		private TextView coach_date;
		private TextView callback;

	}

	@Override
	protected View newView(View view, CoachConsultationEntity t,
			int position) {

		// The holder caches the five child views on the row's tag, so findViewById runs once per
		// inflated row.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.coach_head = (ImageView) view.findViewById(R.id.comment_head);
			holder.coach_title = (TextView) view.findViewById(R.id.coach_title);
			holder.coach_name = (TextView) view.findViewById(R.id.coach_name);
			holder.coach_date = (TextView) view.findViewById(R.id.coach_date);
			holder.callback = (TextView) view.findViewById(R.id.callback);
			view.setTag(holder);
		}
		
		holder.coach_title.setText(t.getQuestion());
		// Expects each record to carry an answering person, since its nickname is read directly.
		holder.coach_name.setText(t.getAnswerPerson().getNickname());		
		holder.coach_date.setText(TimeUtils.toTimes(t.getAskTime()));
		// Status 1 shows the callback view and any other value hides it. Both branches are needed
		// because a recycled row keeps its last visibility.
		if(t.getStatus()==1){
			holder.callback.setVisibility(View.VISIBLE);
		} else{
			holder.callback.setVisibility(View.GONE);
		}
		return view;
	}

}
