/*
 * Shows a ranking list with three tabs that share one ListView, each tab keeping its own adapter
 * so a loaded list stays cached across switches. A tab click resets all tab styles, highlights the
 * chosen one and swaps in its adapter, and requests data only while that adapter holds no items.
 * The request and its result are handled by the BaseActivity hooks runTask and
 * notifyTaskCompleted, keyed by the task number 1, 2 or 3 given to startTask. The two hooks pass
 * data only through the responseEntity field.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.RankingListAdapter;
import com.cydatix.hzty.entity.request.CommonTypeRequestEntity;
import com.cydatix.hzty.entity.response.RelayEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.webapi.RelayWebApi;

import java.util.List;

public class RankingListActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView rankingList;
	private TextView rb_before, rb_yesterday, rb_today;

	private RankingListAdapter adapter1;
	private RankingListAdapter adapter2;
	private RankingListAdapter adapter3;
	/**
	 * Number of the tab last selected (1, 2 or 3), written in onClick.
	 */
	private int tag;

	/**
	 * Response of the latest ranking request; runTask writes it and notifyTaskCompleted reads it
	 * for the same task number.
	 */
	ResponseEntity responseEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		getTitleActionBar().setAppTopTitle("排行榜");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		rankingList = (ListView) findViewById(R.id.ranking);
		// The adapters start with no data, so the first click on each tab triggers its request.
		adapter1 = new RankingListAdapter(getApplicationContext(), null,
				rankingList);
		adapter2 = new RankingListAdapter(getApplicationContext(), null,
				rankingList);
		adapter3 = new RankingListAdapter(getApplicationContext(), null,
				rankingList);

		rb_before = (TextView) findViewById(R.id.rb_before);
		rb_yesterday = (TextView) findViewById(R.id.rb_yesterday);
		rb_today = (TextView) findViewById(R.id.rb_today);

		rb_before.setOnClickListener(this);
		rb_yesterday.setOnClickListener(this);
		rb_today.setOnClickListener(this);

		rb_before.setText("总排行榜");
		rb_yesterday.setText("本月");
		rb_today.setText("本周");

		// Runs onClick for the first tab: sets tag to 1, installs adapter1 and, since it is still
		// empty, starts task 1.
		rb_before.performClick();

		rankingList.setAdapter(adapter1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_before:
			tag = 1;
			initRadio();
			rb_before.setTextColor(getResources().getColor(R.color.white));
			rb_before.setBackgroundResource(R.drawable.icon_yddtp);
			rankingList.setAdapter(adapter1);
			// A successful response with an empty list leaves the count at 0, so every later click
			// on this tab requests again.
			if (adapter1.getCount() == 0) {
				startTask(1);
			}
			break;
		case R.id.rb_yesterday:
			tag = 2;
			initRadio();
			rb_yesterday.setTextColor(getResources().getColor(R.color.white));
			rb_yesterday.setBackgroundResource(R.drawable.icon_ydjlp);
			rankingList.setAdapter(adapter2);
			if (adapter2.getCount() == 0) {
				startTask(2);
			}
			break;
		case R.id.rb_today:
			tag = 3;
			initRadio();
			rb_today.setTextColor(getResources().getColor(R.color.white));
			rb_today.setBackgroundResource(R.drawable.icon_ydzsp);
			rankingList.setAdapter(adapter3);
			if (adapter3.getCount() == 0) {
				startTask(3);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Puts all three tabs in their unselected colour and background so that onClick only has to
	 * highlight the chosen one.
	 */
	private void initRadio() {
		rb_before.setTextColor(getResources().getColor(
				R.color.title2_text_selected));
		rb_yesterday.setTextColor(getResources().getColor(
				R.color.title2_text_selected));
		rb_today.setTextColor(getResources().getColor(
				R.color.title2_text_selected));

		rb_before.setBackgroundResource(R.drawable.icon_yddt);
		rb_yesterday.setBackgroundResource(R.drawable.icon_ydjl);
		rb_today.setBackgroundResource(R.drawable.icon_ydzs);
	}

	@Override
	protected int runTask(int task) {

		// Each ranking task sends its own number as the request type and returns it; any other task
		// goes to the base class.
		int rs = task;
		// A new RelayWebApi is built on each call; only the request type sent differs between the
		// three tasks.
		RelayWebApi relayWebApi = new RelayWebApi();
		if (task == 1) {// 总排行榜
			CommonTypeRequestEntity request = new CommonTypeRequestEntity(
					getApplicationContext(), 1);
			responseEntity = relayWebApi.getRelayRanking(request);
			return rs;
		} else if (task == 2) {// 本月
			CommonTypeRequestEntity request = new CommonTypeRequestEntity(
					getApplicationContext(), 2);
			responseEntity = relayWebApi.getRelayRanking(request);
			return rs;
		} else if (task == 3) {// 本周
			CommonTypeRequestEntity request = new CommonTypeRequestEntity(
					getApplicationContext(), 3);
			responseEntity = relayWebApi.getRelayRanking(request);
			return rs;
		}
		return super.runTask(task);
	}

	@Override
	protected void notifyTaskCompleted(int task) {
		super.notifyTaskCompleted(task);
		// The adapter that receives the list is chosen by task, the tab that made the request, not
		// by tag.
		if (task == 1 || task == 2 || task == 3) {
			// Failure handling below applies to every task number; the adapters are left unchanged
			// on failure.
			if (responseEntity.getSuccess()) {
				List<RelayEntity> listRelayEntity = responseEntity
						.getArrayData(RelayEntity.class);
				if (task == 1) {
					// Numbers the first three entries 1 to 3 and sets 0 on the rest; with five
					// entries the indexes are 1, 2, 3, 0, 0, and with two only 1 and 2 are set.
					for (int i = 0; i < listRelayEntity.size(); i++) {
						RelayEntity relayEntity = listRelayEntity.get(i);
						if (i < 3) {
							relayEntity.setIndex(i + 1);
						} else {
							relayEntity.setIndex(0);
						}
					}
					adapter1.updateALLData(listRelayEntity);
				} else if (task == 2) {
					for (int i = 0; i < listRelayEntity.size(); i++) {
						RelayEntity relayEntity = listRelayEntity.get(i);
						if (i < 3) {
							relayEntity.setIndex(i + 1);
						} else {
							relayEntity.setIndex(0);
						}
					}
					adapter2.updateALLData(listRelayEntity);
				} else if (task == 3) {
					for (int i = 0; i < listRelayEntity.size(); i++) {
						RelayEntity relayEntity = listRelayEntity.get(i);
						if (i < 3) {
							relayEntity.setIndex(i + 1);
						} else {
							relayEntity.setIndex(0);
						}
					}
					adapter3.updateALLData(listRelayEntity);
				}
			} else {
				// Return code 2 passes the response data to showDialogsForCompel and 998 calls
				// reLogin; any other failure code does nothing.
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if(responseEntity.getReturnCode() == 998){
					reLogin();
				}
			}
		}
	}
}
