/*
 * Lets the user edit their profile and save it to the server. On create it fills the form from the
 * user object held by the application, and numeric fields are left blank when their value is zero
 * or less. The save button rejects a blank nickname. Otherwise it starts task 0: the runTask step
 * builds and sends the update request, and the completion step writes the result into the shared
 * user object, stores it through the DAO and leaves the screen. A field mirrors the sex checkbox,
 * and both the request and the saved user read it.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.UserInfoUpdateRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.UserWebAPi;

public class UserPrefileActivity extends BaseActivity{
	
	private EditText nickNameEt;
	private EditText ageEt;
	private EditText sportEt;
	private EditText weightEt;
	private EditText heightEt;
	private EditText excetWeightEt;
	private LinearLayout sexll;
	private CheckBox sexCb;
	private PersonEntity userView;
	
	/**
	 * Mirrors the sex checkbox through its change listener. Checked means sex 1 and unchecked
	 * means sex 2, both in the request and in the saved user.
	 */
	private boolean isCbChecked;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprefile);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleActionBar().setAppTitleRightButton1("保存",  R.drawable.title_btn_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(nickNameEt.getText().toString().trim().equals("")){
					ToastUtil.showToast(UserPrefileActivity.this, "昵称不能为空");
				}else{
					startTask(0, R.string.loading);
				}
				
			}
		});
		getTitleActionBar().getAppTopTitle().setText("个人资料");
		nickNameEt = (EditText) findViewById(R.id.et_userinfo_new_nickname);
		ageEt = (EditText) findViewById(R.id.et_userinfo_new_age);
		sportEt = (EditText) findViewById(R.id.et_userinfo_new_sportage);
		weightEt = (EditText) findViewById(R.id.et_userinfo_new_weight);
		heightEt = (EditText) findViewById(R.id.et_userinfo_new_height);
		excetWeightEt = (EditText) findViewById(R.id.et_userinfo_new_excetweight);
		
		sexll = (LinearLayout) findViewById(R.id.ll_userinfo_sex);
		sexCb = (CheckBox) findViewById(R.id.cb_userinfo_new_sex);
		
		sexll.setOnClickListener(new ButtonClickListener());

		// Registered before the checkbox is set from the user below, so checking it there fires
		// this listener and the flag starts in step with the saved sex.
		sexCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCbChecked = isChecked;
			}
		});
		
		userView = ((MyApplication) getApplication()).getUserView();
		nickNameEt.setText(userView.getNickname());
		ageEt.setText(userView.getAge() > 0 ? userView.getAge() + "" : "");
		sportEt.setText(userView.getSportsAge() > 0 ? userView.getSportsAge() + "" : "");
		weightEt.setText(userView.getWeight() > 0 ? userView.getWeight() + "" : "");
		heightEt.setText(userView.getHeight() > 0 ? userView.getHeight() + "" : "");
		excetWeightEt.setText(userView.getIdealWeight() > 0 ? userView.getIdealWeight() + "" : "");
		// Any sex value other than 1 leaves the box unchecked, so that user will be saved as 2.
		sexCb.setChecked(userView.getSex() == 1); // true:男
		
		nickNameEt.setFocusable(true);
		nickNameEt.setFocusableInTouchMode(true);
		nickNameEt.requestFocus();
		
	}
	
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		switch (taskId) {
		case 0:
			resp = saveUserInfo(resp);
			break;

		default:
			break;
		}
		// The result of task 0 is handed on to the base class, and whatever it returns is what
		// this method returns.
		return super.runTask(taskId, resp);
	}
	
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
		case 0:
			updateResult(resp);
			break;

		default:
			break;
		}
	}
	
	/**
	 * On success, nickname, age and sex come from the form, while sports age, weight, height and
	 * ideal weight come from the server's reply. An empty age field leaves the stored age
	 * unchanged. Return code 2 shows a forced dialog and 998 sends the user to log in again; other
	 * failures do nothing here.
	 */
	private void updateResult(ResponseEntity resp) {
		if (resp.getSuccess()) {
			PersonEntity personEntity = resp.getData(PersonEntity.class);
			UserTableDao userTableDao = new UserTableDao(getApplicationContext());
			userView.setNickname(nickNameEt.getText().toString());
			if (!TextUtils.isEmpty(ageEt.getText().toString())) {
				userView.setAge(Integer.valueOf(ageEt.getText().toString()));
			}
			userView.setSex(isCbChecked ? 1 : 2);
			userView.setSportsAge(personEntity.getSportsAge());
			userView.setWeight(personEntity.getWeight());
			userView.setHeight(personEntity.getHeight());
			userView.setIdealWeight(personEntity.getIdealWeight());
			userTableDao.insertSysUser(userView);
			
			// When opened with isHomeUser true, the caller gets result code 101 with the new
			// nickname. Otherwise activity request 10 is finished, and the user home screen opens
			// in place of this one.
			if(getIntent().getBooleanExtra("isHomeUser", false)){
				Intent intent = new Intent();
				intent.putExtra("nickname", userView.getNickname());
				setResult(101, intent);
				finish();
			}else{
				finishActivity(10);
				Intent intent = new Intent(UserPrefileActivity.this,UserHomeActivity.class);
				startActivity(intent);
				finish();
			}

		} else {
			if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else if (resp.getReturnCode() == 998) {
				reLogin();
			} 
		}
	}
	
	/**
	 * Fields left empty are not set on the request, so it keeps the entity's own value for them.
	 * The nickname and sex are always set.
	 */
	private ResponseEntity saveUserInfo(ResponseEntity resp){
		UserWebAPi userWebAPi = new UserWebAPi();
		UserInfoUpdateRequestEntity infoUpdateRequestEntity = new UserInfoUpdateRequestEntity(this);
		infoUpdateRequestEntity.setNickName(nickNameEt.getText().toString());
		if (!TextUtils.isEmpty(ageEt.getText().toString())) {
			infoUpdateRequestEntity.setAge(Integer.parseInt(ageEt.getText().toString()));
		}
		if (!TextUtils.isEmpty(sportEt.getText().toString())) {
			infoUpdateRequestEntity.setSports_age(Integer.parseInt(sportEt.getText().toString()));
		}
		if (!TextUtils.isEmpty(weightEt.getText().toString())) {
			infoUpdateRequestEntity.setWeight(Integer.parseInt(weightEt.getText().toString()));
		}
		if (!TextUtils.isEmpty(heightEt.getText().toString())) {
			infoUpdateRequestEntity.setHeight(Integer.parseInt(heightEt.getText().toString()));
		}
		if (!TextUtils.isEmpty(excetWeightEt.getText().toString())) {
			infoUpdateRequestEntity.setIdealWeight(Integer.parseInt(excetWeightEt.getText().toString()));
		}
		infoUpdateRequestEntity.setSex(isCbChecked ? 1 : 2);
		return userWebAPi.updateUserInfo(infoUpdateRequestEntity);
	}
	
	//行为监听
	private class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_userinfo_sex:
				// Toggles from the mirrored flag, and the change listener then updates the flag to
				// match.
				sexCb.setChecked(!isCbChecked);
				break;
			}
		}
	}
	
}
