/*
 * Lets the user enter a sports idol name, save it to the server and then mirror the change
 * locally. The save button checks for an empty field before calling startTask with type 1. runTask
 * builds a UserIdolRequestEntity for that same type number and calls the web API, and
 * notifyTaskCompleted reads the reply for type 1. On success the application's user object is
 * updated and written through UserTableDao, and the name goes back to the starting activity with
 * result code 205 before the screen closes.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.IdolEntity;
import com.cydatix.hzty.entity.request.UserIdolRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.UserWebAPi;

public class AddIdolActivity extends BaseActivity {
	private EditText idol_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addidol);
		getTitleActionBar().getAppTopTitle().setText("运动偶像");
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

						// Only zero-length text is rejected here, so a name of only spaces passes
						// and is trimmed to an empty string when the request is built.
						if (TextUtils.isEmpty(idol_name.getText().toString())) {
							ToastUtil.showToast(getApplicationContext(),
									"偶像名不能为空");
						} else
							startTask(1, R.string.loading);

					}
				});
		idol_name = (EditText) findViewById(R.id.idol_content);
	}

	protected ResponseEntity runTask(int methodType, ResponseEntity responseEntity) {

		UserWebAPi userWebAPi = new UserWebAPi();
		if (methodType == 1) {
			UserIdolRequestEntity idolRequestEntity = new UserIdolRequestEntity(
					getApplicationContext());
			// With an empty field no request is sent, and the incoming responseEntity is passed to
			// super unchanged.
			if (!TextUtils.isEmpty(idol_name.getText().toString())) {

				idolRequestEntity
						.setName(idol_name.getText().toString().trim());
				responseEntity = userWebAPi.addIbol(idolRequestEntity);
			}
		}
		return super.runTask(methodType, responseEntity);
	}

	@Override
	protected void notifyTaskCompleted(int type, ResponseEntity responseEntity) {
		if (type == 1) {
			if (responseEntity.getSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "修改成功");
				PersonEntity temepersonEntity = getMyApplication()
						.getUserView();
				// Locally the untrimmed text is stored and returned, whereas the request carried
				// the trimmed value.
				temepersonEntity.setIdol(new IdolEntity(idol_name.getText().toString()));
				UserTableDao userTableDao = new UserTableDao(
						getApplicationContext());
				userTableDao.insertSysUser(temepersonEntity);

				Intent intent3 = new Intent();
				intent3.setClass(getApplicationContext(),
						UserInfoNewActivity.class);
				intent3.putExtra("idol", idol_name.getText().toString());
				// Result code 205 with the "idol" extra identifies this screen's result to the
				// activity that started it for a result.
				setResult(205, intent3);
				finish();

			} else {
				ToastUtil.showToast(getApplicationContext(), "修改失败");
			}

		}
		super.notifyTaskCompleted(type, responseEntity);
	}
}
