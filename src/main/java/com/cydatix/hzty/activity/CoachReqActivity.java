/*
 * Lets the user write a question to a coach and send it. The coach id comes from the "coachid"
 * extra. The Send button rejects blank text, and otherwise runs task 1 with a loading message.
 * Task 1 posts the question with record status 1. On success the screen returns result code 1 with
 * the text under "content" and closes. On failure it shows the server message.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.ConsultationRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachCosultWebApi;

/**
 * 咨询教练
 */
public class CoachReqActivity extends BaseActivity {

	private EditText coachReqEt;
	/**
	 * Stays 0 when the caller passes no "coachid" extra, and 0 is then sent as the id.
	 */
	private long coachid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reback);
		if (getIntent().hasExtra("coachid")) {
			coachid = getIntent().getLongExtra("coachid", 0);
		}
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().getAppTopTitle().setText("咨询教练");
		getTitleActionBar().setAppTitleRightButton1("发送",
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Text that is empty after trimming only shows a toast and sends no
						// request.
						if (coachReqEt.getText().toString().trim().equals("")) {
							ToastUtil.showToast(CoachReqActivity.this,
									"写下你的问题吧...");
						} else {
							startTask(1, R.string.loading);
						}

					}
				});
		coachReqEt = (EditText) findViewById(R.id.et_reback_content);
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CoachCosultWebApi api = new CoachCosultWebApi();
		switch (taskId) {
		case 1:
			ConsultationRequestEntity consultationRequestEntity = new ConsultationRequestEntity(
					this);
			consultationRequestEntity.setId(coachid);
			// The question is sent as typed, without trimming.
			consultationRequestEntity.setQuestion(coachReqEt.getText()
					.toString());
			consultationRequestEntity.setRecordStatus(1);

			resp = api.ask(consultationRequestEntity);
			break;
		default:
			break;
		}
		// The response, or the incoming resp for other task ids, goes through the base class's
		// runTask before it is returned.
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
		case 1:
			if (resp != null && resp.getSuccess()) {
				Intent intent = new Intent();
				intent.putExtra("content", coachReqEt.getText()
						.toString());
				// The caller gets result code 1 and the sent text under "content".
				setResult(1, intent);
				finish();
			} else {
				// A null response closes nothing and shows no message.
				if (resp != null)
					ToastUtil.showToast(CoachReqActivity.this, resp.getMsg());
			}
			break;

		default:
			break;
		}
	}
}
