/*
 * Lets a coach file an appeal against an order. The form is prefilled with the signed-in user's
 * name and phone and with the order number of the order passed in the intent, and the user adds a
 * reason. The title bar's confirm button validates all four fields and starts task 0. runTask
 * sends the trimmed values as a cancel-order request, and the completion handler closes the page
 * on success. initView must run before initData, because initData writes into the views that
 * initView looks up.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CoachOrderCancleRequestEntity;
import com.cydatix.hzty.entity.response.CoachOrderEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachOderWebApi;

/**
 * 教练订单申诉页
 */
public class CoachCommentActivity extends BaseActivity {
	private PersonEntity personEntity;
	private EditText nameEt,oderNumberEt,telephoneEt,reEt;
	private CoachOrderEntity coachOrderEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coachcomment);
		coachOrderEntity=(CoachOrderEntity) getIntent().getSerializableExtra("coachOrderEntity");
		personEntity=getMyApplication().getUserView();
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleActionBar().getAppTopTitle().setText("我要申诉");
		getTitleActionBar().setAppTitleRightButton1("确定", R.drawable.title_btn_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// These fields are assigned later in onCreate by initView, which works because a
				// click can only arrive after onCreate has finished. Each check trims first, so
				// whitespace-only input counts as empty, and only the first missing field is
				// reported.
				if (nameEt.getText().toString().trim().equals("")) {
					ToastUtil.showToast(CoachCommentActivity.this, "请输入申诉人");
				}else if (oderNumberEt.getText().toString().trim().equals("")) {
					ToastUtil.showToast(CoachCommentActivity.this, "请输入交易单号");
				}else if (telephoneEt.getText().toString().trim().equals("")) {
					ToastUtil.showToast(CoachCommentActivity.this, "请输入电话号码");
				}else if (reEt.getText().toString().trim().equals("")) {
					ToastUtil.showToast(CoachCommentActivity.this, "请输入申诉理由");
				}else {
				  startTask(0);
			 }
		} });
		initView();
		initData();
	}
	
	private void initData() {
		nameEt.setText(personEntity.getName());
		oderNumberEt.setText(coachOrderEntity.getOrderNumber());
		telephoneEt.setText(personEntity.getTelephone());
	}

	private void initView() {
		nameEt=(EditText) findViewById(R.id.et_coach_comment_name);
		oderNumberEt=(EditText) findViewById(R.id.et_coach_comment_oder_number);
		telephoneEt=(EditText) findViewById(R.id.et_coach_comment_telephone);
		reEt=(EditText) findViewById(R.id.et_coach_comment_re);
	}
	@Override
	protected ResponseEntity runTask(int taskID,
			ResponseEntity responseEntity) {
		switch (taskID) {
		case 0:
			 CoachOderWebApi coachOderWebApi=new CoachOderWebApi();
			 CoachOrderCancleRequestEntity  coachOrderCancleRequestEntity=new CoachOrderCancleRequestEntity(this);
			 // Values are trimmed again here, so the request carries exactly what the validation
			 // checked.
			 coachOrderCancleRequestEntity.setApplicantName(nameEt.getText().toString().trim());
			 coachOrderCancleRequestEntity.setOrderNumber(oderNumberEt.getText().toString().trim());
			 coachOrderCancleRequestEntity.setPhoneNumber(telephoneEt.getText().toString().trim());
			 coachOrderCancleRequestEntity.setReason(reEt.getText().toString().trim());
			
			 responseEntity=coachOderWebApi.cancleOrderCoach(coachOrderCancleRequestEntity);
			break;

		default:
			break;
		}
		return super.runTask(taskID, responseEntity);
	}
	@Override
	protected void notifyTaskCompleted(int taskID,
			ResponseEntity responseEntity) {
		super.notifyTaskCompleted(taskID, responseEntity);
		switch (taskID) {
		case 0:
			// Only success is reported. A null or unsuccessful response leaves the page open with
			// no message from this method.
			if (responseEntity!=null) {
				if(responseEntity.getSuccess()){
					ToastUtil.showToast(this, "申诉成功");
					finish();
				}
			}
			break;

		default:
			break;
		}
	}
}
