/*
 * Binds TaskResultEntity rows into the friend-item layout, one row per person. Each row shows the
 * person's nickname, gender icon and head image, with the result formatted by
 * TimeUtils.getTimeLong in the friend_other text.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.TaskResultEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;

import java.util.List;

public class GrabTaskRankAdapter extends AbsBaseAdapter<TaskResultEntity> {

	public GrabTaskRankAdapter(Context context, List<TaskResultEntity> list,
			AbsListView abslist) {
		super(context, list, R.layout.adapter_friend_item, abslist);
	}

	public class ViewHolder {
		private TextView friendName;
		private TextView friendother;
		private ImageView friendHead, friendSex;
	}

	@Override
	protected View newView(View convertView, final TaskResultEntity t, final int position) {
		ViewHolder viewHodler = (ViewHolder) convertView.getTag();
		if (viewHodler == null) {
			viewHodler = new ViewHolder();
			viewHodler.friendName = (TextView) convertView
					.findViewById(R.id.friend_name);
			viewHodler.friendSex = (ImageView) convertView
					.findViewById(R.id.friend_sex);
			viewHodler.friendHead = (ImageView) convertView
					.findViewById(R.id.friend_head);
			viewHodler.friendother = (TextView) convertView
					.findViewById(R.id.friend_other);
			// friend_other is made visible only when the holder is created. Nothing here hides it
			// again, so recycled rows keep it visible.
			viewHodler.friendother.setVisibility(View.VISIBLE);
			convertView.setTag(viewHodler);
		}
		// Every result must carry a person, because getPerson() is used without a null check.
		PersonEntity personEntity = t.getPerson();
		String nickname = personEntity.getNickname();
		int sex = personEntity.getSex();
		// Without a head image the url stays empty and is still passed to the fetcher, with the
		// launcher icon as the fallback drawable.
		String url = "";
		if(personEntity.getHeadimg() != null){
			url =  FileManager.getAppServerPath() + personEntity.getHeadimg().getOrgUrl();
		}
		
		mImageFetcher.display(url,
				viewHodler.friendHead, R.drawable.ic_launcher);

		viewHodler.friendName.setText(nickname);
		if (sex == 1)
			viewHodler.friendSex.setImageResource(R.drawable.icon_btn_boy);
		else
			viewHodler.friendSex.setImageResource(R.drawable.icon_btn_girl);
		viewHodler.friendother.setText(TimeUtils.getTimeLong(t.getResult()));
		return convertView;
	}
}
