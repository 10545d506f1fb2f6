/*
 * Checks whether the accelerometer keeps sending events while the screen is off, to decide if step
 * counting can work with the screen locked. A screen-off broadcast resets the flags and posts
 * message 3, which registers this activity as the accelerometer listener. Any sensor event that
 * arrives while the screen is off sets shaking. The screen-on broadcast posts message 4 to
 * unregister, then message 1 or 2 to show the result. A partial wake lock is held from creation to
 * destruction.
 */
package com.cydatix.hzty.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;

public class WalkTestActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Set by the screen-off broadcast and cleared after the screen-on broadcast is handled;
	 * shaking records whether any sensor event arrived in between.
	 */
	private boolean screenIsOff;
	private boolean shaking;
	private TextView testTip;
	private ImageView testImage;
	private ScreenOffReceiver receiver;
	private PowerManager powerManager;
	private PowerManager.WakeLock lock;
	
	private SensorManager sensorManager;
	private Sensor sensor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walktest);
		
		getTitleActionBar().getAppTopTitle().setText("机型适配测试");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		
		testTip = (TextView) findViewById(R.id.test_tip);
		testImage = (ImageView) findViewById(R.id.test_image);
		
		receiver = new ScreenOffReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// The receiver is paired with unregisterReceiver in onDestroy, so each creation registers
		// exactly once.
		registerReceiver(receiver, filter);
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off, so sensor events can
		// still be delivered; it is released in onDestroy.
		lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
		if (lock != null) {
			lock.acquire();
		}
		
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// sensor stays null when the device has no accelerometer, and every register or
			// unregister call below is then skipped.
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (lock != null) {
			lock.release();
			lock = null;
		}
		
		if (sensor != null) {
			sensorManager.unregisterListener(this);
		}
		
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		Log.v("zzz", "zzzzz");
		// Only arrival matters: the event values are never read, so any single event while the
		// screen is off marks the phone as suitable.
		if (screenIsOff) {
			shaking = true;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.v("zzz", "zzz");
	}
    
    private class ScreenOffReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			{
				screenIsOff = true;
				shaking = false;
				Log.e("screen", "off");
				handler.sendEmptyMessage(3);
			} else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				Log.e("screen", "on");
				// Message 4 unregisters the listener before the result message is queued; the
				// handler processes messages in the order they were sent.
				handler.sendEmptyMessage(4);
				// If no event came between screen-off and screen-on, or the screen came on without
				// an off being seen, the unsuitable result is shown.
				if (screenIsOff && shaking) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
				screenIsOff = false;
			}
		}
    	
    }
    
    /**
     * Created on the main thread, so UI updates run there. Message codes: 1 shows suitable, 2
     * shows unsuitable, 3 registers the listener at game rate, 4 unregisters it.
     */
    private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				testTip.setText("完美适配!");
				testImage.setBackgroundResource(R.drawable.icon_walk_suit);
			} else if (msg.what == 2) {
				testTip.setText("您的手机暂不适合锁屏计步功能!");
				testImage.setBackgroundResource(R.drawable.icon_walk_unsuit);
			} else if (msg.what == 3) {
				if (sensor != null) {
					sensorManager.registerListener(WalkTestActivity.this, sensor, SensorManager.SENSOR_DELAY_GAME);
				}
			} else if (msg.what == 4) {
				if (sensor != null) {
					sensorManager.unregisterListener(WalkTestActivity.this);
				}
			}

		}
		
	};

}
