/*
 * Binds a mobile number to the account. The save button rejects an empty field and any number
 * failing isMobileNO, and only then calls startTask with type 1. For that type, runTask sends the
 * trimmed number with status "BINDING" through UserWebAPi.binding, and notifyTaskCompleted handles
 * the reply. On success the number is stored locally and returned with result code 202. Return
 * code 5002 is reported as the number being bound to another account, and any other failure gets a
 * generic message.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.AddBindingPhoneRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.UserWebAPi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPhoneNumberActivity extends BaseActivity {
	private EditText phone_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnumber);
		getTitleActionBar().getAppTopTitle().setText("绑定手机号");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().setAppTitleRightButton1("保存",
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The empty check runs before the format check, so a blank field shows the
						// prompt to enter a number rather than the invalid-number message.
						if (TextUtils.isEmpty(phone_content.getText().toString().trim())) {
							ToastUtil.showToast(getApplicationContext(),
									"请输入手机号");
						} else if (!isMobileNO(phone_content.getText()
								.toString().trim())) {
							ToastUtil.showToast(getApplicationContext(),"请输入正确的手机号");
						}else{
							startTask(1, R.string.loading);
						}

					}
				});
		phone_content = (EditText) findViewById(R.id.phone_content);
	}

	protected ResponseEntity runTask(int methodType, ResponseEntity responseEntity) {

		UserWebAPi userWebAPi = new UserWebAPi();
		if (methodType == 1) {
			AddBindingPhoneRequestEntity entity = new AddBindingPhoneRequestEntity(
					getApplicationContext());
			// The status string is fixed, so this screen only ever requests a binding.
			entity.setBindingPhone(phone_content.getText().toString().trim());
			entity.setBindingStatus("BINDING");
			responseEntity = userWebAPi.binding(entity);
		}
		return super.runTask(methodType, responseEntity);
	}

	@Override
	protected void notifyTaskCompleted(int type, ResponseEntity responseEntity) {
		if (type == 1) {
			if (responseEntity.getSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "绑定成功");
				UserTableDao userTableDao = new UserTableDao(getApplicationContext());
				// Unlike the other edit screens, this saves a new PersonEntity holding only the
				// bound phone rather than the application's user object.
				PersonEntity entity = new PersonEntity();
				entity.setBindingPhone(phone_content.getText().toString()
						.trim());
				userTableDao.insertSysUser(entity);
				Intent intent3 = new Intent();
				intent3.setClass(getApplicationContext(),
						UserInfoNewActivity.class);
				intent3.putExtra("number", phone_content.getText().toString().trim());
				// Result code 202 with the "number" extra carries the trimmed number back to the
				// starting activity.
				setResult(202, intent3);
				finish();
			} else if (responseEntity.getReturnCode() == 5002) {
				ToastUtil.showToast(getApplicationContext(), "此手机号已绑定其他账号");
			} else {
				ToastUtil.showToast(getApplicationContext(), "绑定失败");
			}

		}
		super.notifyTaskCompleted(type, responseEntity);
	}

	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits whose prefix is 13x to 19x. For example, 13812345678 and
		// 19912345678 match and 12812345678 does not.
		String telRegex = "^1[3-9]\\d{9}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		// matches() requires the whole string to fit the pattern, so " 13812345678" would fail;
		// the callers trim the input first.
		return m.matches();	}
}
