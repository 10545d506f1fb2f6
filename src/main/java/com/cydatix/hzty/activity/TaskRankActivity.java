/*
 * Shows a ranking list fetched once in onCreate with request 2 and opens a ranked person's home
 * page on tap. runTask sends the ranking request with a fixed id. notifyTaskCompleted wraps the
 * returned TaskResultEntity array in an adapter, and onItemClick reads the person from that
 * adapter.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.GrabTaskRankAdapter;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.TaskResultEntity;
import com.cydatix.hzty.webapi.TaskWebApi;

public class TaskRankActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView gv_grab_task_rank;
	private GrabTaskRankAdapter grab_task_adapter_ranl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_rank);
		getTitleActionBar().setAppTopTitle("任务排名");
		gv_grab_task_rank = (PullToRefreshListView) findViewById(R.id.grab_task_list_rank);
		gv_grab_task_rank.getRefreshableView().setOnItemClickListener(this);
		startTask(2, R.string.loading);
	}
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		TaskWebApi taskWebApi = new TaskWebApi();
		// Only id 2 makes a call; any other id returns resp unchanged.
		switch (taskId) {
			case 2:
				resp = taskWebApi.getRanking(new CommonIDRequestEntity(this, 43L));
				break;
			default:
				break;
		}
		return resp;
	}
	/** 
	 * 获取数据完成后的回调函数 
	 */  
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
			case 2:
				// A null resp is tolerated; a failed one sets no adapter and only returnCode 2
				// shows a dialog.
				if (resp != null && resp.getSuccess())
				{
					grab_task_adapter_ranl = new GrabTaskRankAdapter(TaskRankActivity.this, resp.getArrayData(TaskResultEntity.class),gv_grab_task_rank.getRefreshableView());
					gv_grab_task_rank.getRefreshableView().setAdapter(grab_task_adapter_ranl);
				}else if(resp != null && resp.getReturnCode() == 2){//用户非法信息
					showDialogsForCompel(resp.getData());
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		// setClass replaces the class given to the constructor, so OtherPageHomeActivity is what
		// opens.
		intent.setClass(this, OtherPageHomeActivity.class);
		// The pull-to-refresh list counts a header row first, so position 1 maps to adapter item
		// 0.
		intent.putExtra("personEntity", grab_task_adapter_ranl.getItem(arg2-1).getPerson());
		startActivity(intent);
	}
	
}
