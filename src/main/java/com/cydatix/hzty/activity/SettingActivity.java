/*
 * Binds four setting views, named about, version, skin and settlement, to this activity's onClick,
 * which switches on the clicked view's id. Task results arrive in notifyTaskCompleted, where task
 * 3 shows the error text in a toast.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.util.ToastUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView about;
	private TextView version;
	private TextView skin;
	private Button settlement;
	/**
	 * Text shown by task 3's toast; it starts empty and is not changed in this class.
	 */
	private String error = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		about = (TextView) findViewById(R.id.about);
		version = (TextView) findViewById(R.id.version);
		skin = (TextView) findViewById(R.id.skin);
		settlement = (Button) findViewById(R.id.settlement);
		// The activity itself is the listener for all four views, so onClick tells them apart by
		// view id.
		version.setOnClickListener(this);
		about.setOnClickListener(this);
		settlement.setOnClickListener(this);
		skin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version:
		}
	}

	@Override
	protected int runTask(int taskId) {
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		switch (taskId) {
		case 1:

			break;
		case 2:

			break;
		case 3:

			ToastUtil.showToast(getApplicationContext(), error);
			break;

		}
	}

}
