/*
 * Binds TaskEntity rows into a list of claimable relay tasks, filling title, city, join count,
 * member limit, description and image. The action button is then labelled by relay status. The
 * constructor's click listener is shared by every row and attached to the button. The button's tag
 * carries its task, so the listener can read the task from the clicked view's tag.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.TaskEntity;
import com.cydatix.hzty.util.FileManager;

public class GrabTaskAdapter extends AbsBaseAdapter<TaskEntity> {
	private View.OnClickListener onclick;

	public GrabTaskAdapter(Context context, View.OnClickListener onlick,
			AbsListView absListview) {
		super(context, null, R.layout.adapter_grab_task, absListview);
		this.onclick = onlick;
	}

	@Override
	protected View newView(View convertView, TaskEntity t, int position) {
		ViewHolder vireHolder = (ViewHolder) convertView.getTag();
		if (vireHolder == null) {
			vireHolder = new ViewHolder();
			vireHolder.ivActivity = (ImageView) convertView.findViewById(R.id.grab_task_image);
			vireHolder.tvNickName = (TextView) convertView.findViewById(R.id.grab_task_tv_nick);
			vireHolder.tvCity = (TextView) convertView.findViewById(R.id.grab_task_tv_city_name);
			vireHolder.tvType = (TextView) convertView.findViewById(R.id.grab_task_tv_type);
			vireHolder.tvMemberCount = (TextView) convertView.findViewById(R.id.grab_task_tv_member);
			vireHolder.tvActivityInfo = (TextView) convertView.findViewById(R.id.grab_task_tv_info);
			vireHolder.tvGetTask = (TextView) convertView.findViewById(R.id.grab_task_tv_get);
			vireHolder.tvJoinCout = (TextView) convertView.findViewById(R.id.grab_task_poper_join);
			// On first inflation the button gets a task tag and the listener together. Later binds
			// reassign the tag further down.
			vireHolder.tvGetTask.setTag(t);
			vireHolder.tvGetTask.setOnClickListener(onclick);
			convertView.setTag(vireHolder);

		}
		// String.valueOf turns the count into text, because an int handed to setText would be read
		// as a string resource id.
		vireHolder.tvJoinCout.setText(String.valueOf(t.getJoinCount()));
		// With no image the default drawable is set directly and the fetcher is skipped. With an
		// image, the server path is prefixed to orgUrl and the same drawable is the fetcher's
		// fallback.
		if (t.getImage() != null) {
			mImageFetcher.display(FileManager.getAppServerPath()
					+ t.getImage().getOrgUrl()
					, vireHolder.ivActivity, R.drawable.icon_default_head_girl);
		} else {
			vireHolder.ivActivity.setImageResource(R.drawable.icon_default_head_girl);
		}
		vireHolder.tvNickName.setText(t.getTitle());
		// City text is set when the name is non-empty, and cleared otherwise.
		if (!TextUtils.isEmpty(t.getCityName())) {
			vireHolder.tvCity.setText(t.getCityName());
		} else {
			vireHolder.tvCity.setText("");
		}
		// The member limit and the description are each inserted into a format string resource, so
		// each resource must hold a placeholder that accepts its value.
		vireHolder.tvMemberCount.setText(String.format(convertView.getContext()
				.getResources().getString(R.string.grab_task_item_number),
				t.getMaxCount()));
		vireHolder.tvActivityInfo.setText(String.format(convertView.getContext()
				.getResources().getString(R.string.grab_task_item_info),
				t.getDescription()));
		// The button's tag is always the current task. Status 1 ("claim task", orange) is the only
		// state that attaches the listener. Statuses 2 "start", 3 "continue", 4 "done" and 5 "given up"
		// change only the label and a dark gray background. Any other value leaves the label and
		// background as they were.
		vireHolder.tvGetTask.setTag(t);
		if (t.getRelayStatus() == 1) {
			vireHolder.tvGetTask.setText("领取任务");
			vireHolder.tvGetTask.setOnClickListener(onclick);
			vireHolder.tvGetTask.setBackgroundResource(R.drawable.conners_orange);
			vireHolder.tvGetTask.setTag(t);
		} else if (t.getRelayStatus() == 2) {
			vireHolder.tvGetTask.setText("开始任务");
			vireHolder.tvGetTask.setBackgroundResource(R.drawable.conners_darkgray);
		} else if (t.getRelayStatus() == 3) {
			vireHolder.tvGetTask.setText("继续任务");
			vireHolder.tvGetTask.setBackgroundResource(R.drawable.conners_darkgray);
		} else if (t.getRelayStatus() == 4) {
			vireHolder.tvGetTask.setText("已完成");
			vireHolder.tvGetTask.setBackgroundResource(R.drawable.conners_darkgray);
		} else if (t.getRelayStatus() == 5) {
			vireHolder.tvGetTask.setText("已放弃");
			vireHolder.tvGetTask.setBackgroundResource(R.drawable.conners_darkgray);
		}
		return convertView;
	}

	/**
	 * Cached in the row view's tag, so the findViewById lookups run once per inflated row.
	 */
	class ViewHolder {
		private TextView tvNickName;
		private TextView tvCity;
		private TextView tvType;
		private TextView tvMemberCount;
		private TextView tvActivityInfo;
		private TextView tvGetTask;
		private TextView tvJoinCout;
		private ImageView ivActivity;
	}

}
