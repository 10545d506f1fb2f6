/*
 * Lets a user apply to become a coach by entering a name, phone and description and picking a
 * sport from a wheel in a bottom popup. Submitting checks the required fields, then runs task 1
 * through the BaseActivity task cycle. runTask sends the application on the worker thread and
 * keeps the reply, and notifyTaskCompleted reports it on the main thread. On success the screen
 * returns result code 1 with an applySucuess flag and closes.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CoachApplyRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachWebApi;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 申请成为教练 类 CoachApplyActivity
 */
public class CoachApplyActivity extends BaseActivity implements
		OnClickListener {
	private EditText coach_name, coach_phone, coach_desc;
	private TextView coach_type, submit;
	// 系统运动列表
	private String[] coachTypes = { "健步", "跑步", "骑行", "羽毛球", "健身", "乒乓球",
			"网球", "高尔夫", "游泳", "篮球", "足球", "武术", "棒球", "其他" };
	private PopupWindow popwindow;
	private String theType = "";
	private View popLayout;
	/**
	 * Sport type sent to the server: the wheel index plus one, so the default of 1 matches the
	 * first entry.
	 */
	private int typeNum = 1;
	// Wheel position plus one, applied to typeNum only when the popup is confirmed.
	private int pendingTypeNum = 1;
	/**
	 * Separate from BaseActivity's private field of the same name; only task 1 sets it.
	 */
	private ResponseEntity responseEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_coach);
		getTitleActionBar().setAppTopTitle("申请");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		coach_name = (EditText) findViewById(R.id.coach_name);
		coach_phone = (EditText) findViewById(R.id.coach_phone);
		coach_desc = (EditText) findViewById(R.id.desc_career);
		coach_type = (TextView) findViewById(R.id.coach_type);
		submit = (TextView) findViewById(R.id.submit_apply);

		coach_type.setOnClickListener(this);
		submit.setOnClickListener(this);

		// The popup is built once here and reused for every type selection.
		initPopupWindow();
	}

	@Override
	protected int runTask(int taskId) {
		CoachWebApi coachWebApi = new CoachWebApi();
		// Reads the form fields on the worker thread and stores the reply; for id 1 super.runTask
		// does nothing more and returns the id.
		if (taskId == 1) {
			CoachApplyRequestEntity coachApply = new CoachApplyRequestEntity(
					getApplicationContext());

			coachApply.setSportType(typeNum);
			coachApply.setRealName(coach_name.getText().toString());
			coachApply.setTelephone(coach_phone.getText().toString());
			coachApply.setDescription(coach_desc.getText().toString());
			responseEntity = coachWebApi.apply(coachApply);
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		// Return codes on failure: 2 opens the compel dialog, 998 asks the user to log in again,
		// and 2022 means an application already exists; any other failure shows a generic message.
		if (responseEntity.getSuccess()) {
			ToastUtil.showToast(this, "申请成功");
			Intent intent = new Intent();
			intent.putExtra("applySucuess", true);
			setResult(1, intent);
			finish();
		} else {
			if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			} else if (responseEntity.getReturnCode() == 2022) {
				ToastUtil.showToast(this, "请勿重复申请");
			} else {
				ToastUtil.showToast(this, "申请失败");
			}
		}
		// The base call closes the progress dialog.
		super.notifyTaskCompleted(taskId);
	}

	/**
	 * 初始化popupwindow
	 */
	private void initPopupWindow() {
		popwindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View popView = getLayoutInflater().inflate(
				R.layout.pop_select_coachtype, null);
		popwindow.setContentView(popView);
		WheelView wv_coachtype = (WheelView) popView
				.findViewById(R.id.wv_coach_type);
		// Seven entries are visible at once.
		wv_coachtype.setVisibleItems(7);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				getApplicationContext(), coachTypes);
		wv_coachtype.setViewAdapter(adapter);
		wv_coachtype.addChangingListener(new CoachTypeChangeListener());
		TextView yewSure = (TextView) popView
				.findViewById(R.id.btn_select_record);
		TextView yewCancle = (TextView) popView
				.findViewById(R.id.btn_cancle_record);
		popLayout = popView.findViewById(R.id.ll_pop);
		yewSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// theType stays empty until the wheel moves, so confirming without scrolling shows
				// the first sport, which matches the default typeNum of 1.
				if (theType.equals("")) {
					coach_type.setText(coachTypes[0]);
				} else {
					coach_type.setText(theType);
				}
				// Cancel leaves typeNum and the label as they were, but pendingTypeNum and theType
				// keep the wheel's last position for the next confirm.
				typeNum = pendingTypeNum;
				popwindow.dismiss();
			}
		});
		yewCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popwindow.dismiss();
			}
		});
		popwindow.setFocusable(true);
		popwindow.setAnimationStyle(R.style.AnimBottom);
		// Semi-transparent black background: alpha 0xb0 over black.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popwindow.setBackgroundDrawable(dw);
	}

	/**
	 * 选择教练类型
	 * 
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.coach_type:
			// Opens the wheel popup at the bottom of the screen.
			popwindow.showAtLocation(popLayout, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.submit_apply:
			// Name, phone and a type label are required; the description may be empty.
			if (!TextUtils.isEmpty(coach_name.getText().toString())
					&& !TextUtils.isEmpty(coach_phone.getText().toString())
					&& !TextUtils.isEmpty(coach_type.getText().toString())) {
				// Passing the loading text makes startTask show the progress dialog while the
				// request runs.
				startTask(1, R.string.loading);
			} else {
				ToastUtil.showToast(this, "请完善教练信息");
			}
			break;

		default:
			break;
		}

	}

	// 条目变化
	private class CoachTypeChangeListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// For example, choosing 跑步 (index 1) stores pendingTypeNum 2.
			pendingTypeNum = newValue + 1;
			// The label is taken from the same index in the same call, so it matches
			// pendingTypeNum.
			theType = coachTypes[newValue];
		}

	}
}
