/*
 * Collects a coach's bank name, account holder and account number and submits them to the
 * bank-binding web API. onCreate wires the title bar and the form, and can prefill the form from
 * intent extras. The submit button validates the three fields and starts task 1. runTask builds
 * the request from the current field text, and notifyTaskCompleted shows the outcome, closing the
 * screen only on success.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CoachApplyBindBankEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachBindingBankWebApi;

public class CoachApply3NewActivity extends BaseActivity {
	private EditText coach_apply_bankname;
	private EditText coach_apply_bankusername;
	private EditText coach_apply_bankuseraccount;
	private TextView coach_bind_bank_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_apply_3_new);
		
		getTitleActionBar().getAppTopTitle().setText("申请");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CoachApply3NewActivity.this.finish();
			}
		});
		coach_apply_bankname = (EditText) findViewById(R.id.coach_apply_bankname);
		coach_apply_bankusername = (EditText) findViewById(R.id.coach_apply_bankusername);
		coach_apply_bankuseraccount = (EditText) findViewById(R.id.coach_apply_bankuseraccount);
		coach_bind_bank_submit = (TextView) findViewById(R.id.coach_bind_bank_submit);
		
		// Only the presence of the "changeCoachMsg" extra is checked and its value is ignored. The
		// three prefill values come from separate extras, and a missing one leaves its field
		// empty.
		if(getIntent().hasExtra("changeCoachMsg")){
			coach_apply_bankname.setText(getIntent().getStringExtra("coachBank"));
			coach_apply_bankusername.setText(getIntent().getStringExtra("coachName"));
			coach_apply_bankuseraccount.setText(getIntent().getStringExtra("coachNumber"));
		}
		
		coach_bind_bank_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in form order and only the first empty one is reported.
				// TextUtils.isEmpty does not trim, so a field holding only spaces passes.
				if(TextUtils.isEmpty(coach_apply_bankname.getText().toString())){
					ToastUtil.showToast(getApplicationContext(), "请输入开户行名称");
				}else if(TextUtils.isEmpty(coach_apply_bankusername.getText().toString())){
					ToastUtil.showToast(getApplicationContext(), "请输入户名");
				}else if(TextUtils.isEmpty(coach_apply_bankuseraccount.getText().toString())){
					ToastUtil.showToast(getApplicationContext(), "请输入帐号");
				}else{
					startTask(1,R.string.loading);
				} 
			}
		});          
	}
	@Override
	protected ResponseEntity runTask(int taskID, ResponseEntity responseEntity) { 
		 CoachBindingBankWebApi bindBankApi=new CoachBindingBankWebApi();
		if (taskID==1) {
			// The request is filled from the field text as it stands when the task runs,
			// untrimmed, using the same three fields the submit check covered.
			CoachApplyBindBankEntity entity=new CoachApplyBindBankEntity(getApplicationContext());
			entity.setBankName(coach_apply_bankname.getText().toString());
			entity.setAccountName(coach_apply_bankusername.getText().toString());
			entity.setBankCardAccount(coach_apply_bankuseraccount.getText().toString());
			responseEntity=bindBankApi.bindingBankCard(entity);
		}
		return super.runTask(taskID, responseEntity);
	}
	@Override
	protected void notifyTaskCompleted(int taskID, ResponseEntity responseEntity) {
		if (taskID==1) {
			// On failure the screen stays open with the entered values, so the user can submit
			// again.
			if (responseEntity.getSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "绑定成功");
				finish();
			} else {
				ToastUtil.showToast(getApplicationContext(), "绑定失败");
			}
			
		}
		
		super.notifyTaskCompleted(taskID, responseEntity);
	}

}
