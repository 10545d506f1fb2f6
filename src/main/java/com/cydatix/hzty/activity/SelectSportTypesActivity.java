/*
 * Shows the sport types fetched from the server and returns the first selected entry under
 * "sporttype" with RESULT_OK, using the launching intent as the result. If that intent carries a
 * "sportType" name, each entry with that name is marked with status 1 when the list arrives. The
 * list is fetched again every time the screen resumes.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.SelectSportTypeAdapter;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.SportTypeWebApi;

import java.util.List;

public class SelectSportTypesActivity extends BaseActivity {
	private ListView listView;
	private SelectSportTypeAdapter adapter;
	private String sportType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_type);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new SelectSportTypeAdapter(this);
		listView.setAdapter(adapter);
		
		getTitleActionBar().setAppTopTitle("选择运动类别");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		getTitleActionBar().setAppTitleRightButton1("选择", R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter keeps the chosen entries in listValue; only the first one is
				// returned.
				List<SportsTypeEntity> listValue = adapter.getListValue();
				if(listValue != null && listValue.size() > 0){
					// The incoming intent is reused as the result, so its own extras, such as
					// "sportType", go back to the caller along with "sporttype".
					Intent intent = getIntent();
					intent.putExtra("sporttype", listValue.get(0));
					setResult(RESULT_OK, intent);
					finish();
				}else{
					ToastUtil.showToast(SelectSportTypesActivity.this, "请选择类别");
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen reloads the list through
		// updateALLData.
		startTask(1);
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity res) {
		SportTypeWebApi sportTypeWebApi = new SportTypeWebApi();
		switch (taskId) {
		case 1:
			res = sportTypeWebApi.getSportsTypeList(new BaseRequestEntity(this));
			break;
		}
		return res;
	}
	
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity res) {
		super.notifyTaskCompleted(taskId);
		switch (taskId) {
		case 1:
			if(res.getSuccess()){
				List<SportsTypeEntity> sportsTypelist = res.getArrayData(SportsTypeEntity.class);
				adapter.updateALLData(sportsTypelist);
				// Matches by name, after updateALLData has replaced the list; every entry whose
				// name equals the extra gets status 1.
				if(getIntent().hasExtra("sportType")){
					sportType = getIntent().getStringExtra("sportType");
					for(int i=0;i<adapter.getList().size();i++){
						if(sportType.equals(adapter.getItem(i).getName())){
							adapter.getItem(i).setStatus(1);
						}
					}
				}
			}else{
				// Return code 2 shows a dialog with the response data and 998 calls reLogin; any
				// other failure shows nothing.
				if(res.getReturnCode()==2){
					showDialogsForCompel(res.getData());
				}else if(res.getReturnCode()==998){
					reLogin();
				}
			}
			break;
		}
	}
}
