/*
 * Lets the user enter the invitation code of the person who invited them. The save button requires
 * a non-empty field and calls startTask with type 1. For that type, runTask sends the trimmed code
 * via updateRecommendCode, and notifyTaskCompleted inspects the reply. A reply marked successful
 * can still carry a message containing the invalid-code text, which is shown as the code being the
 * user's own. Otherwise the application's user object gets the new code, is saved through
 * UserTableDao, and the code is returned with result code 204.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.AddRecommendPersonRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.UserWebAPi;

public class AddRecommendPersonActivity extends BaseActivity {
	private EditText recommend_person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addrecommendperson);
		getTitleActionBar().getAppTopTitle().setText("我的邀请人");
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

						// Only zero-length input is blocked here; whitespace-only input passes and
						// is trimmed to an empty code in runTask.
						if (TextUtils.isEmpty(recommend_person.getText()
								.toString())) {
							ToastUtil.showToast(getApplicationContext(),
									"邀请码不能为空");
						}
						else
							startTask(1, R.string.loading);
					}
				});
		recommend_person = (EditText) findViewById(R.id.recommend_content);
	}

	protected ResponseEntity runTask(int methodType, ResponseEntity responseEntity) {

		UserWebAPi userWebAPi = new UserWebAPi();
		if (methodType == 1) {
			AddRecommendPersonRequestEntity addRecommendPersonRequestEntity = new AddRecommendPersonRequestEntity(
					getApplicationContext());
			// Without text no request is made, and the given responseEntity is passed on
			// unchanged.
			if (!TextUtils.isEmpty(recommend_person.getText().toString())) {

				addRecommendPersonRequestEntity.setRecommendCode(recommend_person.getText().toString().trim());
				responseEntity = userWebAPi.updateRecommendCode(addRecommendPersonRequestEntity);
			}
		}
		return super.runTask(methodType, responseEntity);
	}

	@Override
	protected void notifyTaskCompleted(int type, ResponseEntity responseEntity) {
		if (type == 1) {
			if (responseEntity.getSuccess()) {

				// A rejected code arrives as a successful reply whose message contains that text,
				// so this test has to sit inside the success branch. The null check comes first
				// because a successful reply may have no message.
				if (responseEntity.getMsg() != null&&responseEntity.getMsg().contains("推荐码无效"))
				{
					ToastUtil.showToast(getApplicationContext(), "邀请码不能为自己的邀请码");
				}else{
					ToastUtil.showToast(getApplicationContext(), "修改成功");
					PersonEntity temepersonEntity = getMyApplication()
							.getUserView();
					temepersonEntity.setRecommendCode(recommend_person.getText()
							.toString().trim());
					UserTableDao userTableDao = new UserTableDao(
							getApplicationContext());
					userTableDao.insertSysUser(temepersonEntity);
					Intent intent3 = new Intent();
					intent3.setClass(getApplicationContext(),
							UserInfoNewActivity.class);
					intent3.putExtra("recommend", recommend_person.getText()
							.toString().trim());
					// Result code 204 with the "recommend" extra carries the trimmed code back to
					// the activity that started this one.
					setResult(204, intent3);
					finish();
				}


			} else {
				ToastUtil.showToast(getApplicationContext(), "修改失败");
			}

		}
		super.notifyTaskCompleted(type, responseEntity);
	}
}
