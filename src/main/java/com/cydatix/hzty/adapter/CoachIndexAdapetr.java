/*
 * Binds coach course items into list_item_listcircle rows. It sets the title and a formatted date,
 * and keeps a holder of the three child views on each row's tag.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.response.CoachCourseEntity;
import com.cydatix.hzty.util.TimeUtils;

import java.util.List;

public class CoachIndexAdapetr extends AbsBaseAdapter<CoachCourseEntity> {

	ImageFetcher mImageFetcher;

	public CoachIndexAdapetr(Context context,List<CoachCourseEntity> list) {
		super(context, list, R.layout.list_item_listcircle);
	}

	public class ViewHolder {
		private ImageView circle_head;
		private TextView circle_title;
		private TextView circle_date;

	}

	@Override
	protected View newView(View view, CoachCourseEntity t,
			int position) {

		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.circle_head = (ImageView) view.findViewById(R.id.circle_head);
			holder.circle_title = (TextView) view.findViewById(R.id.circle_title);
			holder.circle_date = (TextView) view.findViewById(R.id.circle_date);
			view.setTag(holder);
		}
		
		if(t.getCoverImages()!=null&&t.getCoverImages().size()>0){
			t.getCoverImages().get(0).getOrgUrl();
		}

		
		// A null title leaves the title view's text unchanged.
		if(t.getTitle()!=null){
			holder.circle_title.setText(t.getTitle());
		}

		// When getUpdateTime() is zero, the date view is left as it is.
		if(t.getUpdateTime()!=0){
			holder.circle_date.setText(TimeUtils.toTimes(t.getCreateTime()));
		}
		return view;
	}

}
