/*
 * Displays a consultation chat screen filled with fixed sample messages, with a message input bar
 * below. Task 1 builds eight entries from msgArray, alternating between two senders, and
 * notifyTaskCompleted hands the list to the adapter. Tapping send with empty input shows a toast.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.ConsultationListAdapter;
import com.cydatix.hzty.entity.response.ChatMsgEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.MessageInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsultationListActivity extends BaseActivity implements
		View.OnClickListener {

	private ConsultationListAdapter adapter;

	private PullToRefreshListView listView1;

	/**
	 * This list accumulates across runs of task 1; each run appends eight more entries.
	 */
	List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();

	private String[] msgArray = new String[] { "你好吗", "很好！你呢？", "我也好，那...",
			"什么", "说什么...", "哦  没事...", "哦...", "拜拜...." };
	/**
	 * COUNT must not exceed the length of msgArray, which is 8, or runTask indexes past the array.
	 */
	private final static int COUNT = 8;

	public MessageInputLayout messageLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultation);
		
		 getTitleActionBar().setAppTopTitle("咨询");
	     getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener(){
																		

					@Override
					public void onClick(View arg0) {
						finish();
					}});
		// The input layout gets this activity as its click listener, so the send button lands in
		// onClick.
		messageLayout = new MessageInputLayout(this, this);
		messageLayout.setLayoutVISIBLE();

		adapter = new ConsultationListAdapter(getApplicationContext(), null);
		listView1 = (PullToRefreshListView) findViewById(R.id.listView1);

		listView1.getRefreshableView().setAdapter(adapter);

		startTask(1);

	}

	@Override
	protected int runTask(int taskId) {
		int status = 1;
		if (taskId == 1) {
			for (int i = 0; i < COUNT; i++) {

				ChatMsgEntity entity = new ChatMsgEntity();
				// Even indexes (0, 2, 4, 6) get the first sender with message type true; odd
				// indexes get the second sender with false.
				if (i % 2 == 0) {
					entity.setName("小黑");
					entity.setMsgType(true);
				} else {
					entity.setName("人马");
					entity.setMsgType(false);
				}
				entity.setText(msgArray[i]);
				mDataArrays.add(entity);

			}
		} else {
			// Any other task id is handed to the base class.
			status = super.runTask(taskId);
		}
		return status;
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);

		if (taskId == 1) {

			// Replaces the adapter's whole data set with the accumulated list.
			adapter.updateALLData(mDataArrays);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			if(TextUtils.isEmpty(messageLayout.getInputText())){
				ToastUtil.showToast(this, "表调戏我~~~");
				break;
			}
			break;

		default:
			break;
		}

	}


}
