/*
 * Looks up another user by the text typed in the box and opens that user's home page. A tap on the
 * search button rejects empty input and input equal to the user's own account, nickname or sports
 * number, then starts task 1. runTask stores the trimmed text in phone and sends it, and
 * notifyTaskCompleted reads phone back to decide what to do. When no person comes back, an invite
 * link appears, and typing hides it again.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.FriendSearchRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.FriendWebApi;

/**
 * 按号搜
 */
public class SearchNumActivity extends BaseActivity implements View.OnClickListener{
	private EditText friend_num;
	private TextView invate_friend;
	/**
	 * The signed-in user, read once in onCreate and used for the self checks.
	 */
	private PersonEntity userView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend_num);
		getTitleActionBar().setAppTopTitle("搜一搜");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				SearchNumActivity.this.finish();
		    }
		});
		userView = ((MyApplication) getApplication()).getUserView();
		friend_num = (EditText) findViewById(R.id.et_friend_num);
		invate_friend = (TextView) findViewById(R.id.invate_friend);
		invate_friend.setOnClickListener(this);
		findViewById(R.id.tv_search_num).setOnClickListener(this);
		friend_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides the invite link, which belongs only to the last search that found
				// no one.
				invate_friend.setVisibility(View.GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_num:
			invate_friend.setVisibility(View.GONE);
			// Input made only of whitespace counts as empty, because it is trimmed first.
			if (TextUtils.isEmpty(friend_num.getText().toString().trim())) {
				ToastUtil.showToast(getApplicationContext(), "不可为空");
			} else {
				if (userView.getAccount().equals(friend_num.getText().toString().trim())
					|| userView.getNickname().equals(friend_num.getText().toString().trim())
					|| userView.getSportsNumber().equals(friend_num.getText().toString().trim())) {
					ToastUtil.showToast(getApplicationContext(), "这是自己哦...");
				} else {
					startTask(1, R.string.loading);
				}
			}
			break;

		case R.id.invate_friend:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), InvitateFriendForGetPointActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Set in runTask from the box and read in notifyTaskCompleted, so the later check uses the
	 * text that was actually sent, not text edited since then.
	 */
	private String phone;
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		// Every task id sends the same search request; this screen starts only task 1.
		FriendWebApi friendWebApi = new FriendWebApi();
		FriendSearchRequestEntity requestEntity = new FriendSearchRequestEntity(this);
		phone = friend_num.getText().toString().trim();
		requestEntity.setTelephone(phone);
		requestEntity.setVersion("NEW");
		resp = friendWebApi.search(requestEntity);
		return super.runTask(taskId, resp);
	}
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		PersonEntity personEntity = resp.getData(PersonEntity.class);
		if (personEntity != null) {
			// A second self check, against the account only, on the text that was sent.
			if (phone.equals(userView.getAccount())) {
				ToastUtil.showToast(getApplicationContext(), "这是自己哦...");
			} else {
				Intent intent = new Intent(this, OtherPageHomeActivity.class);
				intent.putExtra("personEntity", personEntity);
				startActivity(intent);
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), "ta还没注册哦~邀请ta一起来运动吧~");
			invate_friend.setVisibility(View.VISIBLE);
		}
	}
	
}
