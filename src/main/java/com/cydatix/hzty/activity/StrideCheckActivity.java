/*
 * A single start/stop label drives the measurement: starting clears the count and starts the
 * accelerometer listener, onStep adds each reported count, and stopping halts the listener and
 * runs saveStride on the count reached. onDestroy also calls stop, which covers leaving the screen
 * while walking is still true.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.pedometer.StepListener;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.ShakeNew3Listener;

import java.text.DecimalFormat;

/**
 * 步幅测量: the user walks a measured distance; the steps come from the accelerometer and the
 * stride (distance / steps) is kept in the "stepStride" settings under "stride" + user id, where
 * the step counters read it.
 */
public class StrideCheckActivity extends BaseActivity implements StepListener {

	private EditText distance;
	private TextView stepsText, startText, result;
	private ShakeNew3Listener listener;
	private boolean walking;
	/**
	 * Reset to 0 at each start and read by saveStride after the listener is stopped.
	 */
	private int steps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stride_check);
		getTitleActionBar().setAppTopTitle("步幅测量");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		distance = (EditText) findViewById(R.id.stride_distance);
		stepsText = (TextView) findViewById(R.id.stride_steps);
		startText = (TextView) findViewById(R.id.stride_start);
		result = (TextView) findViewById(R.id.stride_result);
		listener = new ShakeNew3Listener(this);
		listener.addStepListener(this);
		startText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!walking) {
					walking = true;
					steps = 0;
					stepsText.setText("0步");
					startText.setText("结束");
					listener.start();
				} else {
					walking = false;
					startText.setText("开始");
					listener.stop();
					saveStride();
				}
			}
		});
	}

	private void saveStride() {
		// The checks run in order: empty distance, then zero steps, which also keeps the division
		// below from yielding Infinity, then a parse failure. Example: 50 metres over 70 steps
		// gives about 0.714, which is stored as a float and shown as 0.71.
		if (TextUtils.isEmpty(distance.getText().toString())) {
			ToastUtil.showToast(getApplicationContext(), "请输入行走距离");
		} else if (steps == 0) {
			ToastUtil.showToast(getApplicationContext(), "没有检测到步数，请重新测量");
		} else {
			float stride;
			try {
				stride = Float.parseFloat(distance.getText().toString()) / steps;
			} catch (NumberFormatException e) {
				ToastUtil.showToast(getApplicationContext(), "请输入行走距离");
				return;
			}
			// The key carries the current user id, so each user keeps a separate stride; commit
			// writes it synchronously.
			getSharedPreferences("stepStride", MODE_PRIVATE).edit()
					.putFloat("stride" + getMyApplication().getUserView().getId(), stride).commit();
			result.setText("您的步幅为" + new DecimalFormat("0.00").format(stride) + "米");
		}
	}

	@Override
	public void onStep(int count) {
		// Adds the reported count rather than one step per call.
		steps += count;
		stepsText.setText(steps + "步");
	}

	@Override
	protected void onDestroy() {
		listener.stop();
		super.onDestroy();
	}
}
