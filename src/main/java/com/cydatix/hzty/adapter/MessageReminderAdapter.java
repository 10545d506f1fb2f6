/*
 * Inflates list_item_message rows for untyped items and caches their title, date and content text
 * views in a holder stored as the view's tag. A recycled row then reuses those views without
 * another findViewById lookup.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;

import java.util.List;

public class MessageReminderAdapter extends AbsBaseAdapter<Object> {
	public MessageReminderAdapter(Context context, List<Object> list) {
		super(context, list, R.layout.list_item_message);
	}

	@Override
	protected View newView(View convertView, Object t, int position) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.message_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.message_date);
			viewHolder.content = (TextView) convertView.findViewById(R.id.message_content);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView title;
		private TextView date;
		private TextView content;
	}
}
