/*
 * Lets the user pick favourite sports types in a LikeTypeFragment, with the types already stored
 * on the cached user pre-selected. Confirming runs background task 1. That task sends the selected
 * type ids to the server and keeps the reply in responseEntity for notifyTaskCompleted. On success
 * the selection is written to the cached user and the local user table. The screen then either
 * finishes or continues to UserInfoNewActivity.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.UserLikeTypeRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.fragment.LikeTypeFragment;
import com.cydatix.hzty.webapi.UserWebAPi;

import java.util.ArrayList;
import java.util.List;

public class LikeTypeActivity extends BaseActivity implements View.OnClickListener {
	LikeTypeFragment likeTypeFragment;
	private TextView makesure;
	ResponseEntity responseEntity;
	private TextView skip;
	/**
	 * Stays true unless the "sport_type" extra is present. It is passed to the fragment, and when
	 * false the skip and confirm buttons are hidden.
	 */
	boolean type = true;
	private PersonEntity userView;
	private String likeType = "";
	/**
	 * Comma-separated ids of the user's stored sports, built in onCreate with a trailing comma;
	 * for ids 3 and 7 it becomes "3,7,".
	 */
	private String pathId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_type);
		// userView is dereferenced below without a null check, so a user must already be cached in
		// the application before this screen opens.
		userView = ((MyApplication) getApplication()).getUserView();
		getTitleActionBar().setAppTopTitle("喜爱的运动类型");
		// Because of the hasExtra check, the getBooleanExtra default of false is never used;
		// without the extra, type keeps true.
		if (getIntent().hasExtra("sport_type")) {
			type = getIntent().getBooleanExtra("sport_type", false);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		likeTypeFragment = LikeTypeFragment.newInstance(type);
		ft.replace(R.id.fragment, likeTypeFragment);
		ft.show(likeTypeFragment);
		  ft.commit();
		
		if (userView.getLikesports() != null)
			for (int i = 0; i < userView.getLikesports().size(); i++) {
				pathId = (new StringBuilder(String.valueOf(pathId))).append(
						userView.getLikesports().get(i)
								.getId()).append(",").toString();
			}

		// pathId stays empty when the user has no stored sports, and then the fragment gets no
		// pre-selection.
		if (!TextUtils.isEmpty(pathId))
			likeTypeFragment.initView(pathId);
		skip = (TextView) findViewById(R.id.btn_skip);
		makesure = (TextView) findViewById(R.id.settlement);
		if (!type) {
			skip.setVisibility(View.GONE);
			makesure.setVisibility(View.GONE);
		}
		// When opened with "isUserinfo" only skip is hidden; confirm stays visible unless type is
		// false.
		if (getIntent().hasExtra("isUserinfo")) {
			skip.setVisibility(View.GONE);
		}
		makesure.setOnClickListener(this);
		skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settlement:
			startTask(1, R.string.loading);
			break;
		// Skipping sends nothing to the server and goes straight on as a first-time user.
		case R.id.btn_skip:
			Intent intent = new Intent(LikeTypeActivity.this,
					UserInfoNewActivity.class);
			intent.putExtra("isfirst", true);
			startActivity(intent);
			finish();
			break;
		}

	}

	@Override
	protected int runTask(int what) {
		UserWebAPi userWebAPi = new UserWebAPi();
		// Task 1 turns the fragment's current selection into a list of ids; a selection of types 2
		// and 5 sends [2, 5].
		if (what == 1) {
			UserLikeTypeRequestEntity request = new UserLikeTypeRequestEntity(
					this);
			List<SportsTypeEntity> view = likeTypeFragment.getListValue();
			List<Long> img = new ArrayList<Long>();
			for (int i = 0; i < view.size(); i++) {
				img.add(view.get(i).getId());
			}
			request.setTypes(img);
			responseEntity = userWebAPi.likeTypes(request);
		}
		return super.runTask(what);

	}

	@Override
	protected void notifyTaskCompleted(int what) {
		super.notifyTaskCompleted(what);
		// A null reply ends handling silently, with no message or navigation.
		if (responseEntity == null)
			return;
		if (responseEntity.getSuccess()) {
			UserTableDao ds = new UserTableDao(getApplicationContext());
			userView.setLikesports(likeTypeFragment.getListValue());
			ds.insertSysUser(userView);
			// Opened from user info, the screen just closes; otherwise the first-time flow
			// continues to UserInfoNewActivity.
			if (getIntent().hasExtra("isUserinfo")) {
				finish();
			} else {
				Intent intent = new Intent(LikeTypeActivity.this,
						UserInfoNewActivity.class);
				intent.putExtra("isfirst", true);
				startActivity(intent);
				finish();
			}
		} else if (responseEntity.getReturnCode() == 2) {
			showDialogsForCompel(responseEntity.getData());
		} else if (responseEntity.getReturnCode() == 998) {
			reLogin();
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}
}
