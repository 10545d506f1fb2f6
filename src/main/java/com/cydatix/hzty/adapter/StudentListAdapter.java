/*
 * Binds coach fan entries into list_item_praise rows: each row shows the nickname and avatar of
 * the entry's person.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.CoachFansListEntity;
import com.cydatix.hzty.util.FileManager;

import java.util.List;

public class StudentListAdapter extends AbsBaseAdapter<CoachFansListEntity> {

	public StudentListAdapter(Context context,
			List<CoachFansListEntity> attentionPeopleList, AbsListView abslist) {
		super(context, attentionPeopleList, R.layout.list_item_praise, abslist);
	}

	public class ViewHolder {
		private TextView praiseName;
		private ImageView praiseHead;
	}

	@Override
	protected View newView(View convertView, CoachFansListEntity t, int position) {
		ViewHolder viewHodler = (ViewHolder) convertView.getTag();
		if (null == viewHodler) {
			viewHodler = new ViewHolder();
			viewHodler.praiseName = (TextView) convertView
					.findViewById(R.id.praise_name);
			viewHodler.praiseHead = (ImageView) convertView
					.findViewById(R.id.praise_head);
			convertView.setTag(viewHodler);
		}
		// Each entry must carry a person, because getPerson() is dereferenced with no check.
		String name = t.getPerson().getNickname();
		// Stays empty when the person has no head image; otherwise the URL is the server path plus
		// the image's orgUrl, e.g. "/a.jpg" appended to the server path.
		String imgUrl ="";
				
				if (t.getPerson().getHeadimg() != null) {
					imgUrl = FileManager.getAppServerPath() + t.getPerson().getHeadimg().getOrgUrl();
				}
		// The girl default head is the placeholder, including for the empty URL case.
		mImageFetcher.display(imgUrl, viewHodler.praiseHead,
				R.drawable.icon_default_head_girl);
		viewHodler.praiseName.setText(name);
		return convertView;
	}
}
