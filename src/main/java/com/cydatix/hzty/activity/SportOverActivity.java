/*
 * Shows the results of one finished sport session. onCreate sets up the title bar and starts task
 * 7, which loads the session record by the "assistantID" extra. notifyTaskCompleted stores that
 * record in sportAssistantEntity, then calls initView to bind and fill the views, and shows the
 * user's rank and avatar. The share button only works once the record is loaded. Its dialog can
 * post a dynamic with every session image (task 3), send a WeChat share, or share to the sport
 * square (task 5). Task 6 can refine the rank from the friend ranking list.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.SportOverImageAndDescAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.DynamicCreateRequestEntity;
import com.cydatix.hzty.entity.request.RankingRequestEntity;
import com.cydatix.hzty.entity.request.ShareCreateRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.PersonDynamicEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAssistantEntity;
import com.cydatix.hzty.entity.response.SportAssistantRankingEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.ShareWebApi;
import com.cydatix.hzty.webapi.SportAssistantWebApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动结束界面
 *
 */
public class SportOverActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Bound only in initView, which runs after task 7 succeeds. The share dialog needs
	 * tvSportInfo, and it opens only once sportAssistantEntity is set, which happens just before
	 * initView.
	 */
	private TextView steporkm,tvSportInfo,tvTime,tvDistance,tvStep,tvConsume,user_name,rank_into,sport_over_head,assist_desc;
	private LinearLayout layoutDistance;
	private CircleImageView user_head;
	private ImageFetcher mImageFetcher;
	private PullToRefreshListView listview;
	private SportOverImageAndDescAdapter adapter;
	/**
	 * Broadcast action sent after a dynamic is posted, with the new entity in the "perdyentity"
	 * extra.
	 */
	private static final String dyaction = "dyaction";
	private PersonEntity personEntity;
	private ScrollView sport_over_sv;
	/**
	 * Result of task 6, searched for the logged-in user's entry.
	 */
	private List<SportAssistantRankingEntity> rankingList;
	
	/**
	 * Session record from task 7. It stays null until that task succeeds, and the back and share
	 * buttons both check it.
	 */
	private SportAssistantEntity sportAssistantEntity;
	/**
	 * The rankingList entry whose person id matches personEntity.
	 */
	private SportAssistantRankingEntity sportAssistantRankingEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_over);
		getTitleActionBar().setAppTopTitle("运动记录");
		// Cached at creation. It supplies the id matched in the ranking and the nickname shown in
		// initView.
		personEntity = getMyApplication().getUserView();
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,R.drawable.title_btn_selector,new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MotionAssistActivity.class);
				// Reads the sport type from the loaded record once task 7 has completed, otherwise
				// from this screen's own extra.
				intent.putExtra("sportType", sportAssistantEntity != null ? (int)sportAssistantEntity.getSportType().getId() : getIntent().getIntExtra("sportType", -1));
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		getTitleActionBar().setAppTitleRightButton(R.drawable.sport_record_send,R.drawable.title_btn_selector,new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Before task 7 succeeds there is no record to share, so taps do nothing.
				if (sportAssistantEntity == null) {
					return;
				}
				// Dialog index order matters: 0 posts a dynamic, 1 shares to moments, 2 shares to
				// WeChat, 3 shares to the square, and 4 ("取消") matches no branch, so the dialog
				// just closes.
				String str[] = {"分享至我的运动动态","分享至朋友圈","分享至微信","分享至运动广场","取消"};
				showPicDialog(str);
			}
		});
		
		startTask(7);
	}

	/**
	 * Items are passed to the builder in array order, so `which` in the listener is the index into
	 * str.
	 */
	private void showPicDialog(String[] str) {
		List<String> operate = new ArrayList<String>();
		for (int i = 0; i < str.length; i++) {
			operate.add(str[i]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(SportOverActivity.this);// 创建一个对话框

		builder.setItems(operate.toArray(new String[operate.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {  
				if (which == 0) {
					startTask(3,R.string.loading);
					// type records the chosen target; case 1 of notifyTaskCompleted reads it to
					// choose task 3 (type 1) or task 5 (any other value).
					type = 1;
				}else if (which == 1) {
					// The link is the app server path plus this screen's "shareURL" extra. The
					// text is the summary sentence built in initView.
					wechatShare(1,FileManager.getAppServerPath()+getIntent().getStringExtra("shareURL"), tvSportInfo.getText().toString());//1表示微信朋友圈，0表示微信朋友
				} else if (which == 2) {
					wechatShare(0,FileManager.getAppServerPath()+getIntent().getStringExtra("shareURL"), tvSportInfo.getText().toString());

				} else if(which == 3){
					startTask(5,R.string.loading);
					type = 5;
				}
			}
		});
		builder.show();// 显示
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		switch (taskId) {
		case 7: {
			SportAssistantWebApi sportAssistantWebApi = new SportAssistantWebApi();
			CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(getApplicationContext());
			// -1 is sent when the extra is absent.
			commonIDRequestEntity.setId(getIntent().getLongExtra("assistantID", -1));
			resp = sportAssistantWebApi.details(commonIDRequestEntity);
			break;
		}
		case 6: {
			SportAssistantWebApi sportAssistantWebApi = new SportAssistantWebApi();
			RankingRequestEntity rankingRequestEntity = new RankingRequestEntity(getApplicationContext());
			// The ranking is requested for the sport type from the intent, not from the loaded
			// record.
			rankingRequestEntity.setSportTypeId(getIntent().getIntExtra("sportType", -1));
			resp = sportAssistantWebApi.ranking(rankingRequestEntity);
			break;
		}
		case 3: {
			DynamicWebApi wap = new DynamicWebApi();
			DynamicCreateRequestEntity request = new DynamicCreateRequestEntity(SportOverActivity.this);
			// Sends every image URL collected from the record's entries, together with the summary
			// text.
			request.setImagePaths(getAllPic(sportAssistantEntity));
			request.setContent(tvSportInfo.getText().toString());
			resp = wap.add(request);
			break;
		}
		case 5: {
			ShareWebApi share = new ShareWebApi();
			ShareCreateRequestEntity entity = new ShareCreateRequestEntity(this);
			// Shares by the record id, tagged with the sport-assistant type constant.
			entity.setId(sportAssistantEntity.getId());
			entity.setType(DefaultConst.TYPE_SPORT_ASSISTANT);
			resp = share.share(entity);
			break;
		}
		}
		return resp;
	}
	int type ;
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
			case 7:{
				if (resp.getSuccess()) {
					sportAssistantEntity = resp.getData(SportAssistantEntity.class);
					initView();
					
					// Hides the rank row when nothing was measured: a walk with 0 steps, or any
					// other type whose distance is null or 0. For example, a ride with distance 0
					// hides it.
					if((sportAssistantEntity.getSportType().getId()==MotionAssistActivity.SPOTY_TYPE_WALK && sportAssistantEntity.getStep()==0) ||( (sportAssistantEntity.getSportType().getId())!=MotionAssistActivity.SPOTY_TYPE_WALK && (sportAssistantEntity.getDistance()==null || sportAssistantEntity.getDistance().doubleValue()==0))){
						findViewById(R.id.rank_layout).setVisibility(View.GONE);
					}
					
					// The rank comes from the record itself. The avatar is the logged-in user's
					// head image, or the default girl head when there is no URL.
					rank_into.setText(sportAssistantEntity.getRanking()+"");
					if(!(getMyApplication().getUserView().getHeadimg()==null) && !TextUtils.isEmpty(getMyApplication().getUserView().getHeadimg().getOrgUrl())){
						String userAvatar = FileManager.getAppServerPath()+getMyApplication().getUserView().getHeadimg().getOrgUrl();
						ImageLoader.getInstance().displayImage(userAvatar, user_head);
					}else{
						user_head.setImageResource(R.drawable.icon_default_head_girl);
					}	
				}else {
					if (resp.getReturnCode()==2) {
						showDialogsForCompel(resp.getData());
					}
				}
			}
			break;
			case 6: {
				if (resp.getSuccess()) {
					rankingList = resp.getArrayData(SportAssistantRankingEntity.class);
					if (rankingList!=null && rankingList.size()>0) {
						// Stops at the first entry whose person id matches the user, and fills the
						// rank and avatar from that entry.
						for (int i = 0; i < rankingList.size(); i++) {
							if (personEntity.getId()==rankingList.get(i).getPerson().getId()) {
								sportAssistantRankingEntity = rankingList.get(i);
								rank_into.setText(sportAssistantRankingEntity.getRanking()+"");
								
								if(!(sportAssistantRankingEntity.getPerson().getHeadimg()==null) && !TextUtils.isEmpty(sportAssistantRankingEntity.getPerson().getHeadimg().getOrgUrl())){
									
									String userAvatar = FileManager.getAppServerPath()+sportAssistantRankingEntity.getPerson().getHeadimg().getOrgUrl();
									ImageLoader.getInstance().displayImage(userAvatar, user_head);
									
								}else{
									// Sex 1 gets the boy head; any other value gets the girl head.
									if (sportAssistantRankingEntity.getPerson().getSex()==1) {
										user_head.setImageResource(R.drawable.icon_default_head_boy);
									}else{
										user_head.setImageResource(R.drawable.icon_default_head_girl);
									}
								}
								break;
							}
						}
					}
				}else {
					if (resp.getReturnCode()==2) {
						showDialogsForCompel(resp.getData());
					}
				}
				// Runs whether or not the call succeeded. The "暂无排名" text and the unclickable rank
				// row are set only inside the branch where a head-image URL exists.
				if (resp.getMsg().equals("数据为空")) {
					if(!(getMyApplication().getUserView().getHeadimg()==null) && !TextUtils.isEmpty(getMyApplication().getUserView().getHeadimg().getOrgUrl())){
						rank_into.setText("暂无排名");
						findViewById(R.id.rank_layout).setClickable(false);
						String userAvatar = FileManager.getAppServerPath()+getMyApplication().getUserView().getHeadimg().getOrgUrl();
						ImageLoader.getInstance().displayImage(userAvatar, user_head);
					}else {
						user_head.setImageResource(R.drawable.icon_default_head_girl);
					}
				}
			}
			break;
			case 3: {
				if (resp.getSuccess()) {
					PersonDynamicEntity dynamicEntity = resp.getData(PersonDynamicEntity.class);
					ToastUtil.showToast(SportOverActivity.this, "分享运动动态成功~");
					//发送广播授要刷新数据
					Intent intent = new Intent(dyaction);
					intent.putExtra("perdyentity", dynamicEntity);
					// Lets any receiver registered for dyaction add the new dynamic without
					// reloading.
					sendBroadcast(intent);
				}else {
					if (resp.getReturnCode()==2) {
						showDialogsForCompel(resp.getData());
					}
				}
			}
			break;
			case 1: {
				if (resp.getSuccess()) {
					FileView fileView = resp.getData(FileView.class);
					// Keeps the uploaded file's real URL, then continues with the share task
					// chosen by type.
					path=  fileView.getRealUrl();
					if (type == 1) {
						startTask(3,R.string.loading);
					}else {
						startTask(5,R.string.loading);
					}
				}else {
					if (resp.getReturnCode()==2) {
						showDialogsForCompel(resp.getData());
					}
				}
			}
			break;
		case 5:{
			if (resp.getSuccess()) {
				ToastUtil.showToast(SportOverActivity.this, "分享运动动态成功~");
			}else {
				if (resp.getReturnCode()==2) {
					showDialogsForCompel(resp.getData());
				}
			}
		}
		break;
		case 4:
		{
			if(resp.getSuccess()){
				FileView fileView = resp.getData(FileView.class);
				// Only stores the URL; no further task follows.
				path = fileView.getRealUrl();
			}else{
				if (resp.getReturnCode()==2) {
					showDialogsForCompel(resp.getData());
				}
			}
		}
		break;
		default:
			break;
		}
	}
	String path;
	/**
	 * Flattens the original URLs of all images across sdList entries in order, skipping entries
	 * whose image list is null. For example, entries with 2, null and 1 images give an array of 3;
	 * no images gives an empty array. sdList itself must be non-null.
	 */
	private String[] getAllPic(SportAssistantEntity s){
		List<String>  list = new ArrayList<String>();
		if (s.getSdList().size()>0) {
			for (int i = 0; i < s.getSdList().size(); i++) {
				if (s.getSdList().get(i).getImages()!=null) {
					if (s.getSdList().get(i).getImages().size()>0) {
						for (int j = 0; j < s.getSdList().get(i).getImages().size(); j++) {
							list.add(s.getSdList().get(i).getImages().get(j).getOrgUrl());
						}
					}
				}
			}
		}
		String[] picArrays = new String[list.size()];
		for (int i = 0; i < picArrays.length; i++) {
			picArrays[i]=list.get(i);
		}
		return picArrays;
	}
	
	/**
	 * Must run only after sportAssistantEntity is set, because the adapter and duration lines
	 * dereference it without a check.
	 */
	private void initView() {
		tvSportInfo = (TextView) findViewById(R.id.tv_sport_over_info);
		sport_over_sv = (ScrollView) findViewById(R.id.sport_over_sv);
		layoutDistance = (LinearLayout) findViewById(R.id.layout_distance);
		steporkm = (TextView) findViewById(R.id.steporkm);
		tvTime = (TextView) findViewById(R.id.tv_sportover_time);
		tvDistance = (TextView) findViewById(R.id.tv_sportover_distance);
		tvStep = (TextView) findViewById(R.id.tv_sportover_step);
		tvConsume  =(TextView) findViewById(R.id.tv_sportover_consume);
		user_head = (CircleImageView) findViewById(R.id.user_head);
		user_name = (TextView) findViewById(R.id.user_name);
		rank_into = (TextView) findViewById(R.id.rank);
		sport_over_head = (TextView) findViewById(R.id.sport_over_head);
		// The header uses the intent's sport type. Any other value leaves the layout's own header
		// text.
		if (getIntent().getIntExtra("sportType", -1)==MotionAssistActivity.SPOTY_TYPE_WALK){
			sport_over_head.setText(TimeUtils.getToday年月日(System.currentTimeMillis())+"健步");
		}else if(getIntent().getIntExtra("sportType", -1)==MotionAssistActivity.SPOTY_TYPE_RIDE){
			sport_over_head.setText(TimeUtils.getToday年月日(System.currentTimeMillis())+"骑行");
		}else if(getIntent().getIntExtra("sportType", -1)==MotionAssistActivity.SPOTY_TYPE_JOGGING){
			sport_over_head.setText(TimeUtils.getToday年月日(System.currentTimeMillis())+"跑步");
		}
		rank_into.setOnClickListener(this);
		// Re-enables the row each time, undoing the unclickable state that task 6 may set.
		findViewById(R.id.rank_layout).setClickable(true);
		findViewById(R.id.rank_layout).setOnClickListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.listView);
		adapter = new SportOverImageAndDescAdapter(SportOverActivity.this, sportAssistantEntity.getSdList(), listview.getRefreshableView());
		listview.getRefreshableView().setAdapter(adapter);
		
		if (sportAssistantEntity.getDurationTime()==0) {
			tvTime.setText(String.valueOf("0.00"));
		}else{
			// Duration is divided by 60.0 and shown with two decimals, so 90 shows as "1.50".
			double time = (sportAssistantEntity.getDurationTime()/60.0);
			tvTime.setText(decimalFormat(time));
		}

        if (sportAssistantEntity != null) {
			if (sportAssistantEntity.getDistance()!=null) {
				// Distance is divided by 1000 with no rounding, so 2500 shows as "2.5".
				tvDistance.setText(String.valueOf(sportAssistantEntity.getDistance().doubleValue()/1000.0));
			}

			
			if (sportAssistantEntity.getConsumptionKaluri()!=null) {
				tvConsume.setText(String.valueOf(sportAssistantEntity.getConsumptionKaluri()));
			}

            user_name.setText(personEntity.getNickname());
            // The nickname's % signs are doubled so String.format keeps them literal ("a%b"
            // becomes "a%%b", then prints as "a%b"). The trailing %s receives the activity phrase.
            String ss = TimeUtils.getToday年月日(System.currentTimeMillis())+","+String.valueOf(getMyApplication().getUserView().getNickname()).replace("%", "%%")+"使用趣运动"+"%s";
			if (sportAssistantEntity.getDistance()!=null) {
				// Runs only when distance is non-null, so a walk record with null distance leaves
				// these labels unset. Types 1 and 2 put kilometres in the step field and hide the
				// distance row; type 3 shows steps.
				switch ((int)sportAssistantEntity.getSportType().getId()) {
				case 1:steporkm.setText("公里");layoutDistance.setVisibility(View.GONE);tvStep.setText(String.valueOf(sportAssistantEntity.getDistance().doubleValue()/1000.0));tvSportInfo.setText(String.format(ss, "跑步"+sportAssistantEntity.getDistance().doubleValue()/1000.0+"公里"));break;
				case 2:steporkm.setText("公里");tvStep.setText(String.valueOf(sportAssistantEntity.getDistance().doubleValue()/1000.0));layoutDistance.setVisibility(View.GONE);tvSportInfo.setText(String.format(ss, "骑行"+sportAssistantEntity.getDistance().doubleValue()/1000.0+"公里"));break;
				case 3:steporkm.setText("步");tvStep.setText(String.valueOf(sportAssistantEntity.getStep()));tvSportInfo.setText(String.format(ss, "健步"+sportAssistantEntity.getStep() + "步"));break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The friend ranking opens for the intent's sport type, the same type task 6 uses.
		case R.id.rank_layout: Intent intent = new Intent(); intent.setClass(this, FriendRankListActivity.class); intent.putExtra("sportType", getIntent().getIntExtra("sportType", -1));startActivity(intent);break;
		}
	}
	
	public String decimalFormat(double num){
		// Always two decimals with at least one integer digit, so 0.5 becomes "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		return df.format(num);
	}
	

}
