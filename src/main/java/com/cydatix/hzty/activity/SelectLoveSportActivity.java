/*
 * Lets the user mark favourite sports from a list fetched from the server and returns the marked
 * ones to the caller. Sport ids passed in the "loadSports" extra are pre-marked with status 1 once
 * the list arrives. The "选择" button collects every entry with status 1 and returns them under
 * "selcetSport" with result code 100. If none is marked, it shows a toast instead.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.SelectLoveAdapter;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.SportTypeWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜爱运动选择
 *
 */
public class SelectLoveSportActivity extends BaseActivity {
	private ListView listView;
	private SelectLoveAdapter adapter;
	private List<SportsTypeEntity> sportsTypelist;
	/**
	 * Ids of sports to pre-mark, read from the "loadSports" extra; the completion loop calls
	 * size() on it, so the launching screen needs to supply this extra.
	 */
	private  ArrayList<Integer> listReload;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_type);
		listReload = getIntent().getIntegerArrayListExtra("loadSports");
		listView = (ListView) findViewById(R.id.listView);
		sportsTypelist = new ArrayList<SportsTypeEntity>();
		// The adapter starts with the same empty list object; a successful load later replaces
		// both this field and the adapter's list with the server's list.
		adapter = new SelectLoveAdapter(this, sportsTypelist);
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
				// Status 1 marks a chosen sport. Example: entries with statuses 0, 1, 1 give a
				// two-item result.
				List<SportsTypeEntity> list = adapter.getList();
				ArrayList<SportsTypeEntity> selectList = new ArrayList<SportsTypeEntity>();
				for (int i = 0; i < list.size(); i++) {
					if (sportsTypelist.get(i).getStatus() == 1) {
						selectList.add(sportsTypelist.get(i));
					}
				}
				if (selectList != null && selectList.size() > 0) {
					Intent intent = new Intent(SelectLoveSportActivity.this,HealthIndexActivity.class);
					intent.putExtra("selcetSport", selectList);
					// Result code 100 rather than RESULT_OK, so the caller has to check for 100.
					setResult(100, intent);
					finish();
				} else {
					ToastUtil.showToast(SelectLoveSportActivity.this, "请选择喜爱的运动");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list loads on resume until it has entries, so the user's marks are kept once it is
		// shown.
		if (sportsTypelist.isEmpty()) {
			startTask(1);
		}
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
			if (res.getSuccess()) {
				sportsTypelist = res.getArrayData(SportsTypeEntity.class);
				// Compares each sport's id with every preset id. Example: presets [3, 7] and list
				// ids 1, 3, 5 give status 1 to id 3 only.
				for (int i = 0; i < sportsTypelist.size(); i++) {
					for(int j=0;j<listReload.size();j++){
						if(sportsTypelist.get(i).getId() == listReload.get(j).intValue()){
							sportsTypelist.get(i).setStatus(1);
						}
					}
				}
				adapter.setList(sportsTypelist);
				adapter.notifyDataSetChanged();
			} else if (res.getReturnCode() == 2) {
				showDialogsForCompel(res.getData());
			} else if (res.getReturnCode() == 998) {
				reLogin();
			}
			break;
		}
	}
}
