/*
 * Shows one relay, picked by the "id" intent extra, as a list of its detail entries, with a bottom
 * button whose text and action follow the relay state. Task 1 loads the relay, task 2 joins it
 * using lastId, and task 3 praises the entry last tapped. Each reply passes through responseEntity
 * to notifyTaskCompleted. changeSettlement runs after every load and sets the lastId that task 2
 * sends. Comment and create screens are opened with request code 10, and a RESULT_OK from either
 * reloads task 1.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.RelayListAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.RelayRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.RelayDetailEntity;
import com.cydatix.hzty.entity.response.RelayEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.webapi.RelayWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 接力列表
 */
public class RelayListActivity extends BaseActivity implements View.OnClickListener {
	
	private PullToRefreshListView frendlist;
	
    List<RelayEntity> list = new ArrayList<RelayEntity>();
    
    /**
     * The entry last tapped for praise or comment; task 3 and its reply handling rely on it still
     * holding that entry.
     */
    private RelayDetailEntity relayDetailEntity;

    private RelayListAdapter relayListAdapter;
    
    private ResponseEntity responseEntity;
    
    private RelayEntity relayEntity;
    
    private TextView settlement;//提交按钮
    
    /**
     * Id of the relay's last detail entry. changeSettlement sets it while status is 2, and task 2
     * sends it.
     */
    private long lastId;
    
    private long id;
    
    /**
     * The current user, taken from MyApplication and used to check whether the last relay entry
     * belongs to this user.
     */
    PersonEntity userView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sportfrends);
        userView = ((MyApplication)getApplicationContext()).getUserView();
        getTitleActionBar().setAppTopTitle("接力列表");
        id = getIntent().getLongExtra("id", 0);
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        frendlist = (PullToRefreshListView) findViewById(R.id.listView1);
		
		settlement = (TextView) findViewById(R.id.settlement);
		// Initial text; changeSettlement replaces or hides the button once a load returns.
		settlement.setText("我来接力");
		settlement.setOnClickListener(this);
		
		// The activity is passed to the adapter, and onClick handles the row views by id and reads
		// the RelayDetailEntity from their tags.
		relayListAdapter = new RelayListAdapter(getApplicationContext(), this, frendlist.getRefreshableView());
		frendlist.getRefreshableView().setAdapter(relayListAdapter);
        startTask(1);
    }
    
    @Override
	protected int runTask(int taskId) {
		int runTaskId = 1;
		RelayWebApi relayWebApi = new RelayWebApi();
		if(taskId == 1){
			CommonIDRequestEntity request = new CommonIDRequestEntity(getApplicationContext());
			request.setId(id);
			responseEntity = relayWebApi.view(request);
		}else if(taskId == 2){
			// lastId must already have been set by changeSettlement after an earlier load.
			RelayRequestEntity request = new RelayRequestEntity(this,lastId);
			responseEntity = relayWebApi.relay(request);
			runTaskId = 2;
		}else if(taskId == 3){
			CommonIDRequestEntity request = new CommonIDRequestEntity(getApplicationContext());
			request.setId(relayDetailEntity.getId());
			responseEntity = relayWebApi.praise(request);
			runTaskId = 3;
		}else{
			runTaskId = super.runTask(taskId);
		}
		return runTaskId;
	}
    
	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if(taskId == 1){
			if(responseEntity.getSuccess()){
				relayEntity = responseEntity.getData(RelayEntity.class);
				relayListAdapter.updateALLData(relayEntity.getRelayDetailList());
				changeSettlement();
			}else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			}else if(responseEntity.getReturnCode()==998){
				reLogin();
			}
		}else if(taskId == 2){
			if(responseEntity.getSuccess()){
				relayEntity = responseEntity.getData(RelayEntity.class);
				// The list and the button state are refreshed from the returned entity.
				relayListAdapter.updateALLData(relayEntity.getRelayDetailList());
				changeSettlement();
				setResult(RESULT_OK);
			}else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			}else if(responseEntity.getReturnCode()==998){
				reLogin();
			}
		}else if(taskId == 3){
			if(responseEntity.getSuccess()){
				// indexOf looks for the tapped entry in the current list. If the list was replaced
				// in the meantime and the entry is gone, nothing is updated and no toast is shown.
				int taskIndex = relayListAdapter.getList().indexOf(relayDetailEntity);
				if(taskIndex != -1){
					// The server's copy replaces the entry and carries its new praise state.
					relayListAdapter.getList().set(taskIndex, responseEntity.getData(RelayDetailEntity.class));
					relayListAdapter.notifyDataSetChanged();
					ToastUtils.showToast(this, "点赞成功");
				}
			}else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			}else if(responseEntity.getReturnCode()==998){
				reLogin();
			}
		}
	}
    public void changeSettlement(){
    	// With status 2, relayStatus 2 shows a grey 等待接力 and relayStatus 1 an orange 我要接力, while
    	// other relayStatus values leave the text and colour as they were. Status 3 hides the
    	// button, and any other status changes nothing.
    	if(relayEntity.getStatus() == 2) {
			if(relayEntity.getRelayStatus() == 2){//已经接过力了
				settlement.setBackgroundColor(getResources().getColor(R.color.tab_5));
				settlement.setText("等待接力");
			}else if(relayEntity.getRelayStatus() == 1){//没有接过力
				settlement.setBackgroundColor(getResources().getColor(R.color.orange));
				settlement.setText("我要接力");
			}
			lastId = relayEntity.getLastDetailEntity().getId();
		}else if(relayEntity.getStatus() == 3) {//已经结束
			settlement.setBackgroundColor(getResources().getColor(R.color.tab_5));
			settlement.setVisibility(View.GONE);
		}
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settlement:
			// With status 2 and relayStatus 1 a tap joins the relay. With relayStatus 2, only the
			// user who made the last entry is sent on to CreateRelayActivity with the whole
			// relayEntity. Any other tap does nothing.
			if(relayEntity.getStatus() == 2) {
				if(relayEntity.getRelayStatus() == 1){//没有接过力
					startTask(2, R.string.loading);
				}
				if(relayEntity.getRelayStatus() == 2 && relayEntity.getLastDetailEntity().getRelayCreator().getId() == userView.getId()){
					Intent intent = new Intent(this,CreateRelayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("relayEntity", relayEntity);
					intent.putExtras(bundle);
					startActivityForResult(intent, 10);
				}
			}else if(relayEntity.getStatus() == 3) {//已经结束
				
			}
			break;
		case R.id.dynamic_prise:
			Object obj = v.getTag();
			if(obj != null){
				relayDetailEntity = (RelayDetailEntity) obj;
				// An entry that is already praised only gets a toast, so no second request is
				// sent.
				if(!relayDetailEntity.isPraise()){
					startTask(3, R.string.loading);
				}else{
					ToastUtils.showToast(this, "已经点赞");
				}
			}
			break;
		case R.id.dynamic_comment:
			Object commentTag = v.getTag();
			if(commentTag != null){
				relayDetailEntity = (RelayDetailEntity) commentTag;
				Intent intent = new Intent(this,RelayCommentActivity.class);
				Bundle bundle = new Bundle();
				// The id goes in as a long, which matches RelayCommentActivity's
				// getLongExtra("id", 0).
				bundle.putLong("id", relayDetailEntity.getId());
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			// Both child screens use request code 10, so a RESULT_OK from either reloads the
			// relay, refreshing the list and the button.
			if(resultCode == RESULT_OK){
				startTask(1);
			}
			break;
		default:
			break;
		}
	}
}
