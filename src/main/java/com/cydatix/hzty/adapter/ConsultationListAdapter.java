/*
 * Shows a chat conversation in which each row holds two alternative layouts. getMsgType picks one:
 * true shows message_line1 with the first name and text views, and false shows message_line2 with
 * the second pair. The holder caches all six views in the row's tag, so a reused row can switch
 * sides without new lookups.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.ChatMsgEntity;

import java.util.List;

public class ConsultationListAdapter extends AbsBaseAdapter<ChatMsgEntity> {

	
	public ConsultationListAdapter(Context context, List<ChatMsgEntity> list) {
		super(context, list, R.layout.adapter_message);
	}

	@Override
	protected View newView(View convertView, ChatMsgEntity t,int position) {
		ChatMsgEntity entity = t;
		 ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		 // This boolean decides both the visible layout and which pair of text views is filled
		 // below.
		 boolean isComMsg = entity.getMsgType();
		 if(viewHolder == null){
			    viewHolder = new ViewHolder();
			    viewHolder.tvUserName = (TextView)convertView.findViewById(R.id.tv_username);
				viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				viewHolder.tvUserName1 = (TextView)convertView.findViewById(R.id.tv_username1);
				viewHolder.tvContent1 = (TextView) convertView.findViewById(R.id.tv_chatcontent1);
				viewHolder.messageline = (LinearLayout) convertView.findViewById(R.id.message_line1);
				viewHolder.messageline2 = (LinearLayout) convertView.findViewById(R.id.message_line2);
			    convertView.setTag(viewHolder);
			}
			// Visibility follows each bound message, also in a row recycled from the other type.
			if (isComMsg) {
				viewHolder.messageline.setVisibility(View.VISIBLE);
				viewHolder.messageline2.setVisibility(View.GONE);	
			} else {
				viewHolder.messageline.setVisibility(View.GONE);
				viewHolder.messageline2.setVisibility(View.VISIBLE);
			}    
			// Records which line is visible.
			viewHolder.isComMsg = isComMsg;
			// Only the visible pair of text views is updated. The hidden pair may still hold text
			// from an earlier message, but that text stays hidden.
			if (isComMsg) {
				viewHolder.tvUserName.setText(entity.getName());
				viewHolder.tvContent.setText(entity.getText());
			} else {
				viewHolder.tvUserName1.setText(entity.getName());
				viewHolder.tvContent1.setText(entity.getText());
			}
		return convertView;
	}
	
	public class ViewHolder {
	    public TextView tvUserName, tvContent;
	    public TextView tvUserName1, tvContent1;
		public LinearLayout messageline;
		public LinearLayout messageline2;
		/**
		 * Starts true and is overwritten on every bind; nothing in this file reads it.
		 */
		public boolean isComMsg = true;
	}

}
