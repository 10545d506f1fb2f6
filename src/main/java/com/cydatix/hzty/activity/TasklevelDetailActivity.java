/*
 * Shows a task's title after fetching its details. onCreate reads the TaskEntity extra, binds the
 * views and starts request 1. On success the response replaces taskEntity and initData writes the
 * title. A failed response with returnCode 2 shows its data through showDialogsForCompel.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.BasePersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.TaskEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.webapi.TaskWebApi;

public class TasklevelDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvTitle,tvType,tvEquipment,tvMember,tvInfo,tvCount;
	private LinearLayout memberLayout,taskLayoutHead;
	private TextView tvGetTask;
	private ImageView ivActivity;
	private TaskEntity taskEntity;
	private ImageFetcher imageFetcher;//图片加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_datail_level);
		imageFetcher = new ImageFetcher(this, null);
		// getExtras() must be non-null and hold the entity, since runTask reads its id.
		taskEntity = (TaskEntity) getIntent().getExtras().getSerializable("TaskEntity");
		initView();
		startTask(1, R.string.loading);
	}
	
	private void initView(){
		tvTitle = (TextView) findViewById(R.id.task_dateil_title);
		tvType = (TextView) findViewById(R.id.task_dateil_type_value);
		tvEquipment = (TextView) findViewById(R.id.task_dateil_equipment_value);
		tvMember = (TextView) findViewById(R.id.task_dateil_member);
		tvInfo = (TextView) findViewById(R.id.task_dateil_info);
		ivActivity = (ImageView) findViewById(R.id.task_detail_image);
		tvCount = (TextView) findViewById(R.id.task_detail_joinper_already);
		tvGetTask = (TextView) findViewById(R.id.task_detail_get);
		tvGetTask.setOnClickListener(this);
	}
	
	/**
	 * Only the title is filled in; the other views bound in initView keep their layout values.
	 */
	private void initData(){
		tvTitle.setText(taskEntity.getTitle());
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		TaskWebApi webApi = new TaskWebApi();
		// Request 1 is the only call; any other id returns resp unchanged.
		if(taskId == 1)
			resp = webApi.taskView(new CommonIDRequestEntity(this, taskEntity.getId()));
		return resp;
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// returnCode 2 is checked for any failed response or non-1 id, and its data goes to
		// showDialogsForCompel.
		if (taskId == 1 && resp.getSuccess())
		{
			taskEntity = resp.getData(TaskEntity.class);
			initData();
		}else if(resp.getReturnCode() == 2){//用户非法信息
			showDialogsForCompel(resp.getData());
		}
	}
	
    /** 
     * 
     * 移除掉自己 
     * 
     * @param perId 
     */  
    private void remove(long perId) { 
    	// Removes only the first child whose tag, the person id set in addMember, parses to perId.
    	for (int i = 0; i < memberLayout.getChildCount(); i++) {
			View v = memberLayout.getChildAt(i);
			if(v.getTag() != null && Integer.parseInt(v.getTag().toString()) == perId){
				memberLayout.removeViewAt(i);
				break;
			}
		}
    } 
	
	/** 
	 * 
	 * 增加头部人数 
	 * 
	 * @param berPersonEntity 
	 * @param index 
	 */  
	private void addMember(BasePersonEntity berPersonEntity, int index) {  
		// Creates a 40 dp square avatar with 3 dp margins on all sides and tags it with the person
		// id for remove. It appends when index is -1 and inserts at index otherwise.
		ImageView im = new ImageView(this);  
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemManager.getInstance(this).dp2xp(40), SystemManager.getInstance(this).dp2xp(40));  
		params.bottomMargin = SystemManager.getInstance(this).dp2xp(3);  
		params.setMargins(params.bottomMargin, params.bottomMargin, params.bottomMargin, params.bottomMargin);  
		im.setLayoutParams(params);  
		im.setScaleType(ImageView.ScaleType.FIT_XY);  
		if(berPersonEntity.getHeadimg() != null)
			imageFetcher.display(FileManager.getAppServerPath() + berPersonEntity.getHeadimg().getOrgUrl(), im, R.drawable.icon_default_head_girl);
		im.setTag(berPersonEntity.getId());  
		if (index != -1)  
			memberLayout.addView(im, index);  
		else  
			memberLayout.addView(im);  
	}  

	@Override
	public void onClick(View v) {
		// With only a default branch, every click, including tvGetTask's, does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}

}
