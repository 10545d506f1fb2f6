/*
 * Shows the ranking inside one PK circle as a pull-to-refresh list. The first row summarises the
 * circle and the rows after it show the members. The circle id, type and square flag come from the
 * launching Intent. The square flag chooses task 1, the day-before record query, over task 0, the
 * current detail query, both at start and on pull-down. runTask builds the request off the UI
 * thread path and returns the response to notifyTaskCompleted. That method replaces the shared
 * entity and row list and then refreshes the adapter, which reads both fields directly.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.PKDetailRequestEntity;
import com.cydatix.hzty.entity.response.PkringRankingEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAssistantRanking2Entity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.NumUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.PKCircleWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * PK排行版界面
 */
public class PkRankActivity extends BaseActivity{
	/**
	 * This stays 0 when the Intent has no "pkCircleid" extra, and is sent as the request id by
	 * both tasks.
	 */
	private long pkCircleId;
	private int pkCircleType;
	/**
	 * This starts as an empty entity holding the empty list below, so the header row and getCount
	 * work before the first response arrives.
	 */
	private PkringRankingEntity pkringRankingEntity;
	private List<SportAssistantRanking2Entity> assistantRanking2Entities;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private MyListViewAdapter adapter;
	private Button pkFriendBtn;
	private Button recordBtn;
	private boolean isSportSquarePk ;
	private LinearLayout pkBottomll ;

	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkrank);
		this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PkRankActivity.this.finish();
					}
				});
		this.getTitleActionBar().getAppTopTitle().setText("PK排行榜");
		// The stub, empty-URI and failure cases all show the same default head. Images are cached
		// in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_head_girl)
				.showImageForEmptyUri(R.drawable.icon_default_head_girl)
				.showImageOnFail(R.drawable.icon_default_head_girl)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		if(getIntent().hasExtra("pkCircleid")){
			pkCircleId = getIntent().getLongExtra("pkCircleid", -1) ;
		}
		if(getIntent().hasExtra("pkCircletype")){
			pkCircleType = getIntent().getIntExtra("pkCircletype", -1) ;
		}
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.lv_pkrank);
		pkFriendBtn = (Button) this.findViewById(R.id.btn_rank_mypkfriend);
		recordBtn = (Button) this.findViewById(R.id.btn_rank_record);
		pkBottomll = (LinearLayout) this.findViewById(R.id.ll_pkrank_bottom);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// mode 1: pulled down to refresh
				if(pullToRefreshListView.getCurrentMode2() == 1){
					if(isSportSquarePk){
						PkRankActivity.this.startTask(1);
					}else{
						PkRankActivity.this.startTask(0);
					}
					
				}
			}
		});
		
		pkringRankingEntity = new PkringRankingEntity() ;
		assistantRanking2Entities = new ArrayList<SportAssistantRanking2Entity>();
		pkringRankingEntity.setRankingList(assistantRanking2Entities);
		pkFriendBtn.setOnClickListener(new ButtonClickListener());
		recordBtn.setOnClickListener(new ButtonClickListener());
		listView = pullToRefreshListView.getRefreshableView();
		adapter = new MyListViewAdapter();
		listView.setAdapter(adapter);
		
		if(getIntent().hasExtra("isSportSquarePk")){
			isSportSquarePk = getIntent().getBooleanExtra("isSportSquarePk",false);
		}
		// Square PKs hide the bottom bar, so the record and PK-friend buttons are not offered for
		// them.
		if(isSportSquarePk){
			pkBottomll.setVisibility(View.GONE);
		}
		if(isSportSquarePk){
			startTask(1, R.string.loading);
		}else{
			startTask(0, R.string.loading);
		}
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		PKCircleWebApi pkCircleWebApi = new PKCircleWebApi();
		switch (taskId) {
		case 0:
			PKDetailRequestEntity pkDetailRequestEntity = new PKDetailRequestEntity(this);
			pkDetailRequestEntity.setId(pkCircleId);
			pkDetailRequestEntity.setCurrentDate(System.currentTimeMillis());
			resp = pkCircleWebApi.getPKDetail(pkDetailRequestEntity);
			break;
		case 1:
			PKDetailRequestEntity detailRequestEntity = new PKDetailRequestEntity(this);
			detailRequestEntity.setCurrentDate(System.currentTimeMillis() - 24*60*60*1000);
			detailRequestEntity.setId(pkCircleId );
			resp = pkCircleWebApi.getPKReocrdDetail(detailRequestEntity);
			break;
		}
		
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// This runs for every task, including failed ones, so the pull-down indicator always
		// stops.
		pullToRefreshListView.onRefreshComplete();
		switch (taskId) {
		case 0:
			if(resp != null){
				if(resp.getSuccess()){
					pkringRankingEntity = resp.getData(PkringRankingEntity.class);
					// The row list is replaced only when the response carries one. Otherwise the
					// toast shows and the previous rows stay, while the header already reads from
					// the new entity.
					if(pkringRankingEntity.getRankingList() != null){
						assistantRanking2Entities = pkringRankingEntity.getRankingList();
						if(assistantRanking2Entities == null){
							assistantRanking2Entities = new ArrayList<SportAssistantRanking2Entity>();
						}
					}else{
						ToastUtil.showToast(getApplicationContext(), "当前没有排名");
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 1:
			if(resp != null){
				if(resp.getSuccess()){
					pkringRankingEntity = resp.getData(PkringRankingEntity.class);
					if(pkringRankingEntity.getRankingList() != null){
						assistantRanking2Entities = pkringRankingEntity.getRankingList();
						if(assistantRanking2Entities == null){
							assistantRanking2Entities = new ArrayList<SportAssistantRanking2Entity>();
						}
					}else{
						ToastUtil.showToast(getApplicationContext(), "当前没有排名");
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
			
		}
		
	}
	
	private class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v)  {
			switch (v.getId()) {
			// Opens the record screen for the same circle, passing its id and type under the same
			// keys this activity reads.
			case R.id.btn_rank_record:
				Intent intent = new Intent(PkRankActivity.this.getApplicationContext(), PkRecordActivity.class);
				intent.putExtra("pkCircleid", pkCircleId);
				intent.putExtra("pkCircletype", pkCircleType);
				startActivity(intent);
				break;
			// Opens the create-PK screen in add mode for this circle with request code 10. A
			// result code of 11 from it closes this activity in onActivityResult.
			case R.id.btn_rank_mypkfriend:
				Intent intent2 = new Intent();
				intent2.setClass(PkRankActivity.this.getApplicationContext(), CreatePKActivity.class);
				intent2.putExtra("pkID", pkCircleId);
				intent2.putExtra("pkCircletype", pkCircleType);
				intent2.putExtra("add", true);
				startActivityForResult(intent2, 10);
				break;
			default:
				break;
			}
			
		}
		
	}
	
	
	/**
	 * Row 0 is always the summary header, and row n shows ranking entry n-1.
	 */
	private class MyListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The extra row is the header. Three ranked members give a count of 4.
			return assistantRanking2Entities.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return pkringRankingEntity.getRankingList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, and convertView is not reused.
			View view = null;
			if(position == 0){
				view = LayoutInflater.from(PkRankActivity.this).inflate(R.layout.listview_fristitem_pkrank, null);
				TextView totalNum = (TextView) view.findViewById(R.id.tv_rank_totalnum);
				TextView tatal = (TextView) view.findViewById(R.id.tv_rank_total);
				TextView tatalData = (TextView) view.findViewById(R.id.tv_rank_data);
				totalNum.setText( pkringRankingEntity.getMemberCount()+"人");
				
				// For jogging and riding, the accumulated value is divided by 1000.0 before the
				// kilometre suffix is added, so 2500 becomes 2.5 before formatting. Walking shows
				// the step total instead. For any other type, the two text views keep their layout
				// text.
				if(pkCircleType == MotionAssistActivity.SPOTY_TYPE_JOGGING){
					tatal.setText("当前距离累计:");
					tatalData.setText(NumUtils.formatDouble(pkringRankingEntity.getKilometre() /1000.0) + "公里");
				}else if(pkCircleType == MotionAssistActivity.SPOTY_TYPE_RIDE){
					tatal.setText("当前距离累计:");
					tatalData.setText(NumUtils.formatDouble(pkringRankingEntity.getKilometre() /1000.0) + "公里");
				}else if(pkCircleType == MotionAssistActivity.SPOTY_TYPE_WALK){
					tatal.setText("当前步数累计:");
					tatalData.setText(pkringRankingEntity.getStep()+"步");
				}
				
			}else{
				ViewHolder holder = new ViewHolder();
				view = LayoutInflater.from(PkRankActivity.this).inflate(R.layout.listview_item_pkrank, null);
				holder.itemTv = (TextView) view.findViewById(R.id.tv_rank_item);
				holder.iconIv = (ImageView) view.findViewById(R.id.iv_rank_icon);
				holder.nickTv= (TextView) view.findViewById(R.id.tv_rank_nick);
				holder.numTv = (TextView) view.findViewById(R.id.tv_rank_num);
				// Position 3 reads entry 2, because the header takes position 0.
				holder.itemTv.setText(assistantRanking2Entities.get(position - 1).getRanking()+"");
				holder.nickTv.setText(assistantRanking2Entities.get(position - 1).getNickname());
				// A head image is loaded only when the path is non-empty. The server base path is
				// put in front of the relative path.
				if(assistantRanking2Entities.get(position - 1).getHeadPath() != null && !TextUtils.isEmpty(assistantRanking2Entities.get(position - 1).getHeadPath())){
					ImageLoader.getInstance().displayImage(
							FileManager.getAppServerPath() + assistantRanking2Entities.get(position - 1).getHeadPath(),
							holder.iconIv, options, null);
				}
				
				// This uses the same rule as the header: distance divided by 1000.0 for jogging
				// and riding, and the raw results count with a step suffix for walking.
				if(pkCircleType == MotionAssistActivity.SPOTY_TYPE_JOGGING){
					holder.numTv.setText(NumUtils.formatDouble(assistantRanking2Entities.get(position - 1).getResultsDistance() / 1000.0)+"公里");
				}else if(pkCircleType == MotionAssistActivity.SPOTY_TYPE_RIDE){
					holder.numTv.setText(NumUtils.formatDouble(assistantRanking2Entities.get(position - 1).getResultsDistance() / 1000.0)+"公里");
				}else if(pkCircleType == MotionAssistActivity.SPOTY_TYPE_WALK){
					holder.numTv.setText(assistantRanking2Entities.get(position - 1).getResults()+"步");
				}
			
			}
			return view;
		}
		
		public class ViewHolder{
			public TextView itemTv;
			public TextView nickTv;
			public TextView numTv;
			public ImageView iconIv;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 11 closes this screen whatever the request code was.
		if(resultCode == 11){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
