/*
 * Fills comment rows for an AbsBaseAdapter subclass, which hands in the row view and the comment
 * at that position; mImageFetcher is inherited from it. A holder cached in the row's tag saves
 * view lookups when a row is reused. Every call rebinds the avatar, text, nickname and date, so
 * nothing carries over from the comment the row showed before.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;

import java.util.List;

public class CommentAdapter extends AbsBaseAdapter<CommentEntity>{

	public CommentAdapter(Context context, List<CommentEntity> list,
			AbsListView abslist) {
		super(context, list,R.layout.adapter_comment_item, abslist);
	}

	@Override
	protected View newView(View convertView,CommentEntity t , int position) {
		// A null tag marks a freshly inflated row, while a reused row already carries its holder.
		ViewHolder v = (ViewHolder) convertView.getTag();;
		if(v == null){
			v = new ViewHolder();
			v.tvHead = (ImageView) convertView.findViewById(R.id.comment_head_iv);
			v.tvContet = (TextView) convertView.findViewById(R.id.comment_tv_content);
			v.tvNickName = (TextView) convertView.findViewById(R.id.comment_tv_nick);
			v.tvDate = (TextView) convertView.findViewById(R.id.comment_tv_date);
			convertView.setTag(v);
		}
		
		// The remote avatar is loaded only when person, head image and its image name are all
		// present. Otherwise the default follows sex: 1 gives the boy icon, any other value or a
		// missing person gives the girl icon.
		if(t.getPerson() != null && t.getPerson().getHeadimg() != null && !TextUtils.isEmpty(t.getPerson().getHeadimg().getHeadImage())){
			mImageFetcher.display(FileManager.getAppServerPath() + t.getPerson().getHeadimg().getOrgUrl(), v.tvHead, R.drawable.icon_default_head_girl);
		}else{
			if(t.getPerson() != null && t.getPerson().getSex()==1){
				v.tvHead.setImageResource(R.drawable.icon_default_head_boy);
			}else{
				v.tvHead.setImageResource(R.drawable.icon_default_head_girl);
			}
		}
		
		v.tvContet.setText(t.getContent());
		// A comment without a person shows an empty nickname rather than keeping the previous
		// row's.
		v.tvNickName.setText(t.getPerson() != null ? t.getPerson().getNickname() : "");
		// TimeUtils turns the comment time into the row's date text.
		v.tvDate.setText(TimeUtils.getToday年月日(t.getCommentTime()));
		return convertView;
	}
	
	class ViewHolder{
		ImageView tvHead;
		TextView tvContet ,tvNickName,tvDate;
	}

}
