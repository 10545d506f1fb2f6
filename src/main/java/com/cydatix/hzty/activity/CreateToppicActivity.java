/*
 * Collects a text body and at least one photo, then creates a topic on the server linked to the id
 * passed as "sportid". The create button validates input through doCheack and starts task 1.
 * runTask uploads the images, builds a TopicCreateRequestEntity from their URLs and stores the
 * reply in responseEntity. notifyTaskCompleted reads that reply to finish, show the forced-login
 * dialog or re-login. The create button's background follows whether the text box is empty.
 */
package com.cydatix.hzty.activity;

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
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.TopicCreateRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.AddImageFragment;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.webapi.TopicWebApi;

import java.util.List;

public class CreateToppicActivity extends BaseActivity implements
		View.OnClickListener {
	private AddImageFragment addImageFragment;
	private EditText topdetail;
	private TextView create;
	private FragmentManager mFragmentManager;
	PersonEntity userView;
	ResponseEntity responseEntity;
	/**
	 * Read from the "sportid" extra, defaulting to 0, and sent as the request's id.
	 */
	private long id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creattoppic);
		userView = ((MyApplication) getApplication()).getUserView();
		id = getIntent().getLongExtra("sportid", 0);
		getTitleActionBar().setAppTopTitle("创建话题");

		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		topdetail = (EditText) findViewById(R.id.toppic_detail);
		create = (TextView) findViewById(R.id.add_preferen);

		addImageFragment = new AddImageFragment();
		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fragment_edit_coverphoto, addImageFragment);
		ft.commit();
		create.setOnClickListener(this);
		topdetail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the colour changes with the text; the button stays clickable, so doCheack
				// still guards the submit.
				if (TextUtils.isEmpty(s)) {
					create.setBackgroundColor(getResources().getColor(
							R.color.login_empty));
				} else {
					create.setBackgroundColor(getResources().getColor(
							R.color.login_fill));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_preferen:
			if (doCheack()) {
				startTask(1, R.string.loading);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fails with a toast when the text is exactly empty (whitespace-only text passes) or when no
	 * image was added; returns true only when both are present.
	 */
	public boolean doCheack() {
		if (topdetail.getText().toString().equals("")) {
			ToastUtil.showToast(getApplicationContext(), "请写话题的内容");
			return false;
		}
		if (addImageFragment.getImagesPath().length == 0) {
			ToastUtil.showToast(getApplicationContext(), " 亲  请晒出你那美美的图片..");
			return false;
		}
		return true;
	}

	@Override
	protected int runTask(int taskId) {
		TopicWebApi topicWebApi = new TopicWebApi();
		if (taskId == 1) {
			try {
				TopicCreateRequestEntity request = new TopicCreateRequestEntity(
						this);
				List<ResponseEntity> list = UploadUtils.uploadFile(
						addImageFragment.getImagesPath(), "upload");
				// imagePaths[i] is the real URL of the i-th upload, in the same order as
				// getImagesPath.
				String[] imagePaths = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					FileView fileView = list.get(i).getData(FileView.class);
					imagePaths[i] = fileView.getRealUrl();

				}
				// The title is always sent empty; only the content carries the user's text.
				request.setTitle("");
				request.setContent(topdetail.getText().toString());
				request.setImagePaths(imagePaths);
				request.setId(id);
				responseEntity = topicWebApi.create(request);
				return 1;
			} catch (Exception e1) {
				e1.printStackTrace();
				// Cleared on failure so notifyTaskCompleted shows the failure toast instead of
				// reading an earlier reply.
				responseEntity = null;
			}
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		// Checked first because runTask leaves responseEntity null after a failed upload or
		// request.
		if (responseEntity == null) {
			ToastUtil.showToast(getApplicationContext(), "创建话题失败，请重试");
			return;
		}
		if (responseEntity.getSuccess()) {
			setResult(RESULT_OK);
			finish();
		} else if (responseEntity.getReturnCode() == 2) {// 强制登陆
			showDialogsForCompel(responseEntity.getData());
		} else if (responseEntity.getReturnCode() == 998) {// 重新登陆
			reLogin();
		}
	}
}
