/*
 * Binds PersonEntity items into list_item_student rows showing avatar, nickname and a delete icon.
 * The delete icon's visibility follows the isView flag, and avatars load through an ImageFetcher
 * created in the constructor.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.response.PersonEntity;

import java.util.List;

public class StudentAdapter extends AbsBaseAdapter<PersonEntity> {

	private ImageFetcher mImageFetcher;

	public StudentAdapter(Context context, List<PersonEntity> entitys) {
		super(context, entitys, R.layout.list_item_student);
		mImageFetcher = new ImageFetcher(context, null);
	}

	/**
	 * Read on every bind, so a change shows on rows bound after it is set.
	 */
	private boolean isView;

	public boolean isView() {
		return isView;
	}

	public void setView(boolean isView) {
		this.isView = isView;
	}

	public class ViewHolder {
		private TextView studentName;
		private ImageView studentHead;
		private ImageView studentDel;
	}

	@Override
	protected View newView(View convertView, PersonEntity t, int position) {
		// Views are looked up only when the row has no holder tag yet.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (null == viewHolder) {
			viewHolder = new ViewHolder();
			viewHolder.studentHead = (ImageView) convertView
					.findViewById(R.id.student_head);
			viewHolder.studentName = (TextView) convertView
					.findViewById(R.id.student_name);
			viewHolder.studentDel = (ImageView) convertView
					.findViewById(R.id.add_del);
			convertView.setTag(viewHolder);
		}
			if (isView) {
				viewHolder.studentDel.setVisibility(View.VISIBLE);
			} else {
				viewHolder.studentDel.setVisibility(View.GONE);
			}
			// The head image URL is passed as-is, without the server path prefix the other
			// adapters add; with no head image the girl default is set directly.
			if (t.getHeadimg() != null) {
				String path = t.getHeadimg().getOrgUrl();
				mImageFetcher.display(path, viewHolder.studentHead,
						R.drawable.icon_default_head_girl);
			} else {
				viewHolder.studentHead.setImageResource(R.drawable.icon_default_head_girl);
			}
			viewHolder.studentName.setText(t.getNickname());
		return convertView;
	}
}
