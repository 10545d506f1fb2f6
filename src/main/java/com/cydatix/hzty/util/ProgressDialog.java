/*
 * Shows a loading dialog, styled by MyDialogStyle2, that the user cannot cancel, with a message
 * and a spinning image.
 */
package com.cydatix.hzty.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;

public class ProgressDialog extends Dialog {

	private Context context;
	/**
	 * A string resource id, not text. setText resolves it when the dialog is created.
	 */
	private int msg;

	public ProgressDialog(Context context, int msg) {
		super(context, R.style.MyDialogStyle2);
		this.context = context;
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_progress);
		TextView tipTextView = (TextView) findViewById(R.id.progress_title);
		tipTextView.setText(msg);
		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_action);
		LinearInterpolator lir = new LinearInterpolator();
		// The linear interpolator keeps the rotation speed constant instead of easing in and out.
		anim.setInterpolator(lir);
		imageView1.startAnimation(anim);
		// The back key cannot close this dialog, so its owner must call dismiss().
		setCancelable(false);
	}
}
