/*
 * Shows two paged task lists, ongoing tasks and task history, in one pull-to-refresh list,
 * switching the list's adapter when the user taps one of two tab layouts. Each tab keeps its own
 * Page and adapter, so switching tabs keeps rows already loaded and fetches only when the chosen
 * adapter is empty. Loads are started with startTask and handled by the runTask and
 * notifyTaskCompleted overrides, keyed by task id 1 for ongoing tasks and 2 for history. Tapping a
 * row opens a detail screen with the tapped entity.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.GrabTaskAdapter;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.TaskEntity;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.webapi.TaskWebApi;

/**
 * 我的任务列表
 * 
 */
public class MyTaskActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout layout_task, layout_hist;
	private TextView tv_task, tv_grab,tvTaskGo;
	
	/**
	 * True while the ongoing-task tab is shown. onClick, onItemClick and the refresh listener all
	 * read it to choose which adapter or Page to act on.
	 */
	private boolean isMyTask = false;// 是否点击我的任务

	private PullToRefreshListView gv_my_task;

	private GrabTaskAdapter my_task_adapter_task,hist_task_adapter_task;
	
	/**
	 * Paging state for each tab. Each is replaced by the server's Page after a successful load, so
	 * getPageNum and getTotalPage reflect the last response for that tab.
	 */
	private Page<TaskEntity> page_task,page_hist;

	private TaskWebApi taskWebApi=null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_task);
		getTitleActionBar().setAppTopTitle("我的任务");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {

			public void onClick(View v) {
				MyTaskActivity.this.finish();
			}
		});

		taskWebApi = new TaskWebApi();
		
		layout_task = (LinearLayout) findViewById(R.id.my_task_layout_id);
		layout_hist = (LinearLayout) findViewById(R.id.my_task_layout_hist);
		tv_task = (TextView) findViewById(R.id.my_task_tv);
		tv_grab = (TextView) findViewById(R.id.my_task_rank_tv);
		tvTaskGo = (TextView) findViewById(R.id.mytask_go_task);
		
		
		gv_my_task = (PullToRefreshListView) findViewById(R.id.my_task_list);
		//历史任务的适配器
		hist_task_adapter_task = new GrabTaskAdapter(this, this,gv_my_task.getRefreshableView());
		//我的任务列表的适配器
		my_task_adapter_task =  new GrabTaskAdapter(this, this,gv_my_task.getRefreshableView());
		// The ongoing adapter is attached here first. The performClick at the end of onCreate
		// attaches it again and starts the first load.
		gv_my_task.getRefreshableView().setAdapter(my_task_adapter_task);
		
		
		tvTaskGo.setOnClickListener(this);
		gv_my_task.getRefreshableView().setOnItemClickListener(this);
		
		page_hist = new Page<TaskEntity>();
		page_task = new Page<TaskEntity>();
		
		
		gv_my_task.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					//我的任务的分页数据
					if(MyTaskActivity.this.isMyTask){
						// Mode value 1 is handled as a pull from the top: a fresh Page resets
						// paging before reloading. Any other value is handled as a request to load
						// more.
						if (gv_my_task.getCurrentMode2() == 1) {
							page_task = new Page<TaskEntity>();
	                		startTask(1, R.string.loading);
	                	} else {
	                		// 获取更多
	                		if (page_task.getPageNum() < page_task.getTotalPage()) {
	                			page_task.setPageNum(page_task.getNextPage());
	                			startTask(1, R.string.loading);
	                		}else{
	                			gv_my_task.onRefreshComplete();
	                			gv_my_task.setPullLabel("没有更多数据咯...");
	                		}
	                	}
					}
					//历史任务----的分页数据
					else{
						// Uses the same refresh rules as the ongoing tab, applied to the history
						// Page and task id 2.
						if (gv_my_task.getCurrentMode2() == 1) {
							page_hist = new Page<TaskEntity>();
							startTask(2, R.string.loading);
						} else {
							// 获取更多
							if (page_hist.getPageNum() < page_hist.getTotalPage()) {
								page_hist.setPageNum(page_hist.getNextPage());
								startTask(2, R.string.loading);
							}else{
								gv_my_task.onRefreshComplete();
								gv_my_task.setPullLabel("没有更多数据咯...");
							}
						}
					}
					
					
				}
		});
		
		// 置为false,下面的performClick才会切换到我的任务
		isMyTask = false;
		// 历史任务监听事件
		layout_hist.setOnClickListener(this);

		// 我的任务
		layout_task.setOnClickListener(this);

		// Because isMyTask was just set to false, this click passes the guard in onClick. It
		// switches to the ongoing tab and loads it, since that adapter has no rows yet.
		layout_task.performClick();
	}

	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CommonPageRequestEntity request = new CommonPageRequestEntity(this);
		// taskId is the id passed to startTask. Any id other than 1 or 2 returns the incoming resp
		// unchanged.
		switch(taskId){
			case 1:
				//进行中的任务[我的任务列表]
				request.setNumPerPage(page_task.getNumPerPage());
     			request.setPageNum(page_task.getPageNum());
				resp = taskWebApi.getUnderWayTaskList(request);
				break;
			case 2:
				//查看历史任务
				request.setNumPerPage(page_hist.getNumPerPage());
     			request.setPageNum(page_hist.getPageNum());
				resp = taskWebApi.getHistoryTaskList(request);
				break;
		}
		return resp;
	}
	
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        super.notifyTaskCompleted(taskId, resp);
        switch (taskId){
	        case 1:
	        	//进行中的任务
	        	gv_my_task.onRefreshComplete();
	        	 //如果获取数据成功
				if (resp.getSuccess()) {
					// Keeping the server's Page lets the next load-more read its page number and
					// total pages.
					page_task = resp.getPageData(TaskEntity.class);
					// Page 1 replaces every row, as on a first load or a pull from the top. Later
					// pages are appended.
					if (page_task.getPageNum() == 1) {
						my_task_adapter_task.updateALLData(page_task.getResult());
					} else {
						my_task_adapter_task.addMoreData(page_task.getResult());
					}
				} else {
					// Return code 2 hands the response data to showDialogsForCompel. Any other
					// failure shows a retry toast.
					if(resp.getReturnCode() == 2) {
						//退出登录
						this.showDialogsForCompel(resp.getData());
					}else{
						ToastUtils.showToast(this, "获取数据失败,请重试!");
					}
				}
	        	break;
	        case 2:
	        	//历史的任务
	        	gv_my_task.onRefreshComplete();
	        	 //如果获取数据成功
				if (resp.getSuccess()) {
					page_hist = resp.getPageData(TaskEntity.class);
					if (page_hist.getPageNum() == 1) {
						hist_task_adapter_task.updateALLData(page_hist.getResult());
					} else {
						hist_task_adapter_task.addMoreData(page_hist.getResult());
					}
				} else {
					if(resp.getReturnCode() == 2) {
						//退出登录
						this.showDialogsForCompel(resp.getData());
					}else{
						ToastUtils.showToast(this, "获取数据失败,请重试!");
					}
				}
        		break;
        }
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_task_layout_id:
			// 我的任务
			if (!isMyTask) {
				// Sets isMyTask to true. The guard above means a second tap on the tab that is
				// already active does nothing.
				isMyTask = !isMyTask ? true : false;

				layout_task.setBackgroundResource(R.drawable.icon_yddtp);
				layout_hist.setBackgroundResource(R.drawable.icon_ydzs);

				tv_task.setTextColor(this.getResources().getColor(R.color.white));
				tv_grab.setTextColor(this.getResources().getColor(R.color.tab_2));
				if (my_task_adapter_task == null) {
					my_task_adapter_task = new GrabTaskAdapter(this, null,gv_my_task.getRefreshableView());
				}
				gv_my_task.getRefreshableView().setAdapter(my_task_adapter_task);
				// Fetches only when this tab has no rows yet, so switching back to it reuses the
				// pages already loaded.
				if(my_task_adapter_task.getCount()==0){
					startTask(1, R.string.loading);
				}
			}
			break;
		case R.id.my_task_layout_hist:
			// 查看历史
			if (isMyTask) {
				// Sets isMyTask back to false, selecting the history tab.
				isMyTask = !isMyTask ? true : false;

				layout_task.setBackgroundResource(R.drawable.icon_yddt);
				layout_hist.setBackgroundResource(R.drawable.icon_ydzsp);

				tv_task.setTextColor(this.getResources().getColor(R.color.tab_2));
				tv_grab.setTextColor(this.getResources().getColor(R.color.white));
				if (hist_task_adapter_task == null) {
					hist_task_adapter_task = new GrabTaskAdapter(this, null,gv_my_task.getRefreshableView());
				}
				gv_my_task.getRefreshableView().setAdapter(hist_task_adapter_task);
				if(hist_task_adapter_task.getCount()==0){
					startTask(2, R.string.loading);
				}
			}
			break;
		case R.id.mytask_go_task:
			//去接任务列表
			Intent intent = new Intent(this, GrabTaskActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		intent.setClass(this, TaskDetailActivity.class);
		// The list position is reduced by one before indexing the adapter, so row position 1 reads
		// adapter item 0.
		if(isMyTask){
			//我的任务列表
			intent.putExtra("TaskEntity", my_task_adapter_task.getItem(position - 1));
		}else{
			//查看历史任务
			intent.putExtra("TaskEntity", hist_task_adapter_task.getItem(position - 1));
		}
		this.startActivity(intent);
	}

}
