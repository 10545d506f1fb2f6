/*
 * Lets the user write text and pick images, then posts them as a new dynamic through
 * DynamicWebApi. onCreate adds a text watcher that turns the submit button orange while there is
 * text, and places an AddImageFragment in the cover-photo container. Tapping submit starts task 1,
 * which uploads the picked images, collects their real URLs and sends them with the text.
 * notifyTaskCompleted then finishes with RESULT_OK on success, shows the compel dialog for code 2,
 * or calls reLogin for code 998.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.DynamicCreateRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.AddImageFragment;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.webapi.DynamicWebApi;

import java.util.List;

public class SportsPlazaTalkingActivity extends BaseActivity implements
		View.OnClickListener {
    /**
     * Written by runTask task 1 and read by notifyTaskCompleted. These task methods take no
     * response parameter, so the result travels through this field.
     */
    ResponseEntity responseEntity;
	private FragmentManager mFragmentManager;
	private AddImageFragment addImageFragment;

	private String[] imagePaths;
	private TextView add_preferen;
	private EditText circle_are;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_dynamic);
		add_preferen = (TextView) findViewById(R.id.add_preferen);
		add_preferen.setOnClickListener(this);
		circle_are = (EditText) findViewById(R.id.circle_are);
		circle_are.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the EditText rather than s; while the text is empty the button keeps the
				// title colour.
				if (!TextUtils.isEmpty(circle_are.getText().toString())) {
					add_preferen.setBackgroundColor(getResources().getColor(
							R.color.orange));
				} else {
					add_preferen.setBackgroundColor(getResources().getColor(
							R.color.title_main_bg));
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		getTitleActionBar().setAppTopTitle("新建");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		mFragmentManager = getSupportFragmentManager();
		addImageFragment = new AddImageFragment();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fragment_edit_coverphoto, addImageFragment);
		ft.commit();

	}

	@Override
	protected int runTask(int taskId) {
		DynamicWebApi dynamicWebApi = new DynamicWebApi();
		switch (taskId) {
		case 1:
			try {
				DynamicCreateRequestEntity request = new DynamicCreateRequestEntity(
						this);
				List<ResponseEntity> list = UploadUtils.uploadFile(
						addImageFragment.getImagesPath(), "upload");
				// One URL per upload response, in upload order.
				imagePaths = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					imagePaths[i] = list.get(i).getData(FileView.class)
							.getRealUrl();
				}
				request.setImagePaths(imagePaths);
				request.setContent(circle_are.getText().toString());
				responseEntity = dynamicWebApi.add(request);
				// Returning 1 skips the base runTask. This return is reached only when both the
				// upload and the post finish without throwing.
				return 1;
			} catch (Exception e) {
				// On an exception the error is printed, and control falls through to the base
				// runTask.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		switch (taskId) {
		case 1:
			if (responseEntity.getSuccess()) {
				setResult(RESULT_OK);

				Intent intent = new Intent(SportsPlazaTalkingActivity.this,
						SportsPlazaActivity.class);
				// This second setResult replaces the first, so the caller gets RESULT_OK with an
				// intent naming SportsPlazaActivity. SportsPlazaActivity handles it under request
				// code 30.
				setResult(RESULT_OK, intent);
				finish();

			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				// Code 998 calls reLogin; any other failure gives no feedback here.
				reLogin();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_preferen:
			// Text or picked images are needed. The picked images are read from the picker
			// fragment, since imagePaths is only filled once task 1 has uploaded.
			if (TextUtils.isEmpty(circle_are.getText().toString()) && addImageFragment.getImagesPath().length == 0) {
				ToastUtil.showToast(this, "内容不能为空");
				break;
			}
			startTask(1, R.string.loading);
			break;

		default:
			break;
		}
	}

	/**
	 * Always returns false; nothing in this class calls it.
	 */
	public boolean checkContent() {
		return false;
	}
}
