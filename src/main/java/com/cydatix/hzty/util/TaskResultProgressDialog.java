/*
 * Shows a task-challenge result dialog with the elapsed time and ranking from a TaskComplete. Both
 * of its buttons report to one click listener supplied by the caller.
 */
package com.cydatix.hzty.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.TaskComplete;

/**
 * 任务挑战结果对话框
 *
 */
public class TaskResultProgressDialog extends Dialog {

	private View.OnClickListener onclick;
	private TaskComplete complete;
	private TextView tvTime;
	private TextView tvGrab;
	
	/**
	 * complete may be null. The onclick listener must tell the two buttons apart by view id, since
	 * they share it.
	 */
	public TaskResultProgressDialog(Context context, View.OnClickListener onclick, TaskComplete complete) {
		super(context, R.style.MyDialogStyle2);
		this.onclick = onclick;
		this.complete = complete;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_task_results);
		
		tvTime = (TextView) findViewById(R.id.task_result_time);
		tvGrab = (TextView) findViewById(R.id.task_result_grab);
		
		// Without a result, the two text views keep whatever text the layout gives them.
		if(complete != null) {
			tvTime.setText(String.valueOf(TimeUtils.getTimeConsuming(complete.getResult())));
			tvGrab.setText(String.valueOf(complete.getRanking()));
		}
		
		findViewById(R.id.task_result_break).setOnClickListener(onclick);
		findViewById(R.id.task_result_again).setOnClickListener(onclick);
		// The dialog cannot be cancelled, so its buttons are the only way out, and the caller's
		// listener must dismiss it itself.
		setCancelable(false);
	}
}
