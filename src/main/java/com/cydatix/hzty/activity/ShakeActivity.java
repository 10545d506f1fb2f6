/*
 * Lets the user shake the phone to fetch a random relay from the server and then opens the relay
 * list for it. A shake plays a two-second image animation, vibrates, and stops shake detection.
 * Two seconds later it runs the base activity's background task. runTask stores the server reply
 * in responseEntity, and notifyTaskCompleted reads it on completion. Shake detection resumes after
 * each completed task and on restart, so a single shake produces at most one request.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.response.RelayEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.view.ShakeListener;
import com.cydatix.hzty.webapi.RelayWebApi;

public class ShakeActivity extends BaseActivity {
	private static final int TASK_GET_DATA = 1;

	ShakeListener mShakeListener = null;
	Vibrator mVibrator;

	private ResponseEntity responseEntity;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);

		getTitleActionBar().setAppTopTitle("摇一摇");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		image = (ImageView) findViewById(R.id.shakeimg);
		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				startAnim();
				// Stops listening so that shakes during the animation and the request cannot queue
				// more tasks; notifyTaskCompleted starts it again.
				mShakeListener.stop();
				// Android reads the pattern as alternating off/on durations in milliseconds: wait
				// 500, vibrate 200, wait 500, vibrate 200. The -1 means the pattern does not
				// repeat.
				mVibrator.vibrate(new long[] {500, 200, 500, 200}, -1);  
				// The 2000 ms delay matches startAnim, whose two phases run 1000 ms each, so the
				// request starts once the animation has finished.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startTask(TASK_GET_DATA, R.string.loading);
					}
				}, 2000);
			}
		});
		mShakeListener.start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mShakeListener.start();
	}

	@Override
	protected void onStop() {
		mShakeListener.stop();
		super.onStop();
	}

	@Override
	protected int runTask(int taskID) {
		// For TASK_GET_DATA the task id itself is returned as the event. Any other id is handed to
		// the base class.
		int event = TASK_GET_DATA;
		RelayWebApi relayWebApi = new RelayWebApi();
		if (taskID == TASK_GET_DATA) {
			BaseRequestEntity requestEntity = new BaseRequestEntity(
					getApplicationContext());
			// Kept in a field because the base class later calls notifyTaskCompleted, which reads
			// this reply.
			responseEntity = relayWebApi
					.getRandomRelay(requestEntity);
		} else {
			event = super.runTask(taskID);
		}
		return event;

	}

	@Override
	protected void notifyTaskCompleted(int taskID) {
		super.notifyTaskCompleted(taskID);
		if (taskID == TASK_GET_DATA) {
			if (responseEntity.getSuccess()) {
				RelayEntity relayEntity = responseEntity.getData(RelayEntity.class);
				// The relay's id is passed in the "id" extra of RelayListActivity.
				Intent intent = new Intent(this, RelayListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("id", relayEntity.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				// Return code 2 shows the reply's data in a dialog, and 998 calls reLogin. Any
				// other failure code is ignored.
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
			// Runs whether or not the request succeeded: it cancels any remaining vibration and
			// re-arms shake detection for the next shake.
			mVibrator.cancel();
			mShakeListener.start();
		} 
	}

	public void startAnim() {
		AnimationSet animset = new AnimationSet(true);
		// Distances are fractions of the image's own width. This phase moves from 10% right to 10%
		// left over 1000 ms with no vertical movement.
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
				-0.1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		mytranslateanimdn1.setDuration(1000);
		// The second phase waits 1000 ms, until the first ends, then moves from 0 to 10% right
		// over another 1000 ms.
		mytranslateanimdn1.setStartOffset(1000);
		animset.addAnimation(mytranslateanimdn0);
		animset.addAnimation(mytranslateanimdn1);
		image.startAnimation(animset);
	}
}
