/*
 * Shows one task and drives it through receiving, stage check-ins and abandoning, with the task's
 * relay status choosing which layout and main button appear. Each numeric id passed to startTask
 * picks the web call in runTask and the branch that handles its response in notifyTaskCompleted.
 * Responses that carry a task replace taskEntity and rerun initData. initData rebuilds the avatars
 * and stage rows and restarts the location client. Location fixes are stored in end. A stage row's
 * button starts request 4 only when end is within 20 of that stage's coordinates and the stage is
 * the first unfinished one.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.LatLng;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.TaskComplete;
import com.cydatix.hzty.entity.response.TaskEntity;
import com.cydatix.hzty.entity.response.TaskStageEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.TaskResultProgressDialog;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.util.UtilLog;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.webapi.TaskWebApi;

import java.util.List;

/** 
 *接任务
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, BDLocationListener{

	private TextView tvTitle,tvType,tvEquipment,tvMember,tvInfo,tvtask_Count,tvInfo_Count,tv_result_time;
	private RelativeLayout layout_info,layout_task;
	private LinearLayout layout_content,memberLayout_info,memberLayout_task,layout_paim,task_detail_result;
	private LinearLayout layout_task_info;
	private TextView tvGetTask;
	private ImageView ivActivity;
	private TaskEntity taskEntity;
	private TaskStageEntity stageEntity;//点击的阶段任务数据
	private ImageFetcher imageFetcher;//图片加载
	/**
	 * Created anew by each initData run after any previous client is stopped, and released in
	 * onDestroy.
	 */
	private  LocationClient mLocClient = null;
	private String[] numString = {"一", "二", "三", "四", "五", "六"};
	/**
	 * Assigned only when the last stage finishes with response data; the two result-button cases
	 * in onClick call it without a null check.
	 */
	private TaskResultProgressDialog dialtaskResult;
	//当前定位的经纬度
	LatLng end = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_datail);
		imageFetcher = new ImageFetcher(this, null);
		// taskEntity is read right below to choose the first request, so the activity needs the
		// TaskEntity extra to start.
		taskEntity = (TaskEntity) getIntent().getSerializableExtra("TaskEntity");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		// Status 1, the only state whose button receives the task, loads it by task id with
		// request 1; every other status loads the person's run of it by perTaskId with request 5.
		if(taskEntity.getRelayStatus()!=1)
			startTask(5, R.string.loading);
		else
			startTask(1, R.string.loading);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering and stopping detaches the client from this activity; nulling it makes this
		// block run at most once.
		if(mLocClient != null){
			mLocClient.unRegisterLocationListener(this);
			mLocClient.stop();
			mLocClient = null;
		}
		super.onDestroy();
	}
	
	private void initView(){
		tvTitle = (TextView) findViewById(R.id.task_dateil_title);
		tvType = (TextView) findViewById(R.id.task_dateil_type_value);
		tvEquipment = (TextView) findViewById(R.id.task_dateil_equipment_value);
		tvMember = (TextView) findViewById(R.id.task_dateil_member);
		tvInfo = (TextView) findViewById(R.id.task_dateil_info);
		ivActivity = (ImageView) findViewById(R.id.task_detail_image);
		tvtask_Count = (TextView) findViewById(R.id.task_detail_joinper_already);
		tvInfo_Count = (TextView) findViewById(R.id.member_task_detail_joinper_already);
		tvGetTask = (TextView) findViewById(R.id.task_detail_get);
		memberLayout_task = (LinearLayout) findViewById(R.id.task_detail_enter_num_layout_head);
		memberLayout_info = (LinearLayout) findViewById(R.id.member_task_detail_enter_num_layout_head);
		layout_content = (LinearLayout) findViewById(R.id.task_detail_content);
		layout_task_info = (LinearLayout) findViewById(R.id.task_detail_content_info);
		// This listener is later detached by initData for status 5 and by a successful request 3,
		// leaving the button inert.
		tvGetTask.setOnClickListener(this);
		tv_result_time = (TextView) findViewById(R.id.task_result_time);
		task_detail_result = (LinearLayout) findViewById(R.id.task_detail_result);
		layout_info = (RelativeLayout) findViewById(R.id.member_task_layout_dateil_info_member);
		layout_task = (RelativeLayout) findViewById(R.id.task_layout_dateil_task_member);
		layout_paim = (LinearLayout) findViewById(R.id.task_detail_paim);
	}
	
	/**
	 * Can run several times, after requests 1, 2 and 5, so the task avatar row and the stage rows
	 * are cleared before being refilled.
	 */
	private void initData(){
		tvTitle.setText(taskEntity.getTitle());
		tvMember.setText(String.format(getResources().getString(R.string.grab_task_item_number), taskEntity.getMaxCount()));
		tvInfo.setText(String.format(getResources().getString(R.string.grab_task_item_info), taskEntity.getDescription()));
		//已加入人数
		tvtask_Count.setText(taskEntity.getJoinCount()+"人");
		tvInfo_Count.setText(taskEntity.getJoinCount()+"人");
		//已加入人员头像
		memberLayout_task.removeAllViews();
		if(taskEntity.getJoinedPersons() != null)
			 {
				// addMember chooses the avatar row from the relay status, and -1 appends, keeping
				// list order.
				for (int i = 0; i < taskEntity.getJoinedPersons().size(); i++)
				{
					addMember(taskEntity.getJoinedPersons().get(i), -1);
				}
			}	
		// Status 1 shows the task info, image and receive button; statuses 2 to 5 show the stage
		// list instead; any other status gets only the avatars and the location client.
		if(taskEntity.getRelayStatus() == 1){
			layout_paim.setVisibility(View.VISIBLE);
			memberLayout_task.setVisibility(View.GONE);
			memberLayout_info.setVisibility(View.VISIBLE);
			tvGetTask.setVisibility(View.VISIBLE);
			layout_info.setVisibility(View.VISIBLE);
			layout_task.setVisibility(View.GONE);
			getTitleActionBar().setAppTopTitle("任务详情");
			layout_task_info.setVisibility(View.VISIBLE);
			imageFetcher.display(FileManager.getAppServerPath()+taskEntity.getImage().getOrgUrl(), ivActivity, R.drawable.image_defaulet_560);
		}else if(taskEntity.getRelayStatus() == 2||taskEntity.getRelayStatus() == 3||taskEntity.getRelayStatus() == 4||taskEntity.getRelayStatus() == 5){
			memberLayout_task.setVisibility(View.VISIBLE);
			memberLayout_info.setVisibility(View.GONE);
			layout_task.setVisibility(View.VISIBLE);
			layout_info.setVisibility(View.GONE);
			getTitleActionBar().setAppTopTitle("开始任务");
			layout_task_info.setVisibility(View.GONE);
			layout_paim.setVisibility(View.GONE);
			// Status 4 hides the button and shows the elapsed-time result, 5 labels it abandoned
			// and detaches it, and 2 or 3 make it the stop button that onClick maps to request 3.
			if(taskEntity.getRelayStatus() == 4){
				getTitleActionBar().setAppTopTitle("我的任务");
				tvGetTask.setVisibility(View.GONE);
				task_detail_result.setVisibility(View.VISIBLE);
				tv_result_time.setText(TimeUtils.getTimeConsuming(taskEntity.getResult()));
			}else if(taskEntity.getRelayStatus() == 5){
				getTitleActionBar().setAppTopTitle("我的任务");
				tvGetTask.setText("已放弃");
				tvGetTask.setOnClickListener(null);
			}else{
				getTitleActionBar().setAppTopTitle("我的任务");
				tvGetTask.setVisibility(View.VISIBLE);
				tvGetTask.setText("停止任务");
			}
			List<TaskStageEntity> listStage = taskEntity.getTaskStageEntities();
			if(listStage != null){
				// Child 0 is kept and index 1 is removed repeatedly, so with 4 children three
				// removals leave only the first.
				int count =layout_content.getChildCount();
				if(count > 1){
					for (int i = 1; i < count; i++)
						layout_content.removeViewAt(1);
				}
				for (int i = 0; i < listStage.size(); i++)
				{
					View view = LayoutInflater.from(this).inflate(R.layout.layout_task_detail_content, null);
					TextView tvtitle = (TextView) view.findViewById(R.id.task_detail_content_item_title);
					TextView tvInfo = (TextView) view.findViewById(R.id.task_detail_content_item_signarrival_info);
					TextView tvSignarrival = (TextView) view.findViewById(R.id.task_detail_content_item_signarrival);
					TaskStageEntity stageTask = listStage.get(i);
					tvInfo.setText(stageTask.getDescription());
					// Titles come from numString; stages past the sixth use their number instead.
					tvtitle.setText("任务阶段"+(i < numString.length ? numString[i] : String.valueOf(i + 1)));
					// Only unfinished stages get the stage object as tag plus a click listener;
					// onClick ignores rows whose tag is null.
					if(stageTask.isFinish()){
						tvSignarrival.setBackgroundResource(R.drawable.conners_darkgray);
					}else{
						tvSignarrival.setBackgroundResource(R.drawable.conners_orange);
						tvSignarrival.setTag(stageTask);
						tvSignarrival.setOnClickListener(this);
					}
					layout_content.addView(view);
				}
			}
		}
	
		// A client left from an earlier initData run is stopped first, so only one stays
		// registered to this activity.
		if(mLocClient != null){
			mLocClient.unRegisterLocationListener(this);
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, so end keeps following the user while the screen is open.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		// Ids 1 and 2 view and receive by task id, 3 abandons and 5 loads the running task by
		// perTaskId, and 4 finishes the clicked stage, so stageEntity must be set by a stage click
		// first; other ids return resp unchanged.
		TaskWebApi webApi = new TaskWebApi();
		if(taskId == 1)
			resp = webApi.taskView(new CommonIDRequestEntity(this, taskEntity.getId()));
		else if(taskId == 2)
			resp = webApi.receiveTask(new CommonIDRequestEntity(this, taskEntity.getId()));
		else if(taskId == 3)
			resp = webApi.abjuration(new CommonIDRequestEntity(this, taskEntity.getPerTaskId()));
		else if(taskId == 4)
			resp = webApi.finishStage(new CommonIDRequestEntity(this, stageEntity.getPerStageId()));
		else if(taskId == 5)
			resp = webApi.getUnderWaytaskView(new CommonIDRequestEntity(this, taskEntity.getPerTaskId()));
			
		return resp;
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// The returnCode 2 check comes before the per-id branches, so any response with that code
		// except a successful request 1 goes to showDialogsForCompel.
		if (taskId == 1 && resp.getSuccess())
		{
			taskEntity = resp.getData(TaskEntity.class);
			initData();
		}else if(resp.getReturnCode() == 2){//用户非法信息
			showDialogsForCompel(resp.getData());
		} else if(taskId == 2){
			if(resp.getSuccess()){
				taskEntity = resp.getData(TaskEntity.class);
				initData();
			}else{
				if(resp.getReturnCode() == 2){//用户非法信息
					showDialogsForCompel(resp.getData());
				}else{
					ToastUtils.showToast(this, "接受失败");
				}
			}
		}else if(taskId == 3){
			// A successful abandon greys out and detaches the main button, and clears the tag and
			// listener of every stage row from index 1, so no further request 4 can start.
			if(resp.getSuccess()){
				tvGetTask.setText("任务结束");
				tvGetTask.setBackgroundResource(R.drawable.conners_darkgray);
				tvGetTask.setOnClickListener(null);
				for (int i = 1; i < layout_content.getChildCount(); i++) {
					View vv = layout_content.getChildAt(i);
					View tvtitle = vv.findViewById(R.id.task_detail_content_item_signarrival);
					if(tvtitle != null){
						tvtitle.setTag(null);
						tvtitle.setOnClickListener(null);
						tvtitle.setBackgroundResource(R.drawable.conners_darkgray);
					}
				}
			}else if(resp.getReturnCode() == 2){//用户非法信息
				showDialogsForCompel(resp.getData());
			}
		}else if(taskId == 4){
			if(resp.getSuccess()){
				//将感应到的子任务打卡
				int stageIndex = taskEntity.getTaskStageEntities().indexOf(stageEntity);
				if(stageIndex != -1){
					taskEntity.getTaskStageEntities().get(stageIndex).setFinish(true);
				}
				// Finishing the last stage, e.g. index 2 of three, hides the button and, if the
				// response has data, shows the completion dialog with this activity as its second
				// argument.
				if(stageIndex == taskEntity.getTaskStageEntities().size()-1){
					tvGetTask.setVisibility(View.GONE);
					/***
  					 * 子任务阶段完成
  					 * 弹出任务详情成功提示框
  					 */
					if(!TextUtils.isEmpty(resp.getData())){
						dialtaskResult = new TaskResultProgressDialog(this, this, resp.getData(TaskComplete.class));
						dialtaskResult.show();
					}
				}
				
			}else if(resp.getReturnCode() == 2){//用户非法信息
				showDialogsForCompel(resp.getData());
			}
		}else if(taskId == 5){
			if(resp.getSuccess()){
				taskEntity = resp.getData(TaskEntity.class);
				initData();
			}else if(resp.getReturnCode() == 2){//用户非法信息
				showDialogsForCompel(resp.getData());
			}
		}
	}
	
    /** 
     * 
     * 移除掉自己 
     * 
     * @param perId 
     */  
    private void remove(long perId) { 
    	// Removes only the first avatar whose tag, the person id set in addMember, parses to
    	// perId.
    	for (int i = 0; i < memberLayout_task.getChildCount(); i++) {
			View v = memberLayout_task.getChildAt(i);
			if(v.getTag() != null && Integer.parseInt(v.getTag().toString()) == perId){
				memberLayout_task.removeViewAt(i);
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
	private void addMember(PersonEntity berPersonEntity, int index) {  
		// Builds a 40 dp square avatar with 3 dp margins on every side; the id tag lets remove
		// find it.
		ImageView im = new ImageView(this);  
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemManager.getInstance(this).dp2xp(40), SystemManager.getInstance(this).dp2xp(40));  
		params.bottomMargin = SystemManager.getInstance(this).dp2xp(3);  
		params.setMargins(params.bottomMargin, params.bottomMargin, params.bottomMargin, params.bottomMargin);  
		im.setLayoutParams(params);  
		im.setScaleType(ImageView.ScaleType.FIT_XY);  
		if(berPersonEntity.getHeadimg() != null)
			imageFetcher.display(FileManager.getAppServerPath() + berPersonEntity.getHeadimg().getOrgUrl(), im, R.drawable.icon_default_head_girl);
		im.setTag(berPersonEntity.getId());  
		// Status 1 puts avatars in the info row; every other status uses the task row.
		if (taskEntity.getRelayStatus() == 1)  
		{  
			if (index != -1)  
				memberLayout_info.addView(im, index);  
			else  
				memberLayout_info.addView(im);  
		}  
		else  
		{  
			if (index != -1)  
				memberLayout_task.addView(im, index);  
			else  
				memberLayout_task.addView(im);  
		}  
	}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_detail_get:
			// In status 1 the button receives the task with request 2; in any other status where
			// it is still listening it abandons with request 3.
			if(taskEntity.getRelayStatus() == 1)
				startTask(2, R.string.loading);
			else 
				startTask(3, R.string.loading);
			break;
		// These ids come from the result dialog and assume dialtaskResult was created; the again
		// button re-receives the task through request 2.
		case R.id.task_result_break:
			dialtaskResult.cancel();
			finish();
			break;
		case R.id.task_result_again:
			dialtaskResult.cancel();
			startTask(2, R.string.loading);
			break;
		case R.id.task_detail_content_item_signarrival://点击打卡开始匹对
			Object obj = v.getTag();
			if(obj != null){
				//点击的阶段任务
				stageEntity = (TaskStageEntity)obj;
				if(taskEntity != null && taskEntity.getTaskStageEntities() != null ){
					// Both branches break, so only the first unfinished stage is checked: with A
					// done and B, C open, clicking C compares against B and shows the order toast.
					for (int i = 0; i < taskEntity.getTaskStageEntities().size(); i++) {
						if(!taskEntity.getTaskStageEntities().get(i).isFinish()){
							//判断当前子任务
							if(taskEntity.getTaskStageEntities().get(i).getId() == stageEntity.getId()){
								// Stage coordinates are strings parsed here; end stays null until
								// the first fix arrives, hence the locating toast.
								LatLng start = new LatLng(Double.parseDouble(stageEntity.getLatitude()), Double.parseDouble(stageEntity.getLongitude()));
								if(end != null){
									double distance = Utils.getDistance(start, end);
									// 20 is the limit the toast states in metres; the row is
									// greyed and detached before request 4, so a second tap cannot
									// resend it.
									if(distance <= 20){
										// 完成阶段任务，设置图片为灰色
										v.setBackgroundResource(R.drawable.conners_darkgray);
										v.setTag(null);
										v.setOnClickListener(null);
										startTask(4, R.string.loading);
						            }else{
						            	ToastUtils.showToast(this, "位置信息需在打卡位置20米内~");
						            }
								}else{
									ToastUtils.showToast(this, "正在定位您的位置~");
								}
								break;
							}else{
								ToastUtils.showToast(this, "请按照任务顺序打卡~");
								break;
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) 
		{
			// Each fix overwrites end, so a check-in compares against the latest position.
			end = new LatLng(location.getLatitude(), location.getLongitude());
			UtilLog.LHH_I(this, location.getLatitude() + "");
			UtilLog.LHH_I(this, location.getLongitude() + "");
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		
	}
}
