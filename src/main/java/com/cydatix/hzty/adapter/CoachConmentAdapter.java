/*
 * Binds comment items into coach_comment rows. Each row shows the content, the formatted comment
 * time, the commenter's nickname and a head image loaded from the app server. A flag given at
 * construction hides the name view in all rows.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;

import java.util.List;

public class CoachConmentAdapter extends AbsBaseAdapter<CommentEntity> {
	
	/**
	 * This private field is separate from the base class's mImageFetcher and is the one used for
	 * head images here.
	 */
	private ImageFetcher mImageFetcher;
	boolean isNameView;

	public CoachConmentAdapter(Context context, List<CommentEntity> listData,boolean isNameView) {
		super(context, listData,R.layout.coach_comment);
		this.isNameView = isNameView;
		mImageFetcher = new ImageFetcher(context, null);
		
	}
    
	private class ViewHolder{
		private ImageView coachHead;
		private TextView coachName;
		private TextView coachTitle;
		private TextView coachDate;
	}


	@Override
	protected View newView(View view, CommentEntity t, int position) {
		ViewHolder holder = (ViewHolder)view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.coachHead = (ImageView)view.findViewById(R.id.comment_head);
			holder.coachName = (TextView)view.findViewById(R.id.coach_name);
			holder.coachTitle = (TextView)view.findViewById(R.id.coach_title);
			holder.coachDate = (TextView)view.findViewById(R.id.coach_date);
			// Runs only when a holder is first built. That holds because the flag is fixed for the
			// adapter's whole life.
			if(!isNameView){
				holder.coachName.setVisibility(View.GONE);
			}
			view.setTag(holder);
		}
		
		holder.coachTitle.setText(t.getContent());
		holder.coachDate.setText(TimeUtils.toTimes(t.getCommentTime()));
		if(t.getPerson()!=null){
			holder.coachName.setText(t.getPerson().getNickname());
		}
		// The image URL is the app server path followed by the head image's original URL, with
		// icon_default_head_girl passed as the fallback drawable.
		if(t.getPerson()!=null&&t.getPerson().getHeadimg()!=null){
			mImageFetcher.display(FileManager.getAppServerPath()+t.getPerson().getHeadimg().getOrgUrl(),
					holder.coachHead, R.drawable.icon_default_head_girl);
		}

		return view;
	}

}
