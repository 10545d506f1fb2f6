/*
 * Binds student consultation questions into rows showing the asker's nickname, the asker's avatar
 * and the question text. A holder is created once per inflated row and stored as its tag, so
 * reused rows skip the view lookups. This adapter creates its own image fetcher for the avatars.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.StudentConsultationEntity;
import com.cydatix.hzty.util.FileManager;

import java.util.List;

public class ConsultationAdapter extends AbsBaseAdapter<StudentConsultationEntity> {
	
	private ImageFetcher mImageFetcher;
	
	public ConsultationAdapter(Context context, List<StudentConsultationEntity> list) {
		super(context, list, R.layout.adapter_consultation);
		// Created after the base constructor returns; the same fetcher serves every row.
		mImageFetcher = new ImageFetcher(context, null);
	}

	@Override
	protected View newView(View convertView, StudentConsultationEntity t, int position) {
		// A null tag means the row was just inflated and still needs its holder.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		StudentConsultationEntity obj = t;
			if(viewHolder == null){
				viewHolder = new ViewHolder();
				viewHolder.mHead = (ImageView) convertView.findViewById(R.id.comment_head_iv);
				viewHolder.content = (TextView) convertView.findViewById(R.id.conment);
				viewHolder.nickName = (TextView) convertView.findViewById(R.id.nickname);
				convertView.setTag(viewHolder);
			}
			// getAskPerson is read without a null check, so each entry needs an asker.
			viewHolder.nickName.setText(t.getAskPerson().getNickname());
			// The avatar request is made only when a head image exists. With none, the default head
			// is shown on the image view.
			if(obj.getAskPerson().getHeadimg() != null){
				mImageFetcher.display(FileManager.getAppServerPath() + obj.getAskPerson().getHeadimg().getOrgUrl(), viewHolder.mHead, R.drawable.icon_default_head_girl);
			} else {
				// Setting the default explicitly replaces any avatar a reused row still shows.
				viewHolder.mHead.setImageResource(R.drawable.icon_default_head_girl);
			}
			// The question text is set on every bind, so a reused row never keeps the previous
			// question.
			viewHolder.content.setText(t.getQuestion());
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView mHead;
		private TextView content;
		private TextView nickName;
	}

}
