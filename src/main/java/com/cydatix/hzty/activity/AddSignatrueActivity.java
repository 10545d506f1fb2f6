/*
 * Collects a sports signature. The confirm button does not contact the server: it returns the
 * text, or "" when the field is empty, under the "sign" extra with result code 300 and then
 * closes. runTask and notifyTaskCompleted define a type 1 task that sends the whole profile from
 * the application's user object together with the new signature. On success that task saves the
 * user locally through UserTableDao and finishes with result code 201. Both paths read the same
 * EditText and the person field loaded in onCreate.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.UserInfoUpdateRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.UserWebAPi;

import java.util.List;

public class AddSignatrueActivity extends BaseActivity{

	/**
	 * Holds the signature text, which the confirm button, the request builder and the local save
	 * each read.
	 */
	private EditText sign_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addsign);


		// person must be set here before any type 1 task runs, because runTask reads every profile
		// field from it without a null check.
		person = getMyApplication().getUserView();
		getTitleActionBar().getAppTopTitle().setText("运动签名");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleActionBar().setAppTitleRightButton1("确定", R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent();
				intent3.setClass(getApplicationContext(),
						UserInfoNewActivity.class);
				// An empty field is sent back as an empty string.
				intent3.putExtra("sign",TextUtils.isEmpty(sign_content.getText().toString()) ? ""
						: sign_content.getText().toString());
				setResult(300, intent3);
				finish();
			}
		});
		sign_content = (EditText)findViewById(R.id.sign_content);
	}


	protected ResponseEntity runTask(int methodType, ResponseEntity responseEntity) {
		UserWebAPi userWebAPi = new UserWebAPi();
		if (methodType == 1) {

			// The request is filled with every profile field from person, and only the signature
			// comes from the input.
			UserInfoUpdateRequestEntity userInfoUpdateRequestEntity = new UserInfoUpdateRequestEntity(
					this);
			userInfoUpdateRequestEntity.setHeadImg(person.getHeadimg()
					.getOrgUrl());
			userInfoUpdateRequestEntity.setTelephone(person.getTelephone());
			userInfoUpdateRequestEntity.setNickName(person.getNickname());
			userInfoUpdateRequestEntity.setAge(person.getAge());
			userInfoUpdateRequestEntity.setSex(person.getSex());
			userInfoUpdateRequestEntity
					.setSports_age(person.getSportsAge());
			userInfoUpdateRequestEntity.setHeight(person.getHeight());
			userInfoUpdateRequestEntity.setWeight(person.getWeight());
			userInfoUpdateRequestEntity.setIdealWeight(person
					.getIdealWeight());
			userInfoUpdateRequestEntity.setSpelling(person.getSpelling());
			userInfoUpdateRequestEntity.setLogogram(person.getLogogram());
			// Liked sports are sent as an int array of their ids, and a null or empty list leaves
			// the list unset. For example, sports with ids 3 and 7 give {3, 7}, and the cast
			// narrows each id to int.
			if (person.getLikesports() != null
					&& person.getLikesports().size() > 0) {
				List<SportsTypeEntity> listSportTypes = person
						.getLikesports();
				int[] listType = new int[listSportTypes.size()];
				for (int i = 0; i < listSportTypes.size(); i++) {
					listType[i] = (int) listSportTypes.get(i).getId();
				}
				userInfoUpdateRequestEntity.setListType(listType);

			}
			// An empty signature is left off the request, while the local copy below stores it as
			// "".
			if (!TextUtils.isEmpty(sign_content.getText().toString())) {
				userInfoUpdateRequestEntity.setSignature(sign_content.getText()
						.toString());
			}
			responseEntity = userWebAPi.updateUserInfo(userInfoUpdateRequestEntity);
		}
		return super.runTask(methodType, responseEntity);
	}

	/**
	 * Declared here but assigned in onCreate from the application's user view.
	 */
	private PersonEntity person;
	@Override
	protected void notifyTaskCompleted(int type, ResponseEntity responseEntity) {
		if (type == 1) {
			if (responseEntity.getSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "修改成功");
				UserTableDao userTableDao = new UserTableDao(
						getApplicationContext());
				// Locally an empty input clears the signature to "" instead of keeping the old
				// one.
				if(TextUtils.isEmpty(sign_content.getText().toString())){
					person.setSignature("");
				}else
					person.setSignature(sign_content.getText().toString());
				userTableDao.insertSysUser(person);

				// Result code 201 carries no intent data, unlike the confirm button's code 300,
				// which includes the "sign" extra.
				setResult(201);
				finish();

			} else {
				ToastUtil.showToast(getApplicationContext(), "修改失败");
			}

		}
		super.notifyTaskCompleted(type, responseEntity);
	}
}
