/*
 * Lets the user edit the remark for one friend and save it to the server. The friend id comes from
 * the launching intent, and the confirm button starts task 1. runTask sends the friend id with the
 * typed text, and notifyTaskCompleted reports the outcome, returning result code 101 and closing
 * on success.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.LoginUserRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.PersonRemarkWebApi;

/**
 * <p>Title: RemarksSettingActivity.java</p>
 *
 * <p>Description:备注信息</p>
 *
 */
public class RemarksSettingActivity extends BaseActivity {

	private int friendId;

	private EditText remark_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark_setting);
		// A missing "id" extra leaves friendId at 0, which is still sent with the request.
		friendId = getIntent().getIntExtra("id", 0);
		
		getTitleActionBar().getAppTopTitle().setText("备注");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		getTitleActionBar().setAppTitleRightButton1("确定",R.drawable.title_btn_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						startTask(1, R.string.action_settings);
					}
				});
		
		remark_content = (EditText) this.findViewById(R.id.et_remark);
	}

	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		PersonRemarkWebApi personremarkApi = new PersonRemarkWebApi();
		if (taskId == 1) {
			//获取修改备注接口
			LoginUserRequestEntity  request = new LoginUserRequestEntity(
					getApplicationContext());
			request.setFriendId(friendId);
			// The text is sent exactly as typed, so an empty field sends an empty remark.
			request.setRemark(remark_content.getText().toString());
			resp = personremarkApi.remark(request);
		}

		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		if (taskId == 1) {
			if (resp.getSuccess()) {

				ToastUtil.showToast(getApplicationContext(),"修改成功");
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FriendActivity.class);
				// Returns result code 101 with an intent naming FriendActivity to the screen that
				// started this one for a result.
				setResult(101, intent);
				finish();

			} else {
				// Failure code 2 shows a dialog with the response data and 998 calls reLogin; any
				// other failure shows a toast and leaves the screen open, so the user can try
				// again.
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				} else if (resp.getReturnCode() == 998) {
					reLogin();
				} else {
					ToastUtil.showToast(getApplicationContext(), "修改失败");
				}
			}
		}
		super.notifyTaskCompleted(taskId, resp);
	}
}
